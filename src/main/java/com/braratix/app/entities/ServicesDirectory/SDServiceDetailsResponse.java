/*
 * Carries the reply for one directory service: a success flag, an error message and a nested
 * details object. The details object implements IdTitle, as SDService does, so it exposes the same
 * id and title, and it adds a description. Every value is a plain field set through its setter,
 * and nothing here checks them.
 */
package com.braratix.app.entities.ServicesDirectory;

/**
 * One directory service in full. ServiceDetails stays null until it is set.
 */
public class SDServiceDetailsResponse {
	private SDServiceDetails ServiceDetails;
	/**
	 * A primitive, so it reads false until setIsSuccess is called.
	 */
	private boolean IsSuccess;
	private String ErrorMessage;

	public SDServiceDetails getServiceDetails() {
		return ServiceDetails;
	}
	public void setServiceDetails(SDServiceDetails serviceDetails) {
		ServiceDetails = serviceDetails;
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

	/**
	 * Description is HTML.
	 */
	public static class SDServiceDetails implements IdTitle {
		private int Id;
		private String Title;
		private String Description;

		@Override
		public int getId() {
			return Id;
		}
		public void setId(int id) {
			Id = id;
		}
		@Override
		public String getTitle() {
			return Title;
		}
		public void setTitle(String title) {
			Title = title;
		}
		public String getDescription() {
			return Description;
		}
		public void setDescription(String description) {
			Description = description;
		}
	}
}
