/*
 * Names the whole home-address chain (country, state, district and mandal) for the pincode
 * look-up; each setter only stores its value, so blank or null values pass through unchecked.
 */
package com.selvedex.parivaar.model;

/**
 * Home-address pincode look-up for a mandal of a district.
 */
public class EditProfileHomePincodeDetailsReq {

    private String country;
    private String state;
    private String mandal;
    private String district;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setMandal(String mandal) {
        this.mandal = mandal;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
