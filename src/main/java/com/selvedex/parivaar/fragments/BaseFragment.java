/*
 * Base class for fragments. On creation it finds the host activity when that host is a
 * MainActivity, gets the shared DataCache and the analytics instance, and tags the analytics user
 * with the stored user id and mobile number. It also supplies the network callbacks a subclass
 * overrides: a failure shows a timeout or no-internet toast, and a success does nothing. A
 * progress dialog pair and an EditText-to-int helper complete it.
 */
package com.selvedex.parivaar.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.activities.MainActivity;
import com.selvedex.parivaar.utils.DataCache;
import com.selvedex.parivaar.utils.DialogManager;
import com.selvedex.parivaar.utils.Utils;

import java.net.SocketTimeoutException;

import retrofit.RetrofitError;

public class BaseFragment extends Fragment {

    protected DataCache mDataCache;
    private ProgressDialog dialog;
    protected int mCurrentStep;
    MainActivity mActivity;
    protected static String geoLocation;
    protected static boolean checkForLocation = true;
    public FirebaseAnalytics mFirebaseAnalytics;

    private final String TAG = "mGoogleApiClient";
    private CountDownTimer mLocationCountDownTimer;
    protected final int COUNT_DOWN_TIME = 30 * 1000;
    protected final int COUNT_DOWN_TIME_INTERVAL = 1 * 1000;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity is set only when the host is a MainActivity, and every later call in this
        // class reads that field.
        if (getActivity() instanceof MainActivity) {
            mActivity = (MainActivity) getActivity();
        }
        mDataCache = DataCache.getInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);

        // Each user property is set only when the stored value passes Utils.isValidStr, so invalid
        // values are never sent.
        if (Utils.isValidStr(Utils.getUserId(mActivity)))
            mFirebaseAnalytics.setUserProperty("User_Id", Utils.getUserId(mActivity));

        if (Utils.isValidStr(Utils.getUserMobile(mActivity)))
            mFirebaseAnalytics.setUserProperty("Mobile_Number", Utils.getUserMobile(mActivity));
    }

    public boolean shouldSync() {
        return true;
    }

    public void processSync() {
    }

    public void onRequestFailure(RetrofitError retrofitError, String errorMessage) {
        // Returns early while the fragment is detached, because getString needs an attached
        // fragment.
        if (!isAdded())
            return;

        // Only a SocketTimeoutException cause gets the timeout message; every other failure,
        // including one with no cause, gets the no-internet message.
        if (retrofitError.getCause() instanceof SocketTimeoutException) {
            DialogManager.showToast(getActivity(), getString(R.string.connection_timeout));
        } else {
            DialogManager.showToast(getActivity(), getString(R.string.no_internet));
        }
    }

    public boolean onBackPressed() {
        return true;
    }

    public void onRequestSuccess(Object response) {
    }

    public void showProgressDialog() {
        // Each call builds a new dialog and overwrites the field, so hideProgressDialog dismisses
        // only the latest one. The dialog cannot be cancelled by touch or back.
        dialog = new ProgressDialog(mActivity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setTitle("Getting Location");
        dialog.setMessage("Please wait...");
        dialog.show();
    }


    public void hideProgressDialog() {
            if(dialog!=null)
            dialog.dismiss();
    }

    /**
     * Example: "42" gives 42, while "abc", "99999999999" or an invalid string all give 0.
     */
    protected int getInt(EditText editText) {
        String value = Utils.getText(editText);
        if (Utils.isValidStr(value)) {
            try {
                return Integer.valueOf(value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

}
