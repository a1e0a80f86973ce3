package com.selvedex.parivaar.model;

/**
 * Identifies the retailer whose targets or licence details are asked for. The keys are those of
 * SeedLicenseReq and TargetRBMModelResponse.
 */
public class TargetRBMModelReq {

    private String cust_Id;
    private String Mobile_No;

    public void setCust_Id(String cust_Id) {
        this.cust_Id = cust_Id;
    }

    public void setMobile_No(String mobile_No) {
        Mobile_No = mobile_No;
    }
}
