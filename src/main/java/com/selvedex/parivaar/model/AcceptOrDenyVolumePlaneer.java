/*
 * Carries one volume-plan decision between layers. It holds an employee's and a customer's
 * identifiers and mobile numbers, four crop quantities, a year and a status, with plain accessors
 * and no checks.
 */
package com.selvedex.parivaar.model;

public class AcceptOrDenyVolumePlaneer {

    private String empId;
    /**
     * Crop quantities are primitive ints, so an unset crop reads as 0 rather than null, and
     * callers cannot tell an omitted crop from an explicit zero.
     */
    private int rice;
    private int millet;
    private int corn;
    private int mustard;
    private String year;
    private String custId;
    private String custMobileNo;
    /**
     * Status is a free-form string, and nothing here restricts its values, so sender and receiver
     * must agree on the strings used.
     */
    private String status;
    private String empMobile;

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getEmpMobile() {
        return empMobile;
    }

    public void setEmpMobile(String empMobile) {
        this.empMobile = empMobile;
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

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getCustMobileNo() {
        return custMobileNo;
    }

    public void setCustMobileNo(String custMobileNo) {
        this.custMobileNo = custMobileNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
