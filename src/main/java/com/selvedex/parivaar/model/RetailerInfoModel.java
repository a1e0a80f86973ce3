/*
 * Holds one retailer's profile as a flat, mutable bean. It covers firm and office contact details,
 * personal and family details, account and staff fields, and a home address. Every field is
 * private and is reached only through its own getter and setter pair, each of which reads or
 * writes that one field with no checks, conversion or side effects. All values except the child
 * count are kept as strings, so dates, PIN numbers and phone numbers stay in whatever text form
 * the caller supplied. It implements Serializable, and RetailerInfoResponse holds one instance of
 * it.
 */
package com.selvedex.parivaar.model;

import java.io.Serializable;

/**
 * No constructor is declared, so the default no-argument constructor leaves every String field
 * null and the child count at 0 until the setters run.
 */
public class RetailerInfoModel implements Serializable {

	/**
	 * Customer identifier as a plain string; this class never parses, compares or checks its
	 * format.
	 */
	private String Cust_Id;
	private String Name_Of_The_Firm;
	/**
	 * Opening date kept as free text; nothing here parses it, so its format is whatever the setter
	 * received.
	 */
	private String Date_Of_Off_Open;
	/**
	 * The office address is split across this field and the street, country, state, district, city
	 * and PIN fields below. Each is set on its own, and nothing keeps them consistent with one
	 * another.
	 */
	private String Off_Address;
	private String Off_Street;
	private String Off_Country;
	private String Off_State;
	private String Off_District;
	private String Off_City;
	/**
	 * PIN is a String, so leading zeros survive and no numeric range or length is checked.
	 */
	private String Off_Pin_No;
	private String Off_EMail_ID;
	private String Off_Land_line;
	/**
	 * Two office mobile numbers are stored side by side; no code in this class prefers one over
	 * the other.
	 */
	private String Off_Mobile;
	private String Off_Mobile1;
	/**
	 * Kept apart from the current mobiles: setOff_Mobile does not copy the old number here, so a
	 * caller that wants the previous value recorded must set it itself.
	 */
	private String Prev_MobileNo;
	private String Off_Territory;
	private String Off_Block;

	/* personal details */
	private String DOB;
	private String Father_Name;
	private String Mother_Name;
	private String Marital_Status;
	/**
	 * Anniversary date is free text and independent of Marital_Status; no check ties the two
	 * together.
	 */
	private String Marriage_Anniversary_Date;
	private String Wife_name;
	/**
	 * The only primitive field. It reads 0 rather than null when never set, so an unset count
	 * can't be told apart from zero, and negative values are accepted.
	 */
	private int No_of_children;
	private String deviceID;
	/**
	 * Holds exactly the value given to setCust_Pwd; this class applies no transformation to it.
	 */
	private String Cust_Pwd;
	private String First_name;
	private String Last_Name;
	private String Add_As;
	private String Gender;
	/**
	 * Verification state is a string rather than a boolean, so its allowed values are decided
	 * outside this class.
	 */
	private String Verified;
	private String Joindate;
	private String Emp_Desig;
	private String Emp_Name;
	private String Mode;
	/**
	 * Mode and stat are free strings that this class never interprets.
	 */
	private String stat;

	/* Home details Details */

	private String Home_Address;
	/**
	 * Home address fields mirror the office ones field for field. The two sets are stored
	 * independently, so changing one never updates the other.
	 */
	private String Home_Street;
	private String Home_Country;
	private String Home_State;
	private String Home_District;
	private String Home_City;
	private String Home_Pin_No;
	private String Home_EMail_ID;
	private String Home_Land_line;
	private String Home_Mobile;

	/**
	 * Each accessor below reads or writes exactly one field with no validation; a setter given
	 * null simply stores null.
	 */
	public String getCust_Id() {
		return Cust_Id;
	}

	public void setCust_Id(String Cust_Id) {
		this.Cust_Id = Cust_Id;
	}

	public String getName_Of_The_Firm() {
		return Name_Of_The_Firm;
	}

	public void setName_Of_The_Firm(String Name_Of_The_Firm) {
		this.Name_Of_The_Firm = Name_Of_The_Firm;
	}

	public String getDate_Of_Off_Open() {
		return Date_Of_Off_Open;
	}

	public void setDate_Of_Off_Open(String Date_Of_Off_Open) {
		this.Date_Of_Off_Open = Date_Of_Off_Open;
	}

	public String getOff_Address() {
		return Off_Address;
	}

	public void setOff_Address(String Off_Address) {
		this.Off_Address = Off_Address;
	}

	public String getOff_Street() {
		return Off_Street;
	}

	public void setOff_Street(String Off_Street) {
		this.Off_Street = Off_Street;
	}

	public String getOff_Country() {
		return Off_Country;
	}

	public void setOff_Country(String Off_Country) {
		this.Off_Country = Off_Country;
	}

	public String getOff_State() {
		return Off_State;
	}

	public void setOff_State(String Off_State) {
		this.Off_State = Off_State;
	}

	public String getOff_District() {
		return Off_District;
	}

	public void setOff_District(String Off_District) {
		this.Off_District = Off_District;
	}

	public String getOff_City() {
		return Off_City;
	}

	public void setOff_City(String Off_City) {
		this.Off_City = Off_City;
	}

	public String getOff_Pin_No() {
		return Off_Pin_No;
	}

	public void setOff_Pin_No(String Off_Pin_No) {
		this.Off_Pin_No = Off_Pin_No;
	}

	public String getOff_EMail_ID() {
		return Off_EMail_ID;
	}

	public void setOff_EMail_ID(String Off_EMail_ID) {
		this.Off_EMail_ID = Off_EMail_ID;
	}

	public String getOff_Land_line() {
		return Off_Land_line;
	}

	public void setOff_Land_line(String Off_Land_line) {
		this.Off_Land_line = Off_Land_line;
	}

	public String getOff_Mobile() {
		return Off_Mobile;
	}

	public void setOff_Mobile(String Off_Mobile) {
		this.Off_Mobile = Off_Mobile;
	}

	public String getOff_Mobile1() {
		return Off_Mobile1;
	}

	public void setOff_Mobile1(String Off_Mobile1) {
		this.Off_Mobile1 = Off_Mobile1;
	}

	/**
	 * The stat accessors sit among the office ones but touch only the stat field.
	 */
	public String getStat() {
		return stat;
	}

	public void setStat(String stat) {
		this.stat = stat;
	}

	public String getPrev_MobileNo() {
		return Prev_MobileNo;
	}

	public void setPrev_MobileNo(String Prev_MobileNo) {
		this.Prev_MobileNo = Prev_MobileNo;
	}

	public String getOff_Territory() {
		return Off_Territory;
	}

	public void setOff_Territory(String Off_Territory) {
		this.Off_Territory = Off_Territory;
	}

	public String getOff_Block() {
		return Off_Block;
	}

	public void setOff_Block(String Off_Block) {
		this.Off_Block = Off_Block;
	}

	public String getDOB() {
		return DOB;
	}

	public void setDOB(String DOB) {
		this.DOB = DOB;
	}

	public String getFather_Name() {
		return Father_Name;
	}

	public void setFather_Name(String Father_Name) {
		this.Father_Name = Father_Name;
	}

	public String getMother_Name() {
		return Mother_Name;
	}

	public void setMother_Name(String Mother_Name) {
		this.Mother_Name = Mother_Name;
	}

	public String getMarital_Status() {
		return Marital_Status;
	}

	public void setMarital_Status(String Marital_Status) {
		this.Marital_Status = Marital_Status;
	}

	public String getMarriage_Anniversary_Date() {
		return Marriage_Anniversary_Date;
	}

	public void setMarriage_Anniversary_Date(String Marriage_Anniversary_Date) {
		this.Marriage_Anniversary_Date = Marriage_Anniversary_Date;
	}

	public String getWife_name() {
		return Wife_name;
	}

	public void setWife_name(String Wife_name) {
		this.Wife_name = Wife_name;
	}

	/**
	 * Returns the primitive count, which is 0 if setNo_of_children was never called.
	 */
	public int getNo_of_children() {
		return No_of_children;
	}

	public void setNo_of_children(int No_of_children) {
		this.No_of_children = No_of_children;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getCust_Pwd() {
		return Cust_Pwd;
	}

	public void setCust_Pwd(String Cust_Pwd) {
		this.Cust_Pwd = Cust_Pwd;
	}

	public String getFirst_name() {
		return First_name;
	}

	public void setFirst_name(String First_name) {
		this.First_name = First_name;
	}

	public String getLast_Name() {
		return Last_Name;
	}

	public void setLast_Name(String Last_Name) {
		this.Last_Name = Last_Name;
	}

	public String getAdd_As() {
		return Add_As;
	}

	public void setAdd_As(String Add_As) {
		this.Add_As = Add_As;
	}

	public String getGender() {
		return Gender;
	}

	public void setGender(String Gender) {
		this.Gender = Gender;
	}

	public String getVerified() {
		return Verified;
	}

	public void setVerified(String Verified) {
		this.Verified = Verified;
	}

	public String getJoindate() {
		return Joindate;
	}

	public void setJoindate(String Joindate) {
		this.Joindate = Joindate;
	}

	public String getEmp_Desig() {
		return Emp_Desig;
	}

	public void setEmp_Desig(String Emp_Desig) {
		this.Emp_Desig = Emp_Desig;
	}

	public String getEmp_Name() {
		return Emp_Name;
	}

	public void setEmp_Name(String Emp_Name) {
		this.Emp_Name = Emp_Name;
	}

	public String getMode() {
		return Mode;
	}

	public void setMode(String Mode) {
		this.Mode = Mode;
	}

	public String getHome_Address() {
		return Home_Address;
	}

	public void setHome_Address(String Home_Address) {
		this.Home_Address = Home_Address;
	}

	public String getHome_Street() {
		return Home_Street;
	}

	public void setHome_Street(String Home_Street) {
		this.Home_Street = Home_Street;
	}

	public String getHome_Country() {
		return Home_Country;
	}

	public void setHome_Country(String Home_Country) {
		this.Home_Country = Home_Country;
	}

	public String getHome_State() {
		return Home_State;
	}

	public void setHome_State(String Home_State) {
		this.Home_State = Home_State;
	}

	public String getHome_District() {
		return Home_District;
	}

	public void setHome_District(String Home_District) {
		this.Home_District = Home_District;
	}

	public String getHome_City() {
		return Home_City;
	}

	public void setHome_City(String Home_City) {
		this.Home_City = Home_City;
	}

	public String getHome_Pin_No() {
		return Home_Pin_No;
	}

	public void setHome_Pin_No(String Home_Pin_No) {
		this.Home_Pin_No = Home_Pin_No;
	}

	public String getHome_EMail_ID() {
		return Home_EMail_ID;
	}

	public void setHome_EMail_ID(String Home_EMail_ID) {
		this.Home_EMail_ID = Home_EMail_ID;
	}

	public String getHome_Land_line() {
		return Home_Land_line;
	}

	public void setHome_Land_line(String Home_Land_line) {
		this.Home_Land_line = Home_Land_line;
	}

	public String getHome_Mobile() {
		return Home_Mobile;
	}

	public void setHome_Mobile(String Home_Mobile) {
		this.Home_Mobile = Home_Mobile;
	}

}
