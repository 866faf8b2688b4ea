/*
 * Holds the result of registering a device: the id assigned to it, an error message and a success
 * flag.
 */
package com.braratix.app.entities;

public class DeviceRegisterationResponse {
	private int RegisteredDeviceId;

	private String ErrorMessage;

	private boolean IsSuccess;

	/**
	 * This getter and setter pair is named DeviceRegisterationId but reads and writes
	 * RegisteredDeviceId.
	 */
	public int getDeviceRegisterationId() {
		return RegisteredDeviceId;
	}

	public void setDeviceRegisterationId(int deviceRegisterationId) {
		RegisteredDeviceId = deviceRegisterationId;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		IsSuccess = isSuccess;
	}
}
