package com.selvedex.parivaar.model;

/**
 * The OTP typed at login, with the user and device it is checked for; the device token is
 * stored by the server for push messages.
 */
public class LoginOtpReqModel {

    private String mobileNo;
    private String userType;
    private String customerId;
    private String deviceToken;
    private String deviceId;
    private String otp;
    private String deviceType;

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
