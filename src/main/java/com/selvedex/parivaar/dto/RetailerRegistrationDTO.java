/*
 * The class has setters and no getters, so its fields are read only by whatever serializes it for
 * the request. Each setter stores its argument as given, with no checks or conversion.
 */
package com.selvedex.parivaar.dto;

import com.selvedex.parivaar.model.CounterVolume;
import com.selvedex.parivaar.model.DistributorModel;
import com.selvedex.parivaar.model.PioneerVolume;

import java.util.ArrayList;

/**
 * A new retailer's enrolment as sent to AddnewRetailer: firm, owner, licence, location,
 * distributors and volumes. Fields never set stay out of the JSON (or go as 0 for numbers).
 */
public class RetailerRegistrationDTO implements DTO {

    private String mobileNo;
    private String firmName;
    private String street;
    private String firmAddress;
    private String firstName;
    private String lastName;
    private String pinCode;
    /**
     * Kept as a long, so a turnover above the int range still fits.
     */
    private long expectedTurnover;
    /**
     * Kept as text, not a boolean; the caller decides the values.
     */
    private String isDistributor;
    private ArrayList<DistributorModel> distributorShipDetails;
    private String sapCode;
    /**
     * These nested models are serialized as objects inside the request.
     */
    private CounterVolume counterVolume;
    private PioneerVolume pioneerVolume;
    /**
     * Dates are plain strings in whatever form the caller sets; nothing here parses or checks
     * them.
     */
    private String dob;
    private String fatherName;
    private String motherName;
    private String seedLicenceNo;
    private String seedLicenceExpDate;
    private String imageBytes;
    private String panNo;
    /**
     * The PAN, TAN and GSTIN numbers are stored without validation.
     */
    private String tanNo;
    private String gstinNo;
    /**
     * Unset coordinates stay 0.0 and are sent as 0 rather than left out. A missing location
     * therefore can't be told apart from a real point at 0.
     */
    private double latitude;
    private double longitude;

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setFirmAddress(String firmAddress) {
        this.firmAddress = firmAddress;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    /**
     * There is no range check, so a zero or negative turnover is stored as is.
     */
    public void setExpectedTurnover(long expectedTurnover) {
        this.expectedTurnover = expectedTurnover;
    }

    public void setIsDistributor(String isDistributor) {
        this.isDistributor = isDistributor;
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it show in the request.
     */
    public void setDistributorShipDetails(ArrayList<DistributorModel> distributorShipDetails) {
        this.distributorShipDetails = distributorShipDetails;
    }

    public void setSapCode(String sapCode) {
        this.sapCode = sapCode;
    }

    public void setCounterVolume(CounterVolume counterVolume) {
        this.counterVolume = counterVolume;
    }

    public void setPioneerVolume(PioneerVolume pioneerVolume) {
        this.pioneerVolume = pioneerVolume;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public void setMotherName(String motherName) {
        this.motherName = motherName;
    }

    public void setSeedLicenceNo(String seedLicenceNo) {
        this.seedLicenceNo = seedLicenceNo;
    }

    public void setSeedLicenceExpDate(String seedLicenceExpDate) {
        this.seedLicenceExpDate = seedLicenceExpDate;
    }

    public void setImageBytes(String imageBytes) {
        this.imageBytes = imageBytes;
    }

    public void setPanNo(String panNo) {
        this.panNo = panNo;
    }

    public void setTanNo(String tanNo) {
        this.tanNo = tanNo;
    }

    public void setGstinNo(String gstinNo) {
        this.gstinNo = gstinNo;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
