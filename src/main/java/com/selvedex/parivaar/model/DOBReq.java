/*
 * Request carrying a customer id, date of birth, father's name and mobile number, all as strings.
 */
package com.selvedex.parivaar.model;

public class DOBReq {

    private String Cust_Id;
    /**
     * DOB is an unparsed string whose format is neither checked nor converted here, so sender and
     * receiver must agree on it.
     */
    private String DOB;
    private String Father_Name;
    private String mobileNo;

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getCust_Id() {
        return Cust_Id;
    }

    public void setCust_Id(String cust_Id) {
        Cust_Id = cust_Id;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String dOB) {
        DOB = dOB;
    }

    public String getFather_Name() {
        return Father_Name;
    }

    public void setFather_Name(String father_Name) {
        Father_Name = father_Name;
    }
}
