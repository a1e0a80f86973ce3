/*
 * Names one retailer by customer id and mobile number; each is set separately, and either stays
 * null if its setter is skipped.
 */
package com.selvedex.parivaar.model;

/**
 * Profile request for one retailer.
 */
public class RetailerInfoReq {

    private String customerId;
    private String mobileNo;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
