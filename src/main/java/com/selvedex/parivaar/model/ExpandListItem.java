/*
 * Holds one public int item type that setListItem assigns.
 */
package com.selvedex.parivaar.model;

public class ExpandListItem {

	public int ItemType;
	
	public void setListItem(int itemType) {
		this.ItemType=itemType;
	}
	
}
