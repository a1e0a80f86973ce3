/*
 * Adds a single CoupanLogModel, not a list, to the CommonResponse fields, and it stays null until
 * set.
 */
package com.selvedex.parivaar.model;

public class CoupanLogResponse extends CommonResponse {

    private CoupanLogModel response;

    public CoupanLogModel getResponse() {
        return response;
    }

    public void setResponse(CoupanLogModel response) {
        this.response = response;
    }
}
