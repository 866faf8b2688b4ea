/*
 * Carries a list of per-person detail items with a row count, error code, error message, success
 * flag and operation result, all through plain accessors with no logic. The list is exposed as
 * getNonOmaniDetailsItem and setNonOmaniDetailsItem, although the field has a different name. It
 * has no initializer and stays null until set, so callers must check for null before iterating.
 * The item type is a non-static inner class.
 */
package com.braratix.app.entities.services.sponsor;

import java.util.ArrayList;

public class CorrectionNonOmaniDetailsResponse {

	private ArrayList<NonOmaniDetailsItem> lstAuidtingRequestsLists;
	private int RowsCount;
	private int ErrorCode;
	private String ErrorMessage;
	/**
	 * Boxed Boolean, so it is null until setIsSuccess runs, and unboxing it into a boolean before
	 * then throws NullPointerException.
	 */
	private Boolean IsSuccess;
	private int OperationResult;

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

	public ArrayList<NonOmaniDetailsItem> getNonOmaniDetailsItem() {
		return lstAuidtingRequestsLists;
	}

	public void setNonOmaniDetailsItem(
			ArrayList<NonOmaniDetailsItem> nonOmaniDetailsItem) {
		this.lstAuidtingRequestsLists = nonOmaniDetailsItem;
	}

	/**
	 * Non-static inner class: each item needs an enclosing CorrectionNonOmaniDetailsResponse,
	 * created as outer.new NonOmaniDetailsItem(), and holds a reference to it.
	 */
	public class NonOmaniDetailsItem {

		private String CIVIL_NO;
		private String CURRENT_NAME_AR;
		private String CURRENT_NAME_EN;
		/**
		 * Public, unlike its neighbours, so it can be read or written directly as well as through
		 * getNATIONALITY_ID and setNATIONALITY_ID. Both paths touch the same int, which is 0 when
		 * never set.
		 */
		public int NATIONALITY_ID;
		private String NATIONALITY;
		private String REFCode;
		/**
		 * Kept as a String and returned unchanged; no date conversion is applied in this class.
		 */
		private String REQUEST_DATE;
		private String PASSPORT_NO;
		private int Request_ID;
		private int Status;
		/**
		 * Per-item value, independent of the outer RowsCount; nothing here keeps the two in step.
		 */
		private int TotalCount;

		public String getCIVIL_NO() {
			return CIVIL_NO;
		}

		public void setCIVIL_NO(String cIVIL_NO) {
			CIVIL_NO = cIVIL_NO;
		}

		public String getCURRENT_NAME_AR() {
			return CURRENT_NAME_AR;
		}

		public void setCURRENT_NAME_AR(String cURRENT_NAME_AR) {
			CURRENT_NAME_AR = cURRENT_NAME_AR;
		}

		public String getCURRENT_NAME_EN() {
			return CURRENT_NAME_EN;
		}

		public void setCURRENT_NAME_EN(String cURRENT_NAME_EN) {
			CURRENT_NAME_EN = cURRENT_NAME_EN;
		}

		public String getNATIONALITY() {
			return NATIONALITY;
		}

		public void setNATIONALITY(String nATIONALITY) {
			NATIONALITY = nATIONALITY;
		}

		public int getNATIONALITY_ID() {
			return NATIONALITY_ID;
		}

		public void setNATIONALITY_ID(int nATIONALITY_ID) {
			NATIONALITY_ID = nATIONALITY_ID;
		}

		public String getPASSPORT_NO() {
			return PASSPORT_NO;
		}

		public void setPASSPORT_NO(String pASSPORT_NO) {
			PASSPORT_NO = pASSPORT_NO;
		}

		public String getREFCode() {
			return REFCode;
		}

		public void setREFCode(String rEFCode) {
			REFCode = rEFCode;
		}

		public String getREQUEST_DATE() {
			return REQUEST_DATE;
		}

		public void setREQUEST_DATE(String rEQUEST_DATE) {
			REQUEST_DATE = rEQUEST_DATE;
		}

		public int getRequest_ID() {
			return Request_ID;
		}

		public void setRequest_ID(int request_ID) {
			Request_ID = request_ID;
		}

		public int getStatus() {
			return Status;
		}

		public void setStatus(int status) {
			Status = status;
		}

		public int getTotalCount() {
			return TotalCount;
		}

		public void setTotalCount(int totalCount) {
			TotalCount = totalCount;
		}
	}
}
