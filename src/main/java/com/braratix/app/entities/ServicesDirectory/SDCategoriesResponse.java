/*
 * Holds a success flag, an error message and a list of categories, each of which exposes an id and
 * a title through IdTitle.
 */
package com.braratix.app.entities.ServicesDirectory;

import java.util.ArrayList;
import java.util.List;

public class SDCategoriesResponse {
	private List<SDCategory> Categories =new ArrayList<SDCategory>();
	private boolean IsSuccess;
	private String ErrorMessage;
	
	public List<SDCategory> getCategories() {
		return Categories;
	}
	public void setCategories(List<SDCategory> categories) {
		Categories = categories;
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
	 * This is an inner class, not a static one, so each SDCategory instance needs an enclosing
	 * SDCategoriesResponse.
	 */
	public class SDCategory implements IdTitle{
		private int Id;
		private String Title;
		/**
		 * Prefixes a space to the stored title, so "Tax" is returned as " Tax" and a null title as
		 * " null".
		 */
		@Override
		public String getTitle() {
			return " "+Title;
		}
		public void setTitle(String title) {
			Title = title;
		}
		@Override
		public int getId() {
			return Id;
		}
		public void setId(int id) {
			Id = id;
		}
				
	}

}
