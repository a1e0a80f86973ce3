/*
 * Supplies rows to an AdapterView from a list of ParsedData. The widget asks getCount for the
 * size, then calls getView for each visible position. getView inflates the row layout only for a
 * new view and caches its five TextViews in a holder stored as the view tag. On reuse it takes the
 * holder back and only rebinds the text.
 */
package com.selvedex.parivaar.payback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvedex.parivaar.R;

import java.util.List;

public class TransactionAdapter extends BaseAdapter{
    Context mContext;
    List<ParsedData> mainList;
    public static String cardNumber;

    public TransactionAdapter(Context context, List<ParsedData> list) {
        mContext = context;
        // Keeps the caller's list by reference, so changes to it appear once the widget refreshes;
        // a null list makes getCount throw.
        mainList = list;
    }

    @Override
    public int getCount() {
        return mainList.size();
    }

    @Override
    public Object getItem(int position) {
        return mainList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not follow its item if the list is reordered.
        return position;
    }


    private class ViewHolder {
        TextView partnername;
        TextView activityDate;
        TextView receiptNumber;
        TextView eventCategory;
        TextView loyaltyAmount;

    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.payback_transaction_list_item, null);

            holder.partnername = (TextView) view.findViewById(R.id.pb_list_index_one_pname);
            holder.activityDate = (TextView) view.findViewById(R.id.pb_list_index_two_adate);
            holder.receiptNumber = (TextView) view.findViewById(R.id.pb_list_index_three_rnumber);
            holder.eventCategory = (TextView) view.findViewById(R.id.pb_list_index_four_ecategory);
            holder.loyaltyAmount = (TextView) view.findViewById(R.id.pb_list_index_five_lamount);

            view.setTag(holder);
        }else{
            // A recycled view always carries the holder set when it was first inflated, so the
            // findViewById lookups are skipped on reuse.
            holder = (ViewHolder) view.getTag();
        }
        ParsedData item = mainList.get(position);
        holder.partnername.setText(item.getPartnername());
        holder.activityDate.setText(item.getActivitydate());
        holder.receiptNumber.setText(item.getReceiptNumber());
        holder.eventCategory.setText(item.getEventCategory());
        holder.loyaltyAmount.setText(item.getLoyaltyAmount());

        return view;
    }
}
