/*
 * DTO for a notification record, holding its numeric id, customer id, mobile number, message text,
 * creation date and status. Fields and accessors are interleaved in the source, which has no
 * effect on behaviour.
 */
package com.selvedex.parivaar.model;

import com.selvedex.parivaar.dto.DTO;

public class NotificationModel  implements DTO{

	
	public long getId() {
		return Id;
	}
	public void setId(long id) {
		Id = id;
	}
	/**
	 * A primitive long, so an unset id reads as 0 rather than null.
	 */
	private long Id;
	
	private String Cust_Id;
	
	private String MobileNo;
	public String getCust_Id() {
		return Cust_Id;
	}
	public void setCust_Id(String cust_Id) {
		Cust_Id = cust_Id;
	}
	public String getMobileNo() {
		return MobileNo;
	}
	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}
	
	private String Message;
	
	/**
	 * Kept as a raw string, so no date format is parsed or checked here.
	 */
	private String CreatedDate;

	private String Status;
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public String getCreatedDate() {
		return CreatedDate;
	}
	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	
}
