/*
 * Holds a list of vacancies with a success flag, an error message and a record count. Each
 * Vaccancy carries sponsor, occupation, region and willayat names in two language variants, plus
 * contact details and a date. Most accessors pass values through unchanged; the date getter is the
 * exception, formatting the stored string through Formatters.convertDate according to the global
 * Config.isArabic flag at the moment of the call. RecordsCounts is set separately from the list
 * and is not checked against its size.
 */
package com.braratix.app.entities.omani;

import com.braratix.app.helpers.Formatters;
import com.braratix.app.settings.Config;

import java.util.ArrayList;
import java.util.List;

public class VaccanciesResponse {

	private boolean IsSuccess;

	private String ErrorMessage;

	private int RecordsCounts;
	/**
	 * Starts as an empty list, so getVaccanciess does not return null before a setter runs.
	 */
	private List<Vaccancy> Vaccanciess = new ArrayList<Vaccancy>();

	public List<Vaccancy> getVaccanciess() {

		return Vaccanciess;
	}

	public void setVaccanciess(List<Vaccancy> vaccanciess) {

		Vaccanciess = vaccanciess;
	}

	public int getRecordsCounts() {

		return RecordsCounts;
	}

	public void setRecordsCounts(int recordsCounts) {

		RecordsCounts = recordsCounts;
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

	public static class Vaccancy {

		private String SponsorName;
		private String SponsorNameEnglish;
		private int ReferanceNumber;
		private String Occupation;
		private String OccupationEnglish;
		private String ContactPersonName;
		private String ContactPersonTel;
		private String Region;
		private String RegionEnglish;
		private String Willayat;
		private String WillayatEnglish;
		private String Date;

		public int getReferanceNumber() {

			return ReferanceNumber;
		}

		public void setReferanceNumber(int referanceNumber) {

			ReferanceNumber = referanceNumber;
		}

		public String getSponsorName() {

			return SponsorName;
		}

		public void setSponsorName(String sponsorName) {

			SponsorName = sponsorName;
		}

		public String getOccupation() {

			return Occupation;
		}

		public void setOccupation(String occupation) {

			Occupation = occupation;
		}

		public String getContactPersonName() {

			return ContactPersonName;
		}

		public void setContactPersonName(String contactPersonName) {

			ContactPersonName = contactPersonName;
		}

		public String getContactPersonTel() {

			return ContactPersonTel;
		}

		public void setContactPersonTel(String contactPersonTel) {

			ContactPersonTel = contactPersonTel;
		}

		public String getDate() {

			// This string is returned when the conversion throws; the same object can return
			// different text if Config.isArabic changes between calls.
			String s = "Nan";
			try {
				// Any exception thrown by the conversion is swallowed, and the method returns the
				// fallback instead.
				s = Formatters.convertDate(Date, Config.isArabic);
			} catch (Exception e) {}
			return s;
		}

		/**
		 * Stores the raw string; because getDate returns the converted form, passing getDate's
		 * result back here does not restore the original value.
		 */
		public void setDate(String date) {

			Date = date;
		}

		public String getRegion() {

			return Region;
		}

		public void setRegion(String region) {

			Region = region;
		}

		public String getWillayat() {

			return Willayat;
		}

		public void setWillayat(String willayat) {

			Willayat = willayat;
		}

		public String getSponsorNameEnglish() {

			return SponsorNameEnglish;
		}

		public void setSponsorNameEnglish(String sponsorNameEnglish) {

			SponsorNameEnglish = sponsorNameEnglish;
		}

		public String getOccupationEnglish() {

			return OccupationEnglish;
		}

		public void setOccupationEnglish(String occupationEnglish) {

			OccupationEnglish = occupationEnglish;
		}

		public String getRegionEnglish() {

			return RegionEnglish;
		}

		public void setRegionEnglish(String regionEnglish) {

			RegionEnglish = regionEnglish;
		}

		public String getWillayatEnglish() {

			return WillayatEnglish;
		}

		public void setWillayatEnglish(String willayatEnglish) {

			WillayatEnglish = willayatEnglish;
		}

	}
}
