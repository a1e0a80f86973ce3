/*
 * Shows the user's notifications in a list, using a local table as a cache that each server reply
 * replaces. When the cache has rows, they are shown at once and also refreshed from the server if
 * a network is available. When it is empty, the request is made with true instead of false as its
 * last argument, or a no-internet toast appears when offline. onRequestSuccess parses the JSON
 * payload, rewrites the table and calls getAllNotifications. getAllNotifications reloads the list
 * field from the table and sets a new adapter, so the rows always come from the database, not
 * straight from the reply.
 */
package com.selvedex.parivaar.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.activities.LoginActivity;
import com.selvedex.parivaar.apiInterfaces.APIRequestHandler;
import com.selvedex.parivaar.apiInterfaces.CommonInterface;
import com.selvedex.parivaar.dao.NotificationLogDAO;
import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.dto.DTO;
import com.selvedex.parivaar.model.NotificationModel;
import com.selvedex.parivaar.model.NotificationResponse;
import com.selvedex.parivaar.utils.DialogManager;
import com.selvedex.parivaar.utils.Utils;
import com.selvedex.parivaar.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class NotificationsFragment extends  BaseFragment implements CommonInterface {
     private ListView listview;
     private LinearLayout noDataLL;
     private TextView noDataTV;
     /**
      * Backing data for NotificationAdapter. getAllNotifications clears and refills it in place.
      */
     private ArrayList<NotificationModel> list= new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_notifications, container, false);

        Bundle params = new Bundle();
        params.putString("User_Id",  Utils.getUserId(mActivity) );
        params.putString("Mobile_Number",  Utils.getUserMobile(mActivity)  );
        params.putString("screen_name", "NotificationsFragment");
        mFirebaseAnalytics.setCurrentScreen(mActivity, "NotificationsFragment", "NotificationsFragment.class"  );
        mFirebaseAnalytics.logEvent("PV_Notifications_Screen", params);


        noDataLL = (LinearLayout)view. findViewById(R.id.noti_noDataLL);
        noDataTV = (TextView)view. findViewById(R.id.yrly_noDataTV);
        listview = (ListView)view. findViewById(R.id.noti_listview);

        // isDataAvailable returns a row count. Any count above zero displays the cached rows
        // before the network request is sent.
        if (NotificationLogDAO.getInstance().isDataAvailable(DBHandler.getReadableDb(mActivity)) > 0) {
            getAllNotifications();
            if (Utils.isNetworkConnection(mActivity)) {
                APIRequestHandler.getInstance().getRetailerNotification(Utils.getUserMobile(mActivity), Utils.getUserId(mActivity), mActivity, this, false);
            }
        } else {
            if (Utils.isNetworkConnection(mActivity)) {
                APIRequestHandler.getInstance().getRetailerNotification( Utils.getUserMobile(mActivity), Utils.getUserId(mActivity), mActivity, this, true);
            } else {
                DialogManager.showToast(mActivity, getString(R.string.no_internet));
            }
        }
        return view;
    }

    /**
     * Reads the outer list field directly. Its count, items and ids are simply the list size, the
     * elements and their positions.
     */
    private class NotificationAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only when no recycled view is given, and its child views are kept
            // in a ViewHolder tag. Scrolling then reuses rows without looking the views up again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_notifications, null);
                holder.notivicationImage=(ImageView)convertView.findViewById(R.id.item_noti_imageview);
                holder.notifictaionText=(TextView)convertView.findViewById(R.id.item_noti_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            NotificationModel model = list.get(position);
            // Each row shows the model's message text.
            holder.notifictaionText.setText(model.getMessage());
            return convertView;
        }

        private class ViewHolder {
          TextView notifictaionText;
          ImageView notivicationImage;
        }
    }

    @Override
    public void onRequestFailure(RetrofitError error, String value) {
        super.onRequestFailure(error,value);
    }

    @Override
    public void onRequestSuccess(Object o) {
        if (null != o && o instanceof NotificationResponse) {
            NotificationResponse response = (NotificationResponse) o;
           if (response.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                String str = response.getData();
                if (Utils.isValidStr(str)) {
                    java.lang.reflect.Type type = new TypeToken<List<NotificationModel>>() {
                    }.getType();
                    // This local list hides the field of the same name. The field is refilled from
                    // the table afterwards by getAllNotifications.
                    List<NotificationModel> list = new Gson().fromJson(str, type);
                    Log.e("NotificationResponse", String.valueOf(list));
                    // Existing rows are deleted before the new ones are inserted, so the table
                    // holds only the latest server list. Each model is cast to DTO for the DAO.
                    NotificationLogDAO.getInstance().deleteTableData(DBHandler.getWritableDb(mActivity));
                    for (int i = 0; i < list.size(); i++) {
                        NotificationLogDAO.getInstance().insert((DTO) list.get(i),DBHandler.getWritableDb(mActivity));
                    }
                    getAllNotifications();
                } else {
                    // An empty data string leaves the shown rows untouched, shows a toast and
                    // makes the no-data panel visible.
                    DialogManager.showToast(mActivity, "No Data for Current Year");
                    noDataLL.setVisibility(View.VISIBLE);
                }

            } else {
               // For the invalid-user and inactive-user codes, stored user data is cleared, the
               // server message (or the na string) is shown, and the login screen replaces this
               // activity. Any other failure shows a toast and the no-data panel.
               if (response.getRespCd() == AppConstants.RESP_CODE_INVALID_USER || response.getRespCd() == AppConstants.RESP_INACTIVE_USER) {
                   mActivity.claerAllUserData(mActivity);

                   DialogManager.showToast(mActivity, Utils.isValidStr(response.getRespMsg()) ? response.getRespMsg() : getString(R.string.na));

                   Intent i = new Intent(mActivity, LoginActivity.class);
                   mActivity.finish();
                   startActivity(i);
               } else {
                    DialogManager.showToast(getContext(), Utils.isValidStr(response.getRespMsg()) ? response.getRespMsg() : getString(R.string.something_wrong));
                    noDataLL.setVisibility(View.VISIBLE);
               }

            }
        }
    }

    private void getAllNotifications() {
        // Reads every cached record and casts each one to NotificationModel, so the table must
        // hold only that type.
        List<DTO> tempList = NotificationLogDAO.getInstance().getRecords(DBHandler.getReadableDb(mActivity));
        list.clear();
        for (DTO dto : tempList) {
            list.add((NotificationModel) dto);
        }
        // With no rows, an empty adapter is still set so old rows disappear, and the no-data panel
        // is shown. With rows, the panel's visibility is left unchanged here.
        if(list.size()<=0){
            listview.setAdapter(new NotificationAdapter());
            noDataLL.setVisibility(View.VISIBLE);
        }else {
            NotificationAdapter adapter=new NotificationAdapter();
            listview.setAdapter(adapter);
        }

    }
}
