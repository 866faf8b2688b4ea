/*
 * Wraps one nested ResidentCardResponse together with a success flag and an error message. The
 * nested response carries a status, a message, bill amounts, bill and reference numbers and a
 * token. One level deeper, it also carries a DFPResidentCard with the card holder and sponsor
 * details. Every member is a plain accessor with no conversion or validation, and amounts and
 * dates stay Strings exactly as set. Both nested types are non-static inner classes of this outer
 * class, so building either needs a DepartureFormResponse instance.
 */
package com.braratix.app.entities.services.sponsor;

public class DepartureFormResponse
{
	/**
	 * Null until setResidentCardResponse is called; the accessors are named ResidentCardResponse
	 * while the field is ResidentCard.
	 */
	private ResidentCardResponse ResidentCard;
	private boolean IsSuccess;
	private String ErrorMessage;

	public ResidentCardResponse getResidentCardResponse()
	{
		return ResidentCard;
	}

	public void setResidentCardResponse(
			ResidentCardResponse feesResponse)
	{
		ResidentCard = feesResponse;
	}

	public boolean isIsSuccess()
	{
		return IsSuccess;
	}

	public void setIsSuccess(boolean isSuccess)
	{
		IsSuccess = isSuccess;
	}

	public String getErrorMessage()
	{
		return ErrorMessage;
	}

	public void setErrorMessage(String errorMessage)
	{
		ErrorMessage = errorMessage;
	}

	/**
	 * Card details are reached as response.getResidentCardResponse().getDFPResidentCard(), and
	 * either step may return null if it was never set.
	 */
	public class ResidentCardResponse
	{

		/**
		 * Int status that is 0 when never set and kept apart from the outer IsSuccess; nothing
		 * here links the two.
		 */
		private int ResponseStatus;
		private String ResponseMessage;
		private String P_Pvt_Amt;
		private String P_Comm_Amt;
		private String P_Penalty_Amt;
		/**
		 * Stored as set rather than summed from P_Pvt_Amt, P_Comm_Amt and P_Penalty_Amt; this
		 * class does no arithmetic on any amount.
		 */
		private String TotalBillValue;
		private String P_Bill_No;
		private String P_RefNo;
		private String TokenNo;
		private DFPResidentCard DepartureCardInfo;

		public int getResponseStatus() {
			return ResponseStatus;
		}

		public void setResponseStatus(int status) {
			this.ResponseStatus = status;
		}

		public String getResponseMessage() {
			return ResponseMessage;
		}

		public void setResponseMessage(String msg) {
			this.ResponseMessage = msg;
		}

		public String getPvtAmt()
		{
			return P_Pvt_Amt;
		}

		public void setPvtAmt(String pvtAmt)
		{
			P_Pvt_Amt = pvtAmt;
		}

		public String getCommAmt()
		{
			return P_Comm_Amt;
		}

		public void setCommAmt(String commAmt)
		{
			P_Comm_Amt = commAmt;
		}

		public String getPenaltyAmt()
		{
			return P_Penalty_Amt;
		}

		public void setPenaltyAmt(String penaltyAmt)
		{
			P_Penalty_Amt = penaltyAmt;
		}

		public String getTotalBillValue()
		{
			return TotalBillValue;
		}

		public void setTotalBillValue(String totalBillValue)
		{
			TotalBillValue = totalBillValue;
		}

		public String getBillNo()
		{
			return P_Bill_No;
		}

		public void setBillNo(String billNo)
		{
			P_Bill_No = billNo;
		}

		public String getRefNo()
		{
			return P_RefNo;
		}

		public void setRefNo(String refNo)
		{
			P_RefNo = refNo;
		}

		public String getTokenNo()
		{
			return TokenNo;
		}

		public void setTokenNo(String token)
		{
			TokenNo = token;
		}

		/**
		 * The getter and setter names differ (getDFPResidentCard versus setResidentCardResult),
		 * but both use the single DepartureCardInfo field.
		 */
		public DFPResidentCard getDFPResidentCard() {
			return DepartureCardInfo;
		}

		public void setResidentCardResult(DFPResidentCard residentCardResult) {
			this.DepartureCardInfo = residentCardResult;
		}
	}

	/**
	 * Declared inside DepartureFormResponse rather than inside ResidentCardResponse, so creating
	 * one needs a DepartureFormResponse instance, as in outer.new DFPResidentCard(). The accessors
	 * drop the underscores of the field names; for example, Worker_Name sits behind getWorkerName.
	 */
	public class DFPResidentCard {
		private String Worker_Name;
		private String Worker_Name_Eng;
		private String Civil_No;
		private String Card_No;
		private String Nationality_Desc;
		private String Nationality_Desc_Eng;
		private String Occupation_Desc;
		private String Occupation_Desc_Eng;
		private String Cr_No;
		private String Sponsor_Name;
		private String Sponsor_Name_Eng;
		/**
		 * LeaveDate and Expire_Date are returned exactly as stored, with no Formatters conversion.
		 */
		private String LeaveDate;
		private String Expire_Date;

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


	}
}
