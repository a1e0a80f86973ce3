/*
 * Request with a customer id, mobile number and modified-date string, all held as plain strings.
 */
package com.selvedex.parivaar.model;

public class RefreshCurrentYearReq {
	private String cust_id;
	private String mobileNo;
	/**
	 * No date format is parsed or checked.
	 */
	private String ModifiedDate;

	

	public String getModifiedDate() {
		return ModifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		ModifiedDate = modifiedDate;
	}

	

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getCust_id() {
		return cust_id;
	}

	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}
}
