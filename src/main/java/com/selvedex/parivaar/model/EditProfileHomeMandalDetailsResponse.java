/*
 * Adds a list of HomeMandalModel entries to CommonResponse. The setter stores the given list
 * reference, which stays null until set.
 */
package com.selvedex.parivaar.model;

import java.util.List;

public class EditProfileHomeMandalDetailsResponse extends CommonResponse {

    private List<HomeMandalModel> homeMandalModels;

    public List<HomeMandalModel> getHomeMandalModels() {
        return homeMandalModels;
    }

    public void setHomeMandalModels(List<HomeMandalModel> homeMandalModels) {
        this.homeMandalModels = homeMandalModels;
    }
}
