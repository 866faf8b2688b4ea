/*
 * Holds the outcome of a write request: affected row count, error message and success flag. Unset
 * fields read as 0, null and false.
 */
package com.braratix.app.entities;

public class BasicPutResponse {
	private int AffectedRows;

	private String ErrorMessage;

	private boolean IsSuccess;

	public int getAffectedRows() {
		return AffectedRows;
	}

	public void setAffectedRows(int affectedRows) {
		AffectedRows = affectedRows;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		IsSuccess = isSuccess;
	}

}
