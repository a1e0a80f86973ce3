/*
 * Response extending CommonResponse that adds a MobileServerIdDTO payload and a message string,
 * each with plain accessors and null until set.
 */
package com.selvedex.parivaar.model;

import com.selvedex.parivaar.dto.MobileServerIdDTO;

public class RetailRegistratorDataResponse extends CommonResponse {

	private MobileServerIdDTO retailRegistrationtResponse;

	public MobileServerIdDTO getRetailRegistrationtResponse() {
		return retailRegistrationtResponse;
	}

	public void setRetailRegistrationtResponse(MobileServerIdDTO retailRegistrationtResponse) {
		this.retailRegistrationtResponse = retailRegistrationtResponse;
	}

	/**
	 * This message field is declared in this class, separate from any member inherited from
	 * CommonResponse.
	 */
	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
