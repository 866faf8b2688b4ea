/*
 * Carries a report check result: a success flag, an error message, whether the report exists, a
 * report link and an integer status, each behind a plain getter and setter.
 */
package com.braratix.app.entities.services.sponsor;

public class CheckReportResponse {
    private boolean IsSuccess;
    private String ErrorMessage;
    private boolean IsExist;
    private String ReportLink;

    private int Status;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * Status is written by setStatus but read by getStatuse, so callers must use that spelling to
     * read it back; it is 0 until set.
     */
    public int getStatuse() {
        return Status;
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

    public boolean getIsExist() {
        return IsExist;
    }

    public void setIsExist(boolean isExist) {
        IsExist = isExist;
    }

    public String getReportLink() {
        return ReportLink;
    }

    public void setReportLink(String reportLink) {
        ReportLink = reportLink;
    }
}
