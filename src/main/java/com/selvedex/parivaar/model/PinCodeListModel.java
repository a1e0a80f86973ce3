package com.selvedex.parivaar.model;

import java.io.Serializable;

/**
 * One PIN code of a mandal along the territory chain.
 */
public class PinCodeListModel implements Serializable {

    private static final long serialVersionUID = 1L;
    public String pincode;

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }
}
