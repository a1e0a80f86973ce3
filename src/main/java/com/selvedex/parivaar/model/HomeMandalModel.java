/*
 * Holds one mandal string, public and also exposed through accessors; unlike MandalModel it does
 * not implement Serializable.
 */
package com.selvedex.parivaar.model;

public class HomeMandalModel {

	private static final long serialVersionUID = 1L;
	public String mandal;

	public String getMandal() {
		return mandal;
	}

	public void setMandal(String mandal) {
		this.mandal = mandal;
	}

}
