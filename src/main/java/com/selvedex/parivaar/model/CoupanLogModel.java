/*
 * Describes one coupon log entry: coupon number, transaction date, recipient and remarks, all as
 * strings.
 */
package com.selvedex.parivaar.model;

import com.selvedex.parivaar.dto.DTO;

public class CoupanLogModel implements DTO {

    /**
     * Field names differ from accessor names, such as Coupon_No behind getCoupanNo and Remarks
     * behind getRemark, so renaming one side does not rename the other.
     */
    private String Coupon_No;
    private String Transactiondate;
    private String CreditedTo;
    private String Remarks;

    public String getCoupanNo() {
        return Coupon_No;
    }

    public void setCoupanNo(String coupanNo) {
        this.Coupon_No = coupanNo;
    }

    public String getTransactionDate() {
        return Transactiondate;
    }

    public void setTransactionDate(String transactionDate) {
        this.Transactiondate = transactionDate;
    }

    public String getRemark() {
        return Remarks;
    }

    public void setRemark(String remark) {
        this.Remarks = remark;
    }

    public String getCreditedTo() {
        return CreditedTo;
    }

    public void setCreditedTo(String creditedTo) {
        this.CreditedTo = creditedTo;
    }
}
