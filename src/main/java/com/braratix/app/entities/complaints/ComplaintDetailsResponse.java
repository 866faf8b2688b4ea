/*
 * Holds one complaint-detail result: a success flag, an error message and a single
 * ComplaintResultAction carrying the record's fields. The outer class only stores and returns
 * values. Nothing validates them or ties the flag to the message, so callers must check IsSuccess
 * and ErrorMessage themselves.
 */
package com.braratix.app.entities.complaints;

public class ComplaintDetailsResponse {
	/**
	 * Stays null until setRequestCallingAdvise is called, because no default instance is created,
	 * unlike the list fields in the other response classes.
	 */
	private ComplaintResultAction RequestCallingAdvise;
	private String ErrorMessage;
	private boolean IsSuccess; 
	public ComplaintResultAction getRequestCallingAdvise() {
		return RequestCallingAdvise;
	}
	public void setRequestCallingAdvise(ComplaintResultAction requestCallingAdvise) {
		RequestCallingAdvise = requestCallingAdvise;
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
	 * Static nested, so it can be created without an outer ComplaintDetailsResponse. Every field
	 * except ID is a String, and date fields such as TR_Date and FinishDate are kept as given and
	 * never parsed here.
	 */
	public static class ComplaintResultAction{
		private String Action;
		private String NextExtraAction;
		private String Subject;
		/**
		 * Stored as a String here, whereas CreateComplaintResponse keeps its Trace_No as an int.
		 */
		private String Trace_No;
		private String TR_Date;
		private String Section;
		private String Office;
		private String Department;
		private String Directorate;
		private String FinishDate;
		/**
		 * The only numeric field; it is 0 when never set.
		 */
		private int ID;
		private String National_ID;
		public String getAction() {
			return Action;
		}
		public void setAction(String action) {
			Action = action;
		}
		public String getNextExtraAction() {
			return NextExtraAction;
		}
		public void setNextExtraAction(String nextExtraAction) {
			NextExtraAction = nextExtraAction;
		}
		public String getSubject() {
			return Subject;
		}
		public void setSubject(String subject) {
			Subject = subject;
		}
		public String getTrace_No() {
			return Trace_No;
		}
		public void setTrace_No(String trace_No) {
			Trace_No = trace_No;
		}
		public String getTR_Date() {
			return TR_Date;
		}
		public void setTR_Date(String tR_Date) {
			TR_Date = tR_Date;
		}
		public String getSection() {
			return Section;
		}
		public void setSection(String section) {
			Section = section;
		}
		public String getOffice() {
			return Office;
		}
		public void setOffice(String office) {
			Office = office;
		}
		public String getDepartment() {
			return Department;
		}
		public void setDepartment(String department) {
			Department = department;
		}
		public String getDirectorate() {
			return Directorate;
		}
		public void setDirectorate(String directorate) {
			Directorate = directorate;
		}
		public String getFinishDate() {
			return FinishDate;
		}
		public void setFinishDate(String finishDate) {
			FinishDate = finishDate;
		}
		public int getID() {
			return ID;
		}
		public void setID(int iD) {
			ID = iD;
		}
		public String getNational_ID() {
			return National_ID;
		}
		public void setNational_ID(String national_ID) {
			National_ID = national_ID;
		}
		
		
	}
}
