/*
 * Holds one pincode string and is Serializable with a fixed version id, so instances can go
 * through Java serialization.
 */
package com.selvedex.parivaar.model;

import java.io.Serializable;

/**
 * One PIN code of a home-address mandal.
 */
public class HomePincodeModel implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Public as well as behind a getter and setter, so it can also be written directly.
     */
    public String pincode;

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }
}
