/*
 * Hosts the signed-in main screen: a toolbar, a navigation drawer and one content container whose
 * fragment is swapped per drawer position, with a separate back stack per section kept in mStacks
 * and chosen by mCurrentMob. On creation it starts SMS retrieval for OTP autofill and opens the
 * Current Year section. For RET users it also requests notifications, charts, coupon logs, profile
 * and volume planner data when the matching local tables are empty, requests counter share and
 * volume plan data, and uploads pending target rows. Every network reply arrives in
 * onRequestSuccess, which branches on the response class, rewrites the matching local tables, and
 * on invalid or inactive user codes clears user data and returns to login. Profile access is gated
 * by a date-of-birth check or an OTP, and the drawer also starts a product genuinity scan whose
 * result comes back through onActivityResult, is shown in a dialog and is then reported to the
 * server.
 */
package com.selvedex.parivaar.activities;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.apiInterfaces.APIRequestHandler;
import com.selvedex.parivaar.apiInterfaces.CommonInterface;
import com.selvedex.parivaar.dao.CounterShareDAO;
import com.selvedex.parivaar.dao.CoupanLogDAO;
import com.selvedex.parivaar.dao.CurrentYearDAO;
import com.selvedex.parivaar.dao.NotificationLogDAO;
import com.selvedex.parivaar.dao.PendingCouponsDAO;
import com.selvedex.parivaar.dao.PioneerVolumePlanDAO;
import com.selvedex.parivaar.dao.TargetSetDAO;
import com.selvedex.parivaar.dao.VolumePlannerDAO;
import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.dto.CouponDTO;
import com.selvedex.parivaar.dto.DTO;
import com.selvedex.parivaar.fragments.AllYear;
import com.selvedex.parivaar.fragments.BaseFragment;
import com.selvedex.parivaar.fragments.CouponLog;
import com.selvedex.parivaar.fragments.CouponUpLoad;
import com.selvedex.parivaar.fragments.CurrentYear;
import com.selvedex.parivaar.fragments.FragmentDrawer;
import com.selvedex.parivaar.fragments.NotificationsFragment;
import com.selvedex.parivaar.fragments.PayBack;
import com.selvedex.parivaar.fragments.ViewPersonDetails;
import com.selvedex.parivaar.fragments.VolumePlanner;
import com.selvedex.parivaar.fragments.YearCompar;
import com.selvedex.parivaar.listeners.DialogMangerCallback;
import com.selvedex.parivaar.listeners.SmsListener;
import com.selvedex.parivaar.model.CommonResponse;
import com.selvedex.parivaar.model.CounterShareDataModel;
import com.selvedex.parivaar.model.CounterShareDataModelResponse;
import com.selvedex.parivaar.model.CounterShareModel;
import com.selvedex.parivaar.model.CounterShareModelResponse;
import com.selvedex.parivaar.model.CoupanLogModel;
import com.selvedex.parivaar.model.CoupanLogResponse;
import com.selvedex.parivaar.model.CouponResModel;
import com.selvedex.parivaar.model.CouponUploadResponse;
import com.selvedex.parivaar.model.CurrentYearModel;
import com.selvedex.parivaar.model.CurrentYearResponse;
import com.selvedex.parivaar.model.GenuinityCheckReq;
import com.selvedex.parivaar.model.LoginModel;
import com.selvedex.parivaar.model.NotificationModel;
import com.selvedex.parivaar.model.NotificationResponse;
import com.selvedex.parivaar.model.OtpResponse;
import com.selvedex.parivaar.model.PioneerVolumePlanModel;
import com.selvedex.parivaar.model.PioneerVolumePlanResponse;
import com.selvedex.parivaar.model.ResendOTPRes;
import com.selvedex.parivaar.model.RetailerInfoModel;
import com.selvedex.parivaar.model.RetailerInfoResponse;
import com.selvedex.parivaar.model.TargetModelResponse;
import com.selvedex.parivaar.model.TargetSetDataMasterUploadReuqest;
import com.selvedex.parivaar.model.TargetSetDataModel;
import com.selvedex.parivaar.model.VolumePlannerDataModel;
import com.selvedex.parivaar.model.VolumePlannerDataModelResponse;
import com.selvedex.parivaar.model.VolumePlannerModel;
import com.selvedex.parivaar.model.VolumePlannerResponse;
import com.selvedex.parivaar.receivers.NetworkChangeReceiver;
import com.selvedex.parivaar.receivers.SmsReceiver;
import com.selvedex.parivaar.utils.DialogManager;
import com.selvedex.parivaar.utils.ParivaarLog;
import com.selvedex.parivaar.utils.Utils;
import com.selvedex.parivaar.utils.AppConstants;
import com.jalvorix.sdk.JalvorixVerifier;
import com.jalvorix.sdk.custom.ConnectivityReceiver;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * Implements the drawer listener so drawer taps reach displayView, the click listener for the
 * coupon badge, CommonInterface so API replies and failures come back here, and SmsListener so
 * retrieved OTP messages reach messageReceived.
 */
public class MainActivity extends BaseActivity implements FragmentDrawer.FragmentDrawerListener, View.OnClickListener, CommonInterface, SmsListener {

    private final int CALLING_FROM_MENU = 1000;
    private final int CALLING_FROM_BACK_PRESS = 1001;
    /**
     * Login data taken from the launching intent. For users whose type is not RET, the target
     * request, the DOB check and the profile requests read it in place of the stored id and
     * mobile, so it must be set before those paths run. It is static, so other code can read it as
     * MainActivity.retailerInfo.
     */
    public static LoginModel retailerInfo;
    private static String TAG = MainActivity.class.getSimpleName();
    /**
     * One back stack per section, keyed by the names registered in onCreate. Every value given to
     * mCurrentMob must be one of these keys, because the lookups in displayView, pushFragments,
     * popFragments, the back handlers and onClick call get without a null check.
     */
    public HashMap<String, Stack<BaseFragment>> mStacks;
    IntentFilter intentFilter;
    private Toolbar mToolbar;
    private FragmentDrawer drawerFragment;
    private Menu menu;
    private ImageView notifCoupon;
    private TextView notifCount;
    /**
     * Key of the section now on screen; it picks which stack back navigation, popFragments and the
     * coupon badge read.
     */
    private String mCurrentMob;
    /**
     * Guards the coupon badge against overlapping uploads. onClick sets it, and it is cleared when
     * any response or failure arrives.
     */
    private boolean isSyncing;
    /**
     * OTP entry field of the most recently built OTP dialog. messageReceived fills it and
     * verifyOTPApiCall reads it.
     */
    private TextView mEditText;
    /**
     * Reset each time the coupon upload section opens and set after a successful OTP check.
     */
    private boolean otpVerified;
    Dialog mDialog;
    /**
     * Date shown in the DOB picker as MM/dd/yyyy text. The OK button compares it with the stored
     * date of birth.
     */
    public String RetailerDate;
    /**
     * DOB picker dialog; its own button listeners use this field to dismiss it.
     */
    public  Dialog d;
    private String target;
    private NetworkChangeReceiver networkChangeReceiver;
    private Uri uri;
    private MainActivity mainActivity;
    private SmsReceiver smsReceiver;
    /**
     * OTP dialog. It is set to null when the dialog is cancelled, and messageReceived checks for
     * null to decide whether an SMS should be applied.
     */
    Dialog mDialog_OTP;
    /**
     * Number of pending coupons shown on the toolbar badge. It is reread from the database each
     * time the options menu is rebuilt.
     */
    static int mNotifCount = 0;
    /**
     * Holds the result of the most recent volume plan row update made by the get*YearVolume
     * helpers.
     */
    boolean updaterecord;
    /**
     * Current calendar year as text. onCreate sets it and sends it with the coupon log request.
     */
    String year;
    /**
     * Sent as the first argument of the current year chart request in onCreate.
     */
    String all_years = "0";
    public ArrayList<CurrentYearModel> listYear = new ArrayList();

    /**
     * Order matters. Layout and toolbar come first, then the SMS receiver and retrieval, then the
     * section stacks, the drawer and the first section. Only after that are the server requests
     * sent whose replies write local tables, and the cached URI may then switch the section.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Kept as a field so lambdas, anonymous listeners and helpers can pass the activity as a
        // Context.
        mainActivity = this;
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        networkChangeReceiver = new NetworkChangeReceiver();

        // retailerInfo is read from the intent before any request is sent, because for non-RET
        // users the target request below reads its customer id and mobile.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("retailerData")) {
            retailerInfo = (LoginModel) bundle.getSerializable("retailerData");
        }
        // Registered on the application context for SMS Retriever broadcasts, so onDestroy must
        // unregister it through the application context as well.
        smsReceiver = new SmsReceiver();
        IntentFilter smsIntentFilter = new IntentFilter();
        smsIntentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        getApplicationContext().registerReceiver(smsReceiver, smsIntentFilter);
        // Hands this activity to the receiver as its SmsListener, so retrieved texts reach
        // messageReceived.
        smsReceiver.bindListener(MainActivity.this);
        // Retrieval starts only after the receiver is registered, so the broadcast it produces
        // already has a listener.
        startSMSListener();
        // Every section gets an empty stack before the drawer is set up, because displayView and
        // navigateToprofile clear and push on these stacks straight away.
        mStacks = new HashMap<>();
        mStacks.put("home", new Stack<BaseFragment>());
        mStacks.put("membershipTier", new Stack<BaseFragment>());
        mStacks.put("currentYear", new Stack<BaseFragment>());
        mStacks.put("allYear", new Stack<BaseFragment>());
        mStacks.put("yearComparision", new Stack<BaseFragment>());
        mStacks.put("volumePlanner", new Stack<BaseFragment>());
        mStacks.put("couponUpload", new Stack<BaseFragment>());
        mStacks.put("couponLog", new Stack<BaseFragment>());
        mStacks.put("payBack", new Stack<BaseFragment>());
        mStacks.put("notifications", new Stack<BaseFragment>());
        mStacks.put("editName", new Stack<BaseFragment>());
        mStacks.put("genuinityCheck", new Stack<BaseFragment>());
        // The drawer fragment is declared in the layout, so it is looked up rather than created.
        // setUp attaches it to the drawer layout and the toolbar, and this activity becomes its
        // listener.
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);
        // Current Year is shown first so mCurrentMob names an existing stack before any back press
        // or badge click can read it.
        displayView(1);

        // The EXIT extra only marks the activity to close. finish does not return early, so the
        // rest of onCreate, including the network requests below, still runs.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            if (mBundle.getBoolean("EXIT", false)) {
                finish();
            }
        }
        // All server work below is skipped offline; the user only sees a toast.
        if (Utils.isNetworkConnection(MainActivity.this)) {
            // RET users are identified by the id and mobile stored in preferences. Other user
            // types use the customer id and mobile from the intent's login model.
            if ("RET".equals(Utils.getUserType(mainActivity))) {
                APIRequestHandler.getInstance().getTargetRBM(Utils.getUserId(mainActivity), Utils.getUserMobile(MainActivity.this), this, MainActivity.this);
            } else {
                APIRequestHandler.getInstance().getTargetRBM(retailerInfo.getCustomerId(), retailerInfo.getMobileNo(), this, MainActivity.this);
            }
            // year holds the current calendar year as text and is used for the coupon log request
            // below.
            Calendar calendar = Calendar.getInstance();
            int y = calendar.get(Calendar.YEAR);
            year = String.valueOf(y);
            if ("RET".equals(Utils.getUserType(mainActivity))) {
                // Each fetch in this block runs only when its local table reports no rows, so a
                // table that already has data is not fetched again on each launch.
                if (NotificationLogDAO.getInstance().isDataAvailable(DBHandler.getReadableDb(MainActivity.this)) <= 0) {
                    if (Utils.isNetworkConnection(MainActivity.this)) {
                        APIRequestHandler.getInstance().getRetailerNotification(Utils.getUserMobile(mainActivity), Utils.getUserId(mainActivity), this, mainActivity, false);
                    }
                }
                if (CurrentYearDAO.getInstance().isDataAvailable(DBHandler.getReadableDb(MainActivity.this)) <= 0) {
                    if (Utils.isNetworkConnection(MainActivity.this)) {
                        APIRequestHandler.getInstance().getCurrentYearChart(all_years, Utils.getUserMobile(mainActivity), Utils.getUserId(mainActivity), this, MainActivity.this, false);
                    }
                }
                if (CoupanLogDAO.getInstance().isDataAvailable(DBHandler.getReadableDb(MainActivity.this)) <= 0) {
                    if (Utils.isNetworkConnection(MainActivity.this)) {
                        APIRequestHandler.getInstance().getCoupanLog(Utils.getUserMobile(MainActivity.this), year, this, MainActivity.this, false);
                    }
                }
                // The profile is fetched only when no profile response is cached. The last
                // argument is false here, so the reply only updates the cached profile text and
                // does not open the profile screen.
                if (!Utils.isValidStr(Utils.getRetailerProfileViewResponse(mainActivity))) {
                    APIRequestHandler.getInstance().getViewProfileDetails(Utils.getUserId(mainActivity),
                            Utils.getUserMobile(mainActivity), MainActivity.this, mainActivity, false);
                }

                // The volume planner for the current year is fetched only when no stored row
                // matches that year, checked through a model carrying just the year.
                String volPlannerYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                VolumePlannerModel model = new VolumePlannerModel();
                model.setValumePlanerYear(volPlannerYear);

                if (VolumePlannerDAO.getInstance().isDataAvailable(model, DBHandler.getReadableDb(MainActivity.this)) <= 0) {
                    APIRequestHandler.getInstance().getVolumePlanner(volPlannerYear, mainActivity, false);
                }

                // Counter share and volume plan are requested on every launch with an empty year.
                // The replies carry current, previous and selected year blocks, which
                // onRequestSuccess stores separately.
                if ("RET".equals(Utils.getUserType(mainActivity))) {
                    CounterShareModel shareModel = new CounterShareModel();
                    shareModel.setCust_id(Utils.getUserId(mainActivity));
                    shareModel.setCust_mobileNo(Utils.getUserMobile(mainActivity));
                    shareModel.setYear_("");
                    APIRequestHandler.getInstance().setCounterShare(shareModel, this, mainActivity);
                }
                if ("RET".equals(Utils.getUserType(mainActivity))) {
                    PioneerVolumePlanModel volumePlanModel = new PioneerVolumePlanModel();
                    volumePlanModel.setCust_id(Utils.getUserId(mainActivity));
                    volumePlanModel.setCust_mobileNo(Utils.getUserMobile(mainActivity));
                    volumePlanModel.setYear_("");
                    APIRequestHandler.getInstance().setPioneerVolumePlan(volumePlanModel, this, mainActivity);
                }

                // Target rows waiting to be sent are uploaded. On success the server lists their
                // ids, the rows are deleted and the activity restarts.
                if (TargetSetDAO.getInstance().isDataAvailable(DBHandler.getReadableDb(MainActivity.this)) > 0) {

                    List<TargetSetDataModel> targetSetModelList = TargetSetDAO.getInstance().
                            getSyncRecords(1, DBHandler.getReadableDb(MainActivity.this));
                    // An empty result list sends nothing, even when the table has rows.
                    if (targetSetModelList.size() > 0) {
                        if (Utils.isNetworkConnection(MainActivity.this)) {
                            callVolumeApi(MainActivity.this, targetSetModelList);
                        }
                    }

                }

            }

        } else {
            // Without a connection, all the fetches and the target upload above are skipped.
            DialogManager.showToast(MainActivity.this, getString(R.string.no_internet));

        }

        // A cached URI whose module query parameter is VPTarget, compared ignoring case, opens
        // Volume Planner. Any other cached URI leaves the Current Year section from the earlier
        // displayView call in place.
        if (mDataCache.getUriData() != null) {
            uri = Uri.parse(mDataCache.getUriData());
            if ("VPTarget".equalsIgnoreCase(uri.getQueryParameter("module"))) {
                displayView(4);
            }
        } else {
            // Without cached URI data, Current Year is shown again: its stack is cleared and a
            // fresh fragment is pushed in place of the first one.
            displayView(1);
        }

    }

    /**
     * Wraps the pending target rows in one upload request, serializes it with Gson and sends the
     * token that Utils.getJWTToken builds from that JSON. The reply is handled as a CommonResponse
     * in onRequestSuccess, which deletes the uploaded rows.
     */
    private void callVolumeApi(MainActivity mainActivity, List<TargetSetDataModel> targetSetModelList) {
        TargetSetDataMasterUploadReuqest request = new TargetSetDataMasterUploadReuqest();
        request.setTargetSetDataModelList(targetSetModelList);
        String request_json = new Gson().toJson(request);
        String s = Utils.getJWTToken(request_json, mainActivity);
        Log.e("call", s);
        APIRequestHandler.getInstance().getAcceptOrDenyTargetByRet(s, mainActivity, true, this);
    }

    /**
     * Asks Google Play services to start SMS retrieval. Matching messages then arrive as
     * SMS_RETRIEVED_ACTION broadcasts at smsReceiver. Success and failure are both ignored, so if
     * retrieval cannot start, the OTP has to be typed by hand.
     */
    private void startSMSListener() {
        SmsRetrieverClient client = SmsRetriever.getClient(mainActivity);
        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The connectivity receiver is registered here and removed in onStop, so it listens only while
     * the activity is visible. A failed registration is only logged.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(networkChangeReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // menu stays null until onCreateOptionsMenu has run, so the badge is refreshed only once
        // there is a menu to rebuild.
        if (menu != null) {
            setNotificationCount();
        }

    }

    /**
     * Pairs with the registration in onResume. Unregistering a receiver that is not registered
     * throws IllegalArgumentException, which is logged instead of crashing the activity.
     */
    @Override
    protected void onStop() {
        try {
            if (networkChangeReceiver != null) {
                unregisterReceiver(networkChangeReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Removes the SMS receiver through the application context it was registered on. The network
     * receiver has normally been removed in onStop already, so the second unregister throws, and
     * any exception here is swallowed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getApplicationContext().unregisterReceiver(smsReceiver);
            if (networkChangeReceiver != null) {
                unregisterReceiver(networkChangeReceiver);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Drawer positions map directly onto displayView cases.
     */
    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    /**
     * Switches the content by position. Positions 1 to 8 make their section current, clear its
     * stack and push a new fragment, so returning to a section always starts it fresh. Positions
     * 9, 10, 11 and 1111 open a dialog, an activity or a browser without changing the current
     * section at the time of the call, and 200 steps back within it. Any other position does
     * nothing.
     */
    public void displayView(int position) {
        BaseFragment fragment = null;
        String title = getString(R.string.app_name);
        switch (position) {
            case 1:
                mCurrentMob = "currentYear";
                mStacks.get(mCurrentMob).clear();
                fragment = new CurrentYear();
                title = "Current Year";
                break;
            case 2:
                mCurrentMob = "allYear";
                mStacks.get(mCurrentMob).clear();
                fragment = new AllYear();
                title = "All Years";
                break;
            case 3:
                mCurrentMob = "yearComparision";
                mStacks.get(mCurrentMob).clear();
                fragment = new YearCompar();
                title = "Yearly Comparision";
                break;
            case 4:
                mCurrentMob = "volumePlanner";
                mStacks.get(mCurrentMob).clear();
                fragment = new VolumePlanner();
                title = "Volume Planner";
                break;
            case 5:
                // Opening Coupon Upload resets the OTP flag, so the check must pass again.
                otpVerified = false;
                mCurrentMob = "couponUpload";
                mStacks.get(mCurrentMob).clear();
                fragment = new CouponUpLoad();
                title = "Coupon Upload";
                break;
            case 6:
                mCurrentMob = "couponLog";
                mStacks.get(mCurrentMob).clear();
                fragment = new CouponLog();
                title = "Coupon Log";
                break;
            case 7:
                mCurrentMob = "payBack";
                mStacks.get(mCurrentMob).clear();
                fragment = new PayBack();
                title = "PAYBACK";
                break;
            case 8:
                mCurrentMob = "notifications";
                mStacks.get(mCurrentMob).clear();
                fragment = new NotificationsFragment();
                title = "Notifications";
                break;
            case 9:
                // The profile screen sits behind the date-of-birth check. No fragment is set here,
                // so the title and stacks stay as they are until the check passes and
                // navigateToprofile runs.
                showDOBPopup();
                break;

            case 10:
                // The profile activity needs a connection. It gets the user's name and mobile, and
                // the office pincode only when a cached profile response exists.
                if (Utils.isNetworkConnection(MainActivity.this)) {

                    Intent intent = new Intent(MainActivity.this, com.renrizo.ims.activities.ProfileActivity.class);
                    intent.putExtra("userFirstName", Utils.getUserName(MainActivity.this));
                    intent.putExtra("mobileNo", Utils.getUserMobile(MainActivity.this));

                    String viewProfileInfo = Utils.getRetailerProfileViewResponse(this);
                    if (Utils.isValidStr(viewProfileInfo)) {
                        RetailerInfoModel retailerInfoModel = new Gson().fromJson(viewProfileInfo, RetailerInfoModel.class);
                        intent.putExtra("pincodeNo", retailerInfoModel.getOff_Pin_No());
                    }
                    startActivity(intent);
                } else {
                    DialogManager.showToast(MainActivity.this, getString(R.string.no_internet));
                }

                break;
            case 11: {
                if (Utils.isNetworkConnection(MainActivity.this)) {
                    // Starts the scan only when online. The result comes back through
                    // onActivityResult.
                    openGenuinityCheck(this);
                } else {
                    DialogManager.showToast(MainActivity.this, getString(R.string.no_internet));
                }
                break;
            }
            // Steps back one fragment within the current section; the section must have at least
            // two entries.
            case 200:
                popFragments();
                break;
            case 1111:
                // Opens the page in whatever app handles ACTION_VIEW for the URI, normally a
                // browser.
                final String markthisUrl = "http://www.privacy.example";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(markthisUrl));
                startActivity(intent);
                break;
        }

        // Only the fragment cases reach this block. Title and push happen after the switch, so
        // each case only has to pick its section key and fragment.
        if (fragment != null) {
            getSupportActionBar().setTitle(title);
            pushFragments(mCurrentMob, fragment, false, true);
        }
    }

    /**
     * Builds the DOB dialog. The picker opens 20 years before today and cannot go past today.
     * RetailerDate is kept in step with the picker, so OK compares whatever date is showing, even
     * one the user never changed. OK checks it against the stored date of birth, and the
     * underlined link falls back to an OTP sent to the user's mobile.
     */
    private void showDOBPopup() {
        Calendar c = Calendar.getInstance();
        // For a current year Y the picker opens on Y - 20 with today's month and day, and
        // RetailerDate starts with that same value.
        int year = c.get(Calendar.YEAR) - 20;
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, the stored date uses 1-12
        RetailerDate = checkDigit(month + 1) + "/" + checkDigit(day) + "/" + String.valueOf(year);
            d = new Dialog(MainActivity.this);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.view_profile_date_picker_dialog);
            d.setCancelable(true);
            DatePicker dP =
                    (DatePicker) d.findViewById(R.id.dp);
            dP.updateDate(year, month, day);
        // The whole link text is underlined by a span that covers it from index 0 to its length.
        final TextView forgotDob = (TextView) d.findViewById(R.id.forgot_DOB);
        String html = "Forgot DOB? Validate through OTP?";
        SpannableString content = new SpannableString(html);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        forgotDob.setText(content);
            Button okButton = (Button) d.findViewById(R.id.btn_calendar_ok);
        // The maximum date is now, so future birth dates cannot be picked.
        dP.setMaxDate(c.getTimeInMillis());
        // init sets the start date again and installs the change listener. Each change rewrites
        // RetailerDate in the same MM/dd/yyyy form, for example month index 0 and day 5 give the
        // prefix 01/05/.
        dP.init(year, month, day, (view, year1, monthOfYear, dayOfMonth) -> {
            final Calendar calendar = Calendar.getInstance();
            // The calendar is set to time 0 before the fields are set, so milliseconds are zero
            // and only the chosen day remains.
            calendar.setTimeInMillis(0);
            calendar.set(year1, monthOfYear, dayOfMonth, 0, 0, 0);
            final Date chosenDate = calendar.getTime();
            DateFormat df1 = DateFormat.getDateInstance(DateFormat.MEDIUM);
            String dt1 = df1.format(chosenDate);
            RetailerDate = checkDigit(monthOfYear + 1) + "/" + checkDigit(dayOfMonth) + "/" + String.valueOf(year1);

        });

            okButton.setOnClickListener(v -> {

                String retailerDate;
                // RET users compare against the date of birth in preferences; other users compare
                // against the intent's login model.
                if ("RET".equals(Utils.getUserType(mainActivity))) {
                    retailerDate = Utils.getUserDOB(MainActivity.this);
                } else {
                    retailerDate = retailerInfo.getUserDOB();
                }

                // With no stored date, nothing is compared. A background profile fetch starts and
                // the dialog stays open, or, when offline, the dialog closes with a toast.
                if (!Utils.isValidStr(retailerDate)) {
                    if (Utils.isNetworkConnection(mainActivity)) {
                        APIRequestHandler.getInstance().getViewProfileDetails(Utils.getUserId(mainActivity),
                                Utils.getUserMobile(mainActivity), MainActivity.this, mainActivity, false);
                    } else {
                        d.dismiss();
                        DialogManager.showToast(MainActivity.this, getString(R.string.no_internet));
                    }
                    return;
                }
                // Both strings go through the same parser. compareTo returns 0 only when the two
                // Date values are identical, so only an exact match of the parsed dates opens the
                // profile.
                Date retailerUserDate_DOB = Utils.formatDateFromStrToDate(retailerDate);
                Date datePickerDate_DOB = Utils.formatDateFromStrToDate(RetailerDate);

                int result = retailerUserDate_DOB.compareTo(datePickerDate_DOB);

                if (result == 0) {
                    // A cached profile opens at once. Otherwise it is fetched with the last
                    // argument true, and the RetailerInfoResponse branch opens the profile when
                    // that reply carries the show-progress flag.
                    String viewProfileInfo = Utils.getRetailerProfileViewResponse(this);
                    if (Utils.isValidStr(viewProfileInfo)) {
                        RetailerInfoModel retailerInfoModel = new Gson().fromJson(viewProfileInfo, RetailerInfoModel.class);
                        navigateToprofile(retailerInfoModel);
                        d.dismiss();
                    } else {
                        if (Utils.isNetworkConnection(mainActivity)) {
                            d.dismiss();
                            if ("RET".equals(Utils.getUserType(mainActivity))) {
                                APIRequestHandler.getInstance().getViewProfileDetails(Utils.getUserId(mainActivity),
                                        Utils.getUserMobile(mainActivity), this, MainActivity.this, true);
                            } else {
                                APIRequestHandler.getInstance().getViewProfileDetails(retailerInfo.getCustomerId(),
                                        retailerInfo.getMobileNo(), this, MainActivity.this, true);
                            }
                        } else {
                            d.dismiss();
                            DialogManager.showToast(MainActivity.this, getString(R.string.no_internet));
                        }
                    }
                } else {
                    // A mismatch closes the dialog, so the user has to choose the entry again to
                    // retry.
                    d.dismiss();
                    DialogManager.showToast(MainActivity.this, "Selected Date Of Birth Is Not Matching With Retailer Date Of Birth ");
                }

            });
            // Forgot DOB closes the picker and asks the server to send an OTP. On success the
            // ResendOTPRes branch opens the OTP dialog.
            forgotDob.setOnClickListener(v -> {
                d.dismiss();
                if (Utils.isNetworkConnection(mainActivity)) {
                    APIRequestHandler.getInstance().reSendOtp(Utils.getUserMobile(mainActivity), Utils.getUserId(mainActivity),
                            MainActivity.this, MainActivity.this);
                } else {
                    DialogManager.showToast(MainActivity.this, getString(R.string.no_internet));
                }
            });

            d.show();
    }

    /**
     * Pads to two digits: 7 becomes 07 and 12 stays 12. Any value of 9 or less gets the prefix, so
     * 0 becomes 00.
     */
    public String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    /**
     * Shows the profile fragment in its own editName section, with the profile passed as a
     * serializable argument. The stack is cleared first, so the profile is always the only entry
     * there and back from it follows the single-entry rules.
     */
    private void navigateToprofile(RetailerInfoModel retailerInfoModel) {
        mCurrentMob = "editName";
        mStacks.get(mCurrentMob).clear();
        BaseFragment fragment = new ViewPersonDetails();
        Bundle bundle = new Bundle();
        bundle.putSerializable("retailerProfiledata", retailerInfoModel);
        fragment.setArguments(bundle);
        pushFragments(mCurrentMob, fragment, false, true);
        getSupportActionBar().setTitle("My Profile");
    }

    /**
     * Records the fragment on the named stack when shouldAdd is true, then makes it the content
     * with replace. The stacks are the app's own history: the transaction is committed without
     * addToBackStack, so the fragment manager keeps no back entries and back presses are handled
     * only through mStacks.
     */
    public void pushFragments(String tag, BaseFragment fragment, boolean shouldAnimate, boolean shouldAdd) {
        if (shouldAdd) {
            mStacks.get(tag).push(fragment);
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container_body, fragment);
        ft.commit();
    }

    public void popFragments() {
        // Needs at least two entries, because elementAt(size - 2) is read before the pop; with one
        // entry it throws. With entries A, B, C, C is popped and B is shown again.
        Fragment fragment = mStacks.get(mCurrentMob).elementAt(mStacks.get(mCurrentMob).size() - 2);
        mStacks.get(mCurrentMob).pop();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container_body, fragment);
        ft.commit();
    }

    /**
     * Back handling order: an open drawer is closed first. On the only entry of Current Year, an
     * exit confirmation is shown. On the only entry of another section, the app returns to Current
     * Year if the fragment's onBackPressed returns true. With a deeper stack, the top fragment
     * handles back itself.
     */
    @Override
    public void onBackPressed() {

        if (drawerFragment.isDrawerOpen(Gravity.LEFT)) {
            drawerFragment.closeDrawer(Gravity.LEFT);
        } else if (mStacks.get(mCurrentMob).size() == 1) {
            if (mCurrentMob.equals("currentYear")) {
                alertDialog();
            } else {
                int i = mStacks.get(mCurrentMob).size();
                BaseFragment fragment = mStacks.get(mCurrentMob).get(i - 1);
                // The fragment can refuse to leave its section by returning false, for example to
                // close something of its own first.
                if (fragment.onBackPressed()) {
                    displayView(1);
                }
            }
        } else {
            int i = mStacks.get(mCurrentMob).size();
            BaseFragment fragment = mStacks.get(mCurrentMob).get(i - 1);
            fragment.onBackPressed();
        }


    }

    /**
     * Same back rules as onBackPressed, except that on the only entry of a non-home section it
     * returns to Current Year without asking the fragment, so a caller can leave a section
     * unconditionally.
     */
    public void onBackPressedTrigger() {

        if (drawerFragment.isDrawerOpen(Gravity.LEFT)) {
            drawerFragment.closeDrawer(Gravity.LEFT);
        } else if (mStacks.get(mCurrentMob).size() == 1) {
            if (mCurrentMob.equals("currentYear")) {
                alertDialog();
            } else {
                int i = mStacks.get(mCurrentMob).size();
                BaseFragment fragment = mStacks.get(mCurrentMob).get(i - 1);

                displayView(1);
            }
        } else {
            int i = mStacks.get(mCurrentMob).size();
            BaseFragment fragment = mStacks.get(mCurrentMob).get(i - 1);
            fragment.onBackPressed();
        }


    }

    /**
     * Builds the OTP dialog. It cannot be dismissed by back or by an outside touch, only by its
     * cancel button or by a code that verifyOTPApiCall accepts. The field uppercases input and
     * caps it at six characters, which is also the exact length verifyOTPApiCall requires.
     */
    public void showOTPPopup(Context context) {
        mDialog_OTP = DialogManager.getDialog(context, R.layout.main_popup_otp);

        mDialog_OTP.setCancelable(false);
        mDialog_OTP.setCanceledOnTouchOutside(false);
        ViewGroup vg = (ViewGroup) mDialog_OTP.findViewById(R.id.parent_view_for_font);

        Button mCancel = (Button) mDialog_OTP.findViewById(R.id.cancel_dialog);
        mEditText = (TextView) mDialog_OTP.findViewById(R.id.coupon_entry);
        mEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(6)});
        TextView headerText = (TextView) mDialog_OTP.findViewById(R.id.header_txt);
        Button okButton = (Button) mDialog_OTP.findViewById(R.id.process_btn);
        Button cancelButton = (Button) mDialog_OTP.findViewById(R.id.cancel_btn);
        // Only the top cancel button is shown; the bottom one is hidden.
        cancelButton.setVisibility(View.GONE);
        headerText.setText("Enter OTP");
        okButton.setText("OK");
        mCancel.setText(getString(R.string.cancel));

        okButton.setOnClickListener(v -> {
            // The same check runs automatically when messageReceived fills the field while the app
            // is in front.
            verifyOTPApiCall();
        });

        // if button is clicked, close the custom dialog
        mCancel.setOnClickListener(v -> {
            // Setting the dialog to null makes messageReceived ignore any SMS that arrives after
            // the dialog is closed.
            mDialog_OTP.dismiss();
            mDialog_OTP = null;
            LocalBroadcastManager.getInstance(mainActivity).unregisterReceiver(smsReceiver);
        });

        mDialog_OTP.show();
    }

    /**
     * Single callback for every request this activity sends; the response class picks the branch.
     * isSyncing is reset for any non-null response, so a reply to an unrelated request also lets
     * the coupon badge start a new upload. A null response changes nothing.
     */
    @Override
    public void onRequestSuccess(Object response) {
        if (response != null) {
            isSyncing = false;
            if (response instanceof VolumePlannerResponse) {
                VolumePlannerResponse resModel = (VolumePlannerResponse) response;
                // data must be a JSON array. An empty array keeps the stored planner and shows a
                // toast, while a non-empty one replaces the whole table row by row. A malformed
                // array only logs the JSONException and leaves the table as it was.
                if (resModel.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    String data = resModel.getData();
                    try {
                        if (new JSONArray(data).length() == 0) {
                            DialogManager.showToast(MainActivity.this, "No Data for Volume Planner");
                        } else {
                            List<VolumePlannerModel> list = new Gson().fromJson(data, new TypeToken<List<VolumePlannerModel>>() {
                            }.getType());
                            // The table is cleared only after the array has been checked and
                            // parsed, so a malformed reply does not empty it.
                            VolumePlannerDAO.getInstance().deleteTableData(DBHandler.getWritableDb(MainActivity.this));
                            for (int i = 0; i < list.size(); i++) {
                                VolumePlannerModel volumePlannerModel = list.get(i);
                                VolumePlannerDAO.getInstance().insert(volumePlannerModel, DBHandler.getWritableDb(MainActivity.this));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    DialogManager.showToast(MainActivity.this, Utils.isValidStr(resModel.getRespMsg()) ? resModel.getRespMsg() : getString(R.string.something_wrong));
                }
            } else if (response instanceof CouponUploadResponse) {
                CouponUploadResponse uploadModelRes = (CouponUploadResponse) response;
                // Only code 15 applies the per-coupon results: coupons reported as Wrong Coupon
                // are removed from the pending table, and every other coupon is updated with sync
                // set to 0. Invalid or inactive user codes log the user out, and any other code
                // shows the message in a popup.
                if (uploadModelRes.getRespCd() == 15) {
                    DialogManager.showToast(MainActivity.this, uploadModelRes.getRespMsg());
                    String data = uploadModelRes.getData();
                    List<CouponResModel> couponResModelList = new Gson().fromJson(data, new TypeToken<List<CouponResModel>>() {
                    }.getType());
                    if (couponResModelList != null) {
                        for (CouponResModel couponResModel : couponResModelList) {
                            if ("Wrong Coupon".equals(couponResModel.getStatus())) {
                                CouponDTO couponDTO = new CouponDTO();
                                couponDTO.setCouponCode(couponResModel.getCoupon());
                                PendingCouponsDAO.getInstance().delete(couponDTO, DBHandler.getWritableDb(MainActivity.this));
                            } else {
                                CouponDTO couponDTO = new CouponDTO();
                                couponDTO.setCouponCode(couponResModel.getCoupon());
                                couponDTO.setSync(0);
                                PendingCouponsDAO.getInstance().update(couponDTO, DBHandler.getWritableDb(MainActivity.this));
                            }
                        }
                    }

                } else if (uploadModelRes.getRespCd() == AppConstants.RESP_CODE_INVALID_USER || uploadModelRes.getRespCd() == AppConstants.RESP_INACTIVE_USER) {
                    // Invalid or inactive user: stored user data is cleared, the server message is
                    // shown and the login screen replaces this activity. Most branches below
                    // repeat this pattern.
                    claerAllUserData(MainActivity.this);
                    DialogManager.showToast(MainActivity.this, uploadModelRes.getRespMsg());
                    Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                    finish();
                    startActivity(loginIntent);
                } else {
                    DialogManager.showSingleBtnPopup(MainActivity.this, null, getString(R.string.alert),
                            Utils.isValidStr(uploadModelRes.getRespMsg()) ? uploadModelRes.getRespMsg() : getString(R.string.na),
                            getString(R.string.ok));
                }
                // Runs for every coupon upload reply, so the badge count reflects the coupons
                // removed or updated above.
                setNotificationCount();
            } else if (response instanceof OtpResponse) {
                OtpResponse otpResponse = (OtpResponse) response;
                // A verified OTP opens the profile the same way as a matching date of birth: from
                // the cache when present, otherwise through a fetch with the last argument true.
                if (otpResponse.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    otpVerified = true;

                    String viewProfileInfo = Utils.getRetailerProfileViewResponse(this);
                    if (Utils.isValidStr(viewProfileInfo)) {
                        RetailerInfoModel retailerInfoModel = new Gson().fromJson(viewProfileInfo, RetailerInfoModel.class);
                        navigateToprofile(retailerInfoModel);
                    } else {
                        if (Utils.isNetworkConnection(mainActivity)) {
                            if ("RET".equals(Utils.getUserType(mainActivity))) {
                                APIRequestHandler.getInstance().getViewProfileDetails(Utils.getUserId(mainActivity),
                                        Utils.getUserMobile(mainActivity), this, mainActivity, true);
                            } else {
                                APIRequestHandler.getInstance().getViewProfileDetails(retailerInfo.getCustomerId(),
                                        retailerInfo.getMobileNo(), this, mainActivity, true);
                            }
                        } else {
                            DialogManager.showToast(mainActivity, getString(R.string.no_internet));
                        }
                    }
                } else if (otpResponse.getRespCd() == AppConstants.RESP_CODE_INVALID_USER || otpResponse.getRespCd() == AppConstants.RESP_INACTIVE_USER) {
                    claerAllUserData(MainActivity.this);
                    DialogManager.showToast(MainActivity.this, otpResponse.getRespMsg());
                    Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                    finish();
                    startActivity(loginIntent);
                } else {
                    DialogManager.showToast(MainActivity.this, Utils.isValidStr(otpResponse.getRespMsg()) ?
                            otpResponse.getRespMsg() : getString(R.string.something_wrong));
                }
            } else if (response instanceof RetailerInfoResponse) {
                RetailerInfoResponse retailerModelRes = (RetailerInfoResponse) response;
                // On success, the data field is decoded with Utils.getJWTResponse and cached as
                // the profile text that displayView, the DOB flow and the OTP flow read. The
                // profile screen opens only when the response carries the show-progress flag. The
                // user-driven requests pass true as their last argument, and the background
                // fetches pass false.
                if (retailerModelRes.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    String responseVal = Utils.getJWTResponse(retailerModelRes.getData(), MainActivity.this);
                    Utils.setRetailerProfileViewResponse(responseVal, this);
                    if(retailerModelRes.isShouldShowProgress()) {
                        RetailerInfoModel retailerInfoModel = new Gson().fromJson(responseVal, RetailerInfoModel.class);
                        navigateToprofile(retailerInfoModel);
                    }
                } else if (retailerModelRes.getRespCd() == AppConstants.RESP_CODE_INVALID_USER || retailerModelRes.getRespCd() == AppConstants.RESP_INACTIVE_USER) {
                    claerAllUserData(MainActivity.this);
                    DialogManager.showToast(MainActivity.this, Utils.isValidStr(retailerModelRes.getRespMsg())
                            ? retailerModelRes.getRespMsg() : getString(R.string.na));
                    Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                    finish();
                    startActivity(loginIntent);
                } else {
                    DialogManager.showToast(MainActivity.this, Utils.isValidStr(retailerModelRes.getRespMsg()) ?
                            retailerModelRes.getRespMsg() : getString(R.string.something_wrong));
                }
            } else if (response instanceof NotificationResponse) {
                NotificationResponse notificationResponse = (NotificationResponse) response;
                // The data list replaces the stored notification table. All old rows are deleted
                // before the new ones are inserted one by one.
                if (notificationResponse.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    String data = notificationResponse.getData();
                    List<NotificationModel> list = new Gson().fromJson(data, new TypeToken<List<NotificationModel>>() {
                    }.getType());
                    NotificationLogDAO.getInstance().deleteTableData(DBHandler.getWritableDb(MainActivity.this));
                    for (int i = 0; i < list.size(); i++) {
                        DTO dto = list.get(i);
                        NotificationLogDAO.getInstance().insert(dto, DBHandler.getWritableDb(this));
                    }
                } else if (notificationResponse.getRespCd() == AppConstants.RESP_CODE_INVALID_USER || notificationResponse.getRespCd() == AppConstants.RESP_INACTIVE_USER) {
                    claerAllUserData(MainActivity.this);
                    DialogManager.showToast(MainActivity.this, Utils.isValidStr(notificationResponse.getRespMsg())
                            ? notificationResponse.getRespMsg() : getString(R.string.na));
                    Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                    finish();
                    startActivity(loginIntent);
                } else {
                    DialogManager.showToast(MainActivity.this, Utils.isValidStr(notificationResponse.getRespMsg()) ?
                            notificationResponse.getRespMsg() : getString(R.string.something_wrong));
                }
            } else if (response instanceof ResendOTPRes) {
                ResendOTPRes reSendOTPModel = (ResendOTPRes) response;
                // This branch checks RESEND_CODE_SUCCESS, not RESP_CODE_SUCCESS. On success the
                // OTP dialog opens so the code can be typed or filled in from the SMS.
                if (reSendOTPModel.getRespCd() == AppConstants.RESEND_CODE_SUCCESS) {
                    DialogManager.showToast(MainActivity.this, reSendOTPModel.getRespMsg());
                    showOTPPopup(MainActivity.this);
                } else if (reSendOTPModel.getRespCd() == AppConstants.RESP_CODE_INVALID_USER || reSendOTPModel.getRespCd() == AppConstants.RESP_INACTIVE_USER) {
                    claerAllUserData(MainActivity.this);
                    DialogManager.showToast(MainActivity.this, Utils.isValidStr(reSendOTPModel.getRespMsg())
                            ? reSendOTPModel.getRespMsg() : " Invalid user, Please register and try again");
                    Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                    finish();
                    startActivity(loginIntent);
                } else {
                    DialogManager.showToast(MainActivity.this, Utils.isValidStr(reSendOTPModel.getRespMsg())
                            ? reSendOTPModel.getRespMsg() : getString(R.string.something_wrong));
                }
            } else if (response instanceof TargetModelResponse) {
                TargetModelResponse targetModelResponse = (TargetModelResponse) response;
                if (targetModelResponse.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    // The target text is kept in preferences for RET users and on the shared
                    // static login model for other users, which is where the rest of the app must
                    // read it from.
                    target = targetModelResponse.getData();
                    if ("RET".equals(Utils.getUserType(mainActivity))) {
                        Utils.setTargetSetByRBM(target, this);
                    } else {
                        MainActivity.retailerInfo.setTargetRBM(target);
                    }
                } else if (targetModelResponse.getRespCd() == AppConstants.RESP_CODE_INVALID_USER || targetModelResponse.getRespCd() == AppConstants.RESP_INACTIVE_USER) {
                    claerAllUserData(MainActivity.this);
                    DialogManager.showToast(MainActivity.this, Utils.isValidStr(targetModelResponse.getRespMsg()) ?
                            targetModelResponse.getRespMsg() : getString(R.string.na));
                    Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                    finish();
                    startActivity(loginIntent);
                } else {
                    DialogManager.showToast(MainActivity.this, Utils.isValidStr(targetModelResponse.getRespMsg()) ?
                            targetModelResponse.getRespMsg() : getString(R.string.something_wrong));
                }
            } else if (response instanceof CurrentYearResponse) {
                CurrentYearResponse loginResponse = (CurrentYearResponse) response;
                // Empty data keeps the stored chart rows and only shows a toast. Otherwise the
                // table is cleared and refilled from the parsed list.
                if (loginResponse.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    String data = loginResponse.getData();
                    if (Utils.isValidStr(data)) {
                        List<CurrentYearModel> list = new Gson().fromJson(data, new TypeToken<List<CurrentYearModel>>() {
                        }.getType());
                        Log.e("GSONString", String.valueOf(list));
                        CurrentYearDAO.getInstance().deleteTableData(DBHandler.getWritableDb(MainActivity.this));
                        for (int i = 0; i < list.size(); i++) {
                            DTO dto = list.get(i);
                            CurrentYearDAO.getInstance().insert(dto, DBHandler.getWritableDb(this));
                        }
                    } else {
                        DialogManager.showToast(MainActivity.this, "No Data for Current Year");
                    }
                } else if (loginResponse.getRespCd() == AppConstants.RESP_CODE_INVALID_USER || loginResponse.getRespCd() == AppConstants.RESP_INACTIVE_USER) {
                    claerAllUserData(MainActivity.this);
                    DialogManager.showToast(MainActivity.this, Utils.isValidStr(loginResponse.getRespMsg()) ?
                            loginResponse.getRespMsg() : getString(R.string.na));
                    Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                    finish();
                    startActivity(loginIntent);
                } else {
                    DialogManager.showToast(MainActivity.this, Utils.isValidStr(loginResponse.getRespMsg()) ?
                            loginResponse.getRespMsg() : getString(R.string.something_wrong));
                }
            } else if (response instanceof CoupanLogResponse) {
                CoupanLogResponse loginResponse = (CoupanLogResponse) response;
                // Same replace-or-keep rule as the current year chart, applied to the coupon log
                // table.
                if (loginResponse.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    String data = loginResponse.getData();
                    if (Utils.isValidStr(data)) {
                        List<CoupanLogModel> list = new Gson().fromJson(data, new TypeToken<List<CoupanLogModel>>() {
                        }.getType());
                        Log.e("GSONString", String.valueOf(list));
                        CoupanLogDAO.getInstance().deleteTableData(DBHandler.getWritableDb(MainActivity.this));
                        for (int i = 0; i < list.size(); i++) {
                            DTO dto = list.get(i);
                            CoupanLogDAO.getInstance().insert(dto, DBHandler.getWritableDb(this));
                        }
                    } else {
                        DialogManager.showToast(MainActivity.this, "No Coupan Log for Current Year");
                    }
                } else if (loginResponse.getRespCd() == AppConstants.RESP_CODE_INVALID_USER || loginResponse.getRespCd() == AppConstants.RESP_INACTIVE_USER) {
                    claerAllUserData(MainActivity.this);
                    DialogManager.showToast(MainActivity.this, Utils.isValidStr(loginResponse.getRespMsg()) ?
                            loginResponse.getRespMsg() : getString(R.string.na));
                    Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                    finish();
                    startActivity(loginIntent);
                } else {
                    DialogManager.showToast(MainActivity.this, Utils.isValidStr(loginResponse.getRespMsg()) ?
                            loginResponse.getRespMsg() : getString(R.string.something_wrong));
                }
            } else if (response instanceof CounterShareModelResponse) {
                CounterShareModelResponse resModel = (CounterShareModelResponse) response;
                // The reply holds up to three year blocks, and each block present is stored
                // through its own helper. The blocks are processed in the order current, previous,
                // selected, so when two blocks name the same year, the later one overwrites the
                // earlier rows.
                if (resModel.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    String data = resModel.getData();
                    if (Utils.isValidStr(data)) {
                        CounterShareModel counterShareModel = new Gson().fromJson(data, CounterShareModel.class);
                        if (counterShareModel.getCurrentYear() != null)
                            getCurrentYear(counterShareModel.getCurrentYear());
                        if (counterShareModel.getPreviousYear() != null)
                            getPreviousYear(counterShareModel.getPreviousYear());
                        if (counterShareModel.getSelectedYear() != null)
                            getSelectedYear(counterShareModel.getSelectedYear());
                    }
                } else if (102 == resModel.getRespCd() || resModel.getRespCd() == AppConstants.RESP_INACTIVE_USER) {
                    claerAllUserData(MainActivity.this);
                    navigateToLogin(MainActivity.this);
                } else {
                    DialogManager.showToast(MainActivity.this, Utils.isValidStr(resModel.getRespMsg()) ? resModel.getRespMsg() : getString(R.string.something_wrong));
                }
            } else if (response instanceof PioneerVolumePlanResponse) {
                PioneerVolumePlanResponse resModel = (PioneerVolumePlanResponse) response;
                if (resModel.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    String data = resModel.getData();
                    if (Utils.isValidStr(data)) {
                        // Same three-block handling as counter share, here for the volume plan
                        // helpers, with a null check on the parsed model.
                        PioneerVolumePlanModel volumePlanModel = new Gson().fromJson(data, PioneerVolumePlanModel.class);
                        if (volumePlanModel != null) {
                            if (volumePlanModel.getCurrentYearVolumePlanner() != null)
                                getCurrentYearVolume(volumePlanModel.getCurrentYearVolumePlanner());
                            if (volumePlanModel.getPreviousYearVolumePlanner() != null)
                                getPreviousYearVolume(volumePlanModel.getPreviousYearVolumePlanner());
                            if (volumePlanModel.getSelectedYearVolumePlanner() != null)
                                getSelectedYearVolume(volumePlanModel.getSelectedYearVolumePlanner());
                        }
                    }
                } else if (102 == resModel.getRespCd() || resModel.getRespCd() == AppConstants.RESP_INACTIVE_USER) {
                    claerAllUserData(MainActivity.this);
                    navigateToLogin(MainActivity.this);
                } else {
                    DialogManager.showToast(MainActivity.this, Utils.isValidStr(resModel.getRespMsg()) ? resModel.getRespMsg() : getString(R.string.something_wrong));
                }
            } else if (response instanceof CommonResponse) {
                CommonResponse commonResponse = (CommonResponse) response;
                // On success, data lists the ids of the uploaded target rows. For example, 4,9
                // deletes rows 4 and 9 and shows one toast for each. Each piece must parse as an
                // integer, or Integer.valueOf throws.
                if (commonResponse.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    String data = commonResponse.getData();
                    Log.e("call", data);
                    // data holds the comma separated ids of the synced target rows
                    String[] syncedIds = data.split(",");
                    for (String syncedId : syncedIds) {
                        boolean b = TargetSetDAO.getInstance().deleteRow(
                                DBHandler.getInstance(this).getDBObject(1), Integer.valueOf(syncedId));
                        if (b) {
                            DialogManager.showToast(MainActivity.this, "Record Deleted");
                        } else {
                            DialogManager.showToast(MainActivity.this, "Record Not Deleted");
                        }
                    }
                    // finish followed by starting a new MainActivity runs onCreate again, so every
                    // section reloads from the updated tables.
                    Intent mainIntent = new Intent(MainActivity.this, MainActivity.class);
                    finish();
                    startActivity(mainIntent);
                } else if (commonResponse.getRespCd() == AppConstants.RESP_CODE_INVALID_USER || commonResponse.getRespCd() == AppConstants.RESP_INACTIVE_USER) {
                    claerAllUserData(MainActivity.this);
                    DialogManager.showToast(MainActivity.this, Utils.isValidStr(commonResponse.getRespMsg()) ?
                            commonResponse.getRespMsg() : getString(R.string.na));
                    Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                    finish();
                    startActivity(loginIntent);
                } else {
                    // Other codes show the server message only when there is one.
                    if(commonResponse.getRespMsg() != null) {
                        DialogManager.showToast(MainActivity.this, commonResponse.getRespMsg());
                    }
                }
            }

        }
    }

    /**
     * isSyncing is cleared before delegating, so the coupon badge can start a new upload after a
     * failed one.
     */
    @Override
    public void onRequestFailure(RetrofitError e, String errorCode) {
        isSyncing = false;
        super.onRequestFailure(e, errorCode);
    }

    /**
     * Invalidating the menu makes the system call onCreateOptionsMenu again, which rereads the
     * pending coupon count.
     */
    public void setNotificationCount() {
        invalidateOptionsMenu();
    }

    /**
     * Rebuilds the toolbar menu: hides the edit item, wires the coupon icon inside the badge's
     * action view to onClick and shows the number of pending coupons. Keeping a reference to menu
     * lets onResume skip the refresh until the menu exists.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        final MenuItem infoItem = menu.findItem(R.id.badge);
        View actionView = infoItem.getActionView();
        menu.findItem(R.id.edit).setVisible(false);
        this.menu = menu;
        // Action Bar Count
        notifCoupon = (ImageView) actionView.findViewById(R.id.coupon);
        notifCoupon.setOnClickListener(this);
        notifCount = (TextView) actionView.findViewById(R.id.notif_count);
        // The badge shows whatever count isDataAvailable returns for the pending coupons table.
        mNotifCount = PendingCouponsDAO.getInstance().isDataAvailable(DBHandler.getReadableDb(MainActivity.this));
        notifCount.setText(String.valueOf(mNotifCount));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * The badge uploads only when the fragment on top of the current section allows it through
     * shouldSync. isSyncing blocks repeat taps until a response or failure clears it, and when
     * nothing is pending it is cleared at once.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.coupon:
                if (mStacks.get(mCurrentMob).get(mStacks.get(mCurrentMob).size() - 1).shouldSync()) {
                    if (Utils.isNetworkConnection(this)) {
                        if (!isSyncing) {
                            isSyncing = true;
                            if (PendingCouponsDAO.getInstance().isDataAvailable(DBHandler.getReadableDb(this)) > 0) {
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
                break;
        }
    }

    /**
     * Collects the pending coupons as one records string and submits it with the user's mobile;
     * the reply comes back as a CouponUploadResponse. The badge is refreshed before the upload. An
     * empty records string shows the all-submitted popup instead of calling the server, and both
     * popup callbacks do nothing.
     */
    public void processSync() {
        String records = PendingCouponsDAO.getInstance().getPendingRecordsForUpload(null, "5",
                this, DBHandler.getReadableDb(this));
        setNotificationCount();
        if (Utils.isValidStr(records)) {
            APIRequestHandler.getInstance().submitRETCouponUpload(Utils.getUserMobile(this),
                    records, "5", "", this, this);
            DialogManager.showToast(MainActivity.this, getString(R.string.some_coupons_submitted));
        } else {
            DialogManager.showSingleBtnPopup(MainActivity.this, new DialogMangerCallback() {
                        @Override
                        public void onOkClick() {

                        }

                        @Override
                        public void onCancelClick(View view) {

                        }
                    }, null, getString(R.string.all_submited),
                    "OK");
        }

    }

    /**
     * Exit confirmation. The positive button is labelled No and only closes the dialog, while the
     * negative button is labelled Yes and finishes the activity. setCancelable(false) stops back
     * and outside taps from closing it.
     */
    private void alertDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Alert");
        dialog.setMessage("Are you sure you want to exit?").setCancelable(false).setPositiveButton("No", (dialog1, id) -> dialog1.cancel()).setNegativeButton("Yes", (dialog12, id) -> finish());
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Stores the selected-year volume plan as up to three rows, one for the user's own type, one
     * for TBL and one for RBM, each keyed by year and type. Every stored row gets sync 0. isExist
     * on database handle 0 decides between updateRecord and insert on handle 1, so repeated
     * replies update rows instead of duplicating them.
     */
    private void getSelectedYearVolume(VolumePlannerDataModelResponse data) {
        String year = data.getYear();
        if (data.getRetailerVolumePlanner() != null) {
            data.getRetailerVolumePlanner().setSync(0);
            VolumePlannerDataModel request = data.getRetailerVolumePlanner();
            DBHandler handler = DBHandler.getInstance(this);
            // The retailer row is keyed by the current user type, so different user types on the
            // same device keep separate rows for the same year.
            if (PioneerVolumePlanDAO.getInstance().isExist(
                    year, Utils.getUserType(mainActivity), handler.getDBObject(0))) {
                request.setYear(data.getYear());
                request.setType(Utils.getUserType(mainActivity));
                updaterecord = PioneerVolumePlanDAO.getInstance().
                        updateRecord(request, handler.getDBObject(1));
            } else {
                request.setYear(data.getYear());
                request.setType(Utils.getUserType(mainActivity));
                PioneerVolumePlanDAO.getInstance().insert(request, handler.getDBObject(1));
            }
        }

        // The TBL and RBM rows use fixed type strings, so each year holds at most one of each when
        // stored through this path.
        if (data.getTblVolumePlanner() != null) {
            data.getTblVolumePlanner().setSync(0);
            VolumePlannerDataModel request = data.getTblVolumePlanner();
            DBHandler handler = DBHandler.getInstance(this);
            if (PioneerVolumePlanDAO.getInstance().isExist(
                    year, "TBL",
                    handler.getDBObject(0))) {
                request.setYear(data.getYear());
                request.setType("TBL");
                updaterecord = PioneerVolumePlanDAO.getInstance().
                        updateRecord(request, handler.getDBObject(1));
            } else {
                request.setYear(data.getYear());
                request.setType("TBL");
                PioneerVolumePlanDAO.getInstance().insert(request, handler.getDBObject(1));
            }
        }

        if (data.getRbmVolumePlanner() != null) {
            data.getRbmVolumePlanner().setSync(0);
            VolumePlannerDataModel request = data.getRbmVolumePlanner();
            DBHandler handler = DBHandler.getInstance(this);
            if (PioneerVolumePlanDAO.getInstance().isExist(
                    year, "RBM",
                    handler.getDBObject(0))) {
                request.setYear(data.getYear());
                request.setType("RBM");
                updaterecord = PioneerVolumePlanDAO.getInstance().
                        updateRecord(request, handler.getDBObject(1));
            } else {
                request.setYear(data.getYear());
                request.setType("RBM");
                PioneerVolumePlanDAO.getInstance().insert(request, handler.getDBObject(1));
            }
        }
    }

    /**
     * Same update-or-insert steps as getSelectedYearVolume, applied to the previous-year block.
     */
    private void getPreviousYearVolume(VolumePlannerDataModelResponse data) {
        String year = data.getYear();
        if (data.getRetailerVolumePlanner() != null) {
            data.getRetailerVolumePlanner().setSync(0);
            VolumePlannerDataModel request = data.getRetailerVolumePlanner();
            DBHandler handler = DBHandler.getInstance(mainActivity);
            if (PioneerVolumePlanDAO.getInstance().isExist(
                    year, Utils.getUserType(mainActivity), handler.getDBObject(0))) {
                request.setYear(data.getYear());
                request.setType(Utils.getUserType(mainActivity));
                updaterecord = PioneerVolumePlanDAO.getInstance().
                        updateRecord(request, handler.getDBObject(1));
            } else {
                request.setYear(data.getYear());
                request.setType(Utils.getUserType(mainActivity));
                PioneerVolumePlanDAO.getInstance().insert(request, handler.getDBObject(1));
            }
        }

        if (data.getTblVolumePlanner() != null) {
            data.getTblVolumePlanner().setSync(0);
            VolumePlannerDataModel request = data.getTblVolumePlanner();
            DBHandler handler = DBHandler.getInstance(mainActivity);
            if (PioneerVolumePlanDAO.getInstance().isExist(
                    year, "TBL",
                    handler.getDBObject(0))) {
                request.setYear(data.getYear());
                request.setType("TBL");
                updaterecord = PioneerVolumePlanDAO.getInstance().
                        updateRecord(request, handler.getDBObject(1));
            } else {
                request.setYear(data.getYear());
                request.setType("TBL");
                PioneerVolumePlanDAO.getInstance().insert(request, handler.getDBObject(1));
            }
        }

        if (data.getRbmVolumePlanner() != null) {
            data.getRbmVolumePlanner().setSync(0);
            VolumePlannerDataModel request = data.getRbmVolumePlanner();
            DBHandler handler = DBHandler.getInstance(mainActivity);
            if (PioneerVolumePlanDAO.getInstance().isExist(
                    year, "RBM",
                    handler.getDBObject(0))) {
                request.setYear(data.getYear());
                request.setType("RBM");
                updaterecord = PioneerVolumePlanDAO.getInstance().
                        updateRecord(request, handler.getDBObject(1));
            } else {
                request.setYear(data.getYear());
                request.setType("RBM");
                PioneerVolumePlanDAO.getInstance().insert(request, handler.getDBObject(1));
            }
        }
    }

    /**
     * Same update-or-insert steps, applied to the current-year block.
     */
    private void getCurrentYearVolume(VolumePlannerDataModelResponse data) {
        String year = data.getYear();
        if (data.getRetailerVolumePlanner() != null) {
            data.getRetailerVolumePlanner().setSync(0);
            VolumePlannerDataModel request = data.getRetailerVolumePlanner();
            DBHandler handler = DBHandler.getInstance(mainActivity);
            if (PioneerVolumePlanDAO.getInstance().isExist(
                    year, Utils.getUserType(mainActivity), handler.getDBObject(0))) {
                request.setYear(data.getYear());
                request.setType(Utils.getUserType(mainActivity));
                updaterecord = PioneerVolumePlanDAO.getInstance().
                        updateRecord(request, handler.getDBObject(1));
            } else {
                request.setYear(data.getYear());
                request.setType(Utils.getUserType(mainActivity));
                PioneerVolumePlanDAO.getInstance().insert(request, handler.getDBObject(1));
            }
        }

        if (data.getTblVolumePlanner() != null) {
            data.getTblVolumePlanner().setSync(0);
            VolumePlannerDataModel request = data.getTblVolumePlanner();
            DBHandler handler = DBHandler.getInstance(mainActivity);
            if (PioneerVolumePlanDAO.getInstance().isExist(
                    year, "TBL",
                    handler.getDBObject(0))) {
                request.setYear(data.getYear());
                request.setType("TBL");
                updaterecord = PioneerVolumePlanDAO.getInstance().
                        updateRecord(request, handler.getDBObject(1));
            } else {
                request.setYear(data.getYear());
                request.setType("TBL");
                PioneerVolumePlanDAO.getInstance().insert(request, handler.getDBObject(1));
            }
        }

        if (data.getRbmVolumePlanner() != null) {
            data.getRbmVolumePlanner().setSync(0);
            VolumePlannerDataModel request = data.getRbmVolumePlanner();
            DBHandler handler = DBHandler.getInstance(mainActivity);
            if (PioneerVolumePlanDAO.getInstance().isExist(
                    year, "RBM",
                    handler.getDBObject(0))) {
                request.setYear(data.getYear());
                request.setType("RBM");
                updaterecord = PioneerVolumePlanDAO.getInstance().
                        updateRecord(request, handler.getDBObject(1));
            } else {
                request.setYear(data.getYear());
                request.setType("RBM");
                PioneerVolumePlanDAO.getInstance().insert(request, handler.getDBObject(1));
            }
        }
    }

    /**
     * Counter share version of the volume plan helpers: up to three rows keyed by year and type,
     * namely the user's type, TBL and RBM. Each is updated when isExist finds it and inserted
     * otherwise, always with sync 0. Unlike the volume helpers, the update result is not kept.
     */
    private void getPreviousYear(CounterShareDataModelResponse data) {
        String year = data.getYear();
        if (data.getRetailerCounterShare() != null) {
            data.getRetailerCounterShare().setSync(0);
            CounterShareDataModel request = data.getRetailerCounterShare();
            DBHandler handler = DBHandler.getInstance(mainActivity);
            if (CounterShareDAO.getInstance().isExist(
                    year, Utils.getUserType(mainActivity), handler.getDBObject(0))) {
                request.setYear(data.getYear());
                request.setType(Utils.getUserType(mainActivity));
                CounterShareDAO.getInstance().updateRecord(request, handler.getDBObject(1));
            } else {
                request.setYear(data.getYear());
                request.setType(Utils.getUserType(mainActivity));
                CounterShareDAO.getInstance().insert(request, handler.getDBObject(1));
            }
        }

        if (data.getTblCounterShare() != null) {
            data.getTblCounterShare().setSync(0);
            CounterShareDataModel request = data.getTblCounterShare();
            DBHandler handler = DBHandler.getInstance(mainActivity);
            if (CounterShareDAO.getInstance().isExist(
                    year, "TBL", handler.getDBObject(0))) {
                request.setYear(data.getYear());
                request.setType("TBL");
                CounterShareDAO.getInstance().updateRecord(request, handler.getDBObject(1));
            } else {
                request.setYear(data.getYear());
                request.setType("TBL");
                CounterShareDAO.getInstance().insert(request, handler.getDBObject(1));
            }
        }

        if (data.getRbmCounterShare() != null) {
            data.getRbmCounterShare().setSync(0);
            CounterShareDataModel request = data.getRbmCounterShare();
            DBHandler handler = DBHandler.getInstance(mainActivity);
            if (CounterShareDAO.getInstance().isExist(
                    year, "RBM", handler.getDBObject(0))) {
                request.setYear(data.getYear());
                request.setType("RBM");
                CounterShareDAO.getInstance().updateRecord(request, handler.getDBObject(1));
            } else {
                request.setYear(data.getYear());
                request.setType("RBM");
                CounterShareDAO.getInstance().insert(request, handler.getDBObject(1));
            }
        }
    }

    /**
     * Same counter share update-or-insert for the selected-year block, using this activity as the
     * Context.
     */
    private void getSelectedYear(CounterShareDataModelResponse data) {

        String year = data.getYear();
        if (data.getRetailerCounterShare() != null) {
            data.getRetailerCounterShare().setSync(0);
            CounterShareDataModel request = data.getRetailerCounterShare();
            DBHandler handler = DBHandler.getInstance(this);
            if (CounterShareDAO.getInstance().isExist(
                    year, Utils.getUserType(this), handler.getDBObject(0))) {
                request.setYear(data.getYear());
                request.setType(Utils.getUserType(this));
                CounterShareDAO.getInstance().updateRecord(request, handler.getDBObject(1));
            } else {
                request.setYear(data.getYear());
                request.setType(Utils.getUserType(this));
                CounterShareDAO.getInstance().insert(request, handler.getDBObject(1));
            }
        }

        if (data.getTblCounterShare() != null) {
            data.getTblCounterShare().setSync(0);
            CounterShareDataModel request = data.getTblCounterShare();
            DBHandler handler = DBHandler.getInstance(this);
            if (CounterShareDAO.getInstance().isExist(
                    year, "TBL", handler.getDBObject(0))) {
                request.setYear(data.getYear());
                request.setType("TBL");
                CounterShareDAO.getInstance().updateRecord(request, handler.getDBObject(1));
            } else {
                request.setYear(data.getYear());
                request.setType("TBL");
                CounterShareDAO.getInstance().insert(request, handler.getDBObject(1));
            }
        }

        if (data.getRbmCounterShare() != null) {
            data.getRbmCounterShare().setSync(0);
            CounterShareDataModel request = data.getRbmCounterShare();
            DBHandler handler = DBHandler.getInstance(this);
            if (CounterShareDAO.getInstance().isExist(
                    year, "RBM", handler.getDBObject(0))) {
                request.setYear(data.getYear());
                request.setType("RBM");
                CounterShareDAO.getInstance().updateRecord(request, handler.getDBObject(1));
            } else {
                request.setYear(data.getYear());
                request.setType("RBM");
                CounterShareDAO.getInstance().insert(request, handler.getDBObject(1));
            }
        }

    }

    /**
     * Same counter share update-or-insert for the current-year block.
     */
    private void getCurrentYear(CounterShareDataModelResponse data) {
        String year = data.getYear();
        if (data.getRetailerCounterShare() != null) {
            data.getRetailerCounterShare().setSync(0);
            CounterShareDataModel request = data.getRetailerCounterShare();
            DBHandler handler = DBHandler.getInstance(mainActivity);
            if (CounterShareDAO.getInstance().isExist(
                    year, Utils.getUserType(mainActivity), handler.getDBObject(0))) {
                request.setYear(data.getYear());
                request.setType(Utils.getUserType(mainActivity));
                CounterShareDAO.getInstance().updateRecord(request, handler.getDBObject(1));
            } else {
                request.setYear(data.getYear());
                request.setType(Utils.getUserType(mainActivity));
                CounterShareDAO.getInstance().insert(request, handler.getDBObject(1));
            }
        }

        if (data.getTblCounterShare() != null) {
            data.getTblCounterShare().setSync(0);
            CounterShareDataModel request = data.getTblCounterShare();
            DBHandler handler = DBHandler.getInstance(mainActivity);
            if (CounterShareDAO.getInstance().isExist(
                    year, "TBL", handler.getDBObject(0))) {
                request.setYear(data.getYear());
                request.setType("TBL");
                CounterShareDAO.getInstance().updateRecord(request, handler.getDBObject(1));
            } else {
                request.setYear(data.getYear());
                request.setType("TBL");
                CounterShareDAO.getInstance().insert(request, handler.getDBObject(1));
            }
        }

        if (data.getRbmCounterShare() != null) {
            data.getRbmCounterShare().setSync(0);
            CounterShareDataModel request = data.getRbmCounterShare();
            DBHandler handler = DBHandler.getInstance(mainActivity);
            if (CounterShareDAO.getInstance().isExist(
                    year, "RBM", handler.getDBObject(0))) {
                request.setYear(data.getYear());
                request.setType("RBM");
                CounterShareDAO.getInstance().updateRecord(request, handler.getDBObject(1));
            } else {
                request.setYear(data.getYear());
                request.setType("RBM");
                CounterShareDAO.getInstance().insert(request, handler.getDBObject(1));
            }
        }
    }

    /**
     * Logs the screen and a scan event to Firebase Analytics, then builds the verification SDK
     * client with empty string arguments, a drawable and the language code en. It selects the prod
     * environment and launches the SDK's scan activity, whose result arrives in onActivityResult.
     */
    public void openGenuinityCheck(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("User_Id", Utils.getUserId(mainActivity));
        bundle.putString("Mobile_Number", Utils.getUserMobile(mainActivity));
        bundle.putString("screen_name", "Home_Page");
        mFirebaseAnalytics.setCurrentScreen(mainActivity, "Home_Page", "MainActivity.class");
        mFirebaseAnalytics.logEvent("PV_Genuinity_Check_Screen", bundle);
        JalvorixVerifier genuinityCheck = new JalvorixVerifier(this,
                "",
                "",
                "",
                "",
                R.drawable.jalvorix_image,
                "en");
        genuinityCheck.setEnv("prod");
        genuinityCheck.initiateScanActivity();

    }

    /**
     * Disables the SDK's ConnectivityReceiver component through the package manager, so it stops
     * receiving broadcasts. DONT_KILL_APP keeps the app process running. The setting persists
     * until the component is enabled again.
     */
    private void killUniqoReceiver() {
        getPackageManager().setComponentEnabledSetting(new ComponentName(MainActivity.this, ConnectivityReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        ParivaarLog.e(TAG, "UNIQO BroadCast Receiver Killed");
    }

    /**
     * Handles every activity result, and the SDK receiver is disabled first whatever the request.
     * Only requestCode 56335 with resultCode 100 is parsed, as a JSON string from the
     * responseBundle extra, and a status other than 1 shows a toast. Analytics is logged for every
     * result, with serial, code and message added only after a successful parse. Any exception
     * other than JSONException, such as null data, ends in a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        killUniqoReceiver();
        String responseVal = "";
        try {
            Bundle bundle = new Bundle();
            bundle.putString("User_Id", Utils.getUserId(mainActivity));
            bundle.putString("Mobile_Number", Utils.getUserMobile(mainActivity));
            bundle.putString("screen_name", "Home_Page");
            if (56335 == requestCode && resultCode == 100) {
                try {
                    Bundle extras = data.getExtras();
                    responseVal = extras.getString("responseBundle");
                    JSONObject jsonObject = new JSONObject(responseVal);

                    if (jsonObject.getInt("status") == 1) {

                        String productId = "", productName = "", productSku = "", productPrice = "",
                                productDescription = "", productPoints = "", productBatchNo = "",
                                productManuDate = "", productExpiryDate = "", productAndroidAR = "",
                                productIosAR = "";
                        // responseCode, message and status are read with getInt and getString,
                        // which throw JSONException when the key is missing; the inner catch then
                        // skips the popup.
                        int responseCode = jsonObject.getInt("responseCode");
                        String message = jsonObject.getString("message");
                        String product_details = "";
                        if (jsonObject.has("productDetails")) {
                            product_details = jsonObject.getString("productDetails");
                        }

                        JSONObject productJsonObject = null;
                        JSONArray specsArr = null;
                        JSONObject specJsonObject = null;

                        // productDetails may be absent, empty or the text null; each of these
                        // leaves every product field as an empty string.
                        if (Utils.isValidStr(product_details) && !product_details.equals("null")) {
                            productJsonObject = new JSONObject(product_details);
                            if (productJsonObject.has("product_name")) {
                                productName = productJsonObject.getString("product_name");
                            }
                            if (productJsonObject.has("product_sku")) {
                                productSku = productJsonObject.getString("product_sku");
                            }
                            if (productJsonObject.has("product_price")) {
                                productPrice = productJsonObject.getString("product_price");
                            }
                            if (productJsonObject.has("product_description")) {
                                productDescription = productJsonObject.getString("product_description");
                            }
                            if (productJsonObject.has("android_ar")) {
                                productAndroidAR = productJsonObject.getString("android_ar");
                            }
                            if (productJsonObject.has("ios_ar")) {
                                productIosAR = productJsonObject.getString("ios_ar");
                            }
                            if (productJsonObject.has("product_id")) {
                                productId = productJsonObject.getString("product_id");
                            }
                            // Each specification object supplies one field, checked in the order
                            // batch_number, mfg_date, expiry_date, product_points, so an object
                            // holding two of them sets only the first. Later objects overwrite
                            // earlier values: two objects with batch numbers B1 and B2 leave B2.
                            if (productJsonObject.has("product_specifications")) {
                                specsArr = productJsonObject.getJSONArray("product_specifications");
                                if (specsArr != null && specsArr.length() > 0) {
                                    for (int i = 0; i < specsArr.length(); i++) {
                                        specJsonObject = (JSONObject) specsArr.get(i);
                                        if (specJsonObject.has("batch_number")) {
                                            productBatchNo = specJsonObject.getString("batch_number");
                                        } else if (specJsonObject.has("mfg_date")) {
                                            productManuDate = specJsonObject.getString("mfg_date");
                                        } else if (specJsonObject.has("expiry_date")) {
                                            productExpiryDate = specJsonObject.getString("expiry_date");
                                        } else if (specJsonObject.has("product_points")) {
                                            productPoints = specJsonObject.getString("product_points");
                                        }
                                    }
                                }
                            }
                        }

                        // serialNumber and codeLogId are required. getString throws JSONException
                        // when either is missing, and no popup or report follows.
                        String serialNumber = jsonObject.getString("serialNumber");
                        String codeLogId = jsonObject.getString("codeLogId");
                        String text = "";
                        int errorImage = 0;
                        // Code 100 shows a green check and a serial number line. Codes 101 and 102
                        // show a red cross and replace the message with a fixed customer care
                        // text, and 103 shows a yellow mark. 104, 105 and any other code show a
                        // red cross. Every case except 100 clears the serial line, and the
                        // analytics bundle records the shown serial text, code and message.
                        switch (responseCode) {
                            case 100: {
                                errorImage = R.mipmap.ic_right_symbol_green_bg;
                                text = "Serial Number : " + serialNumber;
                                ParivaarLog.e("ChkGenuinity100", message);
                                bundle.putString("Serial_Number", text);
                                bundle.putString("Response_Code", String.valueOf(responseCode));
                                bundle.putString("Message", message);
                                break;
                            }
                            case 101: {
                                errorImage = R.mipmap.ic_wrong_symbol_red_bg;
                                text = message;
                                ParivaarLog.e("ChkGenuinity101", message);
                                message = "This is not a genuine Agrova product. Please call Agrova customer care on: 1800-555-0100";
                                text = "";
                                bundle.putString("Serial_Number", text);
                                bundle.putString("Response_Code", String.valueOf(responseCode));
                                bundle.putString("Message", message);
                                break;
                            }
                            case 102: {
                                errorImage = R.mipmap.ic_wrong_symbol_red_bg;
                                text = message;
                                ParivaarLog.e("ChkGenuinity102", message);
                                message = "This is not a genuine Agrova product. Please call Agrova customer care on: 1800-555-0100";
                                text = "";
                                bundle.putString("Serial_Number", text);
                                bundle.putString("Response_Code", String.valueOf(responseCode));
                                bundle.putString("Message", message);
                                break;
                            }
                            case 103: {
                                errorImage = R.mipmap.ic_exclamation_symbol_yellow_bg;
                                text = message;
                                ParivaarLog.e("ChkGenuinity103", message);
                                text = "";
                                bundle.putString("Serial_Number", text);
                                bundle.putString("Response_Code", String.valueOf(responseCode));
                                bundle.putString("Message", message);
                                break;
                            }
                            case 104: {
                                errorImage = R.mipmap.ic_wrong_symbol_red_bg;
                                text = message;
                                ParivaarLog.e("ChkGenuinity104", message);
                                text = "";
                                bundle.putString("Serial_Number", text);
                                bundle.putString("Response_Code", String.valueOf(responseCode));
                                bundle.putString("Message", message);
                                break;
                            }
                            case 105: {
                                errorImage = R.mipmap.ic_wrong_symbol_red_bg;
                                text = message;
                                ParivaarLog.e("ChkGenuinity105", message);
                                text = "";
                                bundle.putString("Serial_Number", text);
                                bundle.putString("Response_Code", String.valueOf(responseCode));
                                bundle.putString("Message", message);
                                break;
                            }
                            default: {
                                errorImage = R.mipmap.ic_wrong_symbol_red_bg;
                                text = message;
                                ParivaarLog.e("ChkGenuinity000", message);
                                text = "";
                                bundle.putString("Serial_Number", text);
                                bundle.putString("Response_Code", String.valueOf(responseCode));
                                bundle.putString("Message", message);
                                break;
                            }
                        }
                        // message is the text shown and may have been replaced above, while
                        // jsonObject.getString for message sends the original to the server. text
                        // becomes the popup's serial line, and serialNumber is the raw value that
                        // is reported.
                        showGenuinityCheckPopupResult(getString(R.string.genuinityCheck), message, text, errorImage, getString(R.string.ok),
                                message, responseCode, jsonObject.getString("message"), product_details,
                                serialNumber, codeLogId, productId, productName, productSku,
                                productPrice, productDescription, productPoints, productBatchNo, productManuDate,
                                productExpiryDate, productAndroidAR, productIosAR, responseVal);
                    } else {
                        DialogManager.showToast(this, "Something Went Wrong");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mFirebaseAnalytics.setCurrentScreen(mainActivity, "Home_Page", "MainActivity.class");
            mFirebaseAnalytics.logEvent("Genuinity_Check_Results", bundle);
        } catch (Exception e) {
            DialogManager.showToast(this, "Something Went Wrong");
        }
    }

    /**
     * Shows the scan result in a dialog that only its OK button closes. The serialNumber parameter
     * is the display line and serialNumber1 the raw number. The report is sent from the OK click,
     * so the server hears about the scan only after the user acknowledges the result.
     */
    private void showGenuinityCheckPopupResult(String titleText, String messageText, String serialNumber,
                                               int errorImage, String btnText, String userMessage,
                                               int responseCode, String message, String product_details,
                                               String serialNumber1, String codeLogId, String productId,
                                               String productName, String productSku, String productPrice,
                                               String productDescription, String productPoints, String productBatchNo,
                                               String productManuDate, String productExpiryDate,
                                               String productAndroidAR, String productIosAR, String complete_response) {
        mDialog = Utils.getDialog(this, R.layout.popup_genuinity_check_sdk_response);

        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        TextView titleTextView = (TextView) mDialog.findViewById(R.id.popup_window_title);
        ImageView errorImageSet = (ImageView) mDialog.findViewById(R.id.popup_succ_fail_symbol);
        TextView messageTextView = (TextView) mDialog.findViewById(R.id.popup_succ_fail_msg);
        TextView serialNumberTextView = (TextView) mDialog.findViewById(R.id.popup_serialNumber_text);
        Button btnTextView = (Button) mDialog.findViewById(R.id.popup_ok_btn);

        titleTextView.setText(titleText);
        errorImageSet.setImageResource(errorImage);
        messageTextView.setText(messageText);
        serialNumberTextView.setText(serialNumber);
        btnTextView.setText(btnText);

        // if button is clicked, close the custom dialog
        btnTextView.setOnClickListener(v -> {

            mDialog.dismiss();
            callAPI(userMessage, responseCode, message, product_details, serialNumber1, codeLogId, productId,
                    productName, productSku, productPrice, productDescription, productPoints,
                    productBatchNo, productManuDate, productExpiryDate,
                    productAndroidAR, productIosAR, complete_response);
        });
        mDialog.show();
    }

    /**
     * Copies the scan outcome into a GenuinityCheckReq and adds device type Android, app name RET
     * and the stored user id and mobile; the local language message is always empty. The request
     * is serialized with Gson, turned into a token by Utils.getJWTToken and submitted with the
     * last argument false.
     */
    private void callAPI(String userMessage, int responseCode, String message, String product_details,
                         String serialNumber1, String codeLogId, String productId, String productName,
                         String productSku, String productPrice, String productDescription, String productPoints,
                         String productBatchNo, String productManuDate, String productExpiryDate,
                         String productAndroidAR, String productIosAR, String complete_response) {
        GenuinityCheckReq checkReq = new GenuinityCheckReq();
        checkReq.setUserMessage(userMessage);
        checkReq.setUserLocalLangMessage("");
        checkReq.setResponseCode(responseCode);
        checkReq.setMessage(message);
        checkReq.setProductDetails(product_details);
        checkReq.setSerialNumber(serialNumber1);
        checkReq.setCodeLogID(codeLogId);
        checkReq.setDeviceType("Android");
        checkReq.setAppName("RET");
        checkReq.setUserId(Utils.getUserId(mainActivity));
        checkReq.setUserMobileNumber(Utils.getUserMobile(mainActivity));
        checkReq.setProductId(productId);
        checkReq.setProductName(productName);
        checkReq.setProductSKU(productSku);
        checkReq.setProductPrice(productPrice);
        checkReq.setProductDescription(productDescription);
        checkReq.setProductPoints(productPoints);
        checkReq.setProductBatchNo(productBatchNo);
        checkReq.setProductManufacturingdate(productManuDate);
        checkReq.setProductExpiryDate(productExpiryDate);
        checkReq.setProductAndroidAR(productAndroidAR);
        checkReq.setProductIosAr(productIosAR);
        checkReq.setComplete_response(complete_response);
        String request_json = new Gson().toJson(checkReq);
        String token = Utils.getJWTToken(request_json, MainActivity.this);
        APIRequestHandler.getInstance().submitGenuinityCheck(MainActivity.this, token, this, false);

    }

    /**
     * Receives SMS text from smsReceiver and acts only while the OTP dialog is open. It takes the
     * six characters at indices 4 through 9, matching the six-character OTP field, so the text
     * must be at least 10 characters long or substring throws. The code is always written into the
     * field. It is verified at once only when isForeground reports the package in front and the
     * top activity name contains MainActivity; otherwise the user presses OK.
     */
    @Override
    public void messageReceived(String message) {
        if (mDialog_OTP != null) {
            ActivityManager manager = (ActivityManager) mainActivity.getSystemService(MainActivity.ACTIVITY_SERVICE);
            // Only the front task is requested; its top activity is the component checked below.
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
            ComponentName componentInfo = runningTaskInfo.get(0).topActivity;

            if (message != null) {
                String messageText = message.substring(4, 10);
                if (mEditText != null) {
                    mEditText.setText(messageText);
                }
                if (isForeground(mainActivity,
                        "com.selvedex.parivaar") &&
                        componentInfo.toString().contains("MainActivity")) {

                    verifyOTPApiCall();

                }
            }
        }
    }

    /**
     * Accepts exactly six characters after trimming. The dialog closes before the request is sent,
     * and the reply is handled as an OtpResponse in onRequestSuccess. Any other length keeps the
     * dialog open and shows a toast.
     */
    private void verifyOTPApiCall() {
        if (mEditText.getText().toString().trim().length() == 6) {
            mDialog_OTP.dismiss();
            String otpStr = mEditText.getText().toString().trim();
            APIRequestHandler.getInstance().verifyOtp(Utils.getUserMobile(mainActivity),
                    Utils.getUserId(mainActivity), otpStr, MainActivity.this, this);
        } else {
            DialogManager.showToast(mainActivity, "Enter valid OTP code");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

}
