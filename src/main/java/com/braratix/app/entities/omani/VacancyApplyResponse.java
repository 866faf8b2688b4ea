/*
 * Reports the outcome of applying to a vacancy: an overall success flag with an error message,
 * whether the application was recorded, whether an SMS was sent, and a free-text note; all the
 * booleans stay false until set.
 */
package com.braratix.app.entities.omani;

public class VacancyApplyResponse {

	private boolean IsSuccess;
	private String ErrorMessage;
	private boolean ISApplied;
	private boolean SMSSended;
	private String Note;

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

	public boolean isISApplied() {

		return ISApplied;
	}

	public void setISApplied(boolean iSApplied) {

		ISApplied = iSApplied;
	}

	public boolean isSMSSended() {

		return SMSSended;
	}

	public void setSMSSended(boolean sMSSended) {

		SMSSended = sMSSended;
	}

	public String getNote() {

		return Note;
	}

	public void setNote(String note) {

		Note = note;
	}

}
