/*
 * Response extending CommonResponse whose response field holds a ForgotPinModel, null until set.
 */
package com.selvedex.parivaar.model;

public class ForgotPinResponse extends CommonResponse{
	private ForgotPinModel response;

	public ForgotPinModel getResponse() {
		return response;
	}

	public void setResponse(ForgotPinModel response) {
		this.response = response;
	}
}
