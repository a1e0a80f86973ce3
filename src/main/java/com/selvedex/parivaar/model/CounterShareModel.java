/*
 * Root of the counter-share hierarchy and the class in it that declares DTO directly. It holds
 * current, previous and selected year entries plus a customer id, a mobile number and year_.
 * Because each entry's type, CounterShareDataModelResponse, extends this class, every entry also
 * carries its own three year slots and customer fields, which stay null unless set.
 */
package com.selvedex.parivaar.model;

import com.selvedex.parivaar.dto.DTO;

public class CounterShareModel implements DTO{

    private CounterShareDataModelResponse currentYear;

    private CounterShareDataModelResponse previousYear;

    private CounterShareDataModelResponse selectedYear;

    private String year_;
    /**
     * Customer id and mobile number are declared together but are two separate string fields.
     */
    private String cust_id,cust_mobileNo;



    public CounterShareDataModelResponse getCurrentYear() {
        return currentYear;
    }

    public void setCurrentYear(CounterShareDataModelResponse currentYear) {
        this.currentYear = currentYear;
    }

    public CounterShareDataModelResponse getPreviousYear() {
        return previousYear;
    }

    public void setPreviousYear(CounterShareDataModelResponse previousYear) {
        this.previousYear = previousYear;
    }

    public CounterShareDataModelResponse getSelectedYear() {
        return selectedYear;
    }

    public void setSelectedYear(CounterShareDataModelResponse selectedYear) {
        this.selectedYear = selectedYear;
    }
    public String getYear_() {
        return year_;
    }
    public void setYear_(String year_) {
        this.year_ = year_;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getCust_mobileNo() {
        return cust_mobileNo;
    }

    public void setCust_mobileNo(String cust_mobileNo) {
        this.cust_mobileNo = cust_mobileNo;
    }
}
