package com.selvedex.parivaar.model;

/**
 * Territory look-up for a state.
 */
public class EditProfileTerritoryDetailsReq {

    private String state;

    public void setState(String state) {
        this.state = state;
    }
}
