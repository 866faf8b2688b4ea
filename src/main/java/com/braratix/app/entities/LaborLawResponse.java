package com.braratix.app.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The labour law as a tree: top-level sections, each with its own articles or with sub-sections
 * that hold the articles.
 */
public class LaborLawResponse {
	private boolean IsSuccess;
	private String ErrorMessage;
	private List<Section> Sections = new ArrayList<Section>();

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

	public List<Section> getSections() {
		return Sections;
	}

	public void setSections(List<Section> sections) {
		Sections = sections;
	}

	/**
	 * Parcelable so search results can be passed to LaborLawSearchResultActivity. Title is the
	 * section's label (for example "Chapter 2") and Value its heading. Both lists start empty, so
	 * a section built with new Section() can take articles straight away.
	 */
	public static class Section implements Parcelable {
		private int ID;
		private int ParentId;
		private String Title;
		private String Value;
		private List<Section> SubSections = new ArrayList<Section>();
		private List<Article> SectionArticles = new ArrayList<Article>();

		public Section() {
		}

		public Section(Parcel in) {
			readFromParcel(in);
		}

		/**
		 * Must mirror writeToParcel: two ints, two strings, then the sub-sections and the
		 * articles. The class loaders let the list items be rebuilt through their CREATORs.
		 */
		@SuppressWarnings("unchecked")
		public void readFromParcel(Parcel in) {
			setID(in.readInt());
			setParentId(in.readInt());
			setTitle(in.readString());
			setValue(in.readString());
			setSubSections(in.readArrayList(Section.class.getClassLoader()));
			setSectionArticles(in.readArrayList(Article.class.getClassLoader()));
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(getID());
			dest.writeInt(getParentId());
			dest.writeString(getTitle());
			dest.writeString(getValue());
			// Neither list may be null here, since toArray is called on it.
			dest.writeArray(getSubSections().toArray());
			dest.writeArray(getSectionArticles().toArray());
		}

		public static final Parcelable.Creator<Section> CREATOR = new Parcelable.Creator<Section>() {
			public Section createFromParcel(Parcel in) {
				return new Section(in);
			}

			public Section[] newArray(int size) {
				return new Section[size];
			}
		};

		public int getID() {
			return ID;
		}

		public void setID(int iD) {
			ID = iD;
		}

		public int getParentId() {
			return ParentId;
		}

		public void setParentId(int parentId) {
			ParentId = parentId;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String title) {
			Title = title;
		}

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}

		public List<Section> getSubSections() {
			return SubSections;
		}

		public void setSubSections(List<Section> subSections) {
			SubSections = subSections;
		}

		public List<Article> getSectionArticles() {
			return SectionArticles;
		}

		public void setSectionArticles(List<Article> sectionArticles) {
			SectionArticles = sectionArticles;
		}
	}

	/**
	 * ArticleText is HTML. Articles are ordered by ArticleId.
	 */
	public static class Article implements Parcelable {
		private int ArticleId;
		private String ArticleTitle;
		private String ArticleText;

		public Article() {
		}

		public Article(Parcel in) {
			readFromParcel(in);
		}

		/**
		 * Order must match writeToParcel: id, title, then text.
		 */
		public void readFromParcel(Parcel in) {
			setArticleId(in.readInt());
			setArticleTitle(in.readString());
			setArticleText(in.readString());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(getArticleId());
			dest.writeString(getArticleTitle());
			dest.writeString(getArticleText());
		}

		public static final Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>() {
			public Article createFromParcel(Parcel in) {
				return new Article(in);
			}

			public Article[] newArray(int size) {
				return new Article[size];
			}
		};

		public int getArticleId() {
			return ArticleId;
		}

		public void setArticleId(int articleId) {
			ArticleId = articleId;
		}

		public String getArticleTitle() {
			return ArticleTitle;
		}

		public void setArticleTitle(String articleTitle) {
			ArticleTitle = articleTitle;
		}

		public String getArticleText() {
			return ArticleText;
		}

		public void setArticleText(String articleText) {
			ArticleText = articleText;
		}
	}
}
