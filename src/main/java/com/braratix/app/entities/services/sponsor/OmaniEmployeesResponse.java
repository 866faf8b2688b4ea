/*
 * Holds a list of Omani employees along with a records count, an error message and a success flag.
 * Each OmaniEmployee is a flat record of names, occupation, education and address in Arabic and
 * English, plus identifiers and contact fields. Its getters and setters are plain and add no
 * defaults or checks.
 */
package com.braratix.app.entities.services.sponsor;

import java.util.ArrayList;

public class OmaniEmployeesResponse {

    /**
     * Starts as an empty list, so getEmployees() is non-null on a new object. setEmployees(null)
     * makes it null again, and the setter keeps the caller's list reference instead of copying it.
     */
    private ArrayList<OmaniEmployee> Employees = new ArrayList<>();

    /**
     * Kept apart from Employees, and nothing here sets it from the list size, so it can differ
     * from getEmployees().size().
     */
    private int RecordsCounts;

    private String ErrorMessage;

    /**
     * Primitive, so it reads false until set.
     */
    private boolean IsSuccess;

    public ArrayList<OmaniEmployee> getEmployees() {
        return Employees;
    }

    public void setEmployees(ArrayList<OmaniEmployee> employees) {
        Employees = employees;
    }

    public int getRecordsCounts() {
        return RecordsCounts;
    }

    public void setRecordsCounts(int recordsCounts) {
        RecordsCounts = recordsCounts;
    }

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

    /**
     * Static nested, so it can be created with new OmaniEmployeesResponse.OmaniEmployee() without
     * an outer instance.
     */
    public static class OmaniEmployee {
        /**
         * Every field is a String that starts as null, and each getter returns it unchanged, so
         * callers must handle null for any field that was never set.
         */
        private String NameArabic;

        private String NationalId;

        private String OccupationArabic;

        /**
         * DesginationCode and RegisterationNo are stored as strings, so any leading zeros are kept
         * as given.
         */
        private String DesginationCode;

        private String RegisterationNo;

        private String EducationArabic;

        private String AddressArabic;

        private String Tel1;

        private String Tel2;

        private String GSM;

        private String NameEnglish;

        private String OccupationEnglish;

        private String EducationEnglish;

        private String AddressEnglish;

        public String getNameArabic() {
            return NameArabic;
        }

        public void setNameArabic(String nameArabic) {
            NameArabic = nameArabic;
        }

        public String getNationalId() {
            return NationalId;
        }

        public void setNationalId(String nationalId) {
            NationalId = nationalId;
        }

        public String getOccupationArabic() {
            return OccupationArabic;
        }

        public void setOccupationArabic(String occupationArabic) {
            OccupationArabic = occupationArabic;
        }

        public String getDesginationCode() {
            return DesginationCode;
        }

        public void setDesginationCode(String desginationCode) {
            DesginationCode = desginationCode;
        }

        public String getRegisterationNo() {
            return RegisterationNo;
        }

        public void setRegisterationNo(String registerationNo) {
            RegisterationNo = registerationNo;
        }

        public String getEducationArabic() {
            return EducationArabic;
        }

        public void setEducationArabic(String educationArabic) {
            EducationArabic = educationArabic;
        }

        public String getAddressArabic() {
            return AddressArabic;
        }

        public void setAddressArabic(String addressArabic) {
            AddressArabic = addressArabic;
        }

        public String getTel1() {
            return Tel1;
        }

        public void setTel1(String tel1) {
            Tel1 = tel1;
        }

        public String getTel2() {
            return Tel2;
        }

        public void setTel2(String tel2) {
            Tel2 = tel2;
        }

        public String getGSM() {
            return GSM;
        }

        public void setGSM(String GSM) {
            this.GSM = GSM;
        }

        public String getNameEnglish() {
            return NameEnglish;
        }

        public void setNameEnglish(String nameEnglish) {
            NameEnglish = nameEnglish;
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

        public String getAddressEnglish() {
            return AddressEnglish;
        }

        public void setAddressEnglish(String addressEnglish) {
            AddressEnglish = addressEnglish;
        }
    }
}
