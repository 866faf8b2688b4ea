/*
 * Holds a success flag, an int Trace_No, an SMSSended flag and an error message, each with plain
 * getters and setters.
 */
package com.braratix.app.entities.complaints;

public class CreateComplaintResponse {
	private boolean IsSuccess;
	/**
	 * An int here, while ComplaintResultAction stores Trace_No as a String; it is 0 when never
	 * set.
	 */
	private int Trace_No;
	private boolean SMSSended;
	private String ErrorMessage;
	public boolean isIsSuccess() {
		return IsSuccess;
	}
	public void setIsSuccess(boolean isSuccess) {
		IsSuccess = isSuccess;
	}
	public int getTrace_No() {
		return Trace_No;
	}
	public void setTrace_No(int trace_No) {
		Trace_No = trace_No;
	}
	public boolean isSMSSended() {
		return SMSSended;
	}
	public void setSMSSended(boolean sMSSended) {
		SMSSended = sMSSended;
	}
	public String getErrorMessage() {
		return ErrorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}
	

	
}
