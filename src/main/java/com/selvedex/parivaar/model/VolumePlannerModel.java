/*
 * Describes one volume planner entry. It holds the year, volume per KG, Tire, TireCode and TireId,
 * program eligibility, base and bonus points, created and modified dates, and status. Every field
 * is public and also has a plain getter and setter, so setting a value either way has the same
 * effect. Values such as VolumePerKG, BaseptsPerKG and BonusPts are held as strings, and only
 * TireId is an int.
 */
package com.selvedex.parivaar.model;

import com.selvedex.parivaar.dto.DTO;

public class VolumePlannerModel implements DTO {
	
	public String ValumePlanerYear;
	
	public String VolumePerKG;
	
	public String Tire;
	
	public String ProgramEligibility;

	public String getValumePlanerYear() {
		return ValumePlanerYear;
	}

	public void setValumePlanerYear(String valumePlanerYear) {
		ValumePlanerYear = valumePlanerYear;
	}

	public String getVolumePerKG() {
		return VolumePerKG;
	}

	public void setVolumePerKG(String volumePerKG) {
		VolumePerKG = volumePerKG;
	}

	public String getTire() {
		return Tire;
	}

	public void setTire(String tire) {
		Tire = tire;
	}

	public String getProgramEligibility() {
		return ProgramEligibility;
	}

	public void setProgramEligibility(String programEligibility) {
		ProgramEligibility = programEligibility;
	}

	/**
	 * These accessors mirror public fields declared further down; declaration order has no effect
	 * on them.
	 */
	public String getBaseptsPerKG() {
		return BaseptsPerKG;
	}

	public void setBaseptsPerKG(String baseptsPerKG) {
		BaseptsPerKG = baseptsPerKG;
	}

	public String getBonusPts() {
		return BonusPts;
	}

	public void setBonusPts(String bonusPts) {
		BonusPts = bonusPts;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}

	public String getModifiedDate() {
		return ModifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		ModifiedDate = modifiedDate;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getTireCode() {
		return TireCode;
	}

	public void setTireCode(String tireCode) {
		TireCode = tireCode;
	}

	public int getTireId() {
		return TireId;
	}

	public void setTireId(int tireId) {
		TireId = tireId;
	}

	public String BaseptsPerKG;
	
	public String BonusPts;
	
	public String CreatedDate;
	
	public String ModifiedDate;
	
	public String Status;
	
	public String TireCode;
	
	/**
	 * Defaults to 0 when never set, unlike the String fields, which default to null.
	 */
	public int TireId;
}
