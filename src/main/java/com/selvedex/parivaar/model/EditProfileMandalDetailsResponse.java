/*
 * Adds a list of MandalModel entries to CommonResponse, stored by reference and null until set.
 */
package com.selvedex.parivaar.model;

import java.util.List;

public class EditProfileMandalDetailsResponse extends CommonResponse {

    private List<MandalModel> mandalModel;

    public List<MandalModel> getMandalModel() {
        return mandalModel;
    }

    public void setMandalModel(List<MandalModel> mandalModel) {
        this.mandalModel = mandalModel;
    }
}
