/*
 * FAQ data grouped as a list of categories, each with a title and a list of questions that hold an
 * id, title and answer, plus an error message and a success flag. The nested classes are static,
 * so they can be created without an enclosing FAQResponse.
 */
package com.braratix.app.entities;

import java.util.ArrayList;

public class FAQResponse {
	/**
	 * Starts as an empty list, so the getter returns an empty list rather than null unless it is
	 * set to null.
	 */
	private ArrayList<FAQCategory> CategoryList = new ArrayList<FAQCategory>();
	
	/**
	 * Named FAQsCategoryResponse but reads CategoryList; it returns the stored list itself, not a
	 * copy, so changes to it change this response.
	 */
	public ArrayList<FAQCategory> getFAQsCategoryResponse(){
		return this.CategoryList;
	}
	public void setFAQsCategoryResponse(ArrayList<FAQCategory> fAQsCategoryResponse){
		this.CategoryList = fAQsCategoryResponse;
	}
	private String ErrorMessage;
	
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
	private boolean IsSuccess;
	
	public static class FAQCategory{
		/**
		 * Starts empty, so a category with no questions gives an empty list rather than null.
		 */
		private ArrayList<FAQQuesition> CategoryQuesitions = new ArrayList<FAQQuesition>();
		private String CategoryTitle;
		public ArrayList<FAQQuesition> getCategoryQuesitions() {
			return CategoryQuesitions;
		}
		public void setCategoryQuesitions(ArrayList<FAQQuesition> categoryQuesitions) {
			CategoryQuesitions = categoryQuesitions;
		}
		public String getCategoryTitle() {
			return CategoryTitle;
		}
		public void setCategoryTitle(String categoryTitle) {
			CategoryTitle = categoryTitle;
		}

		
	}
	
	public static class FAQQuesition{
		private int QuestionID;
		private String QuestionTitle;
		private String QuestionAnswer;
		public int getQuestionID() {
			return QuestionID;
		}
		public void setQuestionID(int questionID) {
			QuestionID = questionID;
		}
		public String getQuestionTitle() {
			return QuestionTitle;
		}
		public void setQuestionTitle(String questionTitle) {
			QuestionTitle = questionTitle;
		}
		public String getQuestionAnswer() {
			return QuestionAnswer;
		}
		public void setQuestionAnswer(String questionAnswer) {
			QuestionAnswer = questionAnswer;
		}
		
		
	}
}
