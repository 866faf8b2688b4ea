/*
 * Holds the reply to an authorization check: whether the call succeeded, whether the person is
 * authorized, an error message, whether a verification code was sent by email or by SMS, and the
 * code itself. Each value is independent, and nothing here keeps the flags consistent with one
 * another, so callers must read each one on its own.
 */
package com.braratix.app.entities.services.sponsor;

public class VerifyAuthorizedPersonResponse {

	private boolean IsAuthorized;
	private boolean IsSuccess;
	private String ErrorMessage;
	private boolean SentVerificationCodeByEmail;
	private boolean SentVerificationCodeBySMS;
	/**
	 * Stays null until set, so a reply that sends no code leaves this null rather than an empty
	 * string.
	 */
	private String VerificationCode;
	public boolean isIsAuthorized() {
		return IsAuthorized;
	}
	public void setIsAuthorized(boolean isAuthorized) {
		IsAuthorized = isAuthorized;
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
	public boolean isSentVerificationCodeByEmail() {
		return SentVerificationCodeByEmail;
	}
	public void setSentVerificationCodeByEmail(boolean sentVerificationCodeByEmail) {
		SentVerificationCodeByEmail = sentVerificationCodeByEmail;
	}
	public boolean isSentVerificationCodeBySMS() {
		return SentVerificationCodeBySMS;
	}
	public void setSentVerificationCodeBySMS(boolean sentVerificationCodeBySMS) {
		SentVerificationCodeBySMS = sentVerificationCodeBySMS;
	}
	public String getVerificationCode() {
		return VerificationCode;
	}
	public void setVerificationCode(String verificationCode) {
		VerificationCode = verificationCode;
	}
	
	
	
}
