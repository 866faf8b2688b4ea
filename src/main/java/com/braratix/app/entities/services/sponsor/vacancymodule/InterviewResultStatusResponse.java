/*
 * Holds a list of interview result statuses together with a success flag and an error message.
 * Each status is made of three strings, inter_flag, inter_flag_arb and inter_flag_eng, and no
 * logic here ties them together.
 */
package com.braratix.app.entities.services.sponsor.vacancymodule;

import java.util.ArrayList;

public class InterviewResultStatusResponse {

	/**
	 * The field is CandidateStatus while its accessors say CandidatesStatus; the list starts
	 * empty.
	 */
	private ArrayList<InterviewResultStatus> CandidateStatus = new ArrayList<InterviewResultStatus>();
	private String ErrorMessage;
    private boolean IsSuccess;
    
    
	public ArrayList<InterviewResultStatus> getCandidatesStatus() {
		return CandidateStatus;
	}
	public void setCandidatesStatus(ArrayList<InterviewResultStatus> candidatesStatus) {
		CandidateStatus = candidatesStatus;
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
	public static class InterviewResultStatus {

		/**
		 * The setters in this class assign through this. because each parameter has the same name
		 * as its field; without the prefix the value would only be assigned back to the parameter.
		 */
		private String inter_flag;
		private String inter_flag_arb;
		private String inter_flag_eng;
		public String getInter_flag() {
			return inter_flag;
		}
		public void setInter_flag(String inter_flag) {
			this.inter_flag = inter_flag;
		}
		public String getInter_flag_arb() {
			return inter_flag_arb;
		}
		public void setInter_flag_arb(String inter_flag_arb) {
			this.inter_flag_arb = inter_flag_arb;
		}
		public String getInter_flag_eng() {
			return inter_flag_eng;
		}
		public void setInter_flag_eng(String inter_flag_eng) {
			this.inter_flag_eng = inter_flag_eng;
		}
		
	}
}
