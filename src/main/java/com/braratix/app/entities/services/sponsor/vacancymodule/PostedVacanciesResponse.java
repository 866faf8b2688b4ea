/*
 * Holds a success flag, an error message, a result count and a list of SponsorVacancy records kept
 * in the field named JobSeekers. Each record carries vacancy identifiers and totals, mostly as
 * strings, plus its own ResultCount int. Nothing here computes or cross-checks these values, so
 * any arithmetic on the totals has to parse them first.
 */
package com.braratix.app.entities.services.sponsor.vacancymodule;

import java.util.ArrayList;

public class PostedVacanciesResponse {


	private boolean IsSuccess;
	private String ErrorMessage;
	/**
	 * Set independently of the list; nothing keeps it equal to JobSeekers.size(), and each
	 * SponsorVacancy also has a separate ResultCount of its own.
	 */
	private int ResultCount;
	/**
	 * Despite its name, this list holds SponsorVacancy items; it starts empty rather than null.
	 */
	private ArrayList<SponsorVacancy> JobSeekers = new ArrayList<PostedVacanciesResponse.SponsorVacancy>();
	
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
	public ArrayList<SponsorVacancy> getJobSeekers() {
		return JobSeekers;
	}
	public void setJobSeekers(ArrayList<SponsorVacancy> jobSeekers) {
		JobSeekers = jobSeekers;
	}
	public int getResultCount() {
		return ResultCount;
	}
	public void setResultCount(int resultCount) {
		ResultCount = resultCount;
	}

	public static class SponsorVacancy{

		private String occupationdescarb;
		/**
		 * Counts such as totalapplied, TotalValid and TotalSelfRejected are strings, so adding
		 * them without parsing joins text, for example "3" and "2" give "32" instead of 5.
		 */
		private String totalapplied;
		private String vacancydetailid;
		private String vacdmale;
		private String vacdfemale;
		private String vacdbothgender;
		/**
		 * Defaults to 0 if it is never set, and it is unrelated to the outer ResultCount.
		 */
		private int ResultCount;
		/**
		 * These two totals are public as well as having accessors, so they can be changed without
		 * going through the setters.
		 */
		public String TotalValid;
		public String TotalSelfRejected;
		
		public String getTotalValid() {
			return TotalValid;
		}
		public void setTotalValid(String totalValid) {
			TotalValid = totalValid;
		}
		public String getTotalSelfRejected() {
			return TotalSelfRejected;
		}
		public void setTotalSelfRejected(String totalSelfRejected) {
			TotalSelfRejected = totalSelfRejected;
		}
		public String getOccupationdescarb() {
			return occupationdescarb;
		}
		/**
		 * Here this. separates the field from the parameter of the same name; without it the field
		 * would not change.
		 */
		public void setOccupationdescarb(String occupationdescarb) {
			this.occupationdescarb = occupationdescarb;
		}
		public String getTotalapplied() {
			return totalapplied;
		}
		public void setTotalapplied(String totalapplied) {
			this.totalapplied = totalapplied;
		}
		public String getVacancydetailid() {
			return vacancydetailid;
		}
		public void setVacancydetailid(String vacancydetailid) {
			this.vacancydetailid = vacancydetailid;
		}
		public String getVacdmale() {
			return vacdmale;
		}
		public void setVacdmale(String vacdmale) {
			this.vacdmale = vacdmale;
		}
		public String getVacdfemale() {
			return vacdfemale;
		}
		public void setVacdfemale(String vacdfemale) {
			this.vacdfemale = vacdfemale;
		}
		public String getVacdbothgender() {
			return vacdbothgender;
		}
		public void setVacdbothgender(String vacdbothgender) {
			this.vacdbothgender = vacdbothgender;
		}
		public int getResultCount() {
			return ResultCount;
		}
		public void setResultCount(int resultCount) {
			ResultCount = resultCount;
		}
		
		
	}
}
