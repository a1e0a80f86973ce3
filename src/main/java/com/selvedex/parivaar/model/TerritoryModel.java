/*
 * Holds a single territory name, which can be read or written through the public field or through
 * its getter and setter.
 */
package com.selvedex.parivaar.model;

import java.io.Serializable;

public class TerritoryModel implements Serializable{

	private static final long serialVersionUID = 1L;
	public String territory;
	
	public String getTerritory() {
		return territory;
	}
	public void setTerritory(String territory) {
		this.territory = territory;
	}
}
