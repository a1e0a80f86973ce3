/*
 * Request body for submitting crop volumes with customer and employee identifiers and a year. The
 * four crop values are strings here, unlike the int fields of PioneerVolume, so any conversion
 * happens outside this class.
 */
package com.selvedex.parivaar.model;

public class PionnerVolumeModelReq {
	private String rice;
	private String corn;
	private String millet;
	private String mustard;
	private String Cust_Id;

	public String getRice() {
		return rice;
	}

	public void setRice(String rice) {
		this.rice = rice;
	}

	public String getMillet() {
		return millet;
	}

	public void setMillet(String millet) {
		this.millet = millet;
	}

	public String getCorn() {
		return corn;
	}

	public void setCorn(String corn) {
		this.corn = corn;
	}

	public String getMustard() {
		return mustard;
	}

	public void setMustard(String mustard) {
		this.mustard = mustard;
	}

	public String getCust_Id() {
		return Cust_Id;
	}

	public void setCust_Id(String cust_Id) {
		Cust_Id = cust_Id;
	}

	public String getCust_MobileNo() {
		return Cust_MobileNo;
	}

	public void setCust_MobileNo(String cust_MobileNo) {
		Cust_MobileNo = cust_MobileNo;
	}

	public String getEmp_Id() {
		return Emp_Id;
	}

	public void setEmp_Id(String emp_Id) {
		Emp_Id = emp_Id;
	}

	public String getEmp_MobileNo() {
		return Emp_MobileNo;
	}

	public void setEmp_MobileNo(String emp_MobileNo) {
		Emp_MobileNo = emp_MobileNo;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	/**
	 * These fields are declared after the accessors that use them, which Java permits for fields.
	 */
	private String Cust_MobileNo;
	private String Emp_Id;
	private String Emp_MobileNo;
	private String year;

}
