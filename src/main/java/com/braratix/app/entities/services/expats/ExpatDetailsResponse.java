/*
 * Carries one expat record lookup result: a success flag, an error message and a nested Expat
 * record reached through getResult. Every Expat field, including the salary, allowance and date
 * fields, is kept as a raw String and returned unchanged, so any parsing or date formatting must
 * happen in the caller.
 */
package com.braratix.app.entities.services.expats;

public class ExpatDetailsResponse {

    private String ErrorMessage;
    private boolean IsSuccess;
    /**
     * Stays null until setResult runs, so calling an Expat getter on the result of an unset or
     * failed response throws NullPointerException.
     */
    private Expat Result;

    public Expat getResult() {
        return Result;
    }

    public void setResult(Expat result) {
        Result = result;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    /**
     * The getter is named isIsSuccess after the field IsSuccess, so code that reads the flag must
     * use that exact name.
     */
    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        IsSuccess = isSuccess;
    }

    /**
     * A static nested class, so an Expat can be created on its own without an enclosing
     * ExpatDetailsResponse; its accessors do no validation or conversion.
     */
    public static class Expat {
        /**
         * BasicSalary and TotalAllowance are Strings, not numbers, so any arithmetic on them needs
         * an explicit parse such as Double.parseDouble, which throws NumberFormatException on
         * non-numeric text.
         */
        private String BasicSalary;
        private String CardNo;
        /**
         * CardStatusDate, ExpireDate, IssueDate, DOB and VisaDate are stored and returned as raw
         * text; unlike ClearanceCardResponse.Employee, no getter here passes them through
         * Formatters.convertDate.
         */
        private String CardStatusDate;
        private String ExpireDate;
        private String TotalAllowance;
        private String IssueDate;
        private String CivilNo;
        private String ClearanceNo;
        private String OccupationCode;
        private String CrNo;
        private String DOB;
        /**
         * The field names Geneder and WorkingStatue are matched exactly by getGeneder and
         * getWorkingStatue, so callers must use those spellings.
         */
        private String Geneder;
        private String NationalityArabic;
        private String OccupationArabic;
        private String PassportNo;
        private String SponsorName;
        private String SponsorNo;
        private String VisaDate;
        private String VisaNo;
        private String WorkerNameArabic;
        private String WorkingStatue;
        private String EducationArabic;

        /**
         * Accessor order does not follow field order, and each getter and setter touches only its
         * own field, with no rules that span fields.
         */
        public String getCrNo() {
            return CrNo;
        }

        public void setCrNo(String crNo) {
            CrNo = crNo;
        }

        public String getSponsorName() {
            return SponsorName;
        }

        public void setSponsorName(String sponsorName) {
            SponsorName = sponsorName;
        }

        public String getCivilNo() {
            return CivilNo;
        }

        public void setCivilNo(String civilNo) {
            CivilNo = civilNo;
        }

        public String getCardNo() {
            return CardNo;
        }

        public void setCardNo(String cardNo) {
            CardNo = cardNo;
        }

        public String getWorkerNameArabic() {
            return WorkerNameArabic;
        }

        public void setWorkerNameArabic(String workerNameArabic) {
            WorkerNameArabic = workerNameArabic;
        }

        public String getWorkingStatue() {
            return WorkingStatue;
        }

        public void setWorkingStatue(String workingStatue) {
            WorkingStatue = workingStatue;
        }

        public String getCardStatusDate() {
            return CardStatusDate;
        }

        public void setCardStatusDate(String cardStatusDate) {
            CardStatusDate = cardStatusDate;
        }

        public String getNationalityArabic() {
            return NationalityArabic;
        }

        public void setNationalityArabic(String nationalityArabic) {
            NationalityArabic = nationalityArabic;
        }

        public String getEducationArabic() {
            return EducationArabic;
        }

        public void setEducationArabic(String educationArabic) {
            EducationArabic = educationArabic;
        }

        public String getOccupationArabic() {
            return OccupationArabic;
        }

        public void setOccupationArabic(String occupationArabic) {
            OccupationArabic = occupationArabic;
        }

        public String getGeneder() {
            return Geneder;
        }

        public void setGeneder(String geneder) {
            Geneder = geneder;
        }

        public String getPassportNo() {
            return PassportNo;
        }

        public void setPassportNo(String passportNo) {
            PassportNo = passportNo;
        }

        /**
         * setDOB assigns through this because its parameter shares the field name DOB; without
         * this, the assignment would only overwrite the parameter.
         */
        public String getDOB() {
            return DOB;
        }

        public void setDOB(String DOB) {
            this.DOB = DOB;
        }

        public String getVisaNo() {
            return VisaNo;
        }

        public void setVisaNo(String visaNo) {
            VisaNo = visaNo;
        }

        public String getVisaDate() {
            return VisaDate;
        }

        public void setVisaDate(String visaDate) {
            VisaDate = visaDate;
        }

        public String getBasicSalary() {
            return BasicSalary;
        }

        public void setBasicSalary(String basicSalary) {
            BasicSalary = basicSalary;
        }

        public String getTotalAllowance() {
            return TotalAllowance;
        }

        public void setTotalAllowance(String totalAllowance) {
            TotalAllowance = totalAllowance;
        }

        public String getIssueDate() {
            return IssueDate;
        }

        public void setIssueDate(String issueDate) {
            IssueDate = issueDate;
        }

        public String getExpireDate() {
            return ExpireDate;
        }

        public void setExpireDate(String expireDate) {
            ExpireDate = expireDate;
        }

        public String getClearanceNo() {
            return ClearanceNo;
        }

        public void setClearanceNo(String clearanceNo) {
            ClearanceNo = clearanceNo;
        }

        public String getOccupationCode() {
            return OccupationCode;
        }

        public void setOccupationCode(String occupationCode) {
            OccupationCode = occupationCode;
        }

        /**
         * SponsorNo and SponsorName are set independently, so nothing here keeps them consistent
         * with each other or with CrNo.
         */
        public String getSponsorNo() {
            return SponsorNo;
        }

        public void setSponsorNo(String sponsorNo) {
            SponsorNo = sponsorNo;
        }
    }
}
