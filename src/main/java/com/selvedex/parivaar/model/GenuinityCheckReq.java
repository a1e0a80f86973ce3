/*
 * Builds one scan report field by field through setters and has no getters, so the caller fills in
 * what it has, and any field left unset stays null (or 0 for responseCode). The fields form three
 * groups: the verification answer (messages, code, product details, serial and log id), who
 * scanned and from where (device type, app, user id and mobile), and the product's own details.
 * complete_response keeps the whole answer alongside these pieces.
 */
package com.selvedex.parivaar.model;

/**
 * Report of one genuinity scan: the verification result, the product it named and who
 * scanned it. complete_response carries the verification answer as received.
 */
public class GenuinityCheckReq {

    /**
     * The verification answer's message for the user, with its local-language version on the next
     * field.
     */
    private String userMessage;
    private String userLocalLangMessage;
    /**
     * An int, so a report whose code was never set carries 0.
     */
    private int responseCode;
    private String message;
    private String productDetails;
    private String serialNumber;
    private String codeLogID;
    /**
     * deviceType and appName say where the scan was made; userId and userMobileNumber say who made
     * it.
     */
    private String deviceType;
    private String appName;
    private String userId;
    private String userMobileNumber;
    /**
     * All the product fields are strings, including price, points and both dates, so each value
     * keeps the exact form it was set with.
     */
    private String productId;
    private String productName;
    private String productSKU;
    private String productPrice;
    private String productDescription;
    private String productPoints;
    private String productBatchNo;
    private String productManufacturingdate;
    private String productExpiryDate;
    /**
     * Separate Android and iOS values for the product's AR entry.
     */
    private String productAndroidAR;
    private String productIosAr;
    /**
     * Named with an underscore, unlike the other fields, so its setter is setComplete_response.
     */
    private String complete_response;

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    public void setUserLocalLangMessage(String userLocalLangMessage) {
        this.userLocalLangMessage = userLocalLangMessage;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProductDetails(String productDetails) {
        this.productDetails = productDetails;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setCodeLogID(String codeLogID) {
        this.codeLogID = codeLogID;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserMobileNumber(String userMobileNumber) {
        this.userMobileNumber = userMobileNumber;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductSKU(String productSKU) {
        this.productSKU = productSKU;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setProductPoints(String productPoints) {
        this.productPoints = productPoints;
    }

    public void setProductBatchNo(String productBatchNo) {
        this.productBatchNo = productBatchNo;
    }

    public void setProductManufacturingdate(String productManufacturingdate) {
        this.productManufacturingdate = productManufacturingdate;
    }

    public void setProductExpiryDate(String productExpiryDate) {
        this.productExpiryDate = productExpiryDate;
    }

    public void setProductAndroidAR(String productAndroidAR) {
        this.productAndroidAR = productAndroidAR;
    }

    public void setProductIosAr(String productIosAr) {
        this.productIosAr = productIosAr;
    }

    public void setComplete_response(String complete_response) {
        this.complete_response = complete_response;
    }
}
