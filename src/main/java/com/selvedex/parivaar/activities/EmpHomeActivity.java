/*
 * Serves as the home screen for an employee user. It looks up a retailer by mobile number,
 * confirms the retailer and opens MainActivity for them, and uploads coupons queued in the local
 * database. The toolbar badge shows the pending coupon count from PendingCouponsDAO and is
 * refreshed by invalidating the options menu. Tapping the badge starts an upload guarded by the
 * isSyncing flag, which onRequestSuccess and onRequestFailure clear. All three server calls report
 * back through one onRequestSuccess, which branches on the response type: CouponUploadResponse,
 * LoginResponse, or CommonResponse for logout.
 */
package com.selvedex.parivaar.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.apiInterfaces.APIRequestHandler;
import com.selvedex.parivaar.apiInterfaces.CommonInterface;
import com.selvedex.parivaar.dao.PendingCouponsDAO;
import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.dto.CouponDTO;
import com.selvedex.parivaar.listeners.DialogMangerCallback;
import com.selvedex.parivaar.model.CommonResponse;
import com.selvedex.parivaar.model.CouponResModel;
import com.selvedex.parivaar.model.CouponUploadResponse;
import com.selvedex.parivaar.model.LoginModel;
import com.selvedex.parivaar.model.LoginResponse;
import com.selvedex.parivaar.utils.DialogManager;
import com.selvedex.parivaar.utils.Utils;
import com.selvedex.parivaar.utils.AppConstants;

import java.util.List;

import retrofit.RetrofitError;

public class EmpHomeActivity extends BaseActivity implements View.OnClickListener, CommonInterface {
    private Button submit, btnVolumePlanner;
    private EditText reMobileNo;
    private String st_etMobileNo;
    private Toast exitToast;
    /**
     * Holds the uptime in milliseconds of the last exit warning, and stays 0 until the first back
     * press. For example, a press at 10,000 ms followed by one at 11,500 ms exits, while a second
     * press at 12,500 ms only shows the toast again and records the new time.
     */
    private long exitToastShownAt;
    private Toolbar empHomeToolBar;
    private TextView notifCount;
    /**
     * The badge value, recomputed from the database each time the menu is built.
     */
    private int mNotifCount;
    private Menu menu;
    private ImageView notifCoupon;
    /**
     * Set when an upload starts so that repeated badge taps do not send overlapping uploads; it is
     * cleared on a failure or any non-null response.
     */
    private boolean isSyncing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_home);
        empHomeToolBar = (Toolbar) findViewById(R.id.emp_home_toolbar);
        empHomeToolBar.setTitleTextColor(Color.WHITE);
        empHomeToolBar.setTitle(Utils.getUserName(this));
        setSupportActionBar(empHomeToolBar);

        reMobileNo = (EditText) findViewById(R.id.reMobileNo);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(view -> {
            st_etMobileNo = reMobileNo.getText().toString().trim();
            // Only trimmed input shorter than ten characters is rejected; nothing else about the
            // text is checked here.
            if (st_etMobileNo.length() < 10) {
                reMobileNo.setError("Please Enter Valid Mobile Number");
            } else {
                reMobileNo.setError(null);
                // The reply arrives in onRequestSuccess as a LoginResponse.
                APIRequestHandler.getInstance().getRetailerInfo(reMobileNo.getText().toString().trim(), this);
            }
        });
        btnVolumePlanner = (Button) findViewById(R.id.volumePlanner);
        btnVolumePlanner.setOnClickListener(view -> {
            Intent intent = new Intent(this, EmpVolumePlanner.class);
            startActivity(intent);
        });
        // The toast is created once and reused, so onBackPressed can cancel the same toast it
        // showed.
        exitToast = Toast.makeText(getApplicationContext(), "Press back again to exit", Toast.LENGTH_SHORT);


    }

    @Override
    public void onRequestSuccess(Object response) {
        if (response != null) {
            // Any non-null response clears the flag, including retailer lookups and logout
            // replies, not only uploads.
            isSyncing = false;
            if (response instanceof CouponUploadResponse) {
                CouponUploadResponse couponRes = (CouponUploadResponse) response;
                // Only response code 15 takes the per-coupon path; any other code shows the server
                // message or a generic one.
                if (couponRes.getRespCd() == 15) {

                    DialogManager.showToast(this, couponRes.getRespMsg());
                    List<CouponResModel> couponResModels;
                    String couponUnread = couponRes.getData();
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic List<CouponResModel> type so Gson can build
                    // the list elements; a null result skips the loop.
                    couponResModels = gson.fromJson(couponUnread, new TypeToken<List<CouponResModel>>() {
                    }.getType());

                    if (couponResModels != null) {
                        for (CouponResModel couponResModel : couponResModels) {
                            // Coupons the server reports as "Wrong Coupon" are deleted from the
                            // pending table. Every other entry is updated, keyed by coupon code,
                            // with its sync value set to 0.
                            if ("Wrong Coupon".equals(couponResModel.getStatus())) {
                                CouponDTO couponModel = new CouponDTO();
                                couponModel.setCouponCode(couponResModel.getCoupon());
                                PendingCouponsDAO.getInstance().delete(couponModel, DBHandler.getWritableDb(this));
                            } else {
                                CouponDTO couponModel = new CouponDTO();
                                couponModel.setCouponCode(couponResModel.getCoupon());
                                couponModel.setSync(0);
                                PendingCouponsDAO.getInstance().update(couponModel, DBHandler.getWritableDb(this));
                            }
                        }
                    }

                } else {
                    DialogManager.showToast(this, Utils.isValidStr(couponRes.getRespMsg()) ? couponRes.getRespMsg() : getString(R.string.something_wrong));
                }
                // This runs for both outcomes, so the badge count is reread after the table may
                // have changed.
                setNotificationCount();
            } else if (response instanceof LoginResponse) {
                LoginResponse loginResponse = (LoginResponse) response;
                if (loginResponse.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    // The payload is passed through Utils.getJWTResponse before it is parsed as a
                    // LoginModel.
                    String jeResponse = Utils.getJWTResponse(loginResponse.getData(), this);
                    Gson gson = new Gson();
                    LoginModel lm = gson.fromJson(jeResponse, LoginModel.class);
                    String dialogMessage = "Retailer Firm/shop name : " + lm.getNameOfTheFirm() + " \n Owner name : " + lm.getOwnerName() + "\n do you want to proceed for this retailer ?";
                    DialogManager.showConformPopup(this, new DialogMangerCallback() {
                        @Override
                        public void onOkClick() {

                            Bundle bundle = new Bundle();
                            // MainActivity receives the retailer under "retailerData". This
                            // activity is not finished, so back returns to the lookup screen.
                            bundle.putSerializable("retailerData", lm);
                            Intent intent = new Intent(EmpHomeActivity.this, MainActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                        @Override
                        public void onCancelClick(View view) {

                        }
                    }, getString(R.string.app_name), dialogMessage, getString(R.string.yes), getString(R.string.no));
                } else {
                    DialogManager.showToast(this, Utils.isValidStr(loginResponse.getRespMsg()) ? loginResponse.getRespMsg() : getString(R.string.something_wrong));
                }
            } else if (response instanceof CommonResponse) {
                CommonResponse logoutResponse = (CommonResponse) response;
                // Code 100 from the logout call clears the stored user data and replaces this
                // screen with LoginActivity.
                if (100 == logoutResponse.getRespCd()) {
                    claerAllUserData(this);
                    Intent intent = new Intent(this, LoginActivity.class);
                    finish();
                    startActivity(intent);
                } else {
                    DialogManager.showToast(this, Utils.isValidStr(logoutResponse.getRespMsg()) ? logoutResponse.getRespMsg() : getString(R.string.something_wrong));
                }
            }
        }
    }

    @Override
    public void onRequestFailure(RetrofitError error, String errorMSg) {
        isSyncing = false;
        super.onRequestFailure(error, errorMSg);
    }

    public void setNotificationCount() {

        // Rebuilding the menu calls onCreateOptionsMenu again, which rereads the count from the
        // database.
        invalidateOptionsMenu();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the badge whenever the user comes back to this screen.
        setNotificationCount();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_emp, menu);
        MenuItem item = menu.findItem(R.id.badge);
        View actionView = item.getActionView();
        // The menu is kept as a field, but the badge views are looked up fresh on every rebuild.
        this.menu = menu;
        notifCoupon = (ImageView) actionView.findViewById(R.id.coupon);
        notifCoupon.setOnClickListener(this);
        notifCount = (TextView) actionView.findViewById(R.id.notif_count);
        // isDataAvailable returns a count, which is shown directly as the badge text, including 0.
        mNotifCount = PendingCouponsDAO.getInstance().isDataAvailable(DBHandler.getReadableDb(this));
        notifCount.setText(String.valueOf(mNotifCount));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.logout) {
            // The logout reply arrives in onRequestSuccess as a CommonResponse.
            APIRequestHandler.getInstance().getLogout(this, this);
        }
        return super.onOptionsItemSelected(item);
    }

    public void processSync() {
        // The same "5" argument goes to the DAO query and to the upload call; when the result is
        // not valid, nothing is sent.
        String pendingRecords = PendingCouponsDAO.getInstance()
                .getPendingRecordsForUpload(null, "5", this, DBHandler.getReadableDb(this));
        if (Utils.isValidStr(pendingRecords)) {
            APIRequestHandler.getInstance().submitRETCouponUpload(Utils.getUserMobile(this), pendingRecords,
                    "5", "", this, this);
        }
    }

    @Override
    public void onClick(View view) {

        // The checks run in order: connectivity first, then the isSyncing guard, then a count
        // check. With nothing pending, the flag is cleared at once and a toast explains why.
        if (view.getId() == R.id.coupon) {
            if (Utils.isNetworkConnection(this)) {
                if (!isSyncing) {
                    isSyncing = true;
                    int count = PendingCouponsDAO.getInstance().isDataAvailable(DBHandler.getReadableDb(this));
                    if (count > 0) {
                        processSync();
                    } else {
                        isSyncing = false;
                        DialogManager.showToast(this, "No pending coupons to upload");
                    }
                }
            } else {
                DialogManager.showToast(this, getString(R.string.no_internet));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A second back press while the toast would still show (LENGTH_SHORT, 2 s) exits. Otherwise
        // the toast is shown as a warning. A text toast has no view to ask whether it is shown.
        if (exitToastShownAt > 0 && SystemClock.uptimeMillis() - exitToastShownAt < 2000) {
            exitToast.cancel();
            finish();
        } else {
            exitToast.show();
            exitToastShownAt = SystemClock.uptimeMillis();
        }
    }
}
