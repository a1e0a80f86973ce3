/*
 * Pairs CommonResponse's fields with one VolumePlannerModel, which stays null until setResponse is
 * called.
 */
package com.selvedex.parivaar.model;

public class VolumePlannerResponse extends CommonResponse {
	
	private VolumePlannerModel response;

	public VolumePlannerModel getResponse() {
		return response;
	}

	public void setResponse(VolumePlannerModel response) {
		this.response = response;
	}

}
