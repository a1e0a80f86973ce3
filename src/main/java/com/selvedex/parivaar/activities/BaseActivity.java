package com.selvedex.parivaar.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.apiInterfaces.CommonInterface;
import com.selvedex.parivaar.dao.AchievedVolumePlanDAO;
import com.selvedex.parivaar.dao.CounterShareDAO;
import com.selvedex.parivaar.dao.CoupanLogDAO;
import com.selvedex.parivaar.dao.CurrentYearDAO;
import com.selvedex.parivaar.dao.NotificationLogDAO;
import com.selvedex.parivaar.dao.PendingCouponsDAO;
import com.selvedex.parivaar.dao.PioneerVolumePlanDAO;
import com.selvedex.parivaar.dao.TargetSetDAO;
import com.selvedex.parivaar.dao.VolumePlannerDAO;
import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.model.CommonResponse;
import com.selvedex.parivaar.utils.AppConstants;
import com.selvedex.parivaar.utils.DataCache;
import com.selvedex.parivaar.utils.DialogManager;
import com.selvedex.parivaar.utils.ParivaarLog;
import com.selvedex.parivaar.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Base of the app's screens: analytics, the shared DataCache, and the default request callbacks.
 * A response or failure saying the user is invalid (102) or inactive (114) ends the session: the
 * user's data is cleared and the login screen opens.
 */
public class BaseActivity extends AppCompatActivity implements CommonInterface {

    private static final String TAG = "BaseActivity";

    protected FirebaseAnalytics mFirebaseAnalytics;
    protected DataCache mDataCache = DataCache.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    public void onRequestSuccess(Object responseBody) {
        if (responseBody instanceof CommonResponse)
            endSessionIfInvalidUser((CommonResponse) responseBody);
    }

    /**
     * An HTTP error whose body says the user is invalid or inactive ends the session. Otherwise a
     * timeout, a network failure or anything else gets its own message.
     */
    @Override
    public void onRequestFailure(RetrofitError error, String methodFlag) {
        if (error == null) {
            DialogManager.showToast(this, getString(R.string.something_wrong));
            return;
        }
        ParivaarLog.e(TAG, (methodFlag == null ? "" : methodFlag + ": ") + error.getMessage());
        switch (error.getKind()) {
            case NETWORK:
                DialogManager.showToast(this, getString(error.getCause() instanceof SocketTimeoutException
                        ? R.string.connection_timeout : R.string.no_internet));
                break;
            case HTTP:
                CommonResponse body = null;
                try {
                    body = (CommonResponse) error.getBodyAs(CommonResponse.class);
                } catch (RuntimeException e) {
                    // the body is not a response model
                }
                if (body != null && endSessionIfInvalidUser(body))
                    break;
                DialogManager.showToast(this, body != null && Utils.isValidStr(body.getRespMsg())
                        ? body.getRespMsg() : getString(R.string.something_wrong));
                break;
            default:
                DialogManager.showToast(this, getString(R.string.something_wrong));
        }
    }

    private boolean endSessionIfInvalidUser(CommonResponse response) {
        if (response.getRespCd() != AppConstants.RESP_CODE_INVALID_USER && response.getRespCd() != AppConstants.RESP_INACTIVE_USER)
            return false;
        claerAllUserData(this);
        DialogManager.showToast(this, Utils.isValidStr(response.getRespMsg()) ? response.getRespMsg() : getString(R.string.na));
        navigateToLogin(this);
        return true;
    }

    /**
     * Removes the signed-in user's preferences and the tables holding that user's data (coupons,
     * membership, notifications, plans and targets). The queue of registration photos still to be
     * uploaded is kept, as are the device-level preferences and a deep link waiting in DataCache.
     */
    public void claerAllUserData(Context context) {
        Utils.clearUserPreferences(context);
        PendingCouponsDAO.getInstance().deleteTableData(DBHandler.getWritableDb(context));
        CoupanLogDAO.getInstance().deleteTableData(DBHandler.getWritableDb(context));
        CurrentYearDAO.getInstance().deleteTableData(DBHandler.getWritableDb(context));
        NotificationLogDAO.getInstance().deleteTableData(DBHandler.getWritableDb(context));
        VolumePlannerDAO.getInstance().deleteTableData(DBHandler.getWritableDb(context));
        CounterShareDAO.getInstance().deleteTableData(DBHandler.getWritableDb(context));
        PioneerVolumePlanDAO.getInstance().deleteTableData(DBHandler.getWritableDb(context));
        AchievedVolumePlanDAO.getInstance().deleteTableData(DBHandler.getWritableDb(context));
        TargetSetDAO.getInstance().deleteTableData(DBHandler.getWritableDb(context));
    }

    /**
     * Opens the login screen as a new task, so nothing of the ended session stays behind it.
     */
    public void navigateToLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity)
            ((Activity) context).finish();
    }

    /**
     * Called when the user chooses to remove the photo in the photo chooser. Screens showing a
     * photo override it to clear theirs; others have nothing to reset.
     */
    public void resetImage() {
    }

    /**
     * Whether the process of the given package is the one in the foreground.
     */
    public static boolean isForeground(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (packageName.equals(process.processName))
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        }
        return false;
    }

    /**
     * Shows an image full screen; a tap closes it. The image is a file path or a file/content
     * address; an image stored on the server (http/https) is handed to the browser.
     */
    public void ImageViewer(Context context, String path) {
        if (!Utils.isValidStr(path)) {
            DialogManager.showToast(context, getString(R.string.na));
            return;
        }
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                DialogManager.showToast(context, getString(R.string.na));
            }
            return;
        }
        Bitmap bitmap = decodeForScreen(context, uri);
        if (bitmap == null) {
            DialogManager.showToast(context, getString(R.string.na));
            return;
        }
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView);
        dialog.show();
    }

    /**
     * Decodes the image sampled down to about the screen's size; null when it can't be read.
     */
    private static Bitmap decodeForScreen(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int maxSide = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                    context.getResources().getDisplayMetrics().heightPixels);
            int sample = 1;
            while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide)
                sample *= 2;
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            ParivaarLog.e(TAG, e.getMessage());
            return null;
        }
    }
}
