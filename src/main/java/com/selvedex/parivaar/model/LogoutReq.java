package com.selvedex.parivaar.model;

/**
 * Ends the session of this user on this device.
 */
public class LogoutReq {

    private String customerId;
    private String mobileNo;
    private String deviceID;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }
}
