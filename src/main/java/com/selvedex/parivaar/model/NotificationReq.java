/*
 * Request identifying a customer by customer id and mobile number, both plain strings with simple
 * accessors.
 */
package com.selvedex.parivaar.model;

public class NotificationReq {
	
	private String Cust_Id;
	
	private String MobileNo;

	public String getMobileNo() {
		return MobileNo;
	}
	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}
	public String getCust_Id() {
		return Cust_Id;
	}
	public void setCust_Id(String cust_Id) {
		Cust_Id = cust_Id;
	}

}
