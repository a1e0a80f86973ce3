/*
 * Holds the same ticket request fields as RaiseTicketDTO minus the isSync flag and the id, as
 * plain fields with getters and setters. Crop, hybrid, district and pincode stay long ids and the
 * issue and user types stay ints, while the name, mobile numbers, lot number and damage percentage
 * are text. Neither class extends the other, so moving data between them has to be done field by
 * field.
 */
package com.renrizo.ims.dtos;

public class RaiseTicketUploadDTO implements DTO
{

    /**
     * Unset int and long fields read as 0, so a 0 id means either an unset field or a real zero.
     */
    private int issueType,userType;
    private long crop,hybrid,district;
    private String name,mobileNo,description;
    /**
     * pincodeNew is text and pincode a long; setting one leaves the other unchanged.
     */
    private String pincodeNew;
    private long pincode;
    /**
     * Retailer details are stored apart from the name and mobileNo fields, each with its own
     * setter.
     */
    private String retailerMobileNo;
    private String raisingForUserType;
    private String lotNo;
    private String damagePerc;
    /**
     * Starts true, so isUserExist returns true until setIsUserExist(false) is called.
     */
    private boolean isUserExist = true;
    private String retailerName;



    public boolean isUserExist(String retailerMobileNo) {
        return isUserExist;
    }

    public void setIsUserExist(boolean isUserExist) {
        this.isUserExist = isUserExist;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getRaisingForUserType() {
        return raisingForUserType;
    }

    public void setRaisingForUserType(String raisingForUserType) {
        this.raisingForUserType = raisingForUserType;
    }

    public String getRetailerMobileNo() {
        return retailerMobileNo;
    }

    public void setRetailerMobileNo(String retailerMobileNo) {
        this.retailerMobileNo = retailerMobileNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getLotNo() {
        return lotNo;
    }

    public void setLotNo(String lotNo) {
        this.lotNo = lotNo;
    }

    public String getDamagePerc() {
        return damagePerc;
    }

    public void setDamagePerc(String damagePerc) {
        this.damagePerc = damagePerc;
    }

    public String getRetailerName() {
        return retailerName;
    }

    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }


    public int getIssueType() {
        return issueType;
    }
    public void setIssueType(int issueType) {
        this.issueType = issueType;
    }
    public long getCrop() {
        return crop;
    }
    public void setCrop(long crop) {
        this.crop = crop;
    }
    public long getHybrid() {
        return hybrid;
    }
    public void setHybrid(long hybrid) {
        this.hybrid = hybrid;
    }
    public long getDistrict() {
        return district;
    }
    public void setDistrict(long district) {
        this.district = district;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public long getPincode() {
        return pincode;
    }
    public void setPincode(long pincode) {
        this.pincode = pincode;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }


    public String getPincodeNew() {
        return pincodeNew;
    }
    public void setPincodeNew(String pincodeNew) {
        this.pincodeNew = pincodeNew;
    }

}
