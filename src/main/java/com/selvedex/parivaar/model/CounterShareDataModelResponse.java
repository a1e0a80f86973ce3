/*
 * Groups counter shares for one year, type and season into separate retailer, tbl and rbm slots.
 * Each slot is a CounterShareDataModel, which extends this class, so the structure is recursive
 * and nests only as deep as callers fill it. Any slot left unset stays null.
 */
package com.selvedex.parivaar.model;

public class CounterShareDataModelResponse extends CounterShareModel {


    private CounterShareDataModel retailerCounterShare;

    /**
     * This year field is separate from the inherited year_ of CounterShareModel, so setting one
     * leaves the other unchanged.
     */
    private String year;

    private String type;


    private CounterShareDataModel tblCounterShare;

    private CounterShareDataModel rbmCounterShare;

    /**
     * Year, type and season are plain strings with no format or allowed-value checks.
     */
    private String season;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public CounterShareDataModel getRetailerCounterShare() {
        return retailerCounterShare;
    }

    public void setRetailerCounterShare(CounterShareDataModel retailerCounterShare) {
        this.retailerCounterShare = retailerCounterShare;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CounterShareDataModel getTblCounterShare() {
        return tblCounterShare;
    }

    public void setTblCounterShare(CounterShareDataModel tblCounterShare) {
        this.tblCounterShare = tblCounterShare;
    }

    public CounterShareDataModel getRbmCounterShare() {
        return rbmCounterShare;
    }

    public void setRbmCounterShare(CounterShareDataModel rbmCounterShare) {
        this.rbmCounterShare = rbmCounterShare;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }
}
