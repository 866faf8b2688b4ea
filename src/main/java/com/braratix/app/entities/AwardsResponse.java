package com.braratix.app.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the ministry's awards. The list starts empty and non-null.
 */
public class AwardsResponse {
	private boolean IsSuccess;
	private String ErrorMessage;
	private List<Award> Awards = new ArrayList<Award>();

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

	public List<Award> getAwards() {
		return Awards;
	}

	public void setAwards(List<Award> awards) {
		Awards = awards;
	}

	/**
	 * Inner (non-static) class, so creating one needs an enclosing AwardsResponse instance, as
	 * AwardDetailsActvity does. Year is text because it travels as a String extra.
	 */
	public class Award {
		private String Title;
		private String Description;
		private String ImageUrl;
		private String Year;

		public String getTitle() {
			return Title;
		}

		public void setTitle(String title) {
			Title = title;
		}

		/**
		 * HTML text.
		 */
		public String getDescription() {
			return Description;
		}

		public void setDescription(String description) {
			Description = description;
		}

		public String getImageUrl() {
			return ImageUrl;
		}

		public void setImageUrl(String imageUrl) {
			ImageUrl = imageUrl;
		}

		public String getYear() {
			return Year;
		}

		public void setYear(String year) {
			Year = year;
		}
	}
}
