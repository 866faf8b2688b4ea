/*
 * Holds a list of clearance card employees with a success flag, an error message and a record
 * count. Three of each Employee's date getters run the stored text through Formatters.convertDate
 * with the Config.isArabic flag and fall back to the text Nan on any exception. Every other field
 * is returned as stored.
 */
package com.braratix.app.entities.services.sponsor;

import com.braratix.app.helpers.Formatters;
import com.braratix.app.settings.Config;

import java.util.ArrayList;

public class ClearanceCardResponse {

    private String ErrorMessage;
    /**
     * Starts as an empty list, so getEmployees returns null only after setEmployees is given null.
     * The getter hands out this same list, so changes made by callers alter the response.
     */
    private ArrayList<Employee> Employees = new ArrayList<>();
    private boolean IsSuccess;
    /**
     * RecordsCounts is stored separately and is not derived from Employees.size(), so the two can
     * differ.
     */
    private int RecordsCounts;

    public ArrayList<Employee> getEmployees() {
        return Employees;
    }

    public void setEmployees(ArrayList<Employee> employees) {
        Employees = employees;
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

    public int getRecordsCounts() {
        return RecordsCounts;
    }

    public void setRecordsCounts(int recordsCounts) {
        RecordsCounts = recordsCounts;
    }

    /**
     * A static nested class holding one employee's card data, with Arabic and English variants of
     * names, nationality and occupation.
     */
    public static class Employee {
        private String CardExpirationDate;
        private String CardIssueDate;
        private String CardStatusDate;
        private String CardNo;
        private String NationalityArabic;
        private String OccupationArabic;
        private String NationalityEnglish;
        private String OccupationEnglish;
        private String NameArabic;
        private String CardStatusArabic;
        private String PassportNo;
        private String NameEnglish;


        public String getNationalityArabic() {
            return NationalityArabic;
        }

        public void setNationalityArabic(String nationalityArabic) {
            NationalityArabic = nationalityArabic;
        }

        public String getOccupationArabic() {
            return OccupationArabic;
        }

        public void setOccupationArabic(String occupationArabic) {
            OccupationArabic = occupationArabic;
        }

        public String getCardNo() {
            return CardNo;
        }

        public void setCardNo(String cardNo) {
            CardNo = cardNo;
        }

        public String getNameArabic() {
            return NameArabic;
        }

        public void setNameArabic(String nameArabic) {
            NameArabic = nameArabic;
        }

        public String getPassportNo() {
            return PassportNo;
        }

        public void setPassportNo(String passportNo) {
            PassportNo = passportNo;
        }

        public String getCardStatusArabic() {
            return CardStatusArabic;
        }

        public void setCardStatusArabic(String cardStatusArabic) {
            CardStatusArabic = cardStatusArabic;
        }

        /**
         * The result depends on the value of Config.isArabic at call time, so the same stored
         * value can read differently after that flag changes.
         */
        public String getCardStatusDate() {
            // Returned when convertDate throws any Exception. The exception is swallowed, so
            // callers get Nan rather than the stored text and cannot tell why.
            String time = "Nan";
            try {
                time = Formatters.convertDate(CardStatusDate, Config.isArabic);
            } catch (Exception ignore) {
            }
            return time;
        }

        /**
         * Stores the text as given and does no conversion, so a value convertDate cannot handle is
         * accepted here and only shows up as Nan from the getter.
         */
        public void setCardStatusDate(String cardStatusDate) {
            CardStatusDate = cardStatusDate;
        }

        /**
         * Runs convertDate on CardExpirationDate with Config.isArabic and returns Nan if it
         * throws.
         */
        public String getCardExpirationDate() {
            String time = "Nan";
            try {
                time = Formatters.convertDate(CardExpirationDate, Config.isArabic);
            } catch (Exception ignore) {
            }
            return time;
        }

        public void setCardExpirationDate(String cardExpirationDate) {
            CardExpirationDate = cardExpirationDate;
        }

        /**
         * The issue date gets the same conversion and Nan fallback, so all three card date getters
         * format alike for a given Config.isArabic value.
         */
        public String getCardIssueDate() {
            String time = "Nan";
            try {
                time = Formatters.convertDate(CardIssueDate, Config.isArabic);
            } catch (Exception ignore) {
            }
            return time;
        }

        public void setCardIssueDate(String cardIssueDate) {
            CardIssueDate = cardIssueDate;
        }

        public String getNationalityEnglish() {
            return NationalityEnglish;
        }

        public void setNationalityEnglish(String nationalityEnglish) {
            NationalityEnglish = nationalityEnglish;
        }

        public String getOccupationEnglish() {
            return OccupationEnglish;
        }

        public void setOccupationEnglish(String occupationEnglish) {
            OccupationEnglish = occupationEnglish;
        }

        public String getNameEnglish() {
            return NameEnglish;
        }

        public void setNameEnglish(String nameEnglish) {
            NameEnglish = nameEnglish;
        }
    }
}
