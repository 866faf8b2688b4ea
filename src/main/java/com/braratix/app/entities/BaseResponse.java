/*
 * Plain holder of the common status fields of a service response: success flag, error code and
 * message, operation result and message, and row count. IsSuccess is a boxed Boolean, so
 * getIsSuccess returns null when it was never set, and unboxing that in a condition throws
 * NullPointerException.
 */
package com.braratix.app.entities;

public class BaseResponse {
	private Boolean IsSuccess;
	private int ErrorCode;
	private String ErrorMessage;
	private int OperationResult;
	private String OperationMessage;
	private int RowsCount;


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
	public String getOperationMessage() {
		return OperationMessage;
	}
	public void setOperationMessage(String operationMessage) {
		OperationMessage = operationMessage;
	}

}
