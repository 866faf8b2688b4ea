/*
 * Holds one page of vacancy search results: a success flag, an error message, a row count and a
 * list of Vaccancy1 records. Each record describes one vacancy with its sponsor, location,
 * occupation, required headcounts and contact. Accessors only store and return values, and dates,
 * salary and durations are kept as raw strings with no parsing. The list and the count are set
 * independently, so nothing here keeps RowCount equal to the list's size.
 */
package com.braratix.app.entities.omani;

import java.util.ArrayList;
import java.util.List;

public class VacanciesSearchResponse {

	private boolean IsSuccess;

	private String ErrorMessage;

	/**
	 * Read and written through getRecordsCounts and setRecordsCounts, so the accessor names differ
	 * from the field name.
	 */
	private int RowCount;
	/**
	 * Starts as an empty ArrayList, so a fresh response returns an empty list rather than null;
	 * setVaccanciess can still replace it with null.
	 */
	private List<Vaccancy1> RequestVacancyDetailsList = new ArrayList<Vaccancy1>();

	/**
	 * Returns the live list reference, so callers adding or removing items change this response.
	 */
	public List<Vaccancy1> getVaccanciess() {

		return RequestVacancyDetailsList;
	}

	public void setVaccanciess(List<Vaccancy1> vaccanciess) {

		this.RequestVacancyDetailsList = vaccanciess;
	}

	public int getRecordsCounts() {

		return RowCount;
	}

	public void setRecordsCounts(int recordsCounts) {

		this.RowCount = recordsCounts;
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

	/**
	 * Static nested class, so instances can be created without an enclosing
	 * VacanciesSearchResponse.
	 */
	public static class Vaccancy1 {

		private String SponsorName;
		private String CRNo;

		private String Salary;
		private String EducationDesc;
		private String WilayatDesc;
		private String RegionDesc;
		/**
		 * Kept as a plain string; unlike the date getter in VaccanciesResponse, getVacancyDate
		 * returns it unconverted.
		 */
		private String VacancyDate;
		/**
		 * The three headcount fields are plain ints that stay 0 until set; no total is derived
		 * from them here.
		 */
		private int NoReqMale;
		private int NoReqfemale;
		private int VacdBothGender;
		private int VacRefNum;
		private String OccupationDesc;
		private String OccupCode;
		private String VacDetRefID;
		/**
		 * Holds whatever row number was set; it is not computed from the item's position in the
		 * list.
		 */
		private int RowNumber;
		private String VacContactPerson;
		private String VacContactTelNno;
		private String Specialization;
		private String VacExpDuration;

		public String getVacDetRefID() {

			return VacDetRefID;
		}

		public void setVacDetRefID(String vacDetRefID) {

			VacDetRefID = vacDetRefID;
		}

		public String getSponsorName() {

			return SponsorName;
		}

		public void setSponsorName(String sponsorName) {

			SponsorName = sponsorName;
		}

		public String getCRNo() {

			return CRNo;
		}

		public void setCRNo(String crNo) {

			CRNo = crNo;
		}

		public String getVacContactPerson() {

			return VacContactPerson;
		}

		public void setVacContactPerson(String vacContactPerson) {

			VacContactPerson = vacContactPerson;
		}

		public String getVacContactTelNno() {

			return VacContactTelNno;
		}

		public void setVacContactTelNno(String vacContactTelNno) {

			VacContactTelNno = vacContactTelNno;
		}

		public String getRegionDesc() {

			return RegionDesc;
		}

		public void setRegionDesc(String regionDesc) {

			RegionDesc = regionDesc;
		}

		public String getSalary() {

			return Salary;
		}

		public void setSalary(String salary) {

			Salary = salary;
		}

		public String getOccupationDesc() {

			return OccupationDesc;
		}

		public void setOccupationDesc(String occupationDesc) {

			OccupationDesc = occupationDesc;
		}

		public String getWilayatDesc() {

			return WilayatDesc;
		}

		public void setWilayatDesc(String wilayatDesc) {

			WilayatDesc = wilayatDesc;
		}

		public String getEducationDesc() {

			return EducationDesc;
		}

		public void setEducationDesc(String educationDesc) {

			EducationDesc = educationDesc;
		}

		public String getVacExpDuration() {

			return VacExpDuration;
		}

		public void setVacExpDuration(String vacExpDuration) {

			VacExpDuration = vacExpDuration;
		}

		public String getSpecialization() {

			return Specialization;
		}

		public void setSpecialization(String specialization) {

			Specialization = specialization;
		}

		public String getVacancyDate() {

			return VacancyDate;
		}

		public void setVacancyDate(String vacancyDate) {

			VacancyDate = vacancyDate;
		}

		public int getNoReqMale() {

			return NoReqMale;
		}

		public void setNoReqMale(int noReqMale) {

			NoReqMale = noReqMale;
		}

		public int getNoReqfemale() {

			return NoReqfemale;
		}

		public void setNoReqfemale(int noReqfemale) {

			NoReqfemale = noReqfemale;
		}

		public int getVacdBothGender() {

			return VacdBothGender;
		}

		public void setVacdBothGender(int vacdBothGender) {

			VacdBothGender = vacdBothGender;
		}

		public int getVacRefNum() {

			return VacRefNum;
		}

		public void setVacRefNum(int vacRefNum) {

			VacRefNum = vacRefNum;
		}

		public int getRowNumber() {

			return RowNumber;
		}

		public void setRowNumber(int rowNumber) {

			RowNumber = rowNumber;
		}

		public String getOccupCode() {

			return OccupCode;
		}

		public void setOccupCode(String occupCode) {

			OccupCode = occupCode;
		}

	}
}
