/*
 * Each NavDrawerItem is bound to one inflated row, and that row's tap and long press are wired to
 * the listener given at construction. The list is held as given, so after it changes a notify call
 * is needed before the rows match.
 */
package com.selvedex.parivaar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvedex.parivaar.R;
import com.selvedex.parivaar.listeners.OnItemClickListener;
import com.selvedex.parivaar.model.NavDrawerItem;

import java.util.List;

/**
 * Rows of the navigation drawer menu: one title per NavDrawerItem. Taps and long presses are
 * handed to the listener with the item of the row.
 */
public class NavDrawerAdapter extends RecyclerView.Adapter<NavDrawerAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private final List<NavDrawerItem> items;
    private final OnItemClickListener listener;

    public NavDrawerAdapter(Context context, List<NavDrawerItem> items, OnItemClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same row layout; the type from getItemType only keeps recycled
        // rows apart.
        return new ViewHolder(inflater.inflate(R.layout.nav_drawer_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NavDrawerItem item = items.get(position);
        holder.title.setText(item.getTitle());
        // Listeners are set again on each bind, so a recycled row reports the item it now shows.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, item));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onItemLongClick(v, item);
            // Returning true consumes the long press, so no tap is reported after it.
            return true;
        });
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
