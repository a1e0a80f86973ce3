/*
 * Plain data holder for a user id string, a numeric id and an image path, exposed through getters
 * and setters and typed as a DTO.
 */
package com.selvedex.parivaar.dto;

public class UpLoadRetailRegistrationDTO implements DTO {

    private String UserId;
    private long id;
    private String imageUrlPath;

    public String getImageUrlPath() {
        return imageUrlPath;
    }

    public void setImageUrlPath(String imageUrlPath) {
        this.imageUrlPath = imageUrlPath;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
