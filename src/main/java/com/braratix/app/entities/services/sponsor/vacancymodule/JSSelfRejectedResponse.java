/*
 * Holds a success flag, an error message and a list of SelfRejectedJS records. Each record has
 * twelve public string fields with matching getters and setters, and none of them is parsed or
 * checked. Dates such as DOB, RecDate and RejectDate are kept as raw strings, so any parsing or
 * formatting is left to the code that reads them.
 */
package com.braratix.app.entities.services.sponsor.vacancymodule;

import java.util.ArrayList;

public class JSSelfRejectedResponse {

	private boolean IsSuccess;
	private String ErrorMessage;
	/**
	 * The list starts empty, so an unset reply yields zero records rather than null.
	 */
	private ArrayList<SelfRejectedJS> SelfRejectedJSList = new ArrayList<JSSelfRejectedResponse.SelfRejectedJS>();
	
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
	public ArrayList<SelfRejectedJS> getSelfRejectedJSList() {
		return SelfRejectedJSList;
	}
	public void setSelfRejectedJSList(ArrayList<SelfRejectedJS> selfRejectedJSList) {
		SelfRejectedJSList = selfRejectedJSList;
	}
	public static class SelfRejectedJS {
		
		/**
		 * The fields are public as well as having accessors, so any code can change them directly;
		 * the setters add no checks, so both routes have the same effect.
		 */
		public String ID;
		public String RegNo;
		public String JSName;
		public String NationalID;
		public String RejectDesc;
		public String EducationDesc;
		/**
		 * No date format is enforced for DOB, RecDate or RejectDate; whatever string is stored is
		 * returned unchanged.
		 */
		public String DOB;
		public String Gender;
		public String Address;
		public String RecDate;
		public String RejectDate;
		/**
		 * InterFlag is a free string here; nothing in this class limits it to the values listed by
		 * InterviewResultStatusResponse.
		 */
		public String InterFlag;
		public String getRejectDate() {
			return RejectDate;
		}
		public void setRejectDate(String rejectDate) {
			RejectDate = rejectDate;
		}
		public String getInterFlag() {
			return InterFlag;
		}
		public void setInterFlag(String interFlag) {
			InterFlag = interFlag;
		}
		public String getEducationDesc() {
			return EducationDesc;
		}
		public void setEducationDesc(String educationDesc) {
			EducationDesc = educationDesc;
		}
		public String getRegNo() {
			return RegNo;
		}
		public void setRegNo(String regNo) {
			RegNo = regNo;
		}
		public String getID() {
			return ID;
		}
		public void setID(String iD) {
			ID = iD;
		}
		public String getNationalID() {
			return NationalID;
		}
		public void setNationalID(String nationalID) {
			NationalID = nationalID;
		}
		public String getRejectDesc() {
			return RejectDesc;
		}
		public void setRejectDesc(String rejectDesc) {
			RejectDesc = rejectDesc;
		}
		public String getGender() {
			return Gender;
		}
		public void setGender(String gender) {
			Gender = gender;
		}
		public String getRecDate() {
			return RecDate;
		}
		public void setRecDate(String recDate) {
			RecDate = recDate;
		}
		public String getJSName() {
			return JSName;
		}
		public void setJSName(String jSName) {
			JSName = jSName;
		}
		public String getDOB() {
			return DOB;
		}
		public void setDOB(String dOB) {
			DOB = dOB;
		}
		public String getAddress() {
			return Address;
		}
		public void setAddress(String address) {
			Address = address;
		}
		
	}
}
