/*
 * Holds one Alias string, read and written through plain accessors.
 */
package com.selvedex.parivaar.model;

public class ForgotPinModel {
	private String Alias;

	public String getAlias() {
		return Alias;
	}

	public void setAlias(String alias) {
		Alias = alias;
	}
}
