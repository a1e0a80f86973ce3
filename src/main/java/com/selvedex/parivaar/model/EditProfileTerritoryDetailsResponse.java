/*
 * Wraps a list of TerritoryModel entries in a response that extends CommonResponse, using a plain
 * getter and setter.
 */
package com.selvedex.parivaar.model;

import java.util.List;

public class EditProfileTerritoryDetailsResponse extends CommonResponse {

	/**
	 * Stays null until setTerritoryModel is called, and the list is stored as passed.
	 */
	private List<TerritoryModel> territoryModel;

	public List<TerritoryModel> getTerritoryModel() {
		return territoryModel;
	}

	public void setTerritoryModel(List<TerritoryModel> territoryModel) {
		this.territoryModel = territoryModel;
	}
}
