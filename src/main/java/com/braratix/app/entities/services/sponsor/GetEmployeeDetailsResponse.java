/*
 * Holds the outcome of a single employee-details lookup: a row count, a success flag, an error
 * code and message, an operation result and one EmployeeDetails record. Unlike
 * GetCardRenewalRequestsResponse, it does not extend BaseResponse, so it declares its own status
 * fields. Every member is a plain field with a getter and setter, and no method checks or derives
 * anything.
 */
package com.braratix.app.entities.services.sponsor;

public class GetEmployeeDetailsResponse {

    private int RowsCount;
    /**
     * A boxed Boolean, so it is null until set. Using getIsSuccess() directly in an if or with !
     * unboxes it and throws NullPointerException when it is null, whereas
     * Boolean.TRUE.equals(getIsSuccess()) simply gives false.
     */
    private Boolean IsSuccess;
    /**
     * ErrorCode and OperationResult are ints that default to 0, so an unset value reads the same
     * as a 0 passed to the setter.
     */
    private int ErrorCode;
    private String ErrorMessage;
    private int OperationResult;

    /**
     * Null until setEmployee is called. The getter hands back this same object, so edits made
     * through it change this response.
     */
    private EmployeeDetails Employee;

    public int getRowsCount() {
        return RowsCount;
    }

    public void setRowsCount(int rowsCount) {
        RowsCount = rowsCount;
    }

    public Boolean getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(Boolean isSuccess) {
        IsSuccess = isSuccess;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public int getOperationResult() {
        return OperationResult;
    }

    public void setOperationResult(int operationResult) {
        OperationResult = operationResult;
    }

    public EmployeeDetails getEmployee() {
        return Employee;
    }

    public void setEmployee(EmployeeDetails employee) {
        Employee = employee;
    }


    /**
     * Not static, so an EmployeeDetails is tied to an enclosing GetEmployeeDetailsResponse and is
     * created as response.new EmployeeDetails().
     */
    public class EmployeeDetails{
        /**
         * Names come in current and new pairs, each in Arabic and English, all stored as strings
         * that stay null when unset, since no getter here substitutes a default.
         */
        private String NATIONALITY;
        private String LABOUR_NAME;
        private String CURRENT_NAME_AR;
        private String CURRENT_NAME_EN;
        private String NEW_NAME_AR;
        private String NEW_NAME_EN;
        private String CURRENT_OCCUPATION_CODE;
        private String CIVIL_NO;
        private String PASSPORT_NO;

        /**
         * CARD_NO is an int rather than a string, so leading zeros are lost and no value above
         * Integer.MAX_VALUE (2147483647) can be held.
         */
        private  int CARD_NO;
        /**
         * StatusID and Status are separate fields with separate accessors, and neither is derived
         * from the other.
         */
        private  int StatusID;
        private  int Status;
        private  int NATIONALITY_ID;
        private  int TotalCount;

        /**
         * Request_ID defaults to 0 when unset, as do the other int fields in this class.
         */
        private  int Request_ID;

        public int getRequest_ID() {
            return Request_ID;
        }

        public void setRequest_ID(int request_ID) {
            Request_ID = request_ID;
        }


        public String getCIVIL_NO() {
            return CIVIL_NO;
        }

        public void setCIVIL_NO(String CIVIL_NO) {
            this.CIVIL_NO = CIVIL_NO;
        }

        public String getLABOUR_NAME() {
            return LABOUR_NAME;
        }

        public void setLABOUR_NAME(String LABOUR_NAME) {
            this.LABOUR_NAME = LABOUR_NAME;
        }

        public String getNEW_NAME_AR() {
            return NEW_NAME_AR;
        }

        public void setNEW_NAME_AR(String NEW_NAME_AR) {
            this.NEW_NAME_AR = NEW_NAME_AR;
        }

        public String getNEW_NAME_EN() {
            return NEW_NAME_EN;
        }

        public void setNEW_NAME_EN(String NEW_NAME_EN) {
            this.NEW_NAME_EN = NEW_NAME_EN;
        }

        public String getPASSPORT_NO() {
            return PASSPORT_NO;
        }

        public void setPASSPORT_NO(String PASSPORT_NO) {
            this.PASSPORT_NO = PASSPORT_NO;
        }

        public String getNATIONALITY() {
            return NATIONALITY;
        }

        public void setNATIONALITY(String NATIONALITY) {
            this.NATIONALITY = NATIONALITY;
        }

        public int getNATIONALITY_ID() {
            return NATIONALITY_ID;
        }

        public void setNATIONALITY_ID(int NATIONALITY_ID) {
            this.NATIONALITY_ID = NATIONALITY_ID;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public int getStatusID() {
            return StatusID;
        }

        public void setStatusID(int statusID) {
            StatusID = statusID;
        }

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int totalCount) {
            TotalCount = totalCount;
        }




        public int getCARD_NO() {
            return CARD_NO;
        }

        public void setCARD_NO(int CARD_NO) {
            this.CARD_NO = CARD_NO;
        }
        public String getCURRENT_NAME_AR() {
            return CURRENT_NAME_AR;
        }

        public void setCURRENT_NAME_AR(String CURRENT_NAME_AR) {
            this.CURRENT_NAME_AR = CURRENT_NAME_AR;
        }

        public String getCURRENT_NAME_EN() {
            return CURRENT_NAME_EN;
        }

        public void setCURRENT_NAME_EN(String CURRENT_NAME_EN) {
            this.CURRENT_NAME_EN = CURRENT_NAME_EN;
        }

        public String getCURRENT_OCCUPATION_CODE() {
            return CURRENT_OCCUPATION_CODE;
        }

        public void setCURRENT_OCCUPATION_CODE(String CURRENT_OCCUPATION_CODE) {
            this.CURRENT_OCCUPATION_CODE = CURRENT_OCCUPATION_CODE;
        }
    }


}//end class
