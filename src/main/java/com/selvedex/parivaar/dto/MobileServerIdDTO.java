package com.selvedex.parivaar.dto;

/**
 * The id the server gave a newly registered retailer; the profile photo is uploaded under it.
 */
public class MobileServerIdDTO implements DTO {

    private String userId;

    public String getUserId() {
        return userId;
    }
}
