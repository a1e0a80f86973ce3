package com.selvedex.parivaar.model;

/**
 * One distributor a new retailer can name; sent back as chosen in the registration.
 */
public class DistributorModel {

    private String distributorName;

    public String getDistributorName() {
        return distributorName;
    }
}
