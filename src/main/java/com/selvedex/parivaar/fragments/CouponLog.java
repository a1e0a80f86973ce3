/*
 * Shows the current year's coupon log in a list, backed by a local database table. When creating
 * its view, the fragment logs an analytics screen event. If the table already has rows, it shows
 * them at once and, when online, asks the server for a fresh copy. Otherwise it requests the data
 * in the foreground, or shows a no-internet toast when offline. A successful reply is parsed from
 * JSON, replaces the table contents and is reloaded through getCoupanData, which refills the
 * shared list read by the inner adapter. An invalid or inactive user is logged out and sent to the
 * login screen.
 */
package com.selvedex.parivaar.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.activities.LoginActivity;
import com.selvedex.parivaar.apiInterfaces.APIRequestHandler;
import com.selvedex.parivaar.apiInterfaces.CommonInterface;
import com.selvedex.parivaar.dao.CoupanLogDAO;
import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.dto.DTO;
import com.selvedex.parivaar.model.CoupanLogModel;
import com.selvedex.parivaar.model.CoupanLogResponse;
import com.selvedex.parivaar.utils.DialogManager;
import com.selvedex.parivaar.utils.Utils;
import com.selvedex.parivaar.utils.AppConstants;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.RetrofitError;

public class CouponLog extends BaseFragment implements CommonInterface {
    View rootView;

    String mobileNo, year;


    /**
     * Backing list for CoupanLogAdapter. getCoupanData clears and refills it in place, so the
     * adapter always reads its latest contents.
     */
    ArrayList<CoupanLogModel> list = new ArrayList<>();
    ListView listView;


    private LinearLayout noDataLL;


    public CouponLog() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The year is fixed when the fragment is created, as a decimal string, and is sent with
        // every coupon log request.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        year = String.valueOf(currentYear);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_coupon_log, container, false);

        final Bundle bundle = new Bundle();
        bundle.putString("User_Id", Utils.getUserId(mActivity));
        bundle.putString("Mobile_Number", Utils.getUserMobile(mActivity));
        bundle.putString("screen_name", "CouponLog");
        mFirebaseAnalytics.setCurrentScreen(mActivity, "CouponLog", "CouponLog.class");
        mFirebaseAnalytics.logEvent("PV_Coupon_Log_Screen", bundle);

        noDataLL = rootView.findViewById(R.id.clog_noDataLL);

        // isDataAvailable returns a row count, so any value above zero means cached rows can be
        // shown without waiting for the network.
        if (CoupanLogDAO.getInstance().isDataAvailable(DBHandler.getReadableDb(mActivity)) > 0) {

            // Cached rows are shown first so the screen has content while the background request
            // runs.
            getCoupanData();

            if (Utils.isNetworkConnection(mActivity)) {
                //load data in background
                APIRequestHandler.getInstance().getCoupanLog(Utils.getUserMobile(mActivity), year, mActivity, this, false);
            }
        } else {
            //No Offline Data
            if (Utils.isNetworkConnection(mActivity)) {
                // This call and the one above differ only in their last argument: false when
                // cached rows are already on screen, and true here when nothing is.
                APIRequestHandler.getInstance().getCoupanLog(Utils.getUserMobile(mActivity), year, mActivity, this, true);

            } else {
                DialogManager.showToast(mActivity, getString(R.string.no_internet));
            }
        }

        return rootView;
    }


    @Override
    public void onRequestFailure(RetrofitError retrofitError, String errorMessage) {
        super.onRequestFailure(retrofitError, errorMessage);
    }

    @Override
    public void onRequestSuccess(Object response) {
        // Guards the cast below. Any other response type, or null, is ignored.
        if (response == null || !(response instanceof CoupanLogResponse))
            return;

        final CoupanLogResponse coupanLogResponse = (CoupanLogResponse) response;

        if (coupanLogResponse.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {

            // The payload is a JSON string holding a list of models. The TypeToken keeps the
            // generic list type so Gson can build CoupanLogModel elements.
            String str = coupanLogResponse.getData();
            if (Utils.isValidStr(str)) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<CoupanLogModel>>() {
                }.getType();
                List<CoupanLogModel> listData = gson.fromJson(str, type);

                Log.e("GSONString", String.valueOf(listData));

                // The table is emptied before inserting, so after a reply the stored rows match
                // exactly the server's list and no old rows are left.
                CoupanLogDAO.getInstance().deleteTableData(DBHandler.getWritableDb(mActivity));

                for (int i = 0; i < listData.size(); i++) {
                    CoupanLogDAO.getInstance().insert(listData.get(i), DBHandler.getWritableDb(mActivity));
                }
                // The list is re-read from the database rather than taken from listData, so the
                // screen shows what was actually stored.
                getCoupanData();

            } else {
                // An empty payload leaves the stored rows untouched and only shows a toast.
                DialogManager.showToast(mActivity, "No Coupon Log for Current Year");
            }

        } else if (coupanLogResponse.getRespCd() == AppConstants.RESP_CODE_INVALID_USER || coupanLogResponse.getRespCd() == AppConstants.RESP_INACTIVE_USER) {
            // For an invalid or inactive user, stored user data is cleared and the server message
            // is shown, or a fallback text if the message is invalid. The activity is then
            // finished and the login screen is started.
            mActivity.claerAllUserData(mActivity);
            DialogManager.showToast(mActivity, Utils.isValidStr(coupanLogResponse.getRespMsg()) ? coupanLogResponse.getRespMsg() : getString(R.string.na));
            Intent i = new Intent(mActivity, LoginActivity.class);
            mActivity.finish();
            startActivity(i);
        } else {
            // Any other response code shows the server message, or a generic error text when that
            // message is invalid.
            DialogManager.showToast(getContext(), Utils.isValidStr(coupanLogResponse.getRespMsg()) ? coupanLogResponse.getRespMsg() : getString(R.string.something_wrong));
        }
    }

    private void getCoupanData() {

        // The DAO returns generic DTO rows, and each one is cast to CoupanLogModel.
        List<DTO> listydata = CoupanLogDAO.getInstance().getRecords(DBHandler.getReadableDb(mActivity));
        list.clear();
        for (DTO subData : listydata) {
            list.add((CoupanLogModel) subData);
        }

        // When there are no rows, the no-data layout is shown. An adapter over the now-empty list
        // is set only if the list view was found on an earlier load.
        if (listydata.size() <= 0) {
            noDataLL.setVisibility(View.VISIBLE);
            if (listView != null) {
                listView.setAdapter(new CoupanLogAdapter());
            }
        } else {

            // The list view is looked up only on the first load that has rows and is then reused.
            listView = (ListView) rootView.findViewById(R.id.clog_listview);
            CoupanLogAdapter adapter = new CoupanLogAdapter();
            listView.setAdapter(adapter);
        }

    }


    /**
     * Reads the enclosing fragment's list directly, so each new adapter reflects whatever
     * getCoupanData last put there.
     */
    private class CoupanLogAdapter extends BaseAdapter {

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A new row view is inflated and its text views looked up only once. Recycled rows get
            // their holder back from the view tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.list_item_coupan_log, null);

                viewHolder.coupanNoTv = (TextView) convertView.findViewById(R.id.item_clog_coupanNo_tv);
                viewHolder.transactionDateTV = convertView.findViewById(R.id.item_clog_transDate_TV);
                viewHolder.remarkTV = convertView.findViewById(R.id.item_clog_remark_TV);
                viewHolder.creditedToTV = convertView.findViewById(R.id.item_clog_creditedTo_TV);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            CoupanLogModel model = list.get(position);
            viewHolder.coupanNoTv.setText(model.getCoupanNo());

            String date=model.getTransactionDate();
            // Every "T" in the transaction date string becomes a line break, so a combined
            // date-time value is shown as its date and time parts on separate lines.
            date=date.replace("T","\n");

            viewHolder.transactionDateTV.setText(date);
            viewHolder.remarkTV.setText(model.getRemark());
            viewHolder.creditedToTV.setText(model.getCreditedTo());


            return convertView;
        }

        private class ViewHolder {
            TextView coupanNoTv, transactionDateTV, remarkTV, creditedToTV;
        }


    }
}
