/*
 * Serializable holder for one district name. The fixed serialVersionUID keeps serialized forms
 * readable across compatible class changes.
 */
package com.selvedex.parivaar.model;

import java.io.Serializable;

public class DistrictModel implements Serializable{

    private static final long serialVersionUID = 1L;

    public String hdistrict;

    public String getHdistrict() {
        return hdistrict;
    }

    public void setHdistrict(String hdistrict) {
        this.hdistrict = hdistrict;
    }

}
