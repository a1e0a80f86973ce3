/*
 * Binds a list of ticket records to list rows: the constructor stores the list and a layout
 * inflater, getCount and getItem read that list, and getView inflates or reuses a row and fills in
 * its ticket number. The list lives in a static field, so every instance reads whichever list the
 * most recently constructed adapter was given.
 */
package com.renrizo.ims.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrizo.ims.R;
import com.renrizo.ims.dtos.TicketInfoDTO;

import java.util.List;

public class CustomAdapter extends BaseAdapter {
    Context context;
    int[] imageId;
    private LayoutInflater inflater = null;

    private static List<TicketInfoDTO> result;

    public CustomAdapter(Context context, int[] prgmImages, List<TicketInfoDTO> ticketsList) {
        result = ticketsList;
        this.context = context;
        imageId = prgmImages;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return result.size();
    }

    public Object getItem(int position) {
        return result.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the id, so an id identifies a ticket only while the list
        // order stays unchanged.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        ViewHolder holder;
        // A null convertView means no recycled row is available; the holder is stored as the view
        // tag so later reuse skips the findViewById lookups.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.tickets_list, null);
            holder = new ViewHolder();
            holder.ticketImg = (ImageView) vi.findViewById(R.id.ims_ticket_list_ticketImage);
            holder.tvTicketId = (TextView) vi.findViewById(R.id.ims_ticket_list_ticketId);
            holder.arrowImg=(ImageView)vi.findViewById(R.id.ims_ticket_list_arrowImg);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        TicketInfoDTO ticketInfoDTO = (TicketInfoDTO) getItem(position);
        // Only the ticket number text is refreshed on each bind; the two ImageViews keep whatever
        // the layout set. Concatenating with an empty string turns a null number into the text
        // "null".
        holder.tvTicketId.setText(ticketInfoDTO.getTicketNo() + "");
        Log.i("Customer Adapter", "" + ticketInfoDTO.getTicketNo());
        return vi;
    }

    public static class ViewHolder{
        ImageView ticketImg,arrowImg;
        TextView tvTicketId;
    };

}
