/*
 * Holds a reply made of a success flag, an error message and a single departure card record. The
 * nested DepartureCardInfo is a non-static inner class whose fields, amounts and dates included,
 * are all strings, so any arithmetic or date handling needs parsing by the caller. Its accessors
 * drop the underscores of the field names, for example getWorkerName reads Worker_Name, so code
 * that works by field name and code that calls accessors use different names for the same value.
 */
package com.braratix.app.entities.services.sponsor;

public class ResidentCardResponse {

	private boolean IsSuccess;
	private String ErrorMessage;
	/**
	 * The field shares its name with the nested type; in expression context the simple name
	 * resolves to this field, while in type positions it still names the class. Until
	 * setDepartureCardInfo runs it is null.
	 */
	private DepartureCardInfo DepartureCardInfo;

	public DepartureCardInfo getDepartureCardInfo() {
		return DepartureCardInfo;
	}

	public void setDepartureCardInfo(
			DepartureCardInfo departureCardInfoResult) {
		this.DepartureCardInfo = departureCardInfoResult;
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

	/**
	 * A non-static inner class, so creating one needs an enclosing ResidentCardResponse, as in
	 * response.new DepartureCardInfo().
	 */
	public class DepartureCardInfo {

		private String Worker_Name;
		private String Worker_Name_Eng;
		private String Civil_No;
		/**
		 * Card and civil numbers are strings, so any leading zeros are kept exactly as set.
		 */
		private String Card_No;
		private String Nationality_Desc;
		private String Nationality_Desc_Eng;
		private String Occupation_Desc;
		private String Occupation_Desc_Eng;
		private String Cr_No;
		private String Sponsor_Name;
		private String Sponsor_Name_Eng;
		/**
		 * Both dates stay as unparsed strings; no format or order between them is checked.
		 */
		private String LeaveDate;
		private String Expire_Date;
		/**
		 * The three amounts are strings with no numeric check, so a value such as an empty string
		 * is stored as is.
		 */
		private String P_Pvt_Amt;
		private String P_Comm_Amt;
		private String P_Penalty_Amt;
		/**
		 * Stored separately; nothing here adds P_Pvt_Amt, P_Comm_Amt and P_Penalty_Amt to produce
		 * it, so the total only matches the parts if it was set that way.
		 */
		private String TotalBillValue;

		public String getWorkerName() {
			return Worker_Name;
		}

		public void setWorkerName(String workerName) {
			this.Worker_Name = workerName;
		}

		public String getWorkerNameEng() {
			return Worker_Name_Eng;
		}

		public void setWorkerNameEng(String workerNameEng) {
			this.Worker_Name_Eng = workerNameEng;
		}

		public String getCivilNo() {
			return Civil_No;
		}

		public void setCivilNo(String civilNo) {
			this.Civil_No = civilNo;
		}

		public String getCardNo() {
			return Card_No;
		}

		public void setCardNo(String cardNo) {
			this.Card_No = cardNo;
		}

		public String getNationalityDesc() {
			return Nationality_Desc;
		}

		public void setNationalityDesc(String nationalityDesc) {
			this.Nationality_Desc = nationalityDesc;
		}

		public String getNationalityDescEng() {
			return Nationality_Desc_Eng;
		}

		public void setNationalityDescEng(String nationalityDescEng) {
			this.Nationality_Desc_Eng = nationalityDescEng;
		}

		public String getOccupationDesc() {
			return Occupation_Desc;
		}

		public void setOccupationDesc(String occupationDesc) {
			this.Occupation_Desc = occupationDesc;
		}

		public String getOccupationDescEng() {
			return Occupation_Desc_Eng;
		}

		public void setOccupationDescEng(String occupationDescEng) {
			this.Occupation_Desc_Eng = occupationDescEng;
		}

		public String getCrNo() {
			return Cr_No;
		}

		public void setCrNo(String crNo) {
			this.Cr_No = crNo;
		}

		public String getSponsorName() {
			return Sponsor_Name;
		}

		public void setSponsorName(String sponsorName) {
			this.Sponsor_Name = sponsorName;
		}

		public String getSponsorNameEng() {
			return Sponsor_Name_Eng;
		}

		public void setSponsorNameEng(String sponsorNameEng) {
			this.Sponsor_Name_Eng = sponsorNameEng;
		}

		public String getLeaveDate() {
			return LeaveDate;
		}

		public void setLeaveDate(String leaveDate) {
			this.LeaveDate = leaveDate;
		}

		public String getExpireDate() {
			return Expire_Date;
		}

		public void setExpireDate(String expireDate) {
			this.Expire_Date = expireDate;
		}

		public String getPvtAmt() {
			return P_Pvt_Amt;
		}

		public void setPvtAmt(String pvtAmt) {
			this.P_Pvt_Amt = pvtAmt;
		}

		public String getCommAmt() {
			return P_Comm_Amt;
		}

		public void setCommAmt(String commAmt) {
			this.P_Comm_Amt = commAmt;
		}

		public String getPenaltyAmt() {
			return P_Penalty_Amt;
		}

		public void setPenaltyAmt(String penaltyAmt) {
			this.P_Penalty_Amt = penaltyAmt;
		}

		public String getTotalBillValue() {
			return TotalBillValue;
		}

		public void setTotalBillValue(String totalBillValue) {
			TotalBillValue = totalBillValue;
		}

	}

}
