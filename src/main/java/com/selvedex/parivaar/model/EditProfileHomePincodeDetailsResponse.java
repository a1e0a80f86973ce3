/*
 * Adds a list of HomePincodeModel entries to CommonResponse, stored by reference through the
 * setter and null until one is set.
 */
package com.selvedex.parivaar.model;

import java.util.List;

public class EditProfileHomePincodeDetailsResponse extends CommonResponse {

    private List<HomePincodeModel> homePincodeModels;

    public List<HomePincodeModel> getHomePincodeModels() {
        return homePincodeModels;
    }

    public void setHomePincodeModels(List<HomePincodeModel> homePincodeModels) {
        this.homePincodeModels = homePincodeModels;
    }
}
