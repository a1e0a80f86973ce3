/*
 * Request body carrying two strings, a PAYBACK_PIN and a principal value, with plain accessors and
 * no validation.
 */
package com.selvedex.parivaar.model;

public class PayBackReq {
	private String PAYBACK_PIN;
	private String PrincipalValue;

	public String getPrincipalValue() {
		return PrincipalValue;
	}

	public void setPrincipalValue(String principalValue) {
		PrincipalValue = principalValue;
	}

	public String getPAYBACK_PIN() {
		return PAYBACK_PIN;
	}

	public void setPAYBACK_PIN(String pAYBACK_PIN) {
		PAYBACK_PIN = pAYBACK_PIN;
	}

}
