package com.selvedex.parivaar.model;

/**
 * The device's new push token for the stored user and this device.
 */
public class UpdateTokenModel {

    private String customerId;
    private String mobileNo;
    private String deviceToken;
    private String deviceId;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
