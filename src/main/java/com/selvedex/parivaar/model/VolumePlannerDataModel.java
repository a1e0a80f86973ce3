package com.selvedex.parivaar.model;

/**
 * One volume plan (kg per crop) as a row of the pioneer volume plan table. type is RET, TBL
 * or RBM for who set it; designation names the employee's role (Retailer for the retailer's own
 * plan); status is the retailer's answer to a target; sync is 1 while the row still has to be sent.
 */
public class VolumePlannerDataModel extends VolumePlannerDataModelResponse {

    private int rice;
    private int millet;
    private int corn;
    private int mustard;
    private int sync;
    private String type;
    private String retailerId;
    private String retailerName;
    private String empId;
    private String empName;
    private int achievedVolume;
    private String designation;
    private int sno;
    private String status;
    private String createdOn;

    public int getRice() {
        return rice;
    }

    public void setRice(int rice) {
        this.rice = rice;
    }

    public int getMillet() {
        return millet;
    }

    public void setMillet(int millet) {
        this.millet = millet;
    }

    public int getCorn() {
        return corn;
    }

    public void setCorn(int corn) {
        this.corn = corn;
    }

    public int getMustard() {
        return mustard;
    }

    public void setMustard(int mustard) {
        this.mustard = mustard;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRetailerId() {
        return retailerId;
    }

    public String getRetailerName() {
        return retailerName;
    }

    public String getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public int getAchievedVolume() {
        return achievedVolume;
    }

    public void setAchievedVolume(int achievedVolume) {
        this.achievedVolume = achievedVolume;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public int getSno() {
        return sno;
    }

    public void setSno(int sno) {
        this.sno = sno;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }
}
