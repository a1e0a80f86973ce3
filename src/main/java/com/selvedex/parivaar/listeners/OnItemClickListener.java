package com.selvedex.parivaar.listeners;

import android.view.View;

import com.selvedex.parivaar.model.NavDrawerItem;

/**
 * Receives taps and long presses on navigation drawer rows, along with the row's view and its
 * item.
 */
public interface OnItemClickListener {

    public void onItemClick(View view, NavDrawerItem navDrawerItem);

    public void onItemLongClick(View view, NavDrawerItem navDrawerItem);
}
