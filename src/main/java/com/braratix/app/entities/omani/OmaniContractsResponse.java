/*
 * Holds a paged contract list reply: a status envelope with row count, success flag, error code
 * and message and operation result, plus a list of OmaniContractItem rows. Each accessor only
 * stores or returns a field, so no counts or flags are derived or cross-checked. OmaniContractItem
 * is a non-static inner class, so each item needs an enclosing response instance, as in
 * response.new OmaniContractItem().
 */
package com.braratix.app.entities.omani;

import java.util.ArrayList;

public class OmaniContractsResponse {
	/**
	 * RowsCount is kept separately from ContractList; nothing ties it to the list size, so a count
	 * of 10 may sit beside a list of 3 entries.
	 */
	private int RowsCount;
	/**
	 * Boxed, so null when unset; the int fields below default to 0 instead.
	 */
	private Boolean IsSuccess;
	private int ErrorCode;
	private String ErrorMessage;
	private int OperationResult;
	private ArrayList<OmaniContractItem> ContractList;
	public int getRowsCount() {
		return RowsCount;
	}
	public void setRowsCount(int rowsCount) {
		RowsCount = rowsCount;
	}
	public Boolean getIsSuccess() {
		return IsSuccess;
	}
	public void setIsSuccess(Boolean isSuccess) {
		IsSuccess = isSuccess;
	}
	public int getErrorCode() {
		return ErrorCode;
	}
	public void setErrorCode(int errorCode) {
		ErrorCode = errorCode;
	}
	public String getErrorMessage() {
		return ErrorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}
	public int getOperationResult() {
		return OperationResult;
	}
	public void setOperationResult(int operationResult) {
		OperationResult = operationResult;
	}
	/**
	 * Returns the stored list itself, so adding or removing entries through the returned reference
	 * changes this response; it is null until setContractList is called.
	 */
	public ArrayList<OmaniContractItem> getContractList() {
		return ContractList;
	}
	public void setContractList(ArrayList<OmaniContractItem> contractList) {
		ContractList = contractList;
	}	
	
	/**
	 * inner class for the OmaniContractItem
	 *
	 */
	public class OmaniContractItem{
		/**
		 * RowNumber and TotalCount are stored per item, separate from the outer RowsCount, with no
		 * check that they agree.
		 */
		private int RowNumber;
		private int TotalCount;
		/**
		 * SponsorNo and MompNo are longs, so unset values read as 0.
		 */
		private long SponsorNo;
		private long MompNo;
		/**
		 * Diff_Date is an int here, while the details response keeps DIFF_DATE as a String.
		 */
		private int Diff_Date;
		private String ContractNo;
		private String ContractDate;
		private String CrNo;
		private String NationalId;
		private String WorkerName;
		private String SponsorName;
		private String OccupationName;
		private String PaymentStatus;
		private String ApprovedStatus;
		private String StartDate;
		/**
		 * Each item carries its own error message, separate from the outer ErrorMessage.
		 */
		private String ErrorMessage;
		public int getRowNumber() {
			return RowNumber;
		}
		public void setRowNumber(int rowNumber) {
			RowNumber = rowNumber;
		}
		public int getTotalCount() {
			return TotalCount;
		}
		public void setTotalCount(int totalCount) {
			TotalCount = totalCount;
		}
		public long getSponsorNo() {
			return SponsorNo;
		}
		public void setSponsorNo(long sponsorNo) {
			SponsorNo = sponsorNo;
		}
		public long getMompNo() {
			return MompNo;
		}
		public void setMompNo(long mompNo) {
			MompNo = mompNo;
		}
		public int getDiff_Date() {
			return Diff_Date;
		}
		public void setDiff_Date(int diff_Date) {
			Diff_Date = diff_Date;
		}
		public String getContractNo() {
			return ContractNo;
		}
		public void setContractNo(String contractNo) {
			ContractNo = contractNo;
		}
		public String getContractDate() {
			return ContractDate;
		}
		public void setContractDate(String contractDate) {
			ContractDate = contractDate;
		}
		public String getCrNo() {
			return CrNo;
		}
		public void setCrNo(String crNo) {
			CrNo = crNo;
		}
		public String getNationalId() {
			return NationalId;
		}
		public void setNationalId(String nationalId) {
			NationalId = nationalId;
		}
		public String getWorkerName() {
			return WorkerName;
		}
		public void setWorkerName(String workerName) {
			WorkerName = workerName;
		}
		public String getSponsorName() {
			return SponsorName;
		}
		public void setSponsorName(String sponsorName) {
			SponsorName = sponsorName;
		}
		public String getOccupationName() {
			return OccupationName;
		}
		public void setOccupationName(String occupationName) {
			OccupationName = occupationName;
		}
		public String getPaymentStatus() {
			return PaymentStatus;
		}
		public void setPaymentStatus(String paymentStatus) {
			PaymentStatus = paymentStatus;
		}
		public String getApprovedStatus() {
			return ApprovedStatus;
		}
		public void setApprovedStatus(String approvedStatus) {
			ApprovedStatus = approvedStatus;
		}
		public String getStartDate() {
			return StartDate;
		}
		public void setStartDate(String startDate) {
			StartDate = startDate;
		}
		public String getErrorMessage() {
			return ErrorMessage;
		}
		public void setErrorMessage(String errorMessage) {
			ErrorMessage = errorMessage;
		}
		
	
		
	}
}
