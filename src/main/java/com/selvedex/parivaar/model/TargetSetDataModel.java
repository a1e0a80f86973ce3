/*
 * One target assignment row. It holds employee fields (id, mobile, name, designation), a customer
 * id and mobile, a year, per-crop target quantities for rice, millet, corn and mustard, a total,
 * an achieved volume, and status, flag, date and sync markers. Each field is reached only through
 * its own getter and setter, and no method computes anything, so total is never derived from the
 * crop values here. It implements DTO and Serializable and is the element type of the lists in
 * TargetSetDataMasterUploadReuqest and TargetSetDataMasterUploadRespopnse.
 */
package com.selvedex.parivaar.model;

import com.selvedex.parivaar.dto.DTO;

import java.io.Serializable;

public class TargetSetDataModel implements DTO,Serializable{
    /**
     * tableid and sno are separate integer keys, both 0 until set; nothing here makes either one
     * unique.
     */
    private int tableid;
    private int sno;
    private String emp_Id;
    private String cust_id;
    private String cust_mobileNo;
    private String emp_MobileNo;
    private String designation;
    private String year;
    /**
     * Crop targets are ints while total and achievedVolume are longs. A caller's sum such as 1000
     * + 500 + 300 + 200 = 2000 fits either way, but this class never performs that sum.
     */
    private int rice;
    private int millet;
    private int corn;
    private int mustard;
    /**
     * total is independent of the crop fields, so calling setRice does not change it.
     */
    private long total;
    /**
     * Stored apart from total, so a progress figure such as 1500 of 2000 must be worked out by the
     * caller.
     */
    private long achievedVolume;
    /**
     * flag and status are separate free-text markers; neither is checked against a fixed set of
     * values.
     */
    private String flag;
    private String status;
    private String empName;
    /**
     * Dates in this class are strings, kept in whatever format the caller provides.
     */
    private String targetStatusDate;

    public String getTargetStatusDate() {
        return targetStatusDate;
    }

    public void setTargetStatusDate(String targetStatusDate) {
        this.targetStatusDate = targetStatusDate;
    }

    /**
     * Bean introspection derives the property name targerAssignedDate from these accessors,
     * spelled exactly as here.
     */
    public String getTargerAssignedDate() {
        return targerAssignedDate;
    }

    public void setTargerAssignedDate(String targerAssignedDate) {
        this.targerAssignedDate = targerAssignedDate;
    }

    private String targerAssignedDate;

    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    /**
     * isSync is an int rather than a boolean; it defaults to 0 and any int value is accepted.
     */
    private int isSync;

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    private String createdOn;

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public long getAchievedVolume() {
        return achievedVolume;
    }

    public void setAchievedVolume(long achievedVolume) {
        this.achievedVolume = achievedVolume;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getTableid() {
        return tableid;
    }

    public void setTableid(int tableid) {
        this.tableid = tableid;
    }

    public int getSno() {
        return sno;
    }

    public void setSno(int sno) {
        this.sno = sno;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getEmp_Id() {
        return emp_Id;
    }

    public void setEmp_Id(String emp_Id) {
        this.emp_Id = emp_Id;
    }

    public String getCust_mobileNo() {
        return cust_mobileNo;
    }

    public void setCust_mobileNo(String cust_mobileNo) {
        this.cust_mobileNo = cust_mobileNo;
    }

    public String getEmp_MobileNo() {
        return emp_MobileNo;
    }

    public void setEmp_MobileNo(String emp_MobileNo) {
        this.emp_MobileNo = emp_MobileNo;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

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
}
