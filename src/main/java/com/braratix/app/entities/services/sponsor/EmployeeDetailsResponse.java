/*
 * Wraps one Employee record together with a success flag and an error message. Employee holds
 * identity, card, visa, address, job and salary details, mostly as Arabic and English pairs that
 * are returned side by side without either being chosen. Six date getters (card status, birth,
 * visa, appointment, card expiry and card issue) are the exception. Each one passes its raw stored
 * string and the current Config.isArabic to Formatters.convertDate, and returns "Nan" if that call
 * throws. Every other getter returns its field unchanged.
 */
package com.braratix.app.entities.services.sponsor;

import com.braratix.app.helpers.Formatters;
import com.braratix.app.settings.Config;

public class EmployeeDetailsResponse {

	/**
	 * No initializer, so getResult returns null until setResult is called; nothing here ties it to
	 * IsSuccess.
	 */
	private Employee Result;
	private boolean IsSuccess;
	private String ErrorMessage;
	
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
	public Employee getResult() {
		return Result;
	}
	public void setResult(Employee result) {
		Result = result;
	}


	/**
	 * Static nested, so it can be built without an enclosing response. BasicSalary and Allowance
	 * are Strings, and no arithmetic is done on them here.
	 */
	public static class Employee{
		
		private String CRNo;
		private String CardStatusArabic;
		private String OccupationArabic;
		private String SexArabic;
		private String EducationArabic;
		private String CivilNumber;
		private String CardNo;
		private String WilayatArabic;
		private String RegionArabic;
		private String VillageArabic;
		private String NameArabic;
		/**
		 * Stored raw; only the getter below converts it, so internal code reading the field sees
		 * the unconverted text.
		 */
		private String CardStatusDate;
		private String PassportNo;
		private String Birthdate;
		private String ActivityDescArb;
		private String VisaNo;
		private String VisaDate;
		private String BloodGroup;
		private String NationalityArabic;
		private String AppointementDate;
		private String BasicSalary;
		private String Allowance;
		private String CardExpirationDate;
		private String CardIssueDate;
		private String ClearanceNo;
		private String CardStatusEnglish;
		private String OccupationEnglish;
		private String EducationEnglish;
		private String WilayatEnglish;
		private String RegionEnglish;
		private String VillageEnglish;
		private String NameEnglish;
		private String NationalityEnglish;
		private String ActivityDescEng;
		private String SexEnglish;
		
		
		
		public String getCRNo() {
			return CRNo;
		}
		public void setCRNo(String cRNo) {
			CRNo = cRNo;
		}
		public String getCardStatusArabic() {
			return CardStatusArabic;
		}
		public void setCardStatusArabic(String cardStatusArabic) {
			CardStatusArabic = cardStatusArabic;
		}
		public String getOccupationArabic() {
			return OccupationArabic;
		}
		public void setOccupationArabic(String occupationArabic) {
			OccupationArabic = occupationArabic;
		}
		public String getEducationArabic() {
			return EducationArabic;
		}
		public void setEducationArabic(String educationArabic) {
			EducationArabic = educationArabic;
		}
		public String getSexArabic() {
			return SexArabic;
		}
		public void setSexArabic(String sexArabic) {
			SexArabic = sexArabic;
		}
		public String getCivilNumber() {
			return CivilNumber;
		}
		public void setCivilNumber(String civilNumber) {
			CivilNumber = civilNumber;
		}
		public String getCardNo() {
			return CardNo;
		}
		public void setCardNo(String cardNo) {
			CardNo = cardNo;
		}
		public String getWilayatArabic() {
			return WilayatArabic;
		}
		public void setWilayatArabic(String wilayatArabic) {
			WilayatArabic = wilayatArabic;
		}
		public String getRegionArabic() {
			return RegionArabic;
		}
		public void setRegionArabic(String regionArabic) {
			RegionArabic = regionArabic;
		}
		public String getVillageArabic() {
			return VillageArabic;
		}
		public void setVillageArabic(String villageArabic) {
			VillageArabic = villageArabic;
		}
		public String getNameArabic() {
			return NameArabic;
		}
		public void setNameArabic(String nameArabic) {
			NameArabic = nameArabic;
		}
		/**
		 * Converts on each read using Config.isArabic at call time, so the same object can render
		 * differently if that value changes between calls. If convertDate throws for any reason,
		 * temp keeps its initial "Nan" and that literal is returned.
		 */
		public String getCardStatusDate() {
			

			String temp = "Nan";
			
			try{
				
				temp = Formatters.convertDate(CardStatusDate, Config.isArabic);
				
			}catch(Exception ex){}
			
			return temp;			
		
		}
		/**
		 * The setters of the six date fields store raw text while their getters return converted
		 * text. Copying one Employee into another through get and set therefore passes converted
		 * values or "Nan", not the originals.
		 */
		public void setCardStatusDate(String cardStatusDate) {
			CardStatusDate = cardStatusDate;
		}
		public String getPassportNo() {
			return PassportNo;
		}
		public void setPassportNo(String passportNo) {
			PassportNo = passportNo;
		}
		/**
		 * Same conversion and "Nan" fallback as getCardStatusDate, applied to Birthdate.
		 */
		public String getBirthdate() {
			

			String temp = "Nan";
			
			try{
				temp = Formatters.convertDate(Birthdate, Config.isArabic);

			}catch(Exception ex){}
			
			return temp;			
		
		}
		public void setBirthdate(String birthdate) {
			Birthdate = birthdate;
		}
		public String getActivityDescArb() {
			return ActivityDescArb;
		}
		public void setActivityDescArb(String activityDescArb) {
			ActivityDescArb = activityDescArb;
		}
		public String getVisaNo() {
			return VisaNo;
		}
		public void setVisaNo(String visaNo) {
			VisaNo = visaNo;
		}
		/**
		 * Same conversion and fallback applied to VisaDate; VisaNo just above is returned raw.
		 */
		public String getVisaDate() {
			

			String temp = "Nan";
			
			try{
				
				temp = Formatters.convertDate(VisaDate, Config.isArabic);
					
			}catch(Exception ex){}
			
			return temp;			
		
		}
		public void setVisaDate(String visaDate) {
			VisaDate = visaDate;
		}
		public String getBloodGroup() {
			return BloodGroup;
		}
		public void setBloodGroup(String bloodGroup) {
			BloodGroup = bloodGroup;
		}
		public String getNationalityArabic() {
			return NationalityArabic;
		}
		public void setNationalityArabic(String nationalityArabic) {
			NationalityArabic = nationalityArabic;
		}
		/**
		 * Same conversion and fallback applied to AppointementDate.
		 */
		public String getAppointementDate() {
			

			String temp = "Nan";
			
			try{
				
				temp = Formatters.convertDate(AppointementDate, Config.isArabic);
					
			}catch(Exception ex){}
			
			return temp;			
		
		}
		public void setAppointementDate(String appointementDate) {
			AppointementDate = appointementDate;
		}
		public String getBasicSalary() {
			return BasicSalary;
		}
		public void setBasicSalary(String basicSalary) {
			BasicSalary = basicSalary;
		}
		public String getAllowance() {
			return Allowance;
		}
		public void setAllowance(String allowance) {
			Allowance = allowance;
		}
		/**
		 * Same conversion and fallback; the expiry date is not compared with the issue date
		 * anywhere here.
		 */
		public String getCardExpirationDate() {
		
			String temp = "Nan";
			
			try{
				temp = Formatters.convertDate(CardExpirationDate, Config.isArabic);
				
			}catch(Exception ex){}
			
			return temp;			
			
		}
		public void setCardExpirationDate(String cardExpirationDate) {
			CardExpirationDate = cardExpirationDate;
		}
		/**
		 * Last of the six converting getters; ClearanceNo and the English fields after it are
		 * plain pass-throughs.
		 */
		public String getCardIssueDate() {
			

			String temp = "Nan";
			
			try{
				temp = Formatters.convertDate(CardIssueDate, Config.isArabic);
				
			}catch(Exception ex){}
			
			return temp;			
			
		}
		public void setCardIssueDate(String cardIssueDate) {
			CardIssueDate = cardIssueDate;
		}
		public String getClearanceNo() {
			return ClearanceNo;
		}
		public void setClearanceNo(String clearanceNo) {
			ClearanceNo = clearanceNo;
		}
		public String getCardStatusEnglish() {
			return CardStatusEnglish;
		}
		public void setCardStatusEnglish(String cardStatusEnglish) {
			CardStatusEnglish = cardStatusEnglish;
		}
		public String getOccupationEnglish() {
			return OccupationEnglish;
		}
		public void setOccupationEnglish(String occupationEnglish) {
			OccupationEnglish = occupationEnglish;
		}
		public String getEducationEnglish() {
			return EducationEnglish;
		}
		public void setEducationEnglish(String educationEnglish) {
			EducationEnglish = educationEnglish;
		}
		public String getWilayatEnglish() {
			return WilayatEnglish;
		}
		public void setWilayatEnglish(String wilayatEnglish) {
			WilayatEnglish = wilayatEnglish;
		}
		public String getRegionEnglish() {
			return RegionEnglish;
		}
		public void setRegionEnglish(String regionEnglish) {
			RegionEnglish = regionEnglish;
		}
		public String getVillageEnglish() {
			return VillageEnglish;
		}
		public void setVillageEnglish(String villageEnglish) {
			VillageEnglish = villageEnglish;
		}
		public String getNameEnglish() {
			return NameEnglish;
		}
		public void setNameEnglish(String nameEnglish) {
			NameEnglish = nameEnglish;
		}
		public String getNationalityEnglish() {
			return NationalityEnglish;
		}
		public void setNationalityEnglish(String nationalityEnglish) {
			NationalityEnglish = nationalityEnglish;
		}
		public String getActivityDescEng() {
			return ActivityDescEng;
		}
		public void setActivityDescEng(String activityDescEng) {
			ActivityDescEng = activityDescEng;
		}
		public String getSexEnglish() {
			return SexEnglish;
		}
		public void setSexEnglish(String sexEnglish) {
			SexEnglish = sexEnglish;
		}
		


		
		
	}
	
	
}
