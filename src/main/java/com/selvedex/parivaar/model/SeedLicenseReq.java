/*
 * Carries a seed licence submission. It holds the customer and mobile number, GSTIN, PAN and TAN,
 * the licence number, expiry date and image path, a location fix, and image content held as a
 * string. Most fields are private behind plain accessors. Latitude, Longitude and LocationName are
 * public, so callers can also write them directly and bypass the setters.
 */
package com.selvedex.parivaar.model;

public class SeedLicenseReq {
	
	private String cust_Id;
	private String Mobile_No;
	private String GSTIN;
	private String PAN;
	private String TAN;

    private String seedLicenceNo;
    private String seedLicenceImagePath;
    /**
     * Expiry date is free text; no parsing or expiry check happens here.
     */
    private String seedLicenceExpDate;

	public String getSeedLicenceNo() {
		return seedLicenceNo;
	}

	public void setSeedLicenceNo(String seedLicenceNo) {
		this.seedLicenceNo = seedLicenceNo;
	}

	public String getSeedLicenceImagePath() {
		return seedLicenceImagePath;
	}

	public void setSeedLicenceImagePath(String seedLicenceImagePath) {
		this.seedLicenceImagePath = seedLicenceImagePath;
	}

	public String getSeedLicenceExpDate() {
		return seedLicenceExpDate;
	}

	public void setSeedLicenceExpDate(String seedLicenceExpDate) {
		this.seedLicenceExpDate = seedLicenceExpDate;
	}

	public String getGSTIN() {
		return GSTIN;
	}

	public void setGSTIN(String GSTIN) {
		this.GSTIN = GSTIN;
	}

	public String getPAN() {
		return PAN;
	}

	public void setPAN(String PAN) {
		this.PAN = PAN;
	}

	public String getTAN() {
		return TAN;
	}

	public void setTAN(String TAN) {
		this.TAN = TAN;
	}

	/**
	 * Coordinates are primitive doubles, so an unset location reads as 0.0 rather than null.
	 */
	public double Latitude;

	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double Latitude) {
		this.Latitude = Latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double Longitude) {
		this.Longitude = Longitude;
	}

	public String LocationName;
	
	public double Longitude ;

	public String getLocationName() {
		return LocationName;
	}

	public void setLocationName(String LocationName) {
		this.LocationName = LocationName;
	}

	/**
	 * Image content is kept as a String rather than a byte array, and this class neither encodes
	 * nor decodes it.
	 */
	private String ImageBytes;
	

	public String getImageBytes() {
		return ImageBytes;
	}

	public void setImageBytes(String ImageBytes) {
		this.ImageBytes = ImageBytes;
	}

	public String getCust_Id() {
		return cust_Id;
	}

	public void setCust_Id(String cust_Id) {
		this.cust_Id = cust_Id;
	}

	public String getMobile_No() {
		return Mobile_No;
	}

	public void setMobile_No(String Mobile_No) {
		this.Mobile_No = Mobile_No;
	}

	
}
