/*
 * Plain holder of display strings for one transaction row, with no JSON annotations.
 * TransactionAdapter reads the partner name, activity date, receipt number, category and loyalty
 * amount from it to fill each list row.
 */
package com.selvedex.parivaar.payback;

public class ParsedData {

    private String partnername;
    private String activitydate;

    private String eventCategory;
    /**
     * Held as text rather than a number, so whoever fills it decides the formatting before it
     * reaches the view.
     */
    private String loyaltyAmount;
    private String receiptNumber;

    /**
     * Not read by TransactionAdapter, which shows only the other five fields in a row.
     */
    private String aliasCardNumber;

    public String getAliasCardNumber() {
        return aliasCardNumber;
    }

    public void setAliasCardNumber(String aliasCardNumber) {
        this.aliasCardNumber = aliasCardNumber;
    }

    public String getPartnername() {
        return partnername;
    }

    public void setPartnername(String partnername) {
        this.partnername = partnername;
    }

    public String getActivitydate() {
        return activitydate;
    }

    public void setActivitydate(String activitydate) {
        this.activitydate = activitydate;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public String getEventCategory() {
        return eventCategory;
    }

    public void setEventCategory(String eventCategory) {
        this.eventCategory = eventCategory;
    }

    public String getLoyaltyAmount() {
        return loyaltyAmount;
    }

    public void setLoyaltyAmount(String loyaltyAmount) {
        this.loyaltyAmount = loyaltyAmount;
    }

}
