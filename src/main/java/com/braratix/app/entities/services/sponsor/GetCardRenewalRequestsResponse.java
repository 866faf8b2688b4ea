/*
 * Carries a list of card renewal records, on top of whatever BaseResponse holds. The outer class
 * owns only that list. Each CardRenewItem is a flat record of strings plus a fee, a count and a
 * status, and it is read and written only through its getters and setters.
 */
package com.braratix.app.entities.services.sponsor;

import com.braratix.app.entities.BaseResponse;

import java.util.ArrayList;

public class GetCardRenewalRequestsResponse extends BaseResponse {

    /**
     * Never assigned here, so it stays null until setLstCardsRenewalTransactions is called, and
     * callers that loop over it must check for null first. The setter keeps the caller's list
     * reference, so later changes to that list show through this getter.
     */
    private ArrayList<CardRenewItem> lstCardsRenewalTransactions;

    public ArrayList<CardRenewItem> getLstCardsRenewalTransactions() {
        return lstCardsRenewalTransactions;
    }

    public void setLstCardsRenewalTransactions(ArrayList<CardRenewItem> lstCardsRenewalTransactions) {
        this.lstCardsRenewalTransactions = lstCardsRenewalTransactions;
    }

    /**
     * Not static, so each CardRenewItem holds a reference to an enclosing response and can only be
     * created as outerInstance.new CardRenewItem().
     */
    public class CardRenewItem {
        private String CIVIL_NO;
        private String DONE_BY_NAME;
        /**
         * The issue, expiry and renewal dates are plain strings, with no parsing or format check
         * anywhere in this class.
         */
        private String EXPIRE_DATE;
        private String ISSUE_DATE;
        private String NATIONALITY;
        private String REFNO;
        private String RENEWAL_DATE;
        /**
         * A double, so it reads 0.0 when unset and cannot be told apart from a fee that was really
         * set to zero.
         */
        private double RENEWAL_FEES;
        private String WORKER_NAME;

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int totalCount) {
            TotalCount = totalCount;
        }

        /**
         * TotalCount and Status are per-item ints that default to 0, and nothing in this class
         * ties TotalCount to the size of the outer list.
         */
        private int TotalCount;
        private int Status;

        public String getCIVIL_NO() {
            return CIVIL_NO;
        }

        public void setCIVIL_NO(String CIVIL_NO) {
            this.CIVIL_NO = CIVIL_NO;
        }

        public String getWORKER_NAME() {
            return WORKER_NAME;
        }

        public void setWORKER_NAME(String WORKER_NAME) {
            this.WORKER_NAME = WORKER_NAME;
        }

        public String getNATIONALITY() {
            return NATIONALITY;
        }

        public void setNATIONALITY(String NATIONALITY) {
            this.NATIONALITY = NATIONALITY;
        }

        public String getRENEWAL_DATE() {
            return RENEWAL_DATE;
        }

        public void setRENEWAL_DATE(String RENEWAL_DATE) {
            this.RENEWAL_DATE = RENEWAL_DATE;
        }

        public String getEXPIRE_DATE() {
            return EXPIRE_DATE;
        }

        public void setEXPIRE_DATE(String EXPIRE_DATE) {
            this.EXPIRE_DATE = EXPIRE_DATE;
        }

        public String getISSUE_DATE() {
            return ISSUE_DATE;
        }

        public void setISSUE_DATE(String ISSUE_DATE) {
            this.ISSUE_DATE = ISSUE_DATE;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public String getDONE_BY_NAME() {
            return DONE_BY_NAME;
        }

        public void setDONE_BY_NAME(String DONE_BY_NAME) {
            this.DONE_BY_NAME = DONE_BY_NAME;
        }

        public double getRENEWAL_FEES() {
            return RENEWAL_FEES;
        }

        public void setRENEWAL_FEES(double RENEWAL_FEES) {
            this.RENEWAL_FEES = RENEWAL_FEES;
        }

        public String getREFNO() {
            return REFNO;
        }

        public void setREFNO(String REFNO) {
            this.REFNO = REFNO;
        }
    }
}
