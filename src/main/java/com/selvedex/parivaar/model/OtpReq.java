/*
 * Holds the typed OTP with the mobile number and customer id it belongs to; the setters store
 * values without checking digits or length.
 */
package com.selvedex.parivaar.model;

/**
 * An OTP to verify for a retailer.
 */
public class OtpReq {

    private String otp;
    private String mobileNo;
    private String customerId;

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
