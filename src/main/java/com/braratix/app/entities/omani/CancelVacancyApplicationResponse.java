/*
 * Carries the result of cancelling a vacancy application: a success flag, an error message, an
 * affected-row count, a note and a flag for the monthly cancellation limit. Each value is exposed
 * through a plain getter and setter with no checks.
 */
package com.braratix.app.entities.omani;

public class CancelVacancyApplicationResponse {

    private boolean IsSuccess;
    private String ErrorMessage;
    private int AffectedRows;
    private String Note;
    private boolean MonthlyCanceledLimitExceeded;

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

    public int getAffectedRows() {
        return AffectedRows;
    }

    public void setAffectedRows(int affectedRows) {
        this.AffectedRows = affectedRows;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        this.Note = note;
    }
    
    /**
     * Uses a get prefix, unlike the is prefix of isIsSuccess, so callers must use this exact name.
     * The value is false until it is set.
     */
    public boolean getMonthlyCanceledLimitExceeded() {
        return MonthlyCanceledLimitExceeded;
    }
    
    public void setMonthlyCanceledLimitExceeded(boolean monthlyCanceledLimitExceeded) {
        this.MonthlyCanceledLimitExceeded = monthlyCanceledLimitExceeded;
    }
}
