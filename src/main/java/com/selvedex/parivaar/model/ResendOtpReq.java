package com.selvedex.parivaar.model;

/**
 * Asks for a new OTP for a retailer.
 */
public class ResendOtpReq {

    private String mobileNo;
    private String customerId;

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
