/*
 * Carries one category's services with a success flag and an error message; the three plain
 * getter-setter pairs share no other state.
 */
package com.braratix.app.entities.ServicesDirectory;

import java.util.ArrayList;
import java.util.List;

public class SDCategoryServicesResponse {
	/**
	 * Starts empty and non-null, so getServices needs no null check until setServices stores null.
	 */
	private List<SDService> Services = new ArrayList<SDService>();
	private boolean IsSuccess;
	private String ErrorMessage;

	public List<SDService> getServices() {
		return Services;
	}
	public void setServices(List<SDService> services) {
		Services = services;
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
}
