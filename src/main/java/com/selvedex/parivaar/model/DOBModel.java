/*
 * Holds one message string, read through getMgs and written through setMsg.
 */
package com.selvedex.parivaar.model;

public class DOBModel {

    public String msg;

    public String getMgs() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
