/*
 * Adds a list of per-coupon results to CommonResponse, and the setter keeps the given list
 * reference itself.
 */
package com.selvedex.parivaar.model;

import java.util.List;

public class CouponUploadResponse extends CommonResponse {

    List<CouponResModel> response;

    public List<CouponResModel> getResponse() {
        return response;
    }

    public void setResponse(List<CouponResModel> response) {
        this.response = response;
    }
}
