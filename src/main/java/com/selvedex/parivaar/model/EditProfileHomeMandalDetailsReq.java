/*
 * Adds the chosen district to the country and state, so the mandal look-up works one level further
 * down the home-address chain than the district look-up.
 */
package com.selvedex.parivaar.model;

/**
 * Home-address mandal look-up for a district.
 */
public class EditProfileHomeMandalDetailsReq {

    private String country;
    private String state;
    /**
     * Left null if setDistrict is never called.
     */
    private String district;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
