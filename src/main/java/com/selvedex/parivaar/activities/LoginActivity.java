/*
 * Runs a two-step phone login: the user enters a mobile number, the server is asked to start a
 * login, and on success an OTP screen with a three-minute countdown replaces the number form. The
 * OTP can be typed and submitted, or filled in from an SMS caught by SmsReceiver; either way
 * verifyOTPApiCall sends it for verification. All server replies arrive through onRequestSuccess,
 * which branches on the reply type. The LoginModel decoded from the first reply is kept in lm and
 * reused for OTP verification and resend, so those steps need a successful login reply first.
 */
package com.selvedex.parivaar.activities;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.apiInterfaces.APIRequestHandler;
import com.selvedex.parivaar.listeners.DialogMangerCallback;
import com.selvedex.parivaar.listeners.SmsListener;
import com.selvedex.parivaar.model.LoginModel;
import com.selvedex.parivaar.model.LoginOtpReqModel;
import com.selvedex.parivaar.model.LoginResponse;
import com.selvedex.parivaar.model.OtpResponse;
import com.selvedex.parivaar.model.ResendOTPRes;
import com.selvedex.parivaar.receivers.SmsReceiver;
import com.selvedex.parivaar.utils.AppSignatureHelper;
import com.selvedex.parivaar.utils.DialogManager;
import com.selvedex.parivaar.utils.Utils;
import com.selvedex.parivaar.utils.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import retrofit.RetrofitError;

public class LoginActivity extends BaseActivity implements View.OnClickListener, SmsListener {
    private EditText mobile;
    private EditText otp;
    private String st_mobile;
    private String androidId;
    private Context mContext;
    /**
     * Set only when a LoginResponse with a success code is decoded; verifyOTPApiCall, the resend
     * button and the OtpResponse branch all read it and assume it is non-null.
     */
    private LoginModel lm;
    private TextView tvMobileNo, textViewShowTime;
    public static final String MOBILE_NO = "MobileNo";
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in milliseconds, set by setTimer and read by startTimer, so setTimer must
     * run first.
     */
    private long totalTimeCountInMilliseconds;
    private ProgressBar mProgressBar, mProgressBar1;
    private Button reSend;
    private LinearLayout otpLL, mobile_ll;
    private AppSignatureHelper appSignatureHelper;
    private RelativeLayout progBar_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        appSignatureHelper = new AppSignatureHelper(this);
        /**
         * log for user login screen
         */
        Bundle userLoginScreen = new Bundle();
        userLoginScreen.putString("screen_name", "Login");
        mFirebaseAnalytics.setCurrentScreen(this, "Login", "LoginActivity.class");
        mFirebaseAnalytics.logEvent("PV_Login_Screen", userLoginScreen);
        mContext = this;
        mobile = findViewById(R.id.et_mobile);
        otp = findViewById(R.id.et_otp);
        Button btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        reSend = findViewById(R.id.btn_resend);
        reSend.setOnClickListener(this);
        Button btn_otpSubmit = findViewById(R.id.btn_otp_submit);
        btn_otpSubmit.setOnClickListener(this);
        otpLL = findViewById(R.id.otp_LL);
        mobile_ll = findViewById(R.id.mobile_LL);
        progBar_rl = findViewById(R.id.progressBar_RL);
        textViewShowTime = findViewById(R.id.textView_timerview_time);
        tvMobileNo = findViewById(R.id.otp_mobileNo);
        mProgressBar = findViewById(R.id.progressbar_timerview);
        mProgressBar1 = findViewById(R.id.progressbar1_timerview);
        otpLL.setVisibility(View.GONE);
        TextView loginTxtPrivacyPolicy = findViewById(R.id.loginTxtPrivacyPolicy);
        loginTxtPrivacyPolicy.setOnClickListener(this);
        setInputFilters();
        // The receiver is registered on the application context, so onDestroy must unregister it
        // from that same context; bindListener routes retrieved messages back to messageReceived.
        smsReceiver = new SmsReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        getApplicationContext().registerReceiver(smsReceiver, intentFilter);
        smsReceiver.bindListener(this);
        startSMSListener();

    }

    /**
     * Starts the SMS Retriever so that matching messages are delivered as SMS_RETRIEVED_ACTION
     * broadcasts to the receiver registered in onCreate; the success and failure callbacks take no
     * action, so the login flow does not depend on them.
     */
    private void startSMSListener() {
        SmsRetrieverClient mClient = SmsRetriever.getClient(this);
        Task<Void> mTask = mClient.startSmsRetriever();
        mTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        });
        mTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }

    // Mobile numbers must start with a digit from 6 to 9
    private void setInputFilters() {
        // The existing filters are copied into a larger array and the new filter is appended, so
        // any filters already set on the field, such as a length limit, stay in force.
        InputFilter[] oldFilters = mobile.getFilters();
        InputFilter[] newFilters = new InputFilter[oldFilters.length + 1];
        System.arraycopy(oldFilters, 0, newFilters, 0, oldFilters.length);
        newFilters[oldFilters.length] = (source, start, end, dest, dstart, dend) -> {
            // Only text inserted at the start of the field is checked. Returning "" drops the
            // insertion, so typing 5 into an empty field is discarded, while 9 is kept. For pasted
            // text only its first character is tested.
            if (dstart == 0) {
                if (source.length() > start) {
                    if (!Character.isDigit(source.charAt(start))) {
                        return "";
                    } else {
                        int digit = Integer.valueOf("" + source.charAt(start));
                        if (digit < 6) {
                            return "";
                        }
                    }
                }
            }
            // Null tells Android to accept the inserted text unchanged.
            return null;
        };
        mobile.setFilters(newFilters);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks from updating views after the activity is gone;
        // the null check covers a screen closed before any OTP screen was shown.
        getApplicationContext().unregisterReceiver(smsReceiver);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void messageReceived(String messageText) {
        // Reads the top activity of the current task so that auto-submit below happens only when
        // this screen is the one on top.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        ComponentName componentInfo = taskInfo.get(0).topActivity;
        if (messageText != null) {
            // Takes the six characters at positions 4 through 9 of the message as the OTP. For
            // example, "Abc 123456 is your code" gives "123456", which then fills the OTP field.
            String strOTP = messageText.substring(4, 10);
            if (otp != null) {
                otp.setText(strOTP);
            }
            // Auto-submit only while this screen is in front
            if (isForeground(LoginActivity.this, "com.selvedex.parivaar") && componentInfo.toString().contains("LoginActivity")) {
                verifyOTPApiCall();
            }
        }
    }

    /**
     * Created and registered in onCreate and unregistered in onDestroy.
     */
    SmsReceiver smsReceiver;

    @Override
    public void onRequestSuccess(Object response) {
        if (response != null) {
            if (response instanceof LoginResponse) {
                LoginResponse loginResponse = (LoginResponse) response;
                // The response data goes through Utils.getJWTResponse before Gson maps it into
                // LoginModel. The OTP screen opens only if that model reports a valid user;
                // otherwise the server message is shown.
                if (loginResponse.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    String resp = Utils.getJWTResponse(loginResponse.getData(), this);
                    lm = new Gson().fromJson(resp, LoginModel.class);
                    if (lm.isUserValid()) {
                        DialogManager.showToast(getApplicationContext(),
                                " OTP will be sent on " + st_mobile + " as SMS");
                        showOtpScreen();
                    } else {
                        DialogManager.showToast(this, loginResponse.getRespMsg());
                    }
                } else if (loginResponse.getRespCd() == 134) {
                    DialogManager.showConformPopup(this, new DialogMangerCallback() {

                        @Override
                        public void onOkClick() {
                            Intent intent = new Intent(LoginActivity.this, CertificatesActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString(MOBILE_NO, st_mobile);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                        @Override
                        public void onCancelClick(View view) {
                        }
                    }, getString(R.string.alert),
                            "Retailer does not exist with entered mobile number " + st_mobile
                                    + ".\n Do you want to register now?", getString(R.string.yes),
                            getString(R.string.no));
                } else if (loginResponse.getRespCd() == 105) {
                    DialogManager.showConformPopup(LoginActivity.this, new DialogMangerCallback() {

                        @Override
                        public void onOkClick() {
                            // On confirmation, the same login request is sent again with the flag
                            // set to 1 instead of the 0 used by the login button. Cancel closes
                            // the screen.
                            APIRequestHandler.getInstance().getLogInResponse(
                                    mobile.getText().toString().trim(), androidId, 1,
                                    LoginActivity.this);
                        }

                        @Override
                        public void onCancelClick(View view) {
                            finish();
                        }

                    }, "Login Confirmation", loginResponse.getRespMsg(),
                            getString(R.string.yes), getString(R.string.no));
                } else {
                    // Any other code shows the server message in a single-button alert, falling
                    // back to the na string when the message is not valid.
                    DialogManager.showSingleBtnPopup(this, null, getString(R.string.alert), Utils
                            .isValidStr(loginResponse.getRespMsg()) ? loginResponse.getRespMsg() :
                            getString(R.string.na), getString(R.string.ok));
                }
            } else if (response instanceof OtpResponse) {
                OtpResponse otpResponse = (OtpResponse) response;
                if (otpResponse.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    try {
                        // The decoded data is parsed for AuthToken, which is stored through
                        // Utils.setToken. A parse failure is only printed, and the user checks
                        // below still run on lm.
                        String resp = Utils.getJWTResponse(otpResponse.getData(), this);
                        JSONObject object = new JSONObject(resp);
                        Utils.setToken(object.optString("AuthToken"), this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String custId = lm.getCustomerId();
                    String userType = lm.getUserType();
                    String mobileNo = lm.getMobileNo();
                    String ownerName = lm.getOwnerName();
                    String userDOB = lm.getUserDOB();
                    // Only user type "RET" is allowed past OTP verification; any other type gets
                    // an "Invalid user" toast and stays on this screen.
                    if ("RET".equals(userType)) {
                        // An authorized mobile number has its user fields saved and goes straight
                        // to MainActivity. Otherwise the whole LoginModel is passed as a
                        // Serializable extra named "LoginData" to DOBActivity.
                        if (lm.isMobilAuthorized()) {
                            Utils.setUserId(custId, this);
                            Utils.setUserType(userType, this);
                            Utils.setUserMobile(mobileNo, this);
                            Utils.setUserName(ownerName, this);
                            Utils.setUserDOB(userDOB, this);
                            Intent intent = new Intent(this, MainActivity.class);
                            // The timer is stopped before finish so that no more ticks reach this
                            // screen's views.
                            stopTimer();
                            finish();
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, DOBActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("LoginData", lm);
                            intent.putExtras(bundle);
                            stopTimer();
                            finish();
                            startActivity(intent);
                        }
                    } else {
                        DialogManager.showToast(this, "Invalid user");
                    }
                } else {
                    DialogManager.showToast(this, Utils.isValidStr(otpResponse.getRespMsg()) ?
                            otpResponse.getRespMsg() : getString(R.string.something_wrong));
                }
            } else if (response instanceof ResendOTPRes) {
                ResendOTPRes resendOTPRes = (ResendOTPRes) response;
                if (resendOTPRes.getRespCd() == AppConstants.RESEND_CODE_SUCCESS) {
                    DialogManager.showToast(this, getString(R.string.otp_sent_successfully));
                } else {
                    DialogManager.showToast(this,
                            Utils.isValidStr(resendOTPRes.getRespMsg()) ? resendOTPRes.getRespMsg() :
                                    getString(R.string.something_wrong));
                }
            }
        }
    }

    /**
     * Switches from the number form to the OTP form, hides resend until the countdown ends, and
     * starts a fresh three-minute countdown. Both the login reply and the resend button call it.
     */
    private void showOtpScreen() {
        // The login button only proceeds with numbers of at least 10 characters, so on that path
        // the number is always shown.
        if (st_mobile.length() >= 10) {
            tvMobileNo.setText(st_mobile);
        }
        mobile_ll.setVisibility(View.GONE);
        otpLL.setVisibility(View.VISIBLE);
        reSend.setVisibility(View.GONE);
        setTimer();
        mProgressBar.setVisibility(View.INVISIBLE);
        startTimer();
        mProgressBar1.setVisibility(View.VISIBLE);

    }

    @Override
    public void onRequestFailure(RetrofitError error, String caller) {
        super.onRequestFailure(error, caller);
    }

    private void setTimer() {
        // 3 * 60 * 1000 gives 180000 ms. The bar's maximum equals this, so progress measured in
        // remaining milliseconds drains from full to empty.
        totalTimeCountInMilliseconds = 3 * 60 * 1000; // 3 minute = 3 * 60 * 1000 ms
        mProgressBar1.setMax(3 * 60 * 1000);
    }

    private void startTimer() {
        // The 1 ms interval asks for ticks as often as the main thread can deliver them, which
        // keeps the bar and clock updating smoothly.
        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 1) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With 125000 ms remaining, sec is 125, so the clock reads "02:05". Progress is
                // set to the raw remaining milliseconds, which fits in an int because it never
                // exceeds 180000.
                long sec = millisUntilFinished / 1000;
                mProgressBar1.setProgress((int) millisUntilFinished);
                textViewShowTime.setText(String.format("%02d", sec / 60) + ":" + String.format("%02d", sec % 60));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the clock is zeroed, the progress area is hidden and
                // resend becomes available. The resend handler makes the progress area visible
                // again.
                textViewShowTime.setText("00:00");
                progBar_rl.setVisibility(View.GONE);
                reSend.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Cancels the countdown and then runs onFinish directly, so the resend UI appears at once.
     * countDownTimer must already exist, which means showOtpScreen must have run before this is
     * called.
     */
    private void stopTimer() {
        countDownTimer.cancel();
        countDownTimer.onFinish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The trimmed number is kept in st_mobile for the toasts, dialogs and analytics
                // that follow, including those in onRequestSuccess.
                st_mobile = mobile.getText().toString().trim();
                if (st_mobile.length() < 10) {
                    mobile.setError("Please Enter Valid Mobile Number");
                } else if (Utils.isNetworkConnection(this)) {
                    /**
                     * log for user onClick Submit button on Login Screen
                     */
                    Bundle userLoginScreen = new Bundle();
                    userLoginScreen.putString("screen_name", "Login");
                    userLoginScreen.putString("Mobile_Number", st_mobile);
                    mFirebaseAnalytics.setCurrentScreen(this, "Login", "LoginActivity.class");
                    mFirebaseAnalytics.logEvent("Login_Submit", userLoginScreen);
                    mobile.setError(null);
                    // The device id is stored in androidId so that the confirmation retry in
                    // onRequestSuccess can send the same value.
                    androidId = Utils.getDeviceId(this);
                    APIRequestHandler.getInstance().getLogInResponse(
                            mobile.getText().toString().trim(), androidId, 0, this);
                } else {
                    DialogManager.showToast(this, getString(R.string.no_internet));
                }
                break;
            case R.id.btn_otp_submit:
                verifyOTPApiCall();
                break;
            case R.id.btn_resend:
                // The progress area was hidden by onFinish, so it is shown again before
                // showOtpScreen restarts the countdown.
                progBar_rl.setVisibility(View.VISIBLE);
                showOtpScreen();
                /**
                 * log when user click on resend button at Login Screen.
                 */
                Bundle userLoginScreen = new Bundle();
                userLoginScreen.putString("screen_name", "Login");
                userLoginScreen.putString("Mobile_Number", st_mobile);
                mFirebaseAnalytics.setCurrentScreen(this, "Login", "LoginActivity.class");
                mFirebaseAnalytics.logEvent("Login_Resend", userLoginScreen);
                // Resend uses the mobile number and customer id from lm, not the text field; the
                // reply comes back as ResendOTPRes.
                APIRequestHandler.getInstance().reSendOtp(lm.getMobileNo(), lm.getCustomerId(), this, this);

                break;
            case R.id.loginTxtPrivacyPolicy:
                Bundle bundle = new Bundle();
                bundle.putString("screen_name", "Login");
                bundle.putString("Mobile_Number", st_mobile);
                mFirebaseAnalytics.setCurrentScreen(this, "Login", "LoginActivity.class");
                mFirebaseAnalytics.logEvent("Login_Privacy_policy", bundle);
                // Opens the privacy policy address in whatever app handles ACTION_VIEW for it.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://www.privacy.example"));
                startActivity(i);
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the submit button and SMS auto-submit. Rejects OTPs shorter than 6 characters,
     * needs a network connection, and sends the OTP with lm's mobile number, user type and
     * customer id plus the device's FCM token and id.
     */
    private void verifyOTPApiCall() {
        String st_otp = otp.getText().toString().trim();
        if (st_otp.length() < 6) {
            otp.setError("Please Enter Valid OTP");
        } else if (Utils.isNetworkConnection(this)) {
            /**
             * log for user onClick OTP Submit button On Login Screen
             */
            Bundle otpSubmit = new Bundle();
            otpSubmit.putString("screen_name", "Login");
            otpSubmit.putString("Mobile_Number", st_mobile);
            mFirebaseAnalytics.setCurrentScreen(this, "Login", "LoginActivity.class");
            mFirebaseAnalytics.logEvent("Login_OTP_Submit", otpSubmit);
            otp.setError(null);
            try {
                LoginOtpReqModel model = new LoginOtpReqModel();
                model.setMobileNo(lm.getMobileNo());
                model.setUserType(lm.getUserType());
                model.setCustomerId(lm.getCustomerId());
                model.setDeviceToken(Utils.getFCMToken(this));
                model.setDeviceId(Utils.getDeviceId(this));
                model.setOtp(st_otp);
                model.setDeviceType("Android");
                String mobile = lm.getMobileNo();
                String userType = lm.getUserType();
                String custId = lm.getCustomerId();
                String fcmToken = Utils.getFCMToken(this);
                String deviceId = Utils.getDeviceId(this);
                // The timer is stopped only after the request has been handed off. An exception
                // here is printed and the OTP screen stays as it was.
                APIRequestHandler.getInstance().loginVerifyOtp(mobile, userType, custId, fcmToken,
                        deviceId, st_otp, "Android", this);
                stopTimer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DialogManager.showToast(this, getString(R.string.no_internet));
        }
    }
}
