/*
 * Request holding a mobile number and a year, both as unchecked strings that stay null if never
 * set.
 */
package com.selvedex.parivaar.model;

public class CoupanLogReq {

    private String MobileNo;
    private String year;

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
