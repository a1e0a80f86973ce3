package com.selvedex.parivaar.model;

/**
 * State look-up for a country.
 */
public class EditProfileStateDetailsReq {

    private String country;

    public void setCountry(String country) {
        this.country = country;
    }
}
