/*
 * Adds one CurrentYearModel to the CommonResponse fields, and it stays null until setResponse is
 * called.
 */
package com.selvedex.parivaar.model;

public class CurrentYearResponse extends CommonResponse {

    private CurrentYearModel response;

    public CurrentYearModel getResponse() {
        return response;
    }

    public void setResponse(CurrentYearModel response) {
        this.response = response;
    }
}
