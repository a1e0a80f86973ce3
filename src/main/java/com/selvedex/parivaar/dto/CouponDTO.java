package com.selvedex.parivaar.dto;

/**
 * One coupon waiting for upload, as kept in the pending coupons table. sync is 1 while the coupon
 * still has to be sent and 0 once it has been handed to the server.
 */
public class CouponDTO implements DTO {

    private String couponCode;
    private String couponDesc;
    private String mode;
    private int sync;
    private String mobileNo;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
