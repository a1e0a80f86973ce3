/*
 * Request with the same single Alias field and accessors as ForgotPinModel.
 */
package com.selvedex.parivaar.model;

public class ForgotPinReq {
	private String Alias;

	public String getAlias() {
		return Alias;
	}

	public void setAlias(String alias) {
		Alias = alias;
	}
}
