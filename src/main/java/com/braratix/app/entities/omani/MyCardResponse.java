/*
 * Holds a card lookup result: a success flag, an error message and one CitizenAndExpatDetails
 * record of personal, card, visa, employment and pay data. Unlike the other response classes, the
 * nested record uses lower camel field names. It stores every value, including dates, counts and
 * amounts, as a String with no conversion, and its getters return exactly what was set. Some
 * accessor names differ from the fields they use: getResult and setResult work on the
 * CitizenAndExpatDetails field, and getAllownces and setAllownces work on totalAllownces.
 */
package com.braratix.app.entities.omani;

public class MyCardResponse {

    private boolean IsSuccess;
    private String ErrorMessage;
    /**
     * The field name matches the nested type name. It is null until setResult is called, so
     * callers should check it before reading details.
     */
    private CitizenAndExpatDetails CitizenAndExpatDetails;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.IsSuccess = isSuccess;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.ErrorMessage = errorMessage;
    }

    /**
     * Named getResult, as in ClearanceDetailsResponse, though it returns the
     * CitizenAndExpatDetails field.
     */
    public CitizenAndExpatDetails getResult() {
        return CitizenAndExpatDetails;
    }

    public void setResult(CitizenAndExpatDetails details) {
        this.CitizenAndExpatDetails = details;
    }

    /**
     * A flat record with one getter and one setter per field and no validation; every field starts
     * as null.
     */
    public static class CitizenAndExpatDetails {

        /**
         * Every field is a String, including numeric ones such as registrationNo,
         * experienceInMonths and salary. Any arithmetic or numeric ordering therefore needs
         * parsing by the caller, since string comparison puts "10" before "9".
         */
        private String registrationNo;
        private String gsm;
        /**
         * Months and years arrive as separate strings, and nothing here combines or checks them.
         */
        private String experienceInMonths;
        private String experienceInYears;
        private String specialization;
        private String cardNo;
        private String passportNo;
        private String visaNo;
        /**
         * Unlike the date fields in the other response classes, these dates are returned as
         * stored, without Formatters.convertDate or the "Nan" fallback, so any localisation is
         * left to the caller.
         */
        private String visaDate;
        private String issuDate;
        private String expireDate;
        private String cardStatus;
        private String nationality;
        private String civilNo;
        private String fullName;
        private String gender;
        private String address;
        private String education;
        private String jobStatus;
        private String occupation;
        private String appointmentDate;
        private String sponsorName;
        /**
         * salary and totalAllownces are separate strings, and no total pay is computed here.
         * Summing them requires parsing both first; adding "300" and "50" as strings gives
         * "30050".
         */
        private String salary;
        /**
         * Read and written only through getAllownces and setAllownces, whose names lack the total
         * prefix.
         */
        private String totalAllownces;


        public String getRegistrationNo() {
            return registrationNo;
        }

        public void setRegistrationNo(String RegistrationNo) {
            this.registrationNo = RegistrationNo;
        }

        public String getGsm() {
            return gsm;
        }

        public void setGsm(String Gsm) {
            this.gsm = Gsm;
        }

        public String getExperienceInMonths() {
            return experienceInMonths;
        }

        public void setExperienceInMonths(String ExperienceInMonths) {
            this.experienceInMonths = ExperienceInMonths;
        }

        public String getExperienceInYears() {
            return experienceInYears;
        }

        public void setExperienceInYears(String ExperienceInYears) {
            this.experienceInYears = ExperienceInYears;
        }

        public String getSpecialization() {
            return specialization;
        }

        public void setSpecialization(String Specialization) {
            this.specialization = Specialization;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String CardNo) {
            this.cardNo = CardNo;
        }

        public String getPassportNo() {
            return passportNo;
        }

        public void setPassportNo(String PassportNo) {
            this.passportNo = PassportNo;
        }

        public String getVisaNo() {
            return visaNo;
        }

        public void setVisaNo(String VisaNo) {
            this.visaNo = VisaNo;
        }

        public String getVisaDate() {
            return visaDate;
        }

        public void setVisaDate(String VisaDate) {
            this.visaDate = VisaDate;
        }

        public String getIssuDate() {
            return issuDate;
        }

        public void setIssuDate(String IssuDate) {
            this.issuDate = IssuDate;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public void setExpireDate(String ExpireDate) {
            this.expireDate = ExpireDate;
        }

        public String getCardStatus() {
            return cardStatus;
        }

        public void setCardStatus(String CardStatus) {
            this.cardStatus = CardStatus;
        }

        public String getNationality() {
            return nationality;
        }

        public void setNationality(String Nationality) {
            this.nationality = Nationality;
        }

        public String getCivilNo() {
            return civilNo;
        }

        public void setCivilNo(String CivilNo) {
            this.civilNo = CivilNo;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String FullName) {
            this.fullName = FullName;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String Gender) {
            this.gender = Gender;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String Address) {
            this.address = Address;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String Education) {
            this.education = Education;
        }

        public String getJobStatus() {
            return jobStatus;
        }

        public void setJobStatus(String JobStatus) {
            this.jobStatus = JobStatus;
        }

        public String getOccupation() {
            return occupation;
        }

        public void setOccupation(String Occupation) {
            this.occupation = Occupation;
        }

        public String getAppointmentDate() {
            return appointmentDate;
        }

        public void setAppointmentDate(String AppointmentDate) {
            this.appointmentDate = AppointmentDate;
        }

        public String getSponsorName() {
            return sponsorName;
        }

        public void setSponsorName(String SponsorName) {
            this.sponsorName = SponsorName;
        }

        public String getSalary() {
            return salary;
        }

        public void setSalary(String Salary) {
            this.salary = Salary;
        }

        public String getAllownces() {
            return totalAllownces;
        }

        public void setAllownces(String Allownces) {
            this.totalAllownces = Allownces;
        }

    }

}
