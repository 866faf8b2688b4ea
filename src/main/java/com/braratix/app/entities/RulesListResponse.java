/*
 * A list of rules with their articles, plus an error message, a success flag and a record count.
 * Rule and RuleArticle are inner classes, so each instance is tied to an enclosing
 * RulesListResponse. A rule's date is stored as given and converted for display only when read,
 * through Formatters with the global Config.isArabic flag.
 */
package com.braratix.app.entities;

import com.braratix.app.helpers.Formatters;
import com.braratix.app.settings.Config;

import java.util.ArrayList;
import java.util.List;

public class RulesListResponse {
	private String ErrorMessage;

	private boolean IsSuccess;

	private int RecordsCounts;

	/**
	 * Starts empty, so getRules returns an empty list rather than null until it is set.
	 */
	private List<Rule> Rules = new ArrayList<Rule>();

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

	public int getRecordsCounts() {
		return RecordsCounts;
	}

	public void setRecordsCounts(int recordsCounts) {
		RecordsCounts = recordsCounts;
	}

	public List<Rule> getRules() {
		return Rules;
	}

	public void setRules(List<Rule> rules) {
		Rules = rules;
	}

	public class Rule {
		private int Id;

		/**
		 * Starts empty, like Rules, so a rule with no articles gives an empty list.
		 */
		private List<RuleArticle> Articles = new ArrayList<RuleArticle>();
		private String Minster;

		private String Dependency;

		private String Title;

		private String RefereanceNumber;

		private String Date;

		public List<RuleArticle> getArticles() {
			return Articles;
		}

		public void setArticles(List<RuleArticle> articles) {
			Articles = articles;
		}

		public String getMinster() {
			return Minster;
		}

		public void setMinster(String minster) {
			Minster = minster;
		}

		public String getDependency() {
			return Dependency;
		}

		public void setDependency(String dependency) {
			Dependency = dependency;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String title) {
			Title = title;
		}

		public String getRefereanceNumber() {
			return RefereanceNumber;
		}

		public void setRefereanceNumber(String refereanceNumber) {
			RefereanceNumber = refereanceNumber;
		}

		/**
		 * Any exception from Formatters.convertDate is caught and the placeholder "Nan" is
		 * returned in its place. The conversion runs again on every call, using whatever
		 * Config.isArabic holds at that moment.
		 */
		public String getDate() {
			String sDate = "Nan";
			
			try{
				sDate = Formatters.convertDate(Date, Config.isArabic);
			}catch(Exception ex){}
			return sDate;
		}

		/**
		 * Stores the raw value; getDate produces the formatted form when read.
		 */
		public void setDate(String date) {
			Date = date;
		}

		public int getId() {
			return Id;
		}

		public void setId(int id) {
			Id = id;
		}
	}
	
	public class RuleArticle{
		private int Id;
		public int getId() {
			return Id;
		}
		public void setId(int id) {
			Id = id;
		}
		public int getRuleId() {
			return RuleId;
		}
		public void setRuleId(int ruleId) {
			RuleId = ruleId;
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
		private int RuleId;
		private String Title;
		private String Value;
	}

}
