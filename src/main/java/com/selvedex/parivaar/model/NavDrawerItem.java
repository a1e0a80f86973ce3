package com.selvedex.parivaar.model;

/**
 * One entry of the navigation drawer: its title and its item type from nav_drawer_item_type.
 */
public class NavDrawerItem {

    private final String title;
    private final int itemType;

    public NavDrawerItem(String title, int itemType) {
        this.title = title;
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public int getItemType() {
        return itemType;
    }
}
