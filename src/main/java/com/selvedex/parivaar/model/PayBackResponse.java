/*
 * Response extending CommonResponse whose response field holds one PayBackModel.
 */
package com.selvedex.parivaar.model;

public class PayBackResponse  extends CommonResponse {
	private PayBackModel response;

	public PayBackModel getResponse() {
		return response;
	}

	public void setResponse(PayBackModel response) {
		this.response = response;
	}
}
