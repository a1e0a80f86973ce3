/*
 * Request bean carrying only the planner year, as a string, through one getter and setter pair.
 */
package com.selvedex.parivaar.model;

public class VolumePlannerReq {
	
	private String ValumePlanerYear;

	public String getValumePlanerYear() {
		return ValumePlanerYear;
	}

	public void setValumePlanerYear(String ValumePlanerYear) {
		this.ValumePlanerYear = ValumePlanerYear;
	}
	
}
