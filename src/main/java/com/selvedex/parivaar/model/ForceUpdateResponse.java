/*
 * Response extending CommonResponse that carries one ForceUpdateModel payload in its response
 * field.
 */
package com.selvedex.parivaar.model;

public class ForceUpdateResponse extends CommonResponse{
	private ForceUpdateModel response;

	public ForceUpdateModel getResponse() {
		return response;
	}

	public void setResponse(ForceUpdateModel response) {
		this.response = response;
	}

	
}
