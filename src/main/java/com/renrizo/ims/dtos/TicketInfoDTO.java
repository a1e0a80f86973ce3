/*
 * Carries one ticket between the ticket list reply and the local table as a plain bean: sixteen
 * private text fields, each with a getter and a setter. Nothing is initialised or checked, so
 * every getter returns null until its setter runs, and values such as percentage, quantity and
 * status stay whatever text was set.
 */
package com.renrizo.ims.dtos;

/**
 * One ticket as the ticket list sends it and the TICKET_INFO table keeps it. Every field is text;
 * the dates are already formatted MM/dd/yyyy when stored.
 */
public class TicketInfoDTO implements DTO {

    private String ticketNo;
    private String issueType;
    private String crop;
    private String district;
    private String pincode;
    private String hybrid;
    private String name;
    private String mobileNo;
    private String lotNo;
    /**
     * Damage percentage as text; it is neither parsed nor range-checked here.
     */
    private String damagePerc;
    /**
     * Quantity as text, with no unit or checks here.
     */
    private String qty;
    private String createdDate;
    /**
     * Status text as set, with no fixed set of values checked here.
     */
    private String status;
    private String description;
    private String comments;
    private String updatedDate;

    public String getTicketNo() {
        return ticketNo;
    }

    /**
     * Setters accept any text, including null; nothing here ties crop to hybrid or district to
     * pincode.
     */
    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public String getIssueType() {
        return issueType;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public String getCrop() {
        return crop;
    }

    public void setCrop(String crop) {
        this.crop = crop;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getHybrid() {
        return hybrid;
    }

    public void setHybrid(String hybrid) {
        this.hybrid = hybrid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    /**
     * Like createdDate, this is stored as given; any MM/dd/yyyy formatting has to be done before
     * the call.
     */
    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }
}
