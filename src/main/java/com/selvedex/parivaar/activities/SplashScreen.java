/*
 * Shows the launch screen, records any deep-link URL in mDataCache, and decides where the user
 * goes next. After a short timer, or after OK on a notification popup when launched with
 * "navigationFrom", proceedFarther checks the local pending-coupon table: with none it opens
 * InfoActivity, with some it uploads them when online. onRequestSuccess handles server replies by
 * type: coupon upload results update or delete local rows, volume planner data replaces its table,
 * and force-update data chooses between update dialogs, login and home. Home or login is chosen by
 * navigateToNextActivity from the stored user id and type.
 */
package com.selvedex.parivaar.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.apiInterfaces.APIRequestHandler;
import com.selvedex.parivaar.dao.PendingCouponsDAO;
import com.selvedex.parivaar.dao.VolumePlannerDAO;
import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.dto.CouponDTO;
import com.selvedex.parivaar.listeners.DialogMangerCallback;
import com.selvedex.parivaar.model.CouponResModel;
import com.selvedex.parivaar.model.CouponUploadResponse;
import com.selvedex.parivaar.model.ForceUpdateModel;
import com.selvedex.parivaar.model.ForceUpdateResponse;
import com.selvedex.parivaar.model.VolumePlannerModel;
import com.selvedex.parivaar.model.VolumePlannerResponse;
import com.selvedex.parivaar.utils.DialogManager;
import com.selvedex.parivaar.utils.Utils;
import com.selvedex.parivaar.utils.AppConstants;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit.RetrofitError;

/**
 * This class is used to handle splash screen
 */

public class SplashScreen extends BaseActivity {

    private static final int SPLASH_DURATION = 3100;
    /**
     * Null while no countdown is pending; onFinish clears it so onStop and onRestart leave a
     * finished timer alone.
     */
    private CountDownTimer timer;
    private static final int MY_PERMISSIONS_REQUEST_LOCATION_DENAIL = 1;
    private static final int MY_PERMISSIONS_REQUEST_GET_LOCATION = 2;

    int counter;
    int count = 0;
    Bundle analyticsBundle;

    /**
     * Copied from the stored user type in navigateToNextActivity just before navigateToHome reads
     * it.
     */
    private String USERTYPE;

    /**
     * Data URI of the launching intent; it becomes the deep link only when no "deepLinkingURL"
     * extra is present.
     */
    private Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        uri = getIntent().getData();

        // When both are present, the extra wins over the intent's data URI.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("deepLinkingURL")) {
            mDataCache.setUriData(((Bundle) getIntent().getExtras()).getString("deepLinkingURL"));
        } else if (uri != null) {
            mDataCache.setUriData(uri.toString());
        }

        analyticsBundle = new Bundle();
        analyticsBundle.putString("screen_name", "Splash");
        mFirebaseAnalytics.setCurrentScreen(this, "Splash", "SplashScreen.class");
        mFirebaseAnalytics.logEvent("PV_Splash_Screen", analyticsBundle);


        // A notification launch shows a popup instead of starting the timer; proceedFarther runs
        // only on OK, and the cancel handler does nothing, so the splash stays. The deep link
        // stored above is overwritten with the extra's value.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("navigationFrom")) {
            String _title = getIntent().getExtras().getString("title");
            String body = getIntent().getExtras().getString("message");
            String _url = getIntent().getExtras().getString("deepLinkingURL");
            mDataCache.setUriData(_url);
            DialogManager.showSingleBtnPopup(this, new DialogMangerCallback() {
                @Override
                public void onOkClick() {

                    proceedFarther();
                }

                @Override
                public void onCancelClick(View v) {

                }
            }, _title,
                    body, getString(R.string.ok));
        } else {

            startTimer();
        }

        FirebaseApp.initializeApp(getApplicationContext());

        // The token may not be ready yet, so it is stored only when Utils.isValidStr accepts it.
        String fcmToken = FirebaseInstanceId.getInstance().getToken();
        if (Utils.isValidStr(fcmToken)) {
            Utils.setFCMToken(fcmToken, getApplicationContext());
        }
    }

    /**
     * Proceed to the pending coupons check after the given amount of time with our countdown timer.
     */
    private void startTimer() {
        // 2000 ms countdown with 1000 ms ticks; the ticks do nothing and only onFinish acts.
        timer = new CountDownTimer(2000, 1000) {
            @Override
            public void onFinish() {
                timer = null;
                proceedFarther();
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };
        timer.start();
    }

    @Override
    protected void onStop() {
        // Cancels a pending countdown so navigation does not start while the screen is hidden.
        if (timer != null) {
            timer.cancel();
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (timer != null) {
            // start() runs the full 2000 ms again rather than the remaining time.
            timer.start();
        }
    }



    private void proceedFarther() {
        checkPendingCouponsToUpload();

    }


    private void checkPendingCouponsToUpload() {
        // The returned value is used as a row count; any positive value means coupons are waiting
        // for upload.
        int count = PendingCouponsDAO.getInstance().isDataAvailable(DBHandler.getReadableDb(SplashScreen.this));
        if (count > 0) {
            if (Utils.isNetworkConnection(SplashScreen.this)) {
                // Reads the pending rows with the same "5" argument given to the upload call
                // below; if the result is not valid, no request is made and the splash stays.
                String pendingRecords = PendingCouponsDAO.getInstance().getPendingRecordsForUpload(null, "5", SplashScreen.this, DBHandler.getReadableDb(SplashScreen.this));
                if (Utils.isValidStr(pendingRecords)) {
                    mFirebaseAnalytics.logEvent("Clicked_To_Sync", analyticsBundle);
                    APIRequestHandler.getInstance().submitRETCouponUpload(Utils.getUserMobile(SplashScreen.this), pendingRecords, "5", "", this, SplashScreen.this);
                }
            } else {
                // Offline with pending rows, only a toast is shown and the screen stays where it
                // is.
                DialogManager.showToast(this, getString(R.string.no_internet));
            }
        } else {

            // finish() before startActivity still launches InfoActivity, and the splash leaves the
            // back stack.
            finish();
            Intent infoScreenIntent = new Intent(this, InfoActivity.class);
            startActivity(infoScreenIntent);
        }
    }


    /**
     * This method is used to navigate to the home screen for retailer users
     */

    private void navigateToHome() {
        // For any other user type nothing happens and the splash stays on screen.
        if ("RET".equals(USERTYPE)) {
            Intent mainIntent = new Intent(SplashScreen.this, MainActivity.class);
            finish();
            this.startActivity(mainIntent);
        }
    }

    /**
     * This method is used to navigate to the home screen, or to login if no user is stored
     */

    private void navigateToNextActivity() {
        String USER_ID = Utils.getUserId(SplashScreen.this);
        // This local shadows the field; it is copied into the field before navigateToHome, which
        // reads the field.
        String USERTYPE = Utils.getUserType(SplashScreen.this);

        // Both id and type must be valid; otherwise the user is sent to login.
        if (Utils.isValidStr(USERTYPE) && Utils.isValidStr(USER_ID)) {
            this.USERTYPE = USERTYPE;
            navigateToHome();
        } else {
            Intent mainIntent = new Intent(SplashScreen.this, LoginActivity.class);
            finish();
            this.startActivity(mainIntent);
        }
    }


    @Override
    public void onRequestFailure(RetrofitError error, String respMsg) {

        // With a message the pending-coupon check runs again, which can send the upload once more;
        // without one the splash simply closes.
        if(Utils.isValidStr(respMsg)){
            proceedFarther();
        }else {
            finish();
        }
        super.onRequestFailure(error, respMsg);
    }

    @Override
    public void onRequestSuccess(Object obj) {
        // A null response is ignored and the screen stays.
        if (obj == null) {

            return;
        }
        if (obj instanceof CouponUploadResponse) {

            CouponUploadResponse couponUploadRes = (CouponUploadResponse) obj;
            // Only response code 15 takes this path: it shows the store popup, applies each coupon
            // status locally, then opens InfoActivity once OK is pressed. Any other code only
            // closes the splash.
            if (couponUploadRes.getRespCd() == 15) {
                DialogManager.showSingleBtnPopup(this, new DialogMangerCallback() {
                    @Override
                    public void onOkClick() {

                        navigateToPlayStore();
                        finish();
                        startActivity(new Intent(SplashScreen.this, InfoActivity.class));
                    }

                    @Override
                    public void onCancelClick(View v) {

                    }
                }, "", "Successfully submitted your pending coupons. Please click OK to install new ROOTS APP.", getString(R.string.ok));


                String data = couponUploadRes.getData();

                Gson gson = new Gson();

                // data is a JSON array of per-coupon results; Gson returns null for null input,
                // which the check below handles.
                List<CouponResModel> couponResModelsList = gson.fromJson(data, new TypeToken<List<CouponResModel>>() {
                }.getType());
                if (null != couponResModelsList) {

                    for (CouponResModel couponResModel : couponResModelsList) {
                        // Coupons the server marks "Wrong Coupon" are deleted locally; every other
                        // status updates the row with sync set to 0.
                        if ("Wrong Coupon".equals(couponResModel.getStatus())) {
                            CouponDTO couponDTO = new CouponDTO();
                            couponDTO.setCouponCode(couponResModel.getCoupon());
                            PendingCouponsDAO.getInstance().delete(couponDTO, DBHandler.getWritableDb(SplashScreen.this));
                        } else {
                            CouponDTO couponDTO = new CouponDTO();
                            couponDTO.setCouponCode(couponResModel.getCoupon());
                            couponDTO.setSync(0);
                            PendingCouponsDAO.getInstance().update(couponDTO, DBHandler.getWritableDb(SplashScreen.this));
                        }
                    }

                }
                mFirebaseAnalytics.logEvent("RoostApp_info_Sync_succ", analyticsBundle);

            } else {
                mFirebaseAnalytics.logEvent("RoostApp_info_Sync_fail", analyticsBundle);
                finish();
            }
        } else if (obj instanceof VolumePlannerResponse) {
            VolumePlannerResponse volumePlannerResponse = (VolumePlannerResponse) obj;
            if (volumePlannerResponse.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                String data = volumePlannerResponse.getData();
                try {
                    JSONArray dataArray = new JSONArray(data);
                    // An empty array only shows a toast and leaves the stored table as it was.
                    if (dataArray.length() == 0) {
                        DialogManager.showToast(this, "No Data for Volume Planner");
                    } else {
                        Gson gson = new Gson();
                        List<VolumePlannerModel> vpArrayList = gson.fromJson(data, new TypeToken<List<VolumePlannerModel>>() {
                        }.getType());
                        // The table is cleared first, so afterwards it holds exactly the new list.
                        VolumePlannerDAO.getInstance().deleteTableData(DBHandler.getWritableDb(this));
                        for (int i = 0; i < vpArrayList.size(); i++) {
                            VolumePlannerModel volumePlannerModel = vpArrayList.get(i);
                            VolumePlannerDAO.getInstance().insert(volumePlannerModel, DBHandler.getWritableDb(this));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                DialogManager.showToast(this, Utils.isValidStr(volumePlannerResponse.getRespMsg()) ? volumePlannerResponse.getRespMsg() : getString(R.string.something_wrong));
            }
        } else if (obj instanceof ForceUpdateResponse) {
            ForceUpdateResponse responseModel = (ForceUpdateResponse) obj;
            if (responseModel.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                // The payload is decoded through Utils.getJWTResponse before Gson parses it.
                String data = Utils.getJWTResponse(responseModel.getData(), SplashScreen.this);
                Gson gson = new Gson();
                ForceUpdateModel forceUpdateModel = gson.fromJson(data, ForceUpdateModel.class);
                // A dialog appears only when the server's version code is higher than the
                // installed one and force update is set; for example server 12 against installed
                // 11 with force set shows a dialog, while 11 against 11 goes straight on.
                if (forceUpdateModel.getAppVersionCode() > Utils.getAppVersionCode(SplashScreen.this)) {
                    if (forceUpdateModel.isForceUpdate()) {
                        if (forceUpdateModel.isForceMandatoryUpdate()) {
                            showMandatoryUpdateAlert(forceUpdateModel.getReleaseFeature());
                        } else {
                            showForceUpdateAlert(forceUpdateModel.getReleaseFeature());
                        }
                    } else {
                        navigateToNextActivity();
                    }
                } else {
                    navigateToNextActivity();
                }
            } else if (responseModel.getRespCd() == AppConstants.RESP_CODE_INVALID_USER) {
                // An invalid user has local data cleared and is sent to login.
                claerAllUserData(SplashScreen.this);
                Intent mainIntent = new Intent(SplashScreen.this, LoginActivity.class);
                finish();
                this.startActivity(mainIntent);
            } else {
                navigateToNextActivity();
            }
        }

    }


    /**
     * This method is used to show mandatory update alert
     */
    private void showMandatoryUpdateAlert(String title) {

        // The single-button popup has no path onward, so the user can only go to the store; its
        // cancel handler is empty.
        DialogManager.showSingleBtnPopup(this, new DialogMangerCallback() {
            @Override
            public void onOkClick() {
                openPlayStore();
            }

            @Override
            public void onCancelClick(View v) {

            }
        }, getString(R.string.forceUpdateTitle),
                title.trim() + "", getString(R.string.update));
    }

    /**
     * This method is used to show force update alert
     */

    private void showForceUpdateAlert(String title) {

        // Update opens the store, while continue proceeds through navigateToNextActivity.
        DialogManager.showConformPopup(this, new DialogMangerCallback() {
            @Override
            public void onOkClick() {
                openPlayStore();
            }

            @Override
            public void onCancelClick(View v) {

                navigateToNextActivity();
            }

        }, getString(R.string.forceUpdateTitle),
                title.trim() + "", getString(R.string.update), getString(R.string.continu));
    }

    /**
     * This method is used to open playstore app data
     */
    private void openPlayStore() {
        final String package_name = getPackageName();
        try {
            // The market URI opens the store app; if no activity handles it,
            // ActivityNotFoundException triggers the web URL fallback.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + package_name)));
        }
    }

    private void navigateToPlayStore() {

        try {
            // Same store-app-then-web fallback as openPlayStore, but for a fixed package id
            // instead of this app's own.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.corteva.rootsapplication")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.corteva.rootsapplication")));
        }
        mFirebaseAnalytics.logEvent("Move_To_PlayStore", analyticsBundle);
    }
}
