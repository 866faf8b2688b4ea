/*
 * Holds a result of listing vacancy applications: a success flag, an error message, a row count
 * and a list of VacancyCitizenApplication entries, each a record of one application. Every member
 * is a field with a getter and setter, and no member checks or links another, so RowCount is
 * neither derived from the list nor checked against its size. The only logic is in
 * VacancyCitizenApplication.getRecDate, which passes the stored date through
 * Formatters.convertDate using the Config.isArabic value current at each call.
 */
package com.braratix.app.entities.omani;

import com.braratix.app.helpers.Formatters;
import com.braratix.app.settings.Config;

import java.util.ArrayList;

public class AppliedVacanciesResponse {

    /**
     * Starts as an empty list, so the getter returns a non-null list unless a setter stores null.
     * The getter hands out this same list and the setter keeps the caller's reference without
     * copying, so callers that add or remove entries change this response.
     */
    private ArrayList<VacancyCitizenApplication> RequestAppliedVacanciesList = new
            ArrayList<VacancyCitizenApplication>();
    /**
     * Set on its own; nothing here keeps it equal to RequestAppliedVacanciesList.size().
     */
    private int RowCount;
    private String ErrorMessage;
    private boolean IsSuccess;

    public ArrayList<VacancyCitizenApplication> getRequestAppliedVacanciesList() {
        return RequestAppliedVacanciesList;
    }

    public void setRequestAppliedVacanciesList(ArrayList<VacancyCitizenApplication> requestAppliedVacanciesList) {
        RequestAppliedVacanciesList = requestAppliedVacanciesList;
    }

    public int getRowCount() {
        return RowCount;
    }

    public void setRowCount(int rowsCount) {
        this.RowCount = rowsCount;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.ErrorMessage = errorMessage;
    }

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.IsSuccess = isSuccess;
    }

    public static class VacancyCitizenApplication {

        private int ID;
        private int VacID;
        private String InterFlag;
        private String SponsorName;
        private String OccupationDescription;
        /**
         * Stored as received. getRecDate returns a converted form rather than this value, so no
         * accessor gives back the raw string.
         */
        private String RecDate;
        private int VacDetId;
        private String RejDescription;
        private String JsStatus;

        public int getID() {
            return ID;
        }

        public void setID(int iD) {
            ID = iD;
        }

        public int getVacID() {
            return VacID;
        }

        public void setVacID(int vacID) {
            VacID = vacID;
        }

        public String getInterFlag() {
            return InterFlag;
        }

        public void setInterFlag(String interFlag) {
            InterFlag = interFlag;
        }

        public String getSponsorName() {
            return SponsorName;
        }

        public void setSponsorName(String sponsorName) {
            SponsorName = sponsorName;
        }

        public String getOccupationDescription() {
            return OccupationDescription;
        }

        public void setOccupationDescription(String occupationDescription) {
            OccupationDescription = occupationDescription;
        }

        public String getRecDate() {
            // Any exception thrown by the conversion is swallowed and the literal "Nan" is
            // returned in its place. Config.isArabic is read on every call, so the result follows
            // the language setting at call time, not at the time the date was set.
            String DateString = "Nan";
            try {
                DateString = Formatters.convertDate(this.RecDate, Config.isArabic);
            } catch (Exception e) {
            }
            return DateString;
        }

        public void setRecDate(String recDate) {
            RecDate = recDate;
        }

        public int getVacDetId() {
            return VacDetId;
        }

        public void setVacDetId(int vacDetId) {
            VacDetId = vacDetId;
        }

        public String getRejDescription() {
            return RejDescription;
        }

        public void setRejDescription(String rejDescription) {
            RejDescription = rejDescription;
        }

        public String getJsStatus() {
            return JsStatus;
        }

        public void setJsStatus(String jsStatus) {
            JsStatus = jsStatus;
        }
    }
}
