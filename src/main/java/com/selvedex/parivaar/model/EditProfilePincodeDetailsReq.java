/*
 * Pincode request on the territory chain: the territory stands where the district stands in
 * EditProfileHomePincodeDetailsReq, and country, state and mandal are the same.
 */
package com.selvedex.parivaar.model;

/**
 * Pincode look-up for a mandal of a territory.
 */
public class EditProfilePincodeDetailsReq {

    private String country;
    private String state;
    private String mandal;
    private String territory;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setMandal(String mandal) {
        this.mandal = mandal;
    }

    public void setTerritory(String territory) {
        this.territory = territory;
    }
}
