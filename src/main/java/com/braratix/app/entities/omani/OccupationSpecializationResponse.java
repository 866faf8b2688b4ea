/*
 * Holds the reply to a specialization lookup: a success flag, an error message and a nested object
 * whose one field is the specialization text. Callers reach that text through
 * getRequestVacancySpecialization().getSpecialization(), and the first call can return null.
 */
package com.braratix.app.entities.omani;

/**
 * The specialization asked for an occupation code. RequestVacancySpecialization stays null
 * until it is set.
 */
public class OccupationSpecializationResponse {

    /**
     * A primitive, so it is false until set, whatever ErrorMessage holds.
     */
    private boolean IsSuccess;
    private String ErrorMessage;
    private VacancySpecialization RequestVacancySpecialization;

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

    public VacancySpecialization getRequestVacancySpecialization() {
        return RequestVacancySpecialization;
    }

    public void setRequestVacancySpecialization(VacancySpecialization requestVacancySpecialization) {
        this.RequestVacancySpecialization = requestVacancySpecialization;
    }

    public static class VacancySpecialization {

        /**
         * Null until set, since no default text is given.
         */
        private String Specialization;

        public String getSpecialization() {
            return Specialization;
        }

        public void setSpecialization(String specialization) {
            this.Specialization = specialization;
        }
    }
}
