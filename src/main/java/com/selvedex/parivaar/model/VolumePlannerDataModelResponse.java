package com.selvedex.parivaar.model;

/**
 * One year's volume plans: the retailer's own plan and the targets set by the TBL and the RBM.
 * Each plan is a VolumePlannerDataModel, which itself extends this class, like the counter-share
 * classes.
 */
public class VolumePlannerDataModelResponse extends PioneerVolumePlanModel {

    private String year;
    /**
     * Each slot stays null until set, so readers check each one separately.
     */
    private VolumePlannerDataModel retailerVolumePlanner;
    private VolumePlannerDataModel tblVolumePlanner;
    private VolumePlannerDataModel rbmVolumePlanner;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public VolumePlannerDataModel getRetailerVolumePlanner() {
        return retailerVolumePlanner;
    }

    public void setRetailerVolumePlanner(VolumePlannerDataModel retailerVolumePlanner) {
        this.retailerVolumePlanner = retailerVolumePlanner;
    }

    public VolumePlannerDataModel getTblVolumePlanner() {
        return tblVolumePlanner;
    }

    public void setTblVolumePlanner(VolumePlannerDataModel tblVolumePlanner) {
        this.tblVolumePlanner = tblVolumePlanner;
    }

    public VolumePlannerDataModel getRbmVolumePlanner() {
        return rbmVolumePlanner;
    }

    public void setRbmVolumePlanner(VolumePlannerDataModel rbmVolumePlanner) {
        this.rbmVolumePlanner = rbmVolumePlanner;
    }
}
