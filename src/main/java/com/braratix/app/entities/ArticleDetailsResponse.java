package com.braratix.app.entities;

import com.braratix.app.helpers.Formatters;
import com.braratix.app.settings.Config;

/**
 * One news article in full. ArticleDetails stays null until it is set.
 */
public class ArticleDetailsResponse {
	private boolean IsSuccess;
	private String ErrorMessage;
	private ArticleDetail ArticleDetails;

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

	public ArticleDetail getArticleDetails() {
		return ArticleDetails;
	}

	public void setArticleDetails(ArticleDetail articleDetails) {
		ArticleDetails = articleDetails;
	}

	/**
	 * Content is HTML; the activity wraps it in its own page for the WebView.
	 */
	public static class ArticleDetail {
		private int Id;
		private String Title;
		private String Date;
		private String ImageUrl;
		private String Content;

		public int getId() {
			return Id;
		}

		public void setId(int id) {
			Id = id;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String title) {
			Title = title;
		}

		/**
		 * Formatted for the current Config.isArabic on every call, or "Nan" when the conversion
		 * throws.
		 */
		public String getDate() {
			String sDate = "Nan";
			try {
				sDate = Formatters.convertDate(Date, Config.isArabic);
			} catch (Exception e) {
			}
			return sDate;
		}

		public void setDate(String date) {
			Date = date;
		}

		public String getImageUrl() {
			return ImageUrl;
		}

		public void setImageUrl(String imageUrl) {
			ImageUrl = imageUrl;
		}

		public String getContent() {
			return Content;
		}

		public void setContent(String content) {
			Content = content;
		}
	}
}
