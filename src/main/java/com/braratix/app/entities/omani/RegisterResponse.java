/*
 * Carries a registration reply: a success flag, an error message, an integer registration flag and
 * response messages in Arabic and English, each a plain field with a getter and setter.
 */
package com.braratix.app.entities.omani;

public class RegisterResponse {

	private boolean IsSuccess;
	private String ErrorMessage;
	/**
	 * Stays 0 until set; this class gives no meaning to particular values.
	 */
	private int RegisterationFlag;
	private String ResponseMessage_AR;
	private String ResponseMessage_EN;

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

	public int getRegisterationFlag() {

		return RegisterationFlag;
	}

	public void setRegisterationFlag(int registerationFlag) {

		RegisterationFlag = registerationFlag;
	}

	public String getResponseMessage_AR() {

		return ResponseMessage_AR;
	}

	public void setResponseMessage_AR(String responseMessage_AR) {

		ResponseMessage_AR = responseMessage_AR;
	}

	public String getResponseMessage_EN() {

		return ResponseMessage_EN;
	}

	public void setResponseMessage_EN(String responseMessage_EN) {

		ResponseMessage_EN = responseMessage_EN;
	}

}
