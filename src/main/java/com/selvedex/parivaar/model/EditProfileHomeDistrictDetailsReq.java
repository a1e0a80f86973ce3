/*
 * Holds the country and state for the home district look-up; with setters but no getters, the
 * values are only read by whatever serializes the class.
 */
package com.selvedex.parivaar.model;

/**
 * Home-address district look-up for a state.
 */
public class EditProfileHomeDistrictDetailsReq {

    private String country;
    private String state;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setState(String state) {
        this.state = state;
    }
}
