/*
 * Carries a list of reason records together with a success flag and an error message. Each record
 * has a CR number, a date, and Arabic and English texts for party, reason and status. All members
 * are plain accessors. The list starts empty and is handed out and replaced by reference, so
 * changes made through getReasons affect this response.
 */
package com.braratix.app.entities.services.sponsor;

import java.util.ArrayList;

public class ForbiddenceReasonResponse {
	
	private ArrayList<ForbiddenceReason> Reasons = 	new ArrayList<ForbiddenceReason>();
	private String ErrorMessage;
	private boolean IsSuccess;
	public ArrayList<ForbiddenceReason> getReasons() {
		return Reasons;
	}
	public void setReasons(ArrayList<ForbiddenceReason> reasons) {
		Reasons = reasons;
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
	
	/**
	 * Static nested, so records can be created without an enclosing ForbiddenceReasonResponse;
	 * unset fields stay null.
	 */
	public static class ForbiddenceReason{
		
		private String CrNo;
		private String Date;
		private String PartyArabic;
		private String ReasonArabic;
		private String StatusArabic;
		private String PartyEnglish;
		private String ReasonEnglish;
		private String StatusEnglish;
		
		public String getCrNo() {
			return CrNo;
		}
		public void setCrNo(String crNo) {
			CrNo = crNo;
		}
		/**
		 * Returns the stored text unchanged, with no Formatters or Config.isArabic step, unlike
		 * the date getters in ClearanceResponse and EmployeeDetailsResponse.
		 */
		public String getDate() {
			return Date;
		}
		public void setDate(String date) {
			Date = date;
		}
		public String getPartyArabic() {
			return PartyArabic;
		}
		public void setPartyArabic(String partyArabic) {
			PartyArabic = partyArabic;
		}
		public String getReasonArabic() {
			return ReasonArabic;
		}
		public void setReasonArabic(String reasonArabic) {
			ReasonArabic = reasonArabic;
		}
		public String getStatusArabic() {
			return StatusArabic;
		}
		public void setStatusArabic(String statusArabic) {
			StatusArabic = statusArabic;
		}
		public String getPartyEnglish() {
			return PartyEnglish;
		}
		public void setPartyEnglish(String partyEnglish) {
			PartyEnglish = partyEnglish;
		}
		public String getReasonEnglish() {
			return ReasonEnglish;
		}
		public void setReasonEnglish(String reasonEnglish) {
			ReasonEnglish = reasonEnglish;
		}
		public String getStatusEnglish() {
			return StatusEnglish;
		}
		public void setStatusEnglish(String statusEnglish) {
			StatusEnglish = statusEnglish;
		}
		
		


	}

}
