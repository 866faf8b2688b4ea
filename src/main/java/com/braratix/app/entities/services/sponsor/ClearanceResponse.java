/*
 * Holds a list of clearance records together with a success flag, an error message and a record
 * count, each behind a plain get/set pair. Only the two date getters of the nested Clearance do
 * any work. They pass the raw stored string and the current Config.isArabic to
 * Formatters.convertDate, and they fall back to the literal "Nan" if that call throws. The list
 * starts empty, so getClearances returns a list rather than null unless setClearances is given
 * null.
 */
package com.braratix.app.entities.services.sponsor;

import com.braratix.app.helpers.Formatters;
import com.braratix.app.settings.Config;

import java.util.ArrayList;

public class ClearanceResponse {
	
	/**
	 * The list is returned and replaced by reference, so adding to the list got from getClearances
	 * changes this response itself.
	 */
	private ArrayList<Clearance> Clearances = new ArrayList<Clearance>();
	private boolean IsSuccess;
	private String ErrorMessage;
	/**
	 * Set on its own and never derived from the size of Clearances here, so the two can disagree.
	 */
	private int RecordsCounts;
	
	
	public ArrayList<Clearance> getClearances() {
		return Clearances;
	}
	public void setClearances(ArrayList<Clearance> clearances) {
		Clearances = clearances;
	}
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
	public int getRecordsCounts() {
		return RecordsCounts;
	}
	public void setRecordsCounts(int recordsCounts) {
		RecordsCounts = recordsCounts;
	}
	
	
	/**
	 * Static nested, so instances are created without an enclosing ClearanceResponse. Every field,
	 * the counts included, is a String kept exactly as set.
	 */
	public static class Clearance{
		private String ClearanceNo;
		private String CRNo;
		private String Status;
		private String CollectDate;
		private String ApplicationDate;
		private String GrantedCount;
		private String ArrivedCount;
		private String RestCount;
		private String LastUpdateDate;
		private String LastUpdateDepartment;
		private String StatusEn;
		
		
		public String getClearanceNo() {
			return ClearanceNo;
		}
		public void setClearanceNo(String clearanceNo) {
			ClearanceNo = clearanceNo;
		}
		public String getCRNo() {
			return CRNo;
		}
		public void setCRNo(String cRNo) {
			CRNo = cRNo;
		}
		public String getStatus() {
			return Status;
		}
		public void setStatus(String status) {
			Status = status;
		}
		/**
		 * Read and write are asymmetric: the setter stores raw text while this getter returns
		 * converted text. Feeding its result back into setCollectDate therefore stores the
		 * converted form, or "Nan", instead of the original. The conversion runs on every call and
		 * uses Config.isArabic as it is at call time.
		 */
		public String getCollectDate() {
	
			String temp = "Nan";
			
			try{
				
				temp = Formatters.convertDate(CollectDate, Config.isArabic);
				
			}catch(Exception ex){}
			
			return temp;			
		}
		public void setCollectDate(String collectDate) {
			CollectDate = collectDate;
		}
		/**
		 * Same conversion and "Nan" fallback as getCollectDate, applied to ApplicationDate.
		 */
		public String getApplicationDate() {
			
			String temp = "Nan";
			
			try{
				
				temp = Formatters.convertDate(ApplicationDate, Config.isArabic);
				
			}catch(Exception ex){}
			
			return temp;
			
		}
		public void setApplicationDate(String applicationDate) {
			ApplicationDate = applicationDate;
		}
		public String getGrantedCount() {
			return GrantedCount;
		}
		public void setGrantedCount(String grantedCount) {
			GrantedCount = grantedCount;
		}
		public String getArrivedCount() {
			return ArrivedCount;
		}
		public void setArrivedCount(String arrivedCount) {
			ArrivedCount = arrivedCount;
		}
		public String getRestCount() {
			return RestCount;
		}
		public void setRestCount(String restCount) {
			RestCount = restCount;
		}
		public String getLastUpdateDate() {
			return LastUpdateDate;
		}
		public void setLastUpdateDate(String lastUpdateDate) {
			LastUpdateDate = lastUpdateDate;
		}
		public String getLastUpdateDepartment() {
			return LastUpdateDepartment;
		}
		public void setLastUpdateDepartment(String lastUpdateDepartment) {
			LastUpdateDepartment = lastUpdateDepartment;
		}
		public String getStatusEn() {
			return StatusEn;
		}
		public void setStatusEn(String statusEn) {
			StatusEn = statusEn;
		}
		
		
		
	}
	

}
