/*
 * Serializable holder for one mandal string, public and also exposed through accessors, matching
 * HomeMandalModel's shape.
 */
package com.selvedex.parivaar.model;

import java.io.Serializable;

public class MandalModel implements Serializable {

	private static final long serialVersionUID = 1L;
	public String mandal;

	public String getMandal() {
		return mandal;
	}

	public void setMandal(String mandal) {
		this.mandal = mandal;
	}

}
