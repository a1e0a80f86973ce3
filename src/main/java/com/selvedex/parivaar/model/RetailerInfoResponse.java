/*
 * Wraps a single RetailerInfoModel and a progress flag on top of CommonResponse's fields, with
 * plain accessors for both.
 */
package com.selvedex.parivaar.model;

public class RetailerInfoResponse extends CommonResponse{
	private RetailerInfoModel retailerInfoModel;
	/**
	 * Defaults to false, so progress is off unless setShouldShowProgress(true) is called.
	 */
	private boolean shouldShowProgress;

    public boolean isShouldShowProgress() {
        return shouldShowProgress;
    }

    public void setShouldShowProgress(boolean shouldShowProgress) {
        this.shouldShowProgress = shouldShowProgress;
    }

    public RetailerInfoModel getRetailerInfoModel() {
        return retailerInfoModel;
    }

    public void setRetailerInfoModel(RetailerInfoModel retailerInfoModel) {
        this.retailerInfoModel = retailerInfoModel;
    }
}
