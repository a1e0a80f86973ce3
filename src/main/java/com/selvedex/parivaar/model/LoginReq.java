/*
 * Request body for a login call, carrying an app name, mobile number, device id and an integer
 * acceptance key.
 */
package com.selvedex.parivaar.model;

public class LoginReq {
	/**
	 * Every new instance starts with "RET" here unless setAppName replaces it.
	 */
	private String AppName="RET";
	private String MobileNo;
	private String deviceID;
	/**
	 * Being a primitive int, it is 0 until setUserAcceptanceKey is called.
	 */
	private int userAcceptanceKey;

	
	public int getUserAcceptanceKey() {
		return userAcceptanceKey;
	}

	public void setUserAcceptanceKey(int userAcceptanceKey) {
		this.userAcceptanceKey = userAcceptanceKey;
	}

	public String getMobileNo() {
		return MobileNo;
	}

	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getAppName() {
		return AppName;
	}

	public void setAppName(String appName) {
		this.AppName = appName;
	}

 }
