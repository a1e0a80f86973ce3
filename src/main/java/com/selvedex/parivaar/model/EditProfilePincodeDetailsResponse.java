/*
 * Adds a list of PinCodeListModel entries to CommonResponse. The setter keeps the caller's list
 * reference, which is null until set.
 */
package com.selvedex.parivaar.model;

import java.util.List;

public class EditProfilePincodeDetailsResponse extends CommonResponse {

    private List<PinCodeListModel> pinCodeListModel;

    public List<PinCodeListModel> getPinCodeListModel() {
        return pinCodeListModel;
    }

    public void setPinCodeListModel(List<PinCodeListModel> pinCodeListModel) {
        this.pinCodeListModel = pinCodeListModel;
    }
}
