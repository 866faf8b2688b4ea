/*
 * Reports whether an employee is registered: a success flag, an error message, an IsExisted flag,
 * a free-text Note and a nested RegisteredWorker record. The worker record is reached through
 * getResult and setResult rather than accessors named after its field. All of the record's values
 * are plain Strings, stored and returned without conversion.
 */
package com.braratix.app.entities.services.sponsor;

public class CheckRegisteredEmployeeResponse {
    private boolean IsSuccess;
    private String ErrorMessage;
    /**
     * The field shares its name with the nested type RegisteredWorker. Java keeps field names and
     * type names apart, so this compiles: inside this class the bare name means the field in
     * expressions and the type in declarations.
     */
    private RegisteredWorker RegisteredWorker;
    private boolean IsExisted;
    private String Note;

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

    /**
     * Returns the RegisteredWorker field, which stays null until setResult is called; nothing here
     * ties its presence to IsExisted.
     */
    public RegisteredWorker getResult() {
        return RegisteredWorker;
    }

    public void setResult(RegisteredWorker result) {
        RegisteredWorker = result;
    }

    /**
     * The boolean getters differ in style: isIsSuccess uses the is prefix while getIsExisted uses
     * get, so each flag must be read by its exact name.
     */
    public boolean getIsExisted() {
        return IsExisted;
    }

    public void setIsExisted(boolean existed) {
        IsExisted = existed;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    /**
     * A static nested class, so a RegisteredWorker can be built without an enclosing response
     * object.
     */
    public static class RegisteredWorker {
        private String RegistrationNo;
        private String Name;
        private String MyProperty;
        private String RefNum;
        /**
         * TT_Emp_ID keeps its underscores in both accessors, getTT_Emp_ID and setTT_Emp_ID, and
         * the setter's parameter is named tT_Emp_ID.
         */
        private String TT_Emp_ID;

        private String TypeDesc;
        /**
         * VacDate is returned as raw text with no date formatting, unlike the date getters in
         * ClearanceCardResponse.Employee.
         */
        private String VacDate;
        /**
         * The setters for CRNo, DActCode and DActDesc assign through this because each parameter
         * has the same name as its field; without this, the field would stay unchanged.
         */
        private String CRNo;
        private String SponsorName;
        private String BranchNo;
        private String BranchName;
        private String ActivityCode;
        private String ActivityDesc;
        private String DActCode;
        private String DActDesc;
        private String OccupationCode;
        private String OccupationDesc;

        public String getTT_Emp_ID() {
            return TT_Emp_ID;
        }

        public void setTT_Emp_ID(String tT_Emp_ID) {
            TT_Emp_ID = tT_Emp_ID;
        }

        public String getRegistrationNo() {
            return RegistrationNo;
        }

        public void setRegistrationNo(String registrationNo) {
            RegistrationNo = registrationNo;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getMyProperty() {
            return MyProperty;
        }

        public void setMyProperty(String myProperty) {
            MyProperty = myProperty;
        }

        public String getRefNum() {
            return RefNum;
        }

        public void setRefNum(String refNum) {
            RefNum = refNum;
        }

        public String getTypeDesc() {
            return TypeDesc;
        }

        public void setTypeDesc(String typeDesc) {
            TypeDesc = typeDesc;
        }

        public String getVacDate() {
            return VacDate;
        }

        public void setVacDate(String vacDate) {
            VacDate = vacDate;
        }

        public String getCRNo() {
            return CRNo;
        }

        public void setCRNo(String CRNo) {
            this.CRNo = CRNo;
        }

        public String getSponsorName() {
            return SponsorName;
        }

        public void setSponsorName(String sponsorName) {
            SponsorName = sponsorName;
        }

        public String getBranchNo() {
            return BranchNo;
        }

        public void setBranchNo(String branchNo) {
            BranchNo = branchNo;
        }

        public String getBranchName() {
            return BranchName;
        }

        public void setBranchName(String branchName) {
            BranchName = branchName;
        }

        public String getActivityCode() {
            return ActivityCode;
        }

        public void setActivityCode(String activityCode) {
            ActivityCode = activityCode;
        }

        public String getActivityDesc() {
            return ActivityDesc;
        }

        public void setActivityDesc(String activityDesc) {
            ActivityDesc = activityDesc;
        }

        public String getDActCode() {
            return DActCode;
        }

        public void setDActCode(String DActCode) {
            this.DActCode = DActCode;
        }

        public String getDActDesc() {
            return DActDesc;
        }

        public void setDActDesc(String DActDesc) {
            this.DActDesc = DActDesc;
        }

        public String getOccupationCode() {
            return OccupationCode;
        }

        public void setOccupationCode(String occupationCode) {
            OccupationCode = occupationCode;
        }

        public String getOccupationDesc() {
            return OccupationDesc;
        }

        public void setOccupationDesc(String occupationDesc) {
            OccupationDesc = occupationDesc;
        }
    }
}
