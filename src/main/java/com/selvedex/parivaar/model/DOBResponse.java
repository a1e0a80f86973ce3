/*
 * Adds one DOBModel message holder to the CommonResponse fields, and it stays null until set.
 */
package com.selvedex.parivaar.model;

public class DOBResponse extends CommonResponse {

    private DOBModel response;

    public DOBModel getResponse() {
        return response;
    }

    public void setResponse(DOBModel response) {
        this.response = response;
    }
}
