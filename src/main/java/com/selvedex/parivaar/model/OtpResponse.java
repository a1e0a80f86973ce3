/*
 * Response extending CommonResponse whose response field holds one OtpModel.
 */
package com.selvedex.parivaar.model;

public class OtpResponse extends CommonResponse{
	private OtpModel response;

	public OtpModel getResponse() {
		return response;
	}

	public void setResponse(OtpModel response) {
		this.response = response;
	}
}
