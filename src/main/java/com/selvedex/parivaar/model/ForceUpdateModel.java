package com.selvedex.parivaar.model;

/**
 * The newest app version the server knows, whether moving to it is asked for or required, and what
 * the release brings. Flags read as false when the server leaves them out.
 */
public class ForceUpdateModel {

    private int appVersionCode;
    private boolean isForceUpdate;
    private boolean isForceMandatoryUpdate;
    private String releaseFeature;

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    public boolean isForceMandatoryUpdate() {
        return isForceMandatoryUpdate;
    }

    public String getReleaseFeature() {
        return releaseFeature;
    }
}
