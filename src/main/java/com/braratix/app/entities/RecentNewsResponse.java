package com.braratix.app.entities;

import com.braratix.app.helpers.Formatters;
import com.braratix.app.settings.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of news articles. The list starts empty and non-null.
 */
public class RecentNewsResponse {
	private boolean IsSuccess;
	private String ErrorMessage;
	private List<Article> Articles = new ArrayList<Article>();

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

	public List<Article> getArticles() {
		return Articles;
	}

	public void setArticles(List<Article> articles) {
		Articles = articles;
	}

	/**
	 * Id is an int because ArticleDetailsActivity reads the "articleId" extra with getInt.
	 */
	public static class Article {
		private int Id;
		private String Title;
		private String Date;
		private String ThumbnailUrl;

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

		public String getThumbnailUrl() {
			return ThumbnailUrl;
		}

		public void setThumbnailUrl(String thumbnailUrl) {
			ThumbnailUrl = thumbnailUrl;
		}
	}
}
