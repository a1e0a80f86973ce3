/*
 * Request naming a year, a mobile number and a customer id as strings. Nothing here requires any
 * of them, so unset ones stay null.
 */
package com.selvedex.parivaar.model;

public class CurrentYearReq {

    private String Year;
    private String MobileNo;
    private String cust_id;

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }
}
