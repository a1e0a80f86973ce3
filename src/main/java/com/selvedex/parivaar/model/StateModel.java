/*
 * Holds one state name and is Serializable with fixed version id 1, so serialized copies stay
 * readable while the fields are unchanged.
 */
package com.selvedex.parivaar.model;

import java.io.Serializable;

/**
 * One state name of the state look-up.
 */
public class StateModel implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Public, so it can be set without the setter; the name is spelled statename, all in
     * lowercase.
     */
    public String statename;

    public String getStatename() {
        return statename;
    }

    public void setStatename(String statename) {
        this.statename = statename;
    }
}
