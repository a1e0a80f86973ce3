/*
 * DTO describing a customer's volume plan: a boxed id, customer id, customer mobile number and a
 * year string, plus three VolumePlannerDataModelResponse slots for the current, previous and
 * selected years. The three planner fields are public and also have accessors, and the class never
 * fills or relates them itself.
 */
package com.selvedex.parivaar.model;

import com.selvedex.parivaar.dto.DTO;

public class PioneerVolumePlanModel implements DTO {

	/**
	 * A boxed Long, so it is null until set, unlike the primitive long id in NotificationModel.
	 */
	private Long id;
	
	
	private String cust_id;
	
	private String cust_mobileNo;
	
	/**
	 * Held as a string, with no format or range enforced here.
	 */
	private String year_;
	/**
	 * These three slots are set independently, and the selected one is not copied from the current
	 * or previous one.
	 */
	public VolumePlannerDataModelResponse currentYearVolumePlanner;
	public VolumePlannerDataModelResponse previousYearVolumePlanner;
	public VolumePlannerDataModelResponse selectedYearVolumePlanner;
	
	
	
	
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getCust_id() {
		return cust_id;
	}
	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}
	public String getCust_mobileNo() {
		return cust_mobileNo;
	}
	public void setCust_mobileNo(String cust_mobileNo) {
		this.cust_mobileNo = cust_mobileNo;
	}
	public String getYear_() {
		return year_;
	}
	public void setYear_(String year_) {
		this.year_ = year_;
	}
	
	public VolumePlannerDataModelResponse getCurrentYearVolumePlanner() {
		return currentYearVolumePlanner;
	}
	public void setCurrentYearVolumePlanner(VolumePlannerDataModelResponse currentYearVolumePlanner) {
		this.currentYearVolumePlanner = currentYearVolumePlanner;
	}
	public VolumePlannerDataModelResponse getPreviousYearVolumePlanner() {
		return previousYearVolumePlanner;
	}
	public void setPreviousYearVolumePlanner(VolumePlannerDataModelResponse previousYearVolumePlanner) {
		this.previousYearVolumePlanner = previousYearVolumePlanner;
	}
	public VolumePlannerDataModelResponse getSelectedYearVolumePlanner() {
		return selectedYearVolumePlanner;
	}
	public void setSelectedYearVolumePlanner(VolumePlannerDataModelResponse selectedYearVolumePlanner) {
		this.selectedYearVolumePlanner = selectedYearVolumePlanner;
	}
	
	
	
}
