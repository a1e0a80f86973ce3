/*
 * Request body carrying the app's integer version code and a device type string, through plain
 * accessors.
 */
package com.selvedex.parivaar.model;

public class ForceUpdateReq {
	/**
	 * Being a primitive int, it reads 0 until a value is set.
	 */
	private int appVersionCode;
	private String deviceType;

	public int getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppVersionCode(int appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

}
