/*
 * Holds the reply for a list of contract modifications: the same status envelope as the plain
 * contract list, paired with OmaniModifyContractItem rows that pair old and new occupation
 * descriptions. Accessors only store or return fields, with no validation or derived values. The
 * item type is a non-static inner class, so it must be created through an enclosing response, as
 * in response.new OmaniModifyContractItem().
 */
package com.braratix.app.entities.omani;

import java.util.ArrayList;

public class OmaniModifyContractsResponse {
	/**
	 * RowsCount is independent of ContractList, and the primitive ints read as 0 when never set
	 * while IsSuccess reads as null.
	 */
	private int RowsCount;
	private Boolean IsSuccess;
	private int ErrorCode;
	private String ErrorMessage;
	private int OperationResult;
	private ArrayList<OmaniModifyContractItem> ContractList;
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
	 * Returns the stored list reference directly, so callers share and can change it; null until
	 * set.
	 */
	public ArrayList<OmaniModifyContractItem> getContractList() {
		return ContractList;
	}
	public void setContractList(ArrayList<OmaniModifyContractItem> contractList) {
		ContractList = contractList;
	}
	
	
	/**
	 * inner class for the OmaniModifyContractItem
	 *
	 */
	public class OmaniModifyContractItem{
		/**
		 * ID is a primitive int, so an unset item reports 0.
		 */
		private int ID;
		private String SponsorName;
		private String CreatedDate;
		private String SelDate;
		/**
		 * Dates are Strings with no format enforced, and these accessors keep the underscores of
		 * their fields in their names.
		 */
		private String New_StartWork_Date;
		/**
		 * Old and new occupation descriptions are independent strings; nothing checks that they
		 * differ.
		 */
		private String Old_Occupation_Desc;
		private String New_Occupation_Desc;
		private String ApprovedStatus;
		private String Payment_Status;
		
		public int getID() {
			return ID;
		}
		public void setID(int iD) {
			ID = iD;
		}
		public String getSponsorName() {
			return SponsorName;
		}
		public void setSponsorName(String sponsorName) {
			SponsorName = sponsorName;
		}
		public String getCreatedDate() {
			return CreatedDate;
		}
		public void setCreatedDate(String createdDate) {
			CreatedDate = createdDate;
		}
		public String getSelDate() {
			return SelDate;
		}
		public void setSelDate(String selDate) {
			SelDate = selDate;
		}
		public String getNew_StartWork_Date() {
			return New_StartWork_Date;
		}
		public void setNew_StartWork_Date(String new_StartWork_Date) {
			New_StartWork_Date = new_StartWork_Date;
		}
		public String getOld_Occupation_Desc() {
			return Old_Occupation_Desc;
		}
		public void setOld_Occupation_Desc(String old_Occupation_Desc) {
			Old_Occupation_Desc = old_Occupation_Desc;
		}
		public String getNew_Occupation_Desc() {
			return New_Occupation_Desc;
		}
		public void setNew_Occupation_Desc(String new_Occupation_Desc) {
			New_Occupation_Desc = new_Occupation_Desc;
		}
		public String getApprovedStatus() {
			return ApprovedStatus;
		}
		public void setApprovedStatus(String approvedStatus) {
			ApprovedStatus = approvedStatus;
		}
		public String getPayment_Status() {
			return Payment_Status;
		}
		public void setPayment_Status(String payment_Status) {
			Payment_Status = payment_Status;
		}
		
		
	}
}
