/*
 * Response bean that carries seed licence data back. It holds the customer id and mobile number,
 * the licence number, expiry date and image path, GSTIN, PAN and TAN, image content as a string,
 * and a location made of latitude, longitude and name. It has the same fields as SeedLicenseReq
 * but keeps all of them private behind plain accessors, alongside whatever CommonResponse
 * contributes.
 */
package com.selvedex.parivaar.model;

public class TargetRBMModelResponse extends CommonResponse{
	
	private String seedLicenceExpDate;

    private String seedLicenceNo;

	/**
	 * Field declarations are scattered among the accessors. Their placement has no effect, because
	 * each accessor reads or writes only its own field.
	 */
	private String cust_Id;
	public String getCust_Id() {
		return cust_Id;
	}

	public void setCust_Id(String cust_Id) {
		this.cust_Id = cust_Id;
	}

	public String getMobile_No() {
		return Mobile_No;
	}

	public void setMobile_No(String mobile_No) {
		Mobile_No = mobile_No;
	}

	private String Mobile_No;

	public String getSeedLicenceNo() {
		return seedLicenceNo;
	}

	public void setSeedLicenceNo(String seedLicenceNo) {
		this.seedLicenceNo = seedLicenceNo;
	}

	public String getSeedLicenceExpDate() {
		return seedLicenceExpDate;
	}

	public void setSeedLicenceExpDate(String seedLicenceExpDate) {
		this.seedLicenceExpDate = seedLicenceExpDate;
	}

	public String getSeedLicenceImagePath() {
		return seedLicenceImagePath;
	}

	public void setSeedLicenceImagePath(String seedLicenceImagePath) {
		this.seedLicenceImagePath = seedLicenceImagePath;
	}

	private String seedLicenceImagePath;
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

	private String GSTIN;
	private String PAN;
	private String TAN;
	
	/**
	 * Image content is stored as text; nothing here converts it to or from bytes.
	 */
	private String ImageBytes;
	
	public String getImageBytes() {
		return ImageBytes;
	}

	public void setImageBytes(String ImageBytes) {
		this.ImageBytes = ImageBytes;
	}
	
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

	public String getLocationName() {
		return LocationName;
	}

	public void setLocationName(String LocationName) {
		this.LocationName = LocationName;
	}

	/**
	 * Latitude and Longitude are primitives that default to 0.0 when never set, so a zero
	 * coordinate and a missing one look the same.
	 */
	private double Latitude;
	
	private double Longitude;
	
	private String LocationName;
}
