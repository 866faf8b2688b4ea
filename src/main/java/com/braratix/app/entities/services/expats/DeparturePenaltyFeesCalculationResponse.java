/*
 * Holds the outcome of a departure penalty fee calculation: a success flag, an error message and
 * four monetary amounts as doubles. Each value is read and written through a plain getter and
 * setter pair, with no checks and no derived values.
 */
package com.braratix.app.entities.services.expats;

public class DeparturePenaltyFeesCalculationResponse {
    private boolean IsSuccess;
    private String ErrorMessage;

    /**
     * Sum is stored as given, and nothing here adds the commission, penalty and other amounts
     * together, so it reads 0.0 until setSum is called.
     */
    public double getSum() {
        return Sum;
    }

    public void setSum(double sum) {
        Sum = sum;
    }

    public double getPvtAmount() {
        return PvtAmount;
    }

    public void setPvtAmount(double pvtAmount) {
        PvtAmount = pvtAmount;
    }

    public double getPenaltyAmount() {
        return PenaltyAmount;
    }

    public void setPenaltyAmount(double penaltyAmount) {
        PenaltyAmount = penaltyAmount;
    }

    public double getCommAmount() {
        return CommAmount;
    }

    public void setCommAmount(double commAmount) {
        CommAmount = commAmount;
    }

    private double CommAmount;

    private double PenaltyAmount;

    private double PvtAmount;

    private double Sum;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }
}
