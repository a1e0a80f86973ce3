/*
 * Tells the user to install a replacement app, sends them to its store listing, and can upload
 * coupons stored locally before they switch. onCreate logs a screen view to Firebase Analytics and
 * labels the button through checkPendingCoupons. A click compares the button label with the
 * download label to choose between opening the store and processSync. processSync submits pending
 * records through APIRequestHandler with this activity as the listener, and onRequestSuccess
 * applies the server's per-coupon results to the local table before calling checkPendingCoupons
 * again. The analytics bundle built in onCreate goes with every later event.
 */
package com.selvedex.parivaar.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.apiInterfaces.APIRequestHandler;
import com.selvedex.parivaar.apiInterfaces.CommonInterface;
import com.selvedex.parivaar.dao.PendingCouponsDAO;
import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.dto.CouponDTO;
import com.selvedex.parivaar.listeners.DialogMangerCallback;
import com.selvedex.parivaar.model.CouponResModel;
import com.selvedex.parivaar.model.CouponUploadResponse;
import com.selvedex.parivaar.utils.DialogManager;
import com.selvedex.parivaar.utils.Utils;

import java.lang.reflect.Type;
import java.util.List;

public class InfoActivity extends BaseActivity implements CommonInterface {
    private TextView infoTv;
    private Button button;

    /**
     * Built once in onCreate with the user's mobile number and the screen name, then attached to
     * each analytics event this activity logs.
     */
    Bundle analyticsBundle;
    /**
     * Button labels; the click handler compares case-insensitively against download, so any other
     * label, uploadData included, leads to processSync.
     */
    private String download = "DOWNLOAD";
    private String uploadData = "SYNC";
    private String infoStr = "";
    /**
     * Keeps the activity for use as a Context inside anonymous callbacks without qualifying this.
     */
    private InfoActivity thisActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        thisActivity = InfoActivity.this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        button = findViewById(R.id.download_btn);
        infoTv = findViewById(R.id.info_tv);
        analyticsBundle = new Bundle();
        analyticsBundle.putString("Mobile_Number", Utils.getUserMobile(this));
        analyticsBundle.putString("screen_name", "InfoActivity");
        mFirebaseAnalytics.setCurrentScreen(this, "InfoActivity", "InfoActivity.class");
        mFirebaseAnalytics.setUserProperty("Mobile_Number", Utils.getUserMobile(this));
        mFirebaseAnalytics.logEvent("PV_RoostApp_info_Screen", analyticsBundle);
        // Must run after both views are found, since it writes to button and infoTv.
        checkPendingCoupons();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (button.getText().toString().equalsIgnoreCase(download)) {
                    navigateToPlayStore();
                } else {
                    processSync();
                }
            }
        });
    }

    private void checkPendingCoupons() {
        PendingCouponsDAO pendingCouponsDAO = PendingCouponsDAO.getInstance();
        pendingCouponsDAO.isDataAvailable(DBHandler.getReadableDb(InfoActivity.this));
        infoStr = " * Parivaar Retailer app has been updated with new ROOTS APP. Please click DOWNLOAD button to install. \n\n" +
                " * After installing the ROOTS APP, please uninstall existing Parivaar Retailer App.";
        // Set to the download label on every call, so after a sync, successful or not, the button
        // opens the store again.
        button.setText(download);
        infoTv.setText(infoStr);
    }

    private void navigateToPlayStore() {
        try {
            // Tries the store app's market scheme first; if no activity handles it, the same
            // listing opens through the web URL instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.corteva.rootsapplication")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.corteva.rootsapplication")));
        }
        mFirebaseAnalytics.logEvent("Move_To_PlayStore", analyticsBundle);
    }

    public void processSync() {
        if (Utils.isNetworkConnection(thisActivity)) {
            PendingCouponsDAO pendingCouponsDAO = PendingCouponsDAO.getInstance();
            // The returned String is passed unchanged as the upload payload, and "5" is repeated
            // in the request below.
            String pendingRecordsForUpload = pendingCouponsDAO.getPendingRecordsForUpload(null, "5", thisActivity, DBHandler.getReadableDb(thisActivity));
            // When Utils.isValidStr rejects the string, no request is sent and no event is logged,
            // so a click with nothing pending does nothing visible.
            boolean isCouponUploadPending = Utils.isValidStr(pendingRecordsForUpload);
            if (isCouponUploadPending) {
                mFirebaseAnalytics.logEvent("Clicked_To_Sync", analyticsBundle);
                // This activity is passed twice, as context and as the CommonInterface listener,
                // so the reply arrives in onRequestSuccess.
                APIRequestHandler.getInstance().submitRETCouponUpload(Utils.getUserMobile(thisActivity), pendingRecordsForUpload, "5", "", this, this);
            }
        } else {
            DialogManager.showToast(thisActivity, getString(R.string.no_internet));
        }
    }

    @Override
    public void onRequestSuccess(Object responseObject) {
        // Replies of any other type, or null, are ignored and the screen stays as it was.
        if (responseObject != null && responseObject instanceof CouponUploadResponse) {
            CouponUploadResponse couponUploadResponse = (CouponUploadResponse) responseObject;
            // Only response code 15 takes this path; any other code logs the failure event and
            // refreshes the screen.
            if (couponUploadResponse.getRespCd() == 15) {
                DialogManager.showSingleBtnPopup(thisActivity, new DialogMangerCallback() {
                    @Override
                    public void onOkClick() {
                        navigateToPlayStore();
                    }

                    @Override
                    public void onCancelClick(View view) {

                    }
                }, "", "Successfully submitted your pending coupons. Please click OK to install new ROOTS APP.", getString(R.string.ok));
                // The popup is shown before the table is updated. The data field is a JSON array
                // that Gson parses into CouponResModel entries.
                String data = couponUploadResponse.getData();
                Type listType = new TypeToken<List<CouponResModel>>() {
                }.getType();
                // Gson returns null for null or empty input, which the check below guards against.
                List<CouponResModel> resList = new Gson().fromJson(data, listType);
                // Rejected coupons are removed locally; the rest are marked as synced
                if (resList != null) {
                    for (CouponResModel couponResModel : resList) {
                        // The status must equal "Wrong Coupon" exactly. For example, results for
                        // coupon A with that status and coupon B with any other status delete A's
                        // row and update B's row with sync set to 0.
                        if ("Wrong Coupon".equals(couponResModel.getStatus())) {
                            CouponDTO couponDTO = new CouponDTO();
                            couponDTO.setCouponCode(couponResModel.getCoupon());
                            PendingCouponsDAO.getInstance().delete(couponDTO, DBHandler.getWritableDb(thisActivity));
                        } else {
                            CouponDTO couponDTO = new CouponDTO();
                            couponDTO.setCouponCode(couponResModel.getCoupon());
                            couponDTO.setSync(0);
                            PendingCouponsDAO.getInstance().update(couponDTO, DBHandler.getWritableDb(thisActivity));
                        }
                    }
                }
                mFirebaseAnalytics.logEvent("RoostApp_info_Sync_succ", analyticsBundle);
                // Refreshes the info text and button label once the table has changed.
                checkPendingCoupons();
            } else {
                mFirebaseAnalytics.logEvent("RoostApp_info_Sync_fail", analyticsBundle);
                checkPendingCoupons();
            }
        }
    }
}
