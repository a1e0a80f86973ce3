package com.selvedex.parivaar.utils;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.pm.PackageInfoCompat;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.MACSigner;
import com.nimbusds.jose.crypto.MACVerifier;
import com.selvedex.parivaar.activities.BaseActivity;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Static helpers: the signed-in user's preferences, device and app facts, progress dialogs, date
 * conversions, text checks and the JWT that wraps every request and response.
 */
public class Utils {

    private static final String TAG = "Utils";

    private static final String USER_TYPE = "User_Type";
    private static final String USER_DOB = "User_DOB";
    private static final String AUTH_TOKEN = "AuthToken";
    private static final String FCM_TOKEN = "FCM_Token";
    private static final String PROFILE_VIEW_RESPONSE = "Retailer_Profile_View_Response";
    private static final String TARGET_SET_BY_RBM = "Target_Set_By_RBM";
    private static final String LICENSE_CERT_RESPONSE = "License_Cert_Response";
    private static final String ENCRYPTED_LICENSE_CERT_RESPONSE = "Encrypted_License_Cert_Response";
    private static final String FIRST_TIME = "First_Time";

    /**
     * Keys that belong to the signed-in user. The FCM token and the first-time flag belong to the
     * device and survive a logout.
     */
    private static final String[] USER_KEYS = {AppConstants.USER_ID, USER_TYPE, AppConstants.MOBILE_NUMBER,
            AppConstants.User_First_Name, USER_DOB, AUTH_TOKEN, PROFILE_VIEW_RESPONSE, TARGET_SET_BY_RBM,
            LICENSE_CERT_RESPONSE, ENCRYPTED_LICENSE_CERT_RESPONSE};

    private static Dialog progressDialog;
    private static Context progressOwner;

    // ---------------------------------------------------------------- preferences

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(AppConstants.SHARED_PREFERENCE, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getUserId(Context context) {
        return getString(context, AppConstants.USER_ID);
    }

    public static void setUserId(String userId, Context context) {
        putString(context, AppConstants.USER_ID, userId);
    }

    /**
     * "RET" for a retailer, "TBL" or "RBM" for an employee.
     */
    public static String getUserType(Context context) {
        return getString(context, USER_TYPE);
    }

    public static void setUserType(String userType, Context context) {
        putString(context, USER_TYPE, userType);
    }

    public static String getUserMobile(Context context) {
        return getString(context, AppConstants.MOBILE_NUMBER);
    }

    public static void setUserMobile(String mobile, Context context) {
        putString(context, AppConstants.MOBILE_NUMBER, mobile);
    }

    public static String getUserName(Context context) {
        return getString(context, AppConstants.User_First_Name);
    }

    public static void setUserName(String name, Context context) {
        putString(context, AppConstants.User_First_Name, name);
    }

    /**
     * Date of birth in the server form MM/dd/yyyy.
     */
    public static String getUserDOB(Context context) {
        return getString(context, USER_DOB);
    }

    public static void setUserDOB(String dob, Context context) {
        putString(context, USER_DOB, dob);
    }

    /**
     * The AuthToken the OTP verification returned; sent as a header on every request.
     */
    public static String getToken(Context context) {
        return getString(context, AUTH_TOKEN);
    }

    public static void setToken(String token, Context context) {
        putString(context, AUTH_TOKEN, token);
    }

    public static String getFCMToken(Context context) {
        return getString(context, FCM_TOKEN);
    }

    public static void setFCMToken(String token, Context context) {
        putString(context, FCM_TOKEN, token);
    }

    /**
     * The decoded profile JSON (RetailerInfoModel) last fetched or saved.
     */
    public static String getRetailerProfileViewResponse(Context context) {
        return getString(context, PROFILE_VIEW_RESPONSE);
    }

    public static void setRetailerProfileViewResponse(String response, Context context) {
        putString(context, PROFILE_VIEW_RESPONSE, response);
    }

    public static String getTargetSetByRBM(Context context) {
        return getString(context, TARGET_SET_BY_RBM);
    }

    public static void setTargetSetByRBM(String target, Context context) {
        putString(context, TARGET_SET_BY_RBM, target);
    }

    /**
     * The licence details as plain JSON, the form older releases kept. SeedActivity moves it into
     * the signed slot and removes it.
     */
    public static String getLicenseCertResponseObj(Context context) {
        return getString(context, LICENSE_CERT_RESPONSE);
    }

    public static void removeLicenseCertResponseObj(Context context) {
        prefs(context).edit().remove(LICENSE_CERT_RESPONSE).apply();
    }

    /**
     * The licence details as the signed token the server sent; read back with getJWTResponse.
     */
    public static String getEncryptedLicenseCertResponseObj(Context context) {
        return getString(context, ENCRYPTED_LICENSE_CERT_RESPONSE);
    }

    public static void setEncryptedLicenseCertResponseObj(String response, Context context) {
        putString(context, ENCRYPTED_LICENSE_CERT_RESPONSE, response);
    }

    /**
     * True until setFirstTime(false) is called: the first camera permission request is made
     * without a rationale.
     */
    public static boolean isFirstTime(Context context) {
        return prefs(context).getBoolean(FIRST_TIME, true);
    }

    public static void setFirstTime(boolean firstTime, Context context) {
        prefs(context).edit().putBoolean(FIRST_TIME, firstTime).apply();
    }

    /**
     * Removes everything stored for the signed-in user; device-level values stay.
     */
    public static void clearUserPreferences(Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : USER_KEYS)
            editor.remove(key);
        editor.commit();
    }

    // ---------------------------------------------------------------- device and app

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : (int) PackageInfoCompat.getLongVersionCode(info);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            ParivaarLog.e(TAG, e.getMessage());
            return null;
        }
    }

    public static boolean isNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether a service with the given class name is running in this app.
     */
    public static boolean isMyServiceRunning(Context context, String serviceClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null)
            return false;
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                if (service.service != null && serviceClassName.equals(service.service.getClassName()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Whether this app's process is the one in the foreground.
     */
    public static boolean isAppFront(Context context) {
        return BaseActivity.isForeground(context, context.getPackageName());
    }

    /**
     * The map screens get their location from the platform's location service (through the
     * Play services stand-in), so that service is what has to be present.
     */
    public static boolean checkPlayServices(Context context) {
        return context.getSystemService(Context.LOCATION_SERVICE) != null;
    }

    // ---------------------------------------------------------------- dialogs

    public static Dialog showProgress(Context context) {
        return showProgress(context, true);
    }

    /**
     * Shows the shared "Please wait" dialog for the given activity and returns it; returns null
     * when shouldShow is false or there is no live activity to show it on. While it is showing
     * for the same activity it is reused.
     */
    public static Dialog showProgress(Context context, boolean shouldShow) {
        if (!shouldShow || !DialogManager.canShow(context))
            return null;
        if (progressDialog != null && progressDialog.isShowing() && progressOwner == context)
            return progressDialog;
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        progressDialog = dialog;
        progressOwner = context;
        return dialog;
    }

    /**
     * Closes the dialog showProgress opened for this activity, if any.
     */
    public static void hideProgress(Context context) {
        if (progressDialog != null && (context == null || progressOwner == context))
            hideProgress(progressDialog);
    }

    public static void hideProgress(Dialog dialog) {
        if (dialog == null)
            return;
        try {
            if (dialog.isShowing())
                dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // the activity's window is already gone
            ParivaarLog.e(TAG, e.getMessage());
        }
        if (dialog == progressDialog) {
            progressDialog = null;
            progressOwner = null;
        }
    }

    public static Dialog getDialog(Context context, int layoutResource) {
        return DialogManager.getDialog(context, layoutResource);
    }

    /**
     * A one-button alert; an empty title leaves it untitled.
     */
    public static void showAlert(Context context, String title, String message) {
        if (context == null)
            return;
        DialogManager.showSingleBtnPopup(context, null, title, message, context.getString(android.R.string.ok));
    }

    // ---------------------------------------------------------------- dates

    /**
     * Parses a server date (MM/dd/yyyy, anything after the date is ignored). Returns null when
     * the text is not such a date.
     */
    public static Date formatDateFromStrToDate(String date) {
        return parse(date, AppConstants.SERVER_DATE_FORMAT);
    }

    /**
     * Parses a date as shown to the user (dd-MMM-yyyy), for opening a date picker at it. Text
     * that is not such a date (an empty field) gives today.
     */
    public static Date formatDateFromStrToDate2(String date) {
        Date parsed = parse(date, "dd-MMM-yyyy");
        return parsed == null ? new Date() : parsed;
    }

    /**
     * yyyy-MM-dd to the user's dd-MMM-yyyy; text in another form is returned as it is.
     */
    public static String formatDateToUser(String date) {
        Date parsed = parse(date, "yyyy-MM-dd");
        return parsed == null ? date : new SimpleDateFormat("dd-MMM-yyyy").format(parsed);
    }

    private static Date parse(String date, String format) {
        if (!isValidStr(date))
            return null;
        try {
            return new SimpleDateFormat(format).parse(date.trim());
        } catch (ParseException e) {
            ParivaarLog.e(TAG, e.getMessage());
            return null;
        }
    }

    // ---------------------------------------------------------------- text

    /**
     * Non-null, not blank and not the word "null" that the server sends for missing values.
     */
    public static boolean isValidStr(String str) {
        return str != null && !str.trim().isEmpty() && !str.trim().equalsIgnoreCase("null");
    }

    /**
     * One or more digits and nothing else.
     */
    public static boolean isNumeric(String str) {
        return str != null && str.trim().matches("\\d+");
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * The trimmed text of the field, "" when it has none.
     */
    public static String getText(EditText editText) {
        if (editText == null || editText.getText() == null)
            return "";
        return editText.getText().toString().trim();
    }

    /**
     * The full code string kept in the field's tag, "" when no tag is set.
     */
    public static String getEditTextTag(EditText editText) {
        Object tag = editText == null ? null : editText.getTag();
        return tag == null ? "" : tag.toString();
    }

    /**
     * A scanned coupon reads "code/description": the code is the text before the first '/'. Text
     * without a '/' is the code itself.
     */
    public static String getCouponCodeFromDesc(String desc) {
        if (desc == null)
            return null;
        int slash = desc.indexOf('/');
        return slash >= 0 ? desc.substring(0, slash) : desc;
    }

    /**
     * The label's text followed by a red '*' marking a mandatory field.
     */
    public static CharSequence getStar(TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
        int start = builder.length();
        builder.append(" *");
        builder.setSpan(new ForegroundColorSpan(Color.RED), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    // ---------------------------------------------------------------- JWT

    /**
     * Wraps the given text (the request JSON) as the payload of a JWS signed with HMAC-SHA256
     * under AppConstants.JWT_SECRET, in compact form. Returns null when it cannot be signed.
     */
    public static String getJWTToken(String data, Context context) {
        if (data == null)
            return null;
        try {
            JWSObject jwsObject = new JWSObject(new JWSHeader(JWSAlgorithm.HS256), new Payload(data));
            jwsObject.sign(new MACSigner(AppConstants.JWT_SECRET.getBytes(StandardCharsets.UTF_8)));
            return jwsObject.serialize();
        } catch (JOSEException | IllegalStateException e) {
            ParivaarLog.e(TAG, "JWT signing failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Checks the signature of a compact JWS from the server and returns its payload (the response
     * JSON). Returns null when the text is not a JWS or the signature does not match.
     */
    public static String getJWTResponse(String data, Context context) {
        if (!isValidStr(data))
            return null;
        try {
            JWSObject jwsObject = JWSObject.parse(data.trim());
            if (!jwsObject.verify(new MACVerifier(AppConstants.JWT_SECRET.getBytes(StandardCharsets.UTF_8)))) {
                ParivaarLog.e(TAG, "JWT signature does not match");
                return null;
            }
            return jwsObject.getPayload().toString();
        } catch (ParseException | JOSEException | IllegalStateException e) {
            ParivaarLog.e(TAG, "JWT check failed: " + e.getMessage());
            return null;
        }
    }
}
