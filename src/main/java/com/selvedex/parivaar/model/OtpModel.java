/*
 * Holds one public msg string, read through getMgs and written through setMsg.
 */
package com.selvedex.parivaar.model;

public class OtpModel {
	public String msg;

	public String getMgs() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
