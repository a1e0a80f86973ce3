/*
 * Carries a loyalty account balance result: a fault string, card number, prepaid balance details,
 * expiry statistics, blocked, available and total point amounts, and currency. Every field is a
 * public String, so callers can read them directly or through the accessors, and any numeric use
 * needs parsing by the caller.
 */
package com.selvedex.parivaar.model;

public class PayBackModel {
	/**
	 * Because the field name begins with Get, its accessors come out as getGetAccountBalanceFault
	 * and setGetAccountBalanceFault.
	 */
	public String GetAccountBalanceFault;
	public String LoyaltyCardNumber;
	/**
	 * Stored as one opaque string; this class does not split or interpret it.
	 */
	public String PrepaidAccountBalanceDetails;
	public String ExpiryStatistics;
	/**
	 * The three point amounts are independent strings, and nothing here checks that blocked plus
	 * available equals total.
	 */
	public String BlockedPointsAmount;
	public String AvailablePointsAmount;
	public String TotalPointsAmount;
	public String LoyaltyCurrency;
		
	public String getLoyaltyCurrency() {
		return LoyaltyCurrency;
	}

	public void setLoyaltyCurrency(String loyaltyCurrency) {
		this.LoyaltyCurrency = loyaltyCurrency;
	}
	
	public String getTotalPointsAmount() {
		return TotalPointsAmount;
	}

	public void setTotalPointsAmount(String totalPointsAmount) {
		this.TotalPointsAmount = totalPointsAmount;
	}
	
	public String getAvailablePointsAmount() {
		return AvailablePointsAmount;
	}

	public void setAvailablePointsAmount(String availablePointsAmount) {
		this.AvailablePointsAmount = availablePointsAmount;
	}
	
	public String getBlockedPointsAmount() {
		return BlockedPointsAmount;
	}

	public void setBlockedPointsAmount(String blockedPointsAmount) {
		this.BlockedPointsAmount = blockedPointsAmount;
	}
	
	
	public String getExpiryStatistics() {
		return ExpiryStatistics;
	}

	public void setExpiryStatistics(String expiryStatistics) {
		this.ExpiryStatistics = expiryStatistics;
	}
	
	public String getPrepaidAccountBalanceDetails() {
		return PrepaidAccountBalanceDetails;
	}

	public void setPrepaidAccountBalanceDetails(String prepaidAccountBalanceDetails) {
	    this.PrepaidAccountBalanceDetails = prepaidAccountBalanceDetails;
	}
	
	public String getLoyaltyCardNumber() {
		return LoyaltyCardNumber;
	}

	public void setLoyaltyCardNumber(String loyaltyCardNumber) {
		this.LoyaltyCardNumber = loyaltyCardNumber;
	}
	
	public String getGetAccountBalanceFault() {
		return GetAccountBalanceFault;
	}

	public void setGetAccountBalanceFault(String getAccountBalanceFault) {
		this.GetAccountBalanceFault = getAccountBalanceFault;
	}
}
