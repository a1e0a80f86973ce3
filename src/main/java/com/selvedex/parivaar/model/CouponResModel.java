/*
 * Pairs one coupon string with its status string. No values or formats are checked, and either may
 * be null.
 */
package com.selvedex.parivaar.model;

public class CouponResModel {

    private String Coupon;
    private String Status;

    public String getCoupon() {
        return Coupon;
    }

    public void setCoupon(String coupon) {
        Coupon = coupon;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
