/*
 * Holds clearance details: a success flag, an error message and a ClearanceDetails result. That
 * result groups a validity flag with three lists: status history entries, occupation quota counts
 * and employee rows. The lists start empty, and their getters hand out the same list objects, so
 * callers that add to them change the response. Only the StatusHistory LastUpdate getter
 * transforms its value, passing it through Formatters.convertDate with Config.isArabic and
 * returning Nan if that throws; every other getter returns its field as stored.
 */
package com.braratix.app.entities.services.sponsor;

import com.braratix.app.helpers.Formatters;
import com.braratix.app.settings.Config;

import java.util.ArrayList;

public class ClearanceDetailsResponse {
    private boolean IsSuccess;
    private String ErrorMessage;
    /**
     * Stays null until setResult is called, while the lists inside a ClearanceDetails start empty,
     * so a null check here tells a missing result apart from an empty one.
     */
    private ClearanceDetails Result;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        IsSuccess = isSuccess;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public ClearanceDetails getResult() {
        return Result;
    }

    public void setResult(ClearanceDetails result) {
        Result = result;
    }

    public static class ClearanceDetails {
        /**
         * Each list is non-null from construction and becomes null only if its setter is passed
         * null.
         */
        private ArrayList<StatusHistory> StatusHistory = new ArrayList<>();
        private ArrayList<Occupation> Occupations = new ArrayList<>();
        private ArrayList<Employee> Details = new ArrayList<>();
        /**
         * Valid is a plain flag that defaults to false, and nothing here checks it against the
         * list contents.
         */
        private boolean Valid;

        /**
         * The list element types are written with their full nested names here; they refer to the
         * same StatusHistory and Employee classes declared below.
         */
        public ArrayList<ClearanceDetailsResponse.ClearanceDetails.StatusHistory> getStatusHistory() {
            return StatusHistory;
        }

        public void setStatusHistory(ArrayList<ClearanceDetailsResponse.ClearanceDetails.StatusHistory> statusHistory) {
            StatusHistory = statusHistory;
        }

        public boolean isValid() {
            return Valid;
        }

        public void setValid(boolean valid) {
            Valid = valid;
        }

        public ArrayList<Occupation> getOccupations() {
            return Occupations;
        }

        public void setOccupations(ArrayList<Occupation> occupations) {
            Occupations = occupations;
        }

        public ArrayList<ClearanceDetailsResponse.ClearanceDetails.Employee> getDetails() {
            return Details;
        }

        public void setDetails(ArrayList<ClearanceDetailsResponse.ClearanceDetails.Employee> details) {
            Details = details;
        }

        /**
         * Holds per-occupation counts as ints that default to 0. Remainder is stored as set and is
         * not computed from Required, Granated or Arrived: with Required 10 and Arrived 4, it
         * still reads 0 unless setRemainder is called.
         */
        public static class Occupation {
            private String OccupationArabic;
            private String OccupationEnglish;
            private int Required;
            /**
             * Granated is used as spelled, and getGranated and setGranated match it.
             */
            private int Granated;
            private int Arrived;
            private int Remainder;

            public int getRequired() {
                return Required;
            }

            public void setRequired(int required) {
                Required = required;
            }

            public int getGranated() {
                return Granated;
            }

            public void setGranated(int granated) {
                Granated = granated;
            }

            public int getArrived() {
                return Arrived;
            }

            public void setArrived(int arrived) {
                Arrived = arrived;
            }

            public int getRemainder() {
                return Remainder;
            }

            public void setRemainder(int remainder) {
                Remainder = remainder;
            }

            public String getOccupationArabic() {
                return OccupationArabic;
            }

            public void setOccupationArabic(String occupationArabic) {
                OccupationArabic = occupationArabic;
            }

            public String getOccupationEnglish() {
                return OccupationEnglish;
            }

            public void setOccupationEnglish(String occupationEnglish) {
                OccupationEnglish = occupationEnglish;
            }
        }

        /**
         * This Employee is a separate class from ClearanceCardResponse.Employee and does no date
         * conversion, so StatusDate comes back as the raw stored text.
         */
        public static class Employee {
            private String NameArabic;
            private String OccupationArabic;
            private String PassportNo;
            private String StatusDate;
            private String CardNo;
            private String OccupationEnglish;
            private String NameEnglish;

            public String getNameArabic() {
                return NameArabic;
            }

            public void setNameArabic(String nameArabic) {
                NameArabic = nameArabic;
            }

            public String getOccupationArabic() {
                return OccupationArabic;
            }

            public void setOccupationArabic(String occupationArabic) {
                OccupationArabic = occupationArabic;
            }

            public String getStatusDate() {
                return StatusDate;
            }

            public void setStatusDate(String statusDate) {
                StatusDate = statusDate;
            }

            public String getPassportNo() {
                return PassportNo;
            }

            public void setPassportNo(String passportNo) {
                PassportNo = passportNo;
            }

            public String getCardNo() {
                return CardNo;
            }

            public void setCardNo(String cardNo) {
                CardNo = cardNo;
            }

            public String getOccupationEnglish() {
                return OccupationEnglish;
            }

            public void setOccupationEnglish(String occupationEnglish) {
                OccupationEnglish = occupationEnglish;
            }

            public String getNameEnglish() {
                return NameEnglish;
            }

            public void setNameEnglish(String nameEnglish) {
                NameEnglish = nameEnglish;
            }
        }


        /**
         * Each StatusHistory entry pairs Arabic and English text for the last department and for
         * the RefudeReason fields, plus Remarks and LastUpdate.
         */
        public static class StatusHistory {
            private String LastUpdate;
            private String Remarks;
            private String LastDepartmentArabic;
            private String LastDepartmentEnglish;
            private String RefudeReasonArabic;
            private String RefudeReasonEnglish;


            public String getLastDepartmentArabic() {
                return LastDepartmentArabic;
            }

            public void setLastDepartmentArabic(String lastDepartmentArabic) {
                LastDepartmentArabic = lastDepartmentArabic;
            }

            public String getLastDepartmentEnglish() {
                return LastDepartmentEnglish;
            }

            public void setLastDepartmentEnglish(String lastDepartmentEnglish) {
                LastDepartmentEnglish = lastDepartmentEnglish;
            }

            public String getRefudeReasonArabic() {
                return RefudeReasonArabic;
            }

            public void setRefudeReasonArabic(String refudeReasonArabic) {
                RefudeReasonArabic = refudeReasonArabic;
            }

            public String getRefudeReasonEnglish() {
                return RefudeReasonEnglish;
            }

            public void setRefudeReasonEnglish(String refudeReasonEnglish) {
                RefudeReasonEnglish = refudeReasonEnglish;
            }


            public String getRemarks() {
                return Remarks;
            }

            public void setRemarks(String remarks) {
                Remarks = remarks;
            }

            /**
             * Converts LastUpdate on every read with the current Config.isArabic value and never
             * writes the result back, so a later change to that flag changes what this getter
             * returns.
             */
            public String getLastUpdate() {
                // Returned when convertDate throws any Exception. The exception is discarded, so a
                // caller sees Nan with no sign of the cause.
                String time = "Nan";
                try {
                    time = Formatters.convertDate(LastUpdate, Config.isArabic);
                } catch (Exception ignore) {
                }
                return time;
            }

            /**
             * Stores the text unchanged; conversion happens only in getLastUpdate, so no value is
             * rejected here.
             */
            public void setLastUpdate(String lastUpdate) {
                LastUpdate = lastUpdate;
            }
        }
    }
}
