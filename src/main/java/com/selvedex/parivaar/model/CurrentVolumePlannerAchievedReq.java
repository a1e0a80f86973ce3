package com.selvedex.parivaar.model;

/**
 * Request for the volume achieved in a year by one retailer.
 */
public class CurrentVolumePlannerAchievedReq {

    private String volumePlanerAchievedYear;
    private String mobileNo;
    private String customerId;

    public void setVolumePlanerAchievedYear(String volumePlanerAchievedYear) {
        this.volumePlanerAchievedYear = volumePlanerAchievedYear;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
