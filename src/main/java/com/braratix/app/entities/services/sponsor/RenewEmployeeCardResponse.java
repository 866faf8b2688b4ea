/*
 * Carries the reply to an employee-card renewal: on top of what BaseResponse holds, it keeps one
 * employee card record and one set of renewal fees. Both are inner classes made only of getters
 * and setters, with no parsing, checking or derived values, so dates stay strings and amounts stay
 * ints exactly as they were set. Neither inner class is static, so each instance is tied to an
 * enclosing response and has to be created through one.
 */
package com.braratix.app.entities.services.sponsor;

import com.braratix.app.entities.BaseResponse;

public class RenewEmployeeCardResponse extends BaseResponse {

	/**
	 * No default object is created, so getEmployee returns null until setEmployee runs; the same
	 * holds for RenewalFees.
	 */
	private RenewCardEmployeeCard Employee;
	private CardRenewRenewalFees RenewalFees;

	public RenewCardEmployeeCard getEmployee() {
		return Employee;
	}

	public void setEmployee(RenewCardEmployeeCard employee) {
		this.Employee = employee;
	}

	public CardRenewRenewalFees getRenewalFees() {
		return RenewalFees;
	}

	public void setRenewalFees(CardRenewRenewalFees renewalFees) {
		this.RenewalFees = renewalFees;
	}

	/**
	 * Being a non-static inner class, it can only be constructed with an enclosing instance, for
	 * example response.new RenewCardEmployeeCard(), and each instance keeps a reference to that
	 * response.
	 */
	public class RenewCardEmployeeCard {

		/**
		 * The card number is a long, which cannot keep leading zeros, while the civil and passport
		 * numbers are strings and keep their text exactly as set.
		 */
		private long CARD_NO;
		private String CIVIL_NO;
		private String WORKER_NAME_ARB;
		private String NATIONALITY;
		private String ISSUE_DATE;
		private String EXPIRE_DATE;
		/**
		 * Stored as set; nothing here works it out from EXPIRE_DATE, so this class does not keep
		 * the two in step.
		 */
		private int Remaining_Days;
		private int STATUS_TYPE_ID;
		/**
		 * An int held apart from the NATIONALITY string; setting one does not change the other.
		 */
		private int NATIONALITY_NUMERICAL_CODE;
		private String PASSPORT_NO;
		/**
		 * A plain stored count; it is not computed from anything in this class.
		 */
		private int TotalCount;

		public long getCARD_NO() {
			return CARD_NO;
		}

		public void setCARD_NO(long cARD_NO) {
			CARD_NO = cARD_NO;
		}

		public String getCIVIL_NO() {
			return CIVIL_NO;
		}

		public void setCIVIL_NO(String cIVIL_NO) {
			CIVIL_NO = cIVIL_NO;
		}

		public String getWORKER_NAME_ARB() {
			return WORKER_NAME_ARB;
		}

		public void setWORKER_NAME_ARB(String wORKER_NAME_ARB) {
			WORKER_NAME_ARB = wORKER_NAME_ARB;
		}

		public String getNATIONALITY() {
			return NATIONALITY;
		}

		public void setNATIONALITY(String nATIONALITY) {
			NATIONALITY = nATIONALITY;
		}

		public String getISSUE_DATE() {
			return ISSUE_DATE;
		}

		public void setISSUE_DATE(String iSSUE_DATE) {
			ISSUE_DATE = iSSUE_DATE;
		}

		public String getEXPIRE_DATE() {
			return EXPIRE_DATE;
		}

		public void setEXPIRE_DATE(String eXPIRE_DATE) {
			EXPIRE_DATE = eXPIRE_DATE;
		}

		public int getRemaining_Days() {
			return Remaining_Days;
		}

		public void setRemaining_Days(int remaining_Days) {
			Remaining_Days = remaining_Days;
		}

		public int getSTATUS_TYPE_ID() {
			return STATUS_TYPE_ID;
		}

		public void setSTATUS_TYPE_ID(int sTATUS_TYPE_ID) {
			STATUS_TYPE_ID = sTATUS_TYPE_ID;
		}

		public int getNATIONALITY_NUMERICAL_CODE() {
			return NATIONALITY_NUMERICAL_CODE;
		}

		public void setNATIONALITY_NUMERICAL_CODE(int nATIONALITY_NUMERICAL_CODE) {
			NATIONALITY_NUMERICAL_CODE = nATIONALITY_NUMERICAL_CODE;
		}

		public String getPASSPORT_NO() {
			return PASSPORT_NO;
		}

		public void setPASSPORT_NO(String pASSPORT_NO) {
			PASSPORT_NO = pASSPORT_NO;
		}

		public int getTotalCount() {
			return TotalCount;
		}

		public void setTotalCount(int totalCount) {
			TotalCount = totalCount;
		}

	}

	/**
	 * Also a non-static inner class, so it needs an enclosing response to be created, the same way
	 * as RenewCardEmployeeCard.
	 */
	public class CardRenewRenewalFees {

		/**
		 * bIsVerified and nIsVerfiedCode are independent fields; setting the flag leaves the code
		 * unchanged and the reverse.
		 */
		private boolean bIsVerified;
		/**
		 * The four dates are kept as raw strings, with no format check and no ordering check
		 * between old and new dates.
		 */
		private String dtNewExpiryDate;
		private String dtNewIssueDate;
		private String dtOldExpiryDate;
		private String dtOldIssueDate;
		/**
		 * Codes and messages are each one string; this class does not split them or pair a code
		 * with its message.
		 */
		private String ErrorsCodes;
		private String ErrorsMessages;
		private int nCommercialFees;
		private int nFees;
		private int nIsVerfiedCode;
		private int nPenaltyAmount;
		private int nPrivateFees;
		private int nStatus;
		private int nSubscriptionFees;
		/**
		 * Stored, not summed: after setnFees(10) and setnPenaltyAmount(5), getnTotalAmount still
		 * returns its last set value, 0 on a new object, so callers needing a total that matches
		 * the parts must set it themselves.
		 */
		private int nTotalAmount;
		
		public boolean isbIsVerified() {
			return bIsVerified;
		}

		public void setbIsVerified(boolean bIsVerified) {
			this.bIsVerified = bIsVerified;
		}

		public String getDtNewExpiryDate() {
			return dtNewExpiryDate;
		}

		public void setDtNewExpiryDate(String dtNewExpiryDate) {
			this.dtNewExpiryDate = dtNewExpiryDate;
		}

		public String getDtNewIssueDate() {
			return dtNewIssueDate;
		}

		public void setDtNewIssueDate(String dtNewIssueDate) {
			this.dtNewIssueDate = dtNewIssueDate;
		}

		public String getDtOldExpiryDate() {
			return dtOldExpiryDate;
		}

		public void setDtOldExpiryDate(String dtOldExpiryDate) {
			this.dtOldExpiryDate = dtOldExpiryDate;
		}

		public String getDtOldIssueDate() {
			return dtOldIssueDate;
		}

		public void setDtOldIssueDate(String dtOldIssueDate) {
			this.dtOldIssueDate = dtOldIssueDate;
		}

		public String getErrorsCodes() {
			return ErrorsCodes;
		}

		public void setErrorsCodes(String ErrorsCodes) {
			this.ErrorsCodes = ErrorsCodes;
		}

		public String getErrorsMessages() {
			return ErrorsMessages;
		}

		public void setErrorsMessages(String ErrorsMessages) {
			this.ErrorsMessages = ErrorsMessages;
		}

		public int getnCommercialFees() {
			return nCommercialFees;
		}

		public void setnCommercialFees(int nCommercialFees) {
			this.nCommercialFees = nCommercialFees;
		}

		public int getnFees() {
			return nFees;
		}

		public void setnFees(int nFees) {
			this.nFees = nFees;
		}

		public int getnIsVerfiedCode() {
			return nIsVerfiedCode;
		}

		public void setnIsVerfiedCode(int nIsVerfiedCode) {
			this.nIsVerfiedCode = nIsVerfiedCode;
		}

		public int getnPenaltyAmount() {
			return nPenaltyAmount;
		}

		public void setnPenaltyAmount(int nPenaltyAmount) {
			this.nPenaltyAmount = nPenaltyAmount;
		}

		public int getnPrivateFees() {
			return nPrivateFees;
		}

		public void setnPrivateFees(int nPrivateFees) {
			this.nPrivateFees = nPrivateFees;
		}

		public int getnStatus() {
			return nStatus;
		}

		public void setnStatus(int nStatus) {
			this.nStatus = nStatus;
		}

		public int getnSubscriptionFees() {
			return nSubscriptionFees;
		}

		public void setnSubscriptionFees(int nSubscriptionFees) {
			this.nSubscriptionFees = nSubscriptionFees;
		}

		public int getnTotalAmount() {
			return nTotalAmount;
		}

		public void setnTotalAmount(int nTotalAmount) {
			this.nTotalAmount = nTotalAmount;
		}
	}
}
