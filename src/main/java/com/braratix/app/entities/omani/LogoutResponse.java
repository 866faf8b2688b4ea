/*
 * Holds a logout reply as a success flag and an error message, both plain fields set through
 * setters.
 */
package com.braratix.app.entities.omani;

/**
 * Logout result. Only the success flag is read.
 */
public class LogoutResponse {

    /**
     * A primitive, so it defaults to false.
     */
    private boolean IsSuccess;
    private String ErrorMessage;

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
}
