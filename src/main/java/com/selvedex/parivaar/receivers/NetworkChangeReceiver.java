/*
 * Uploads volume planner target rows stored offline when connectivity changes, then deletes from
 * the local table each row the server reports as synced. onReceive checks that a Wi-Fi or mobile
 * network is available and that Utils.isNetworkConnection agrees. It then reads the pending rows
 * through TargetSetDAO and hands them to callVolumeApi, which posts them through APIRequestHandler
 * with this receiver as the callback. The context stored in onReceive is what onRequestSuccess
 * later uses for database and toast access.
 */
package com.selvedex.parivaar.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.apiInterfaces.APIRequestHandler;
import com.selvedex.parivaar.apiInterfaces.CommonInterface;
import com.selvedex.parivaar.dao.TargetSetDAO;
import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.model.CommonResponse;
import com.selvedex.parivaar.model.TargetSetDataMasterUploadReuqest;
import com.selvedex.parivaar.model.TargetSetDataModel;
import com.selvedex.parivaar.utils.AppConstants;
import com.selvedex.parivaar.utils.DialogManager;
import com.selvedex.parivaar.utils.Utils;

import java.util.List;

import retrofit.RetrofitError;

public class NetworkChangeReceiver extends BroadcastReceiver implements CommonInterface {

    /**
     * Overwritten by every broadcast; it stays null until onReceive first runs.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        ConnectivityManager networkManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null where the device lacks that network type, hence the null
        // checks below.
        NetworkInfo wifiNetwork = networkManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetwork = networkManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // && binds tighter than ||, so this reads as (Wi-Fi present and available) or (mobile
        // present and available); if neither holds, the method does nothing, not even a toast.
        if(wifiNetwork != null && wifiNetwork.isAvailable() // if wifi is available
                || mobileNetwork != null && mobileNetwork.isAvailable()) { // if mobile network is available
            if (Utils.isNetworkConnection(context)) {
                // Upload pending volume planner targets stored offline
                if(TargetSetDAO.getInstance().isDataAvailable(DBHandler.getInstance(context).getDBObject(1)) > 0){
                    List<TargetSetDataModel> records = TargetSetDAO.getInstance().
                            getSyncRecords(1, DBHandler.getInstance(context).getDBObject(1));
                    // An empty list and a lost connection both end in the same no-internet toast.
                    if(records.size() > 0 && Utils.isNetworkConnection(context)){
                        callVolumeApi(context, records);
                    } else {
                        DialogManager.showToast(context, context.getString(R.string.no_internet));
                    }
                }
            } else {
                Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void callVolumeApi(Context context, List<TargetSetDataModel> targetSetDataModels) {
        TargetSetDataMasterUploadReuqest request = new TargetSetDataMasterUploadReuqest();
        request.setTargetSetDataModelList(targetSetDataModels);
        String req = new Gson().toJson(request);
        // When the token comes back null nothing is sent, and the rows stay stored for the next
        // broadcast.
        String input = Utils.getJWTToken(req, context);
        if(input != null) {
            APIRequestHandler.getInstance().getAcceptOrDenyTargetByRet(input, context, false, this);
        }
    }

    @Override
    public void onRequestSuccess(Object response) {
        if(response instanceof CommonResponse) {
            CommonResponse commonResponse = (CommonResponse) response;
            if(commonResponse.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                // Server returns the comma separated ids of the synced rows
                String wonIds = commonResponse.getData();
                Log.e("call", wonIds);
                // Each piece must be a bare integer: data 4,7,9 deletes rows 4, 7 and 9, while a
                // piece such as " 7" makes Integer.valueOf throw NumberFormatException and stops
                // the loop.
                String[] allIds = wonIds.split(",");
                for (String idS : allIds) {
                    int id = Integer.valueOf(idS);
                    TargetSetDAO.getInstance().deleteRow(DBHandler.getInstance(context).getDBObject(1), id);
                }
            } else if(commonResponse.getRespMsg() != null) {
                // Non-success codes leave the rows stored; a null message means the user gets no
                // feedback.
                DialogManager.showToast(context, commonResponse.getRespMsg());
            }
        }
    }

    /**
     * Failures are dropped, so the unsent rows remain and are sent again on a later connectivity
     * broadcast.
     */
    @Override
    public void onRequestFailure(RetrofitError retrofitError, String identifier) {

    }
}
