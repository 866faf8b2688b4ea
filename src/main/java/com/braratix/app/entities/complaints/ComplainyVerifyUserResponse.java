/*
 * Holds a success flag, an error message and two integer indicators, IS_Company_Verified and
 * IS_Exist, each with plain getters and setters.
 */
package com.braratix.app.entities.complaints;

public class ComplainyVerifyUserResponse {

	private String ErrorMessage;
	/**
	 * Kept as an int, not a boolean, and the class puts no limit on the values it may hold.
	 */
	private int IS_Company_Verified;
	private int IS_Exist;
	private boolean IsSuccess;

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

	public int getIS_Company_Verified() {
		return IS_Company_Verified;
	}

	public void setIS_Company_Verified(int iS_Company_Verified) {
		IS_Company_Verified = iS_Company_Verified;
	}

	public int getIS_Exist() {
		return IS_Exist;
	}

	public void setIS_Exist(int iS_Exist) {
		IS_Exist = iS_Exist;
	}

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		IsSuccess = isSuccess;
	}

}
