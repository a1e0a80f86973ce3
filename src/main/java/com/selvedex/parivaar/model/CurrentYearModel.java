/*
 * Flat record of one customer's yearly profile and points data, covering location names, contact
 * and identity fields, membership tier and point figures. Every field is a public String with a
 * matching getter and setter, so values can be written either way. No setter validates or converts
 * anything.
 */
package com.selvedex.parivaar.model;

import com.selvedex.parivaar.dto.DTO;

public class CurrentYearModel implements DTO{
    /**
     * Fields are public, so direct writes bypass the setters, and making them private would break
     * any code that reads or writes them directly.
     */
    public String Year;
    public String Name_Of_The_Firm;
    public String PHISales;
    public String Region_Name;
    public String Zone_Name;
    public String Territory_Name;
    public String MobileNo;
    public String Pincode;
    public String Block;
    public String Retailer;
    /**
     * Point figures are strings, and nothing here ties TotalPoints to BasePoints plus BonusPoints.
     * A caller doing arithmetic must parse them and decide how to handle null or non-numeric text.
     */
    public String TotalPoints;
    public String MembershipTier;
    public String BasePoints;
    public String BonusPoints;
    /**
     * ModifiedDate is a raw string with no parsing or format check.
     */
    public String ModifiedDate;
    public String cust_id;
    public String TBLName;
    /**
     * TireCode is stored apart from MembershipTier, and nothing here keeps the two consistent.
     */
    public String TireCode;

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }
    public String getName_Of_The_Firm() {
        return Name_Of_The_Firm;
    }

    /**
     * Setters take a lower-case parameter and assign it to the capitalized field without this,
     * which works because Java names are case-sensitive.
     */
    public void setName_Of_The_Firm(String name_Of_The_Firm) {
        Name_Of_The_Firm = name_Of_The_Firm;
    }

    public String getTerritory_Name() {
        return Territory_Name;
    }

    public void setTerritory_Name(String territory_Name) {
        Territory_Name = territory_Name;
    }

    public String getBlock() {
        return Block;
    }

    public void setBlock(String block) {
        Block = block;
    }

    public String getRegion_Name() {
        return Region_Name;
    }

    public void setRegion_Name(String region_Name) {
        Region_Name = region_Name;
    }

    public String getZone_Name() {
        return Zone_Name;
    }

    public void setZone_Name(String zone_Name) {
        Zone_Name = zone_Name;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getPincode() {
        return Pincode;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }

    public String getRetailer() {
        return Retailer;
    }

    public void setRetailer(String retailer) {
        Retailer = retailer;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public String getPHISales() {
        return PHISales;
    }

    public void setPHISales(String pHISales) {
        PHISales = pHISales;
    }

    public String getBasePoints() {
        return BasePoints;
    }

    public void setBasePoints(String basePoints) {
        BasePoints = basePoints;
    }

    public String getMembershipTier() {
        return MembershipTier;
    }

    public void setMembershipTier(String membershipTier) {
        MembershipTier = membershipTier;
    }

    public String getBonusPoints() {
        return BonusPoints;
    }

    public void setBonusPoints(String bonusPoints) {
        BonusPoints = bonusPoints;
    }

    public String getTotalPoints() {
        return TotalPoints;
    }

    public void setTotalPoints(String totalPoints) {
        TotalPoints = totalPoints;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        ModifiedDate = modifiedDate;
    }
    public String getTBLName() {
        return TBLName;
    }

    public void setTBLName(String tBLName) {
        TBLName = tBLName;
    }

    public String getTireCode() {
        return TireCode;
    }

    public void setTireCode(String tireCode) {
        TireCode = tireCode;
    }
}
