/*
 * Serializable bean holding the outcome and profile details of a login: two flags for mobile
 * authorization and user validity, plus identifiers, contact and personal details, all kept as
 * strings. It has no logic beyond getters and setters, so callers fill and read each field
 * independently.
 */
package com.selvedex.parivaar.model;

import java.io.Serializable;

/**
 * Both booleans default to false and every string to null until set.
 */
public class LoginModel implements Serializable {
	/**
	 * A fixed id keeps serialized instances readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	private String TargetRBM;
	/**
	 * The fields carry an "is" prefix while the accessors drop it, so isMobilAuthorized and
	 * setMobilAuthorized expose a bean property named mobilAuthorized.
	 */
	private boolean isMobilAuthorized;
	private boolean isUserValid;
	private String mobileNo;
	private String customerId;
	private String deviceID;
	private String userType;
	private String userDOB;
	private String userFatherName;
	private String OwnerName;
	private String NameOfTheFirm;
	
	
	
	
	/**
	 * The field starts with a capital letter, but the accessor names give a bean property named
	 * targetRBM.
	 */
	public String getTargetRBM() {
		return TargetRBM;
	}
	public void setTargetRBM(String targetRBM) {
		TargetRBM = targetRBM;
	}
	
	public String getMobileNo() {
		return this.mobileNo;
	}
	public void setMobileNo(String mobileNo) {
		this.mobileNo=mobileNo;		
	}
	public boolean isMobilAuthorized() {
		return this.isMobilAuthorized ;
	}
	public void setMobilAuthorized(boolean mobilAuthorized) {
		isMobilAuthorized = mobilAuthorized;
	}
	public boolean isUserValid() {
		return this.isUserValid;
	}
	public void setUserValid(boolean userValid) {
		isUserValid = userValid;
	}
	
	public String getCustomerId() {
		return this.customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId=customerId;		
	}
	public String getDeviceID() {
		return this.deviceID;
	}
	public void setDeviceID(String deviceID) {
		this.deviceID=deviceID;
	}
	public String getUserType() {
		return this.userType;
	}
	public void setUserType(String userType) {
		this.userType=userType;
	}
	
	public String getUserDOB() {
		return this.userDOB;
	}
	public void setUserDOB(String userDOB) {
		this.userDOB=userDOB;
	}
	
	public String getUserFatherName() {
		return this.userFatherName;
	}
	public void setUserFatherName(String userFatherName) {
		this.userFatherName=userFatherName;
	}

	public String getNameOfTheFirm() {
		return this.NameOfTheFirm;
	}
	public void setNameOfTheFirm(String NameOfTheFirm) {
		this.NameOfTheFirm=NameOfTheFirm;	
	}
	public String getOwnerName() {
		return this.OwnerName;
	}
	public void setOwnerName(String OwnerName) {
		this.OwnerName=OwnerName;	
	}
}
