package com.selvedex.parivaar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selvedex.parivaar.model.PinCodeListModel;

import java.util.List;

/**
 * Lists the PIN codes of an office mandal, one per row. The list is used as given, so changes to
 * it show after notifyDataSetChanged.
 */
public class PincodeAdapter extends ArrayAdapter<PinCodeListModel> {

    public PincodeAdapter(Context context, List<PinCodeListModel> pincodes) {
        super(context, android.R.layout.simple_list_item_1, pincodes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getPincode());
        return row;
    }
}
