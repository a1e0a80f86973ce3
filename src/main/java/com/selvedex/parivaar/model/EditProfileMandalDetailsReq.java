/*
 * Has the same shape as the home mandal request, but it is keyed by territory instead of district,
 * along the territory chain.
 */
package com.selvedex.parivaar.model;

/**
 * Mandal look-up along the territory chain.
 */
public class EditProfileMandalDetailsReq {

    private String country;
    private String state;
    /**
     * Takes the place that district has in EditProfileHomeMandalDetailsReq.
     */
    private String territory;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTerritory(String territory) {
        this.territory = territory;
    }
}
