/*
 * Holds a list of candidate rejection reasons together with a success flag and an error message;
 * each reason is an integer code paired with a name.
 */
package com.braratix.app.entities.services.sponsor.vacancymodule;

import java.util.ArrayList;

public class CandidateRejectionReasonResponse {

	/**
	 * Starts empty rather than null. The accessors are spelled getCandidateRejctionReason and
	 * setCandidateRejctionReason, unlike the field, so callers must use that spelling.
	 */
	private ArrayList<RejectionReason> CandidateRejectionReason = new ArrayList<RejectionReason>();
	private String ErrorMessage;
    private boolean IsSuccess;
	
	public ArrayList<RejectionReason> getCandidateRejctionReason() {
		return CandidateRejectionReason;
	}
	public void setCandidateRejctionReason(ArrayList<RejectionReason> candidateRejctionReason) {
		CandidateRejectionReason = candidateRejctionReason;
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

	public static class RejectionReason {
		
		private int RejectionCode;
		private String Name;
		public String getName() {
			return Name;
		}
		public void setName(String name) {
			Name = name;
		}
		public int getRejectionCode() {
			return RejectionCode;
		}
		public void setRejectionCode(int rejectionCode) {
			RejectionCode = rejectionCode;
		}
	}

}
