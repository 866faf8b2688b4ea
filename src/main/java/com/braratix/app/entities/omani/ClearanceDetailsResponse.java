/*
 * Holds a clearance lookup result: a success flag, an error message and a ClearanceDetails result
 * that groups a validity flag, a list of status-history entries and a list of occupations. Text
 * fields come in English and Arabic pairs, and nothing here picks one by language, so the caller
 * chooses which getter to use. The only logic is StatusHistory.getLastUpdate, which formats its
 * stored date through Formatters.convertDate with Config.isArabic and falls back to "Nan" on any
 * exception.
 */
package com.braratix.app.entities.omani;

import com.braratix.app.helpers.Formatters;
import com.braratix.app.settings.Config;

import java.util.ArrayList;

public class ClearanceDetailsResponse {

    private boolean IsSuccess;
    private String ErrorMessage;
    /**
     * Null until setResult is called, so callers must check it before reading details; nothing
     * ties it to IsSuccess.
     */
    private ClearanceDetails Result;


    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.IsSuccess = isSuccess;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.ErrorMessage = errorMessage;
    }

    public ClearanceDetails getResult() {
        return Result;
    }

    public void setResult(ClearanceDetails result) {
        this.Result = result;
    }

    public static class ClearanceDetails {

        /**
         * Both lists start empty, so the getters return non-null lists unless a setter stores
         * null. Setters keep the caller's list reference without copying it, and getters return
         * the live list.
         */
        private ArrayList<StatusHistory> StatusHistory = new ArrayList<>();
        private boolean Valid;
        private ArrayList<Occupation> Occupations = new ArrayList<>();

        public ArrayList<StatusHistory> getStatusHistory() {
            return StatusHistory;
        }

        public void setStatusHistory(ArrayList<StatusHistory> statusHistory) {
            StatusHistory = statusHistory;
        }

        public boolean isValid() {
            return Valid;
        }

        public void setValid(boolean valid) {
            this.Valid = valid;
        }

        public ArrayList<Occupation> getOccupations() {
            return Occupations;
        }

        public void setOccupations(ArrayList<Occupation> occupations) {
            Occupations = occupations;
        }

        public static class Occupation {

            private String OccupationEnglish;
            private String OccupationArabic;
            /**
             * Granated and Required are independent ints with no relation enforced here; both
             * default to 0.
             */
            private int Granated;
            private int Required;

            public int getRequired() {
                return Required;
            }

            public void setRequired(int required) {
                this.Required = required;
            }

            public int getGranated() {
                return Granated;
            }

            public void setGranated(int granated) {
                this.Granated = granated;
            }

            public String getOccupationArabic() {
                return OccupationArabic;
            }

            public void setOccupationArabic(String occupationArabic) {
                this.OccupationArabic = occupationArabic;
            }

            public String getOccupationEnglish() {
                return OccupationEnglish;
            }

            public void setOccupationEnglish(String occuationEnglish) {
                this.OccupationEnglish = occuationEnglish;
            }
        }

        public static class StatusHistory {

            /**
             * Stored raw. getLastUpdate returns only a converted form, so code that needs the
             * original value cannot get it from this class.
             */
            private String LastUpdate;
            private String LastDepartmentEnglish;
            private String LastDepartmentArabic;
            /**
             * The Arabic and English reason texts are set separately and may differ or be null
             * independently.
             */
            private String RefudeReasonArabic;
            private String RefudeReasonEnglish;
            private String Remarks;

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

            public String getLastUpdate() {
                // Any exception from the conversion is swallowed and "Nan" is returned.
                // Config.isArabic is read on each call, so the text follows the language setting
                // at call time.
                String DateString = "Nan";
                try {
                    DateString = Formatters.convertDate(LastUpdate, Config.isArabic);
                } catch (Exception e) {
                }
                return DateString;
            }

            public void setLastUpdate(String lastUpdate) {
                LastUpdate = lastUpdate;
            }
        }
    }


}
