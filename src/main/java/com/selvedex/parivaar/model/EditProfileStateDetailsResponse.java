/*
 * Adds a list of StateModel entries to CommonResponse, stored by reference and null until set.
 */
package com.selvedex.parivaar.model;

import java.util.List;

public class EditProfileStateDetailsResponse extends CommonResponse {

    private List<StateModel> stateModel;

    public List<StateModel> getStateModel() {
        return stateModel;
    }

    public void setStateModel(List<StateModel> stateModel) {
        this.stateModel = stateModel;
    }
}
