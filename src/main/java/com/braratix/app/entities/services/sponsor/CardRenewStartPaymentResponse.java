/*
 * Holds the result of starting a card renewal payment: reference numbers, a token, a key field
 * value and an epay amount, plus a nested CardRenewStartPayment holding three sub-results. It
 * extends BaseResponse, so it also carries whatever that class declares.
 */
package com.braratix.app.entities.services.sponsor;

import com.braratix.app.entities.BaseResponse;

public class CardRenewStartPaymentResponse extends BaseResponse {
    private String ApplRefNo;
    private String sKeyFieldValue;
    /**
     * Stored as a double, so it is 0.0 until setEpayAmount is called and it is subject to binary
     * floating-point rounding.
     */
    private double EpayAmount;
    private String sTokenNo;
    private String sTransRefNo;
    private CardRenewStartPayment ManpowerCardInformationLocal;

    public CardRenewStartPayment getManpowerCardInformationLocal() {
        return ManpowerCardInformationLocal;
    }

    public void setManpowerCardInformationLocal(CardRenewStartPayment manpowerCardInformationLocal) {
        ManpowerCardInformationLocal = manpowerCardInformationLocal;
    }

    /**
     * Fields whose names start with a lowercase s get accessors such as getsTransRefNo and
     * setsTokenNo, with the s kept right after get or set.
     */
    public String getsTransRefNo() {
        return sTransRefNo;
    }

    public void setsTransRefNo(String sTransRefNo) {
        this.sTransRefNo = sTransRefNo;
    }

    public String getsTokenNo() {
        return sTokenNo;
    }

    public void setsTokenNo(String sTokenNo) {
        this.sTokenNo = sTokenNo;
    }


    public String getApplRefNo() {
        return ApplRefNo;
    }

    public void setApplRefNo(String applRefNo) {
        ApplRefNo = applRefNo;
    }

    public String getsKeyFieldValue() {
        return sKeyFieldValue;
    }

    public void setsKeyFieldValue(String sKeyFieldValue) {
        this.sKeyFieldValue = sKeyFieldValue;
    }


    public double getEpayAmount() {
        return EpayAmount;
    }

    public void setEpayAmount(double epayAmount) {
        EpayAmount = epayAmount;
    }

    /**
     * Declared as a non-static inner class, so each instance needs an enclosing
     * CardRenewStartPaymentResponse and is created as outer.new CardRenewStartPayment().
     */
    public class CardRenewStartPayment {
        private NonOmaniCardsRenewalFees NonOmaniManpowerCardsRenewalFees;
        private RenewCardVali RenewCardValidation;
        private AddTempIssue AddTempIssueResult;

        public NonOmaniCardsRenewalFees getNonOmaniManpowerCardsRenewalFees() {
            return NonOmaniManpowerCardsRenewalFees;
        }

        public void setNonOmaniManpowerCardsRenewalFees(NonOmaniCardsRenewalFees nonOmaniManpowerCardsRenewalFees) {
            NonOmaniManpowerCardsRenewalFees = nonOmaniManpowerCardsRenewalFees;
        }

        public RenewCardVali getRenewCardValidation() {
            return RenewCardValidation;
        }

        public void setRenewCardValidation(RenewCardVali renewCardValidation) {
            RenewCardValidation = renewCardValidation;
        }

        public AddTempIssue getAddTempIssueResult() {
            return AddTempIssueResult;
        }

        public void setAddTempIssueResult(AddTempIssue addTempIssueResult) {
            AddTempIssueResult = addTempIssueResult;
        }

        /**
         * AddTempIssue, NonOmaniCardsRenewalFees and RenewCardVali declare no members, so the
         * three fields typed by them hold only null or an empty instance. As inner classes, they
         * also need a CardRenewStartPayment instance before they can be created.
         */
        public class AddTempIssue {

        }

        public class NonOmaniCardsRenewalFees {

        }

        public class RenewCardVali {

        }
    }
}
