/*
 * Response extending CommonResponse that carries a single NotificationModel in its response field.
 */
package com.selvedex.parivaar.model;

public class NotificationResponse extends CommonResponse{
	private NotificationModel response;

	public NotificationModel getResponse() {
		return response;
	}

	public void setResponse(NotificationModel response) {
		this.response = response;
	}

}
