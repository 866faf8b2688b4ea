/*
 * Holds a reply listing a sponsor's cars: a success flag, an error message, a record count and a
 * list of Car entries. Car is a static nested class of string fields with getters and setters and
 * no logic. RecordsCounts is stored on its own, and nothing here ties it to the size of the car
 * list, so callers should not assume the two agree.
 */
package com.braratix.app.entities.services.sponsor;

import java.util.ArrayList;

public class SponsorCarResponse {

	private boolean IsSuccess;
	private int RecordsCounts;
	private String ErrorMessage;
	/**
	 * Starts as an empty list, so getCars returns an empty list rather than null until setCars
	 * stores another value, which may be null.
	 */
	private ArrayList<Car> Cars = new ArrayList<Car>();
	

	public ArrayList<Car> getCars() {
		return Cars;
	}

	/**
	 * Keeps the caller's list reference, not a copy, so later changes to that list show through
	 * getCars.
	 */
	public void setCars(ArrayList<Car> clearances) {
		this.Cars = clearances;
	}

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		this.IsSuccess = isSuccess;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.ErrorMessage = errorMessage;
	}

	public int getRecordsCounts() {
		return RecordsCounts;
	}

	public void setRecordsCounts(int recordsCounts) {
		this.RecordsCounts = recordsCounts;
	}

	/**
	 * Static, so a Car can be created on its own with new SponsorCarResponse.Car(), without an
	 * enclosing response.
	 */
	public static class Car {

		private String CarNo;
		private String BodySerialNo;
		private String OccupationArabic;
		private String OccupationEnglish;
		private String CarTypeArabic;
		private String CarTypeEnglish;
		/**
		 * Both weights are strings; comparing or adding them means parsing, which this class does
		 * not do.
		 */
		private String MaxWeight;
		private String FreeWeight;
		private String EmployeeCardNo;
		private String EmployeeNameArabic;
		private String EmployeeNameEnglish;
		private String ClearanceNo;
		/**
		 * Issue and expiration dates are raw strings with no parsing or order check.
		 */
		private String IssueDate;
		private String ExpirationDate;

		public String getCarNo() {
			return CarNo;
		}

		public void setCarNo(String carNo) {
			this.CarNo = carNo;
		}

		/**
		 * Callers must use getBodySeialNo and setBodySeialNo as spelled here; they read and write
		 * the BodySerialNo field.
		 */
		public String getBodySeialNo() {
			return BodySerialNo;
		}

		public void setBodySeialNo(String bodySeialNo) {
			this.BodySerialNo = bodySeialNo;
		}

		public String getOccupationArabic() {
			return OccupationArabic;
		}

		public void setOccupationArabic(String occupationArabic) {
			this.OccupationArabic = occupationArabic;
		}

		public String getOccupationEnglish() {
			return OccupationEnglish;
		}

		public void setOccupationEnglish(String occupationEnglish) {
			this.OccupationEnglish = occupationEnglish;
		}

		public String getCarTypeArabic() {
			return CarTypeArabic;
		}

		public void setCarTypeArabic(String carTypeArabic) {
			this.CarTypeArabic = carTypeArabic;
		}

		public String getCarTypeEnglish() {
			return CarTypeEnglish;
		}

		public void setCarTypeEnglish(String carTypeEnglish) {
			this.CarTypeEnglish = carTypeEnglish;
		}

		public String getMaxWeight() {
			return MaxWeight;
		}

		public void setMaxWeight(String maxWeight) {
			this.MaxWeight = maxWeight;
		}

		public String getFreeWeight() {
			return FreeWeight;
		}

		public void setFreeWeight(String freeWeight) {
			this.FreeWeight = freeWeight;
		}

		public String getEmployeeCardNo() {
			return EmployeeCardNo;
		}

		public void setEmployeeCardNo(String employeeCardNo) {
			this.EmployeeCardNo = employeeCardNo;
		}

		public String getEmployeeNameArabic() {
			return EmployeeNameArabic;
		}

		public void setEmployeeNameArabic(String employeeNameArabic) {
			this.EmployeeNameArabic = employeeNameArabic;
		}

		public String getEmployeeNameEnglish() {
			return EmployeeNameEnglish;
		}

		public void setEmployeeNameEnglish(String employeeNameEnglish) {
			this.EmployeeNameEnglish = employeeNameEnglish;
		}

		public String getClearanceNo() {
			return ClearanceNo;
		}

		public void setClearanceNo(String clearanceNo) {
			this.ClearanceNo = clearanceNo;
		}

		public String getIssueDate() {
			return IssueDate;
		}

		public void setIssueDate(String issueDate) {
			this.IssueDate = issueDate;
		}

		public String getExpirationDate() {
			return ExpirationDate;
		}

		public void setExpirationDate(String expirationDate) {
			this.ExpirationDate = expirationDate;
		}

	}

}
