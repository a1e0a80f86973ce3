/*
 * Holds one ticket request as plain fields with getters and setters that return exactly what was
 * stored. Unlike TicketInfoDTO, which keeps every value as text, it stores crop, hybrid, district
 * and pincode as long ids and the issue and user types as ints. Compared with
 * RaiseTicketUploadDTO, it adds an isSync flag and a boxed id.
 */
package com.renrizo.ims.dtos;

public class RaiseTicketDTO implements DTO
{

    /**
     * Primitive int and long fields read as 0 when never set, so a 0 crop or district id cannot be
     * told apart from a missing one.
     */
    private int issueType,userType;
    private long crop,hybrid,district;
    private String name,mobileNo,description;
    /**
     * Text form of the pincode, kept beside the numeric pincode field; setting one leaves the
     * other unchanged.
     */
    private String pincodeNew;
    private long pincode;
    private String retailerMobileNo;
    private String raisingForUserType;
    private String lotNo;
    private String damagePerc;
    /**
     * Defaults to true, so isUserExist reports true until setIsUserExist(false) is called.
     */
    private boolean isUserExist = true;
    /**
     * Starts at 0 because primitive fields default to zero.
     */
    private int isSync ;
    private String retailerName;
    /**
     * Boxed Long, so getId returns null until setId is called, unlike the primitive long ids that
     * default to 0.
     */
    private Long id;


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

    public int getIsSync() {
        return isSync;
    }
    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }
    public String getPincodeNew() {
        return pincodeNew;
    }
    public void setPincodeNew(String pincodeNew) {
        this.pincodeNew = pincodeNew;
    }
    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }


}
