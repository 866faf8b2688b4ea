/*
 * Holds a success flag, an error message and a list of VacancyCandidate records kept in
 * JobsDetails and reached through getJobDetails and setJobDetails. Each candidate has eleven
 * string fields, including the dates, and two int fields, REG_NO and ID. No parsing, checks or
 * derived values live here; each field simply stores and returns what it is given.
 */
package com.braratix.app.entities.services.sponsor.vacancymodule;

import java.util.ArrayList;

public class VacancyCandidatesResponse {

	private boolean IsSuccess;
	private String ErrorMessage;
	/**
	 * The field is JobsDetails while the accessors say JobDetails; the list starts empty rather
	 * than null.
	 */
	private ArrayList<VacancyCandidate> JobsDetails = new ArrayList<VacancyCandidatesResponse.VacancyCandidate>();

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
	public ArrayList<VacancyCandidate> getJobDetails() {
		return JobsDetails;
	}
	public void setJobDetails(ArrayList<VacancyCandidate> jobDetails) {
		JobsDetails = jobDetails;
	}

	public static class VacancyCandidate {

		private String JSName;
		private String Address;
		/**
		 * Inter_flag and Iflag are separate fields with separate accessors, and nothing here
		 * relates one to the other.
		 */
		private String Inter_flag;
		private String Iflag;
		/**
		 * Inter_Date, Rec_Date and Date_of_Birth are kept as raw strings with no format enforced.
		 */
		private String Inter_Date;
		private String GSM;
		private String National_ID;
		private String Gender;
		private String Rec_Date;
		private String education_desc;
		private String Date_of_Birth;
		/**
		 * REG_NO and ID are ints that read 0 when never set, whereas JSSelfRejectedResponse keeps
		 * RegNo and ID as strings, so moving values between the two needs a conversion, for
		 * example Integer.parseInt("15") to get 15.
		 */
		private int REG_NO;
		private int ID;
		
		public String getEducation_desc() {
			return education_desc;
		}
		public void setEducation_desc(String education_desc) {
			// this. is needed here because the parameter has exactly the same name as the field;
			// without it the assignment would not reach the field.
			this.education_desc = education_desc;
		}
		public int getREG_NO() {
			return REG_NO;
		}
		public void setREG_NO(int rEG_NO) {
			REG_NO = rEG_NO;
		}
		public int getID() {
			return ID;
		}
		public void setID(int iD) {
			ID = iD;
		}
		public String getInter_flag() {
			return Inter_flag;
		}
		public void setInter_flag(String inter_flag) {
			Inter_flag = inter_flag;
		}
		public String getIflag() {
			return Iflag;
		}
		public void setIflag(String iflag) {
			Iflag = iflag;
		}
		public String getInter_Date() {
			return Inter_Date;
		}
		public void setInter_Date(String inter_Date) {
			Inter_Date = inter_Date;
		}
		public String getNational_ID() {
			return National_ID;
		}
		public void setNational_ID(String national_ID) {
			National_ID = national_ID;
		}
		public String getGender() {
			return Gender;
		}
		public void setGender(String gender) {
			Gender = gender;
		}
		public String getRec_Date() {
			return Rec_Date;
		}
		public void setRec_Date(String rec_Date) {
			Rec_Date = rec_Date;
		}
		public String getDate_of_Birth() {
			return Date_of_Birth;
		}
		public void setDate_of_Birth(String date_of_Birth) {
			Date_of_Birth = date_of_Birth;
		}
		public String getGSM() {
			return GSM;
		}
		public void setGSM(String gSM) {
			GSM = gSM;
		}
		public String getJSName() {
			return JSName;
		}
		public void setJSName(String jSName) {
			JSName = jSName;
		}
		public String getAddress() {
			return Address;
		}
		public void setAddress(String address) {
			Address = address;
		}
	}
}
