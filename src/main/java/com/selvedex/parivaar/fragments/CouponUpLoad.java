/*
 * Collects up to thirty coupon codes on one screen and uploads them to the server. Codes are
 * either scanned as barcodes with the zxing scanner or typed into a popup, and each one passes
 * through processCoupon. processCoupon rejects repeats via validateBoxCode, writes the code into
 * mCouponIdArray and the matching EditText, and advances scanCounter, the one-based slot the next
 * new coupon fills. On Send, getBoxCodeString turns the EditText tags into CouponDTO rows in the
 * local pending-coupons table once per batch, then processSync submits the pending records and
 * onRequestSuccess or onRequestFailure updates the table and resets the screen. mCouponIdArray,
 * the field texts and tags, scanCounter and isInsertedIntoDB must stay in step, and resetUI
 * returns all of them to the empty state.
 */
package com.selvedex.parivaar.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.activities.CaptureActivityPortrait;
import com.selvedex.parivaar.activities.LoginActivity;
import com.selvedex.parivaar.activities.MainActivity;
import com.selvedex.parivaar.apiInterfaces.APIRequestHandler;
import com.selvedex.parivaar.apiInterfaces.CommonInterface;
import com.selvedex.parivaar.dao.CoupanLogDAO;
import com.selvedex.parivaar.dao.PendingCouponsDAO;
import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.dto.CouponDTO;
import com.selvedex.parivaar.listeners.DialogMangerCallback;
import com.selvedex.parivaar.model.CouponResModel;
import com.selvedex.parivaar.model.CouponUploadResponse;
import com.selvedex.parivaar.utils.DialogManager;
import com.selvedex.parivaar.utils.FragmentIntentIntegrator;
import com.selvedex.parivaar.utils.Utils;
import com.selvedex.parivaar.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Implements View.OnClickListener for the three buttons and all thirty code fields, and
 * CommonInterface for the upload callbacks and the processSync/shouldSync pair. The layout is
 * inflated in onCreateView, but the views are looked up later through the host activity.
 */
public class CouponUpLoad extends BaseFragment implements View.OnClickListener, CommonInterface {
    private static final int REQUEST_CAMERA = 1;
    protected final static int CAMERA_REQUEST = 0;
    protected final static int GALLERY_PICTURE = 1;
    /**
     * Host activity, held statically; initUI finds every view through it and the static
     * showMessageDialog finishes it.
     */
    private static Activity mReferenceActivity;

    private static final String TAG = ScannerFragment.class.getSimpleName();
    private Context mContext;

    @Override
    public void onDestroy() {
        // Cleared only when it still points at this fragment's own activity, so a newer instance
        // that has already stored its activity keeps that reference.
        if (mReferenceActivity == getActivity()) {
            mReferenceActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Request code for the normal camera permission request; a denial under this code loops back
     * into checkPermission.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 100;
    /**
     * Request code used when permission is requested with no rationale to show; a denial under
     * this code leads to the settings dialog instead.
     */
    private static final int REQUEST_CAMERA_PERMISSION_DENAIL = 101;
    /**
     * The thirty coupon fields, addressed by one-based slot through getEditByPos and
     * getEdtPosById. Each field's text shows the coupon code, while its tag holds the full scanned
     * or typed string, which is what getBoxCodeString stores for upload.
     */
    private EditText mCouponCode1, mCouponCode2, mCouponCode3, mCouponCode4, mCouponCode5, mCouponCode6,
            mCouponCode7, mCouponCode8, mCouponCode9, mCouponCode10, mCouponCode11, mCouponCode12, mCouponCode13,
            mCouponCode14, mCouponCode15, mCouponCode16, mCouponCode17, mCouponCode18, mCouponCode19, mCouponCode20,
            mCouponCode21, mCouponCode22, mCouponCode23, mCouponCode24, mCouponCode25, mCouponCode26, mCouponCode27,
            mCouponCode28, mCouponCode29, mCouponCode30;
    private ProgressDialog mProgressDialog;
    private Button mSendDataBtn;
    private Button mResetBtn;
    private Button mScanBtn;
    private SharedPreferences mAuthPref = null;
    public SharedPreferences mAuthStatus = null;
    boolean reqResult = false;
    String RPTCode = "";
    String mCouponCode = "";
    /**
     * Last scanned or typed string. onActivityResult and the popup's OK handler set it before
     * calling processCoupon, which hands it to setCouponValue as the field's text and tag; for a
     * scan it still includes the part after the '/'.
     */
    String currentScannedCouponCode = "";
    /**
     * Coupon codes by slot, with index equal to slot minus one. processCoupon and validateBoxCode
     * use it to spot repeats within the batch, and checkValidation uses it to tell whether
     * anything is filled. Slots start as null and resetUI sets them to the empty string; both
     * count as empty.
     */
    private String[] mCouponIdArray = new String[30];
    /**
     * One-based slot the next new coupon goes into. processCoupon increments it after each new
     * scan or entry but not after an update; the scan button refuses once it passes 30, and
     * resetUI sets it back to 1.
     */
    private int scanCounter = 1;
    boolean validboxid = false;
    private Intent mIntent;
    /**
     * Set once getBoxCodeString has written the current batch to the pending table, so another tap
     * on Send for the same batch does not insert the rows again; resetUI clears it.
     */
    private boolean isInsertedIntoDB;
    /**
     * Containers of the coupon fields, revealed step by step by manageUI as slots fill.
     */
    private LinearLayout layoutSection1, layoutSection2, layoutSection3;

    /**
     * Inflated layout, kept so onClick can read the tapped field's text by its id.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_coupon_upload, container, false);
        return rootView;
    }

    /**
     * Runs once the host activity exists, which initUI needs because it looks views up through
     * mReferenceActivity rather than rootView. Stores the activity, logs a screen-view event with
     * the user's id and mobile number, then binds views and listeners. addListenerOnButton must
     * follow initUI, or the fields it touches would still be null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "::onActivityCreated()::");
        mReferenceActivity = getActivity();
        mContext = mReferenceActivity;
        Bundle params = new Bundle();
        params.putString("User_Id", Utils.getUserId(mActivity));
        params.putString("Mobile_Number", Utils.getUserMobile(mActivity));
        params.putString("screen_name", "CouponUpLoad");
        mFirebaseAnalytics.setCurrentScreen(mActivity, "CouponUpLoad", "CouponUpLoad.class");
        mFirebaseAnalytics.logEvent("PV_Coupon_Upload_Screen", params);
        // initialize the ui object
        initUI();
        // attache all onclick lissteners
        addListenerOnButton();

    }

    /**
     * Receives the scanner result. parseActivityResult returns null for request codes that are not
     * the scanner's, so other results pass through untouched. A scan must contain '/'. For content
     * such as ABC123/XYZ, ABC123 goes to processCoupon at slot scanCounter, and the whole string
     * is kept in currentScannedCouponCode. Content without '/' is refused with a toast, and a
     * cancelled scan only shows a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        String scanContent = "";
        try {
            if (scanningResult != null) {
                if (scanningResult.getContents() == null) {
                    DialogManager.showToast(mActivity, "Scan cancelled");
                } else {
                    scanContent = scanningResult.getContents();
                    if (scanContent.contains("/")) {
                        currentScannedCouponCode = scanContent;
                        processCoupon(scanCounter, scanContent.substring(0, scanContent.indexOf('/')), AppConstants.COUPON_TYPE_SCANNED);
                    } else {
                        DialogManager.showToast(mActivity, "Invalid Coupon");
                    }

                }
            }
        } catch (Exception e) {
            // Also catches failures raised inside processCoupon, such as the database lookups in
            // validateBoxCode, and reports them with the generic error text.
            DialogManager.showToast(mActivity, getResources().getString(R.string.something_wrong));
        }
    }

    // Validates the coupon and places it into the field at the given position
    private void processCoupon(int viewPosition, String couponCode, int couponStatus) {
        // Accepts a coupon in two cases: it is an update that leaves the slot's code unchanged, or
        // validateBoxCode finds it nowhere in this batch or the local tables. The unchanged-update
        // case comes first because validateBoxCode would otherwise find the code in its own slot
        // and reject it as a repeat. Every rejection shows the same repeated-coupon toast.
        if ((couponStatus == AppConstants.COUPON_TYPE_UPDATE && couponCode.equals(mCouponIdArray[viewPosition - 1])) || validateBoxCode(couponCode)) {
            // Only new coupons reveal further sections and advance scanCounter; an update rewrites
            // a slot that is already counted.
            if (couponStatus != AppConstants.COUPON_TYPE_UPDATE) {
                manageUI(viewPosition);
            }
            mCouponIdArray[viewPosition - 1] = couponCode;
            setCouponValue(viewPosition, currentScannedCouponCode, couponStatus);
            if (couponStatus != AppConstants.COUPON_TYPE_UPDATE) {
                scanCounter = scanCounter + 1;
            }
            // Only scans relabel the button and offer another scan, and the offer is skipped once
            // slot 30, the last field, has been filled.
            if(couponStatus == AppConstants.COUPON_TYPE_SCANNED) {

                mScanBtn.setText("Scan More");
                if (viewPosition < 30) {
                    showMoreScanDialog(currentScannedCouponCode);
                }
            }

        } else {
            Toast.makeText(getContext(), "Coupon Repeated", Toast.LENGTH_SHORT).show();
        }

    }

    // This function assign the barcode string the box code editext fields
    private void setCouponValue(int pos, String code, int type) {
        // Writes a code into the field at slot pos. The text shows only what precedes the first
        // '/', while the tag keeps the whole string for upload. For ABC123/XYZ the field shows
        // ABC123 and its tag is ABC123/XYZ; a typed code has no '/', so its text and tag are
        // equal.
        EditText editText = getEditByPos(pos);
        // manually entered codes have no '/' part
        int slashIndex = code.indexOf('/');
        editText.setText(slashIndex >= 0 ? code.substring(0, slashIndex) : code);
        editText.setTag(code);
        // Scanned fields are disabled and lose their compound drawables, and a disabled view
        // delivers no clicks, so they cannot be opened in the edit popup. Typed or updated fields
        // stay enabled so a tap can edit them.
        if (type == AppConstants.COUPON_TYPE_SCANNED) {
            editText.setEnabled(false);
            editText.setCompoundDrawables(null, null, null, null);
        } else if (type == AppConstants.COUPON_TYPE_ENTRY || type == AppConstants.COUPON_TYPE_UPDATE) {
            editText.setEnabled(true);
        }
    }

    // This function will init all the ui elements
    private void initUI() {
        // Looks every view up through the host activity, so it works only once this fragment's
        // layout is attached. All later methods assume these fields are non-null.
        Log.d(TAG, "initUI()");
        mCouponCode1 = (EditText) mReferenceActivity.findViewById(R.id.boxCode1);
        mCouponCode2 = (EditText) mReferenceActivity.findViewById(R.id.boxCode2);
        mCouponCode3 = (EditText) mReferenceActivity.findViewById(R.id.boxCode3);
        mCouponCode4 = (EditText) mReferenceActivity.findViewById(R.id.boxCode4);
        mCouponCode5 = (EditText) mReferenceActivity.findViewById(R.id.boxCode5);
        mCouponCode6 = (EditText) mReferenceActivity.findViewById(R.id.boxCode6);
        mCouponCode7 = (EditText) mReferenceActivity.findViewById(R.id.boxCode7);
        mCouponCode8 = (EditText) mReferenceActivity.findViewById(R.id.boxCode8);
        mCouponCode9 = (EditText) mReferenceActivity.findViewById(R.id.boxCode9);
        mCouponCode10 = (EditText) mReferenceActivity.findViewById(R.id.boxCode10);
        mCouponCode11 = (EditText) mReferenceActivity.findViewById(R.id.boxCode11);
        mCouponCode12 = (EditText) mReferenceActivity.findViewById(R.id.boxCode12);
        mCouponCode13 = (EditText) mReferenceActivity.findViewById(R.id.boxCode13);
        mCouponCode14 = (EditText) mReferenceActivity.findViewById(R.id.boxCode14);
        mCouponCode15 = (EditText) mReferenceActivity.findViewById(R.id.boxCode15);
        mCouponCode16 = (EditText) mReferenceActivity.findViewById(R.id.boxCode16);
        mCouponCode17 = (EditText) mReferenceActivity.findViewById(R.id.boxCode17);
        mCouponCode18 = (EditText) mReferenceActivity.findViewById(R.id.boxCode18);
        mCouponCode19 = (EditText) mReferenceActivity.findViewById(R.id.boxCode19);
        mCouponCode20 = (EditText) mReferenceActivity.findViewById(R.id.boxCode20);
        mCouponCode21 = (EditText) mReferenceActivity.findViewById(R.id.boxCode21);
        mCouponCode22 = (EditText) mReferenceActivity.findViewById(R.id.boxCode22);
        mCouponCode23 = (EditText) mReferenceActivity.findViewById(R.id.boxCode23);
        mCouponCode24 = (EditText) mReferenceActivity.findViewById(R.id.boxCode24);
        mCouponCode25 = (EditText) mReferenceActivity.findViewById(R.id.boxCode25);
        mCouponCode26 = (EditText) mReferenceActivity.findViewById(R.id.boxCode26);
        mCouponCode27 = (EditText) mReferenceActivity.findViewById(R.id.boxCode27);
        mCouponCode28 = (EditText) mReferenceActivity.findViewById(R.id.boxCode28);
        mCouponCode29 = (EditText) mReferenceActivity.findViewById(R.id.boxCode29);
        mCouponCode30 = (EditText) mReferenceActivity.findViewById(R.id.boxCode30);
        mSendDataBtn = (Button) mReferenceActivity.findViewById(R.id.sendBoxBtn);
        mResetBtn = (Button) mReferenceActivity.findViewById(R.id.boxResetBtn);
        mScanBtn = (Button) mReferenceActivity.findViewById(R.id.scanBtn);
        layoutSection1 = (LinearLayout) mReferenceActivity.findViewById(R.id.layoutSection1);
        layoutSection2 = (LinearLayout) mReferenceActivity.findViewById(R.id.layoutSection2);
        layoutSection3 = (LinearLayout) mReferenceActivity.findViewById(R.id.layoutSection3);
    }

    /*
     * this will invoke oncleck event for butons
     */
    public void addListenerOnButton() {
        // Sends the three buttons and all thirty fields to onClick, which tells them apart by view
        // id; a click on a field opens the entry popup.
        mSendDataBtn.setOnClickListener(this);
        mResetBtn.setOnClickListener(this);
        mScanBtn.setOnClickListener(this);
        for (int i = 1; i <= 30; i++) getEditByPos(i).setOnClickListener(this);

    }

    /**
     * Returns true if the batch holds at least one code; null and empty slots both count as
     * unfilled. After a single scan into slot 1, index 0 is non-empty and the result is true.
     */
    private boolean checkValidation() {
        boolean isFilled = false;
        for (int i = 0; i < 30; i++) {
            if (this.mCouponIdArray[i] != null && !this.mCouponIdArray[i].equalsIgnoreCase("")) {
                isFilled = true;
            }
        }
        return isFilled;
    }

    /**
     * Returns the screen to an empty batch. It clears texts and tags, collapses the sections and
     * re-enables every field, resets scanCounter to 1, restores the scan button, blanks
     * mCouponIdArray and clears isInsertedIntoDB so the next Send writes a new batch. Rows already
     * inserted into the pending table stay there.
     */
    public void resetUI() {
        Log.d(TAG, "inside the resetUI()");
        mCouponCode1.setText("");
        mCouponCode2.setText("");
        mCouponCode3.setText("");
        mCouponCode4.setText("");
        mCouponCode5.setText("");
        mCouponCode6.setText("");
        mCouponCode7.setText("");
        mCouponCode8.setText("");
        mCouponCode9.setText("");
        mCouponCode10.setText("");
        mCouponCode11.setText("");
        mCouponCode12.setText("");
        mCouponCode13.setText("");
        mCouponCode14.setText("");
        mCouponCode15.setText("");
        mCouponCode16.setText("");
        mCouponCode17.setText("");
        mCouponCode18.setText("");
        mCouponCode19.setText("");
        mCouponCode20.setText("");
        mCouponCode21.setText("");
        mCouponCode22.setText("");
        mCouponCode23.setText("");
        mCouponCode24.setText("");
        mCouponCode25.setText("");
        mCouponCode26.setText("");
        mCouponCode27.setText("");
        mCouponCode28.setText("");
        mCouponCode29.setText("");
        mCouponCode30.setText("");
        // Tags are cleared as well because getBoxCodeString reads tags, not texts.
        for (int i = 1; i <= 30; i++) getEditByPos(i).setTag(null);
        // -1 takes manageUI's first branch, which shows only the first section, and also its
        // re-enable branch, which unlocks fields disabled by earlier scans.
        manageUI(-1);
        scanCounter = 1;
        mScanBtn.setEnabled(true);
        mScanBtn.setText("Scan");
        for (int i = 0; i < 30; i++) {
            mCouponIdArray[i] = "";
        }
        isInsertedIntoDB = false;
        Log.d(TAG, "Exitting the resetUI()");
    }

    /*
     * This method will show dialog for more scanning
     */
    private void showMoreScanDialog(String code) {
        // After a successful scan, shows the scanned string and offers another scan. OK restarts
        // the scanner straight away without a new permission check. Done leaves the screen as it
        // is so the user can send or edit.
        DialogManager.showConformPopup(getContext(), new DialogMangerCallback() {
            @Override
            public void onOkClick() {
                scanQRCode();
            }

            @Override
            public void onCancelClick(View view) {
            }
        }, getString(R.string.scan_result), getString(R.string.scanned_code) + " " + code + ".\n\n" + getString(R.string.moreScanHeader), getString(R.string.scan_more), getString(R.string.done));
    }

    /*
     * This function will display popup message
     */
    public static void showMessageDialog(Context context, String message) {
        // Static helper that shows a titled message; its OK button finishes the stored host
        // activity when one is set.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("RPTReaderPioneer");
        builder.setMessage(message);
        builder.setPositiveButton("OK", (dialog, which) -> {
            Log.d(TAG, "Message Dialog");
            // The static activity reference is used because this static helper has no fragment
            // instance. It is set in onActivityCreated and cleared in onDestroy.
            if (mReferenceActivity != null) {
                mReferenceActivity.finish();
            }
        });
        builder.show();
    }

    /*
     * This function will start the barcode scanner
     */
    private void scanQRCode() {
        // Starts the scanner through a FragmentIntentIntegrator bound to this fragment, so the
        // result comes back to this fragment's onActivityResult. It uses camera 0, locks the
        // orientation and hosts the camera view in CaptureActivityPortrait. The scan button checks
        // the camera permission before calling this on API 23 and above.
        Log.d(TAG, "inside scanQRCode()");
        Log.d(TAG, "Exitting scanQRcode()");

        FragmentIntentIntegrator fragmentIntentIntegrator = new FragmentIntentIntegrator(this);
        fragmentIntentIntegrator.setPrompt("Scan a barcode");
        fragmentIntentIntegrator.setCameraId(0);
        fragmentIntentIntegrator.setOrientationLocked(true);
        fragmentIntentIntegrator.setBeepEnabled(true);
        fragmentIntentIntegrator.setCaptureActivity(CaptureActivityPortrait.class);
        fragmentIntentIntegrator.initiateScan();

    }

    /*
     * This function will get the values from edittxt fields and insert into
     * sqlite db for offline data
     */
    private void getBoxCodeString(String mobileNo) {
        // Builds one CouponDTO with sync flag 1 for each non-empty field tag, in slot order 1 to
        // 30, then inserts them all into the pending-coupons table. A tag longer than six
        // characters is treated as a scanned description: the code comes from
        // Utils.getCouponCodeFromDesc, the tag is kept as the description, and mode is "5". A
        // shorter tag becomes the code itself with mode "3". mobileNo is attached to every row;
        // the Send handler passes null for retailer users.
        List<CouponDTO> couponts = new ArrayList<>();
        Log.d(TAG, "inside getBoxCodeString()");
        mCouponCode = "";
        StringBuilder couponStrBuilder = new StringBuilder();
        String cpnCde1 = Utils.getEditTextTag(mCouponCode1);
        String cpnCde2 = Utils.getEditTextTag(mCouponCode2);
        String cpnCde3 = Utils.getEditTextTag(mCouponCode3);
        String cpnCde4 = Utils.getEditTextTag(mCouponCode4);
        String cpnCde5 = Utils.getEditTextTag(mCouponCode5);
        String cpnCde6 = Utils.getEditTextTag(mCouponCode6);
        String cpnCde7 = Utils.getEditTextTag(mCouponCode7);
        String cpnCde8 = Utils.getEditTextTag(mCouponCode8);
        String cpnCde9 = Utils.getEditTextTag(mCouponCode9);
        String cpnCde10 = Utils.getEditTextTag(mCouponCode10);
        String cpnCde11 = Utils.getEditTextTag(mCouponCode11);
        String cpnCde12 = Utils.getEditTextTag(mCouponCode12);
        String cpnCde13 = Utils.getEditTextTag(mCouponCode13);
        String cpnCde14 = Utils.getEditTextTag(mCouponCode14);
        String cpnCde15 = Utils.getEditTextTag(mCouponCode15);
        String cpnCde16 = Utils.getEditTextTag(mCouponCode16);
        String cpnCde17 = Utils.getEditTextTag(mCouponCode17);
        String cpnCde18 = Utils.getEditTextTag(mCouponCode18);
        String cpnCde19 = Utils.getEditTextTag(mCouponCode19);
        String cpnCde20 = Utils.getEditTextTag(mCouponCode20);
        String cpnCde21 = Utils.getEditTextTag(mCouponCode21);
        String cpnCde22 = Utils.getEditTextTag(mCouponCode22);
        String cpnCde23 = Utils.getEditTextTag(mCouponCode23);
        String cpnCde24 = Utils.getEditTextTag(mCouponCode24);
        String cpnCde25 = Utils.getEditTextTag(mCouponCode25);
        String cpnCde26 = Utils.getEditTextTag(mCouponCode26);
        String cpnCde27 = Utils.getEditTextTag(mCouponCode27);
        String cpnCde28 = Utils.getEditTextTag(mCouponCode28);
        String cpnCde29 = Utils.getEditTextTag(mCouponCode29);
        String cpnCde30 = Utils.getEditTextTag(mCouponCode30);

        // Example: the tag ABC123/XYZ has ten characters, so its row gets mode "5", description
        // ABC123/XYZ and the code extracted by Utils.getCouponCodeFromDesc. A six-character tag
        // such as ABC123 gets mode "3" and is used directly as the code.
        if(!cpnCde1.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde1.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde1));
                couponDTO.setCouponDesc(cpnCde1);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde1);
                couponDTO.setCouponDesc(null);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde2.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde2.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde2));
                couponDTO.setCouponDesc(cpnCde2);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde2);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde3.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde3.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde3));
                couponDTO.setCouponDesc(cpnCde3);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde3);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde4.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde4.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde4));
                couponDTO.setCouponDesc(cpnCde4);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde4);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde5.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde5.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde5));
                couponDTO.setCouponDesc(cpnCde5);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde5);
                couponDTO.setMode("3");

            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde6.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde6.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde6));
                couponDTO.setCouponDesc(cpnCde6);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde6);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde7.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde7.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde7));
                couponDTO.setCouponDesc(cpnCde7);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde7);
                couponDTO.setMode("3");
                 }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde8.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde8.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde8));
                couponDTO.setCouponDesc(cpnCde8);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde8);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde9.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde9.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde9));
                couponDTO.setCouponDesc(cpnCde9);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde9);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde10.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde10.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde10));
                couponDTO.setCouponDesc(cpnCde10);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde10);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde11.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde11.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde11));
                couponDTO.setCouponDesc(cpnCde11);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde11);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde12.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde12.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde12));
                couponDTO.setCouponDesc(cpnCde12);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde12);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde13.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde13.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde13));
                couponDTO.setCouponDesc(cpnCde13);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde13);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde14.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde14.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde14));
                couponDTO.setCouponDesc(cpnCde14);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde14);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde15.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde15.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde15));
                couponDTO.setCouponDesc(cpnCde15);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde15);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde16.isEmpty())
        {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde16.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde16));
                couponDTO.setCouponDesc(cpnCde16);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde16);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde17.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde17.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde17));
                couponDTO.setCouponDesc(cpnCde17);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde17);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde18.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde18.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde18));
                couponDTO.setCouponDesc(cpnCde18);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde18);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde19.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde19.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde19));
                couponDTO.setCouponDesc(cpnCde19);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde19);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde20.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde20.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde20));
                couponDTO.setCouponDesc(cpnCde20);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde20);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde21.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde21.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde21));
                couponDTO.setCouponDesc(cpnCde21);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde21);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde22.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde22.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde22));
                couponDTO.setCouponDesc(cpnCde22);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde22);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde23.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde23.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde23));
                couponDTO.setCouponDesc(cpnCde23);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde23);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde24.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde24.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde24));
                couponDTO.setCouponDesc(cpnCde24);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde24);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde25.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde25.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde25));
                couponDTO.setCouponDesc(cpnCde25);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde25);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde26.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde26.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde26));
                couponDTO.setCouponDesc(cpnCde26);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde26);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde27.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde27.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde27));
                couponDTO.setCouponDesc(cpnCde27);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde27);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde28.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde28.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde28));
                couponDTO.setCouponDesc(cpnCde28);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde28);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde29.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde29.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde29));
                couponDTO.setCouponDesc(cpnCde29);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde29);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }
        if(!cpnCde30.isEmpty()) {
            CouponDTO couponDTO = new CouponDTO();
            couponDTO.setSync(1);
            if(cpnCde30.length() > 6) {
                couponDTO.setCouponCode(Utils.getCouponCodeFromDesc(cpnCde30));
                couponDTO.setCouponDesc(cpnCde30);
                couponDTO.setMode("5");
            } else {
                couponDTO.setCouponCode(cpnCde30);
                couponDTO.setMode("3");
            }
            couponDTO.setMobileNo(mobileNo);
            couponts.add(couponDTO);
        }

        // Rows are inserted only after all thirty tags have been read, through the writable
        // database, in the order the list was built.
        for (CouponDTO couponDTO : couponts) {
            PendingCouponsDAO.getInstance().insert(couponDTO, DBHandler.getWritableDb(mActivity));
        }
        isInsertedIntoDB = true;
    }

    /*
     * This fuction checks that the coupon is not already scanned, pending for
     * upload or logged; it helps to eliminate the duplicates
     */
    private boolean validateBoxCode(String BoxCode) {
        // Returns false when the code is already in this batch, already queued in the
        // pending-coupons table, or already present in the coupon log table. It returns true only
        // when none of the three match. The in-memory check runs first, so a repeat within the
        // batch never reaches the database. Comparison with the batch is exact and case-sensitive;
        // typed codes are upper-cased by the popup's input filter.
        for (int i = 0; i < 30; i++) {
            if (mCouponIdArray[i] != null && mCouponIdArray[i].equals(BoxCode)) {
                return false;
            }
        }

        boolean isCodeAlreadyInDbForUpload = PendingCouponsDAO.getInstance().isCouponAvailable(BoxCode, DBHandler.getReadableDb(mActivity));
        if (isCodeAlreadyInDbForUpload) {
            return false;
        }

        boolean isCodeDeleted = CoupanLogDAO.getInstance().isCouponAvailable(BoxCode, DBHandler.getReadableDb(mActivity));
        if (isCodeDeleted) {
            return false;
        }

        return true;
    }

    /*
     * Handle UI Changes for the edittext fields
     */
    private void manageUI(int pos) {
        // Reveals field sections by slot: below 10 only the first section is shown, 10 to 19 adds
        // the second, and 20 to 29 adds the third. processCoupon calls it with the slot about to
        // be filled, before the code is written. Example: filling slot 12 hides section 3 and
        // shows section 2, leaving section 1 as it was.
        if (pos < 10) {
            layoutSection2.setVisibility(View.GONE);
            layoutSection3.setVisibility(View.GONE);
            layoutSection1.setVisibility(View.VISIBLE);
        } else if (pos < 20) {
            layoutSection3.setVisibility(View.GONE);
            layoutSection2.setVisibility(View.VISIBLE);
        } else if (pos < 30) {
            layoutSection3.setVisibility(View.VISIBLE);
        }

        // -1 comes only from resetUI; it re-enables all thirty fields, undoing the locks that
        // setCouponValue puts on scanned ones.
        if (pos == -1) {
            mCouponCode1.setEnabled(true);
            mCouponCode2.setEnabled(true);
            mCouponCode3.setEnabled(true);
            mCouponCode4.setEnabled(true);
            mCouponCode5.setEnabled(true);
            mCouponCode6.setEnabled(true);
            mCouponCode7.setEnabled(true);
            mCouponCode8.setEnabled(true);
            mCouponCode9.setEnabled(true);
            mCouponCode10.setEnabled(true);
            mCouponCode11.setEnabled(true);
            mCouponCode12.setEnabled(true);
            mCouponCode13.setEnabled(true);
            mCouponCode14.setEnabled(true);
            mCouponCode15.setEnabled(true);
            mCouponCode16.setEnabled(true);
            mCouponCode17.setEnabled(true);
            mCouponCode18.setEnabled(true);
            mCouponCode19.setEnabled(true);
            mCouponCode20.setEnabled(true);
            mCouponCode21.setEnabled(true);
            mCouponCode22.setEnabled(true);
            mCouponCode23.setEnabled(true);
            mCouponCode24.setEnabled(true);
            mCouponCode25.setEnabled(true);
            mCouponCode26.setEnabled(true);
            mCouponCode27.setEnabled(true);
            mCouponCode28.setEnabled(true);
            mCouponCode29.setEnabled(true);
            mCouponCode30.setEnabled(true);
        }
    }

    /**
     * Handles the upload reply. isAdded() keeps views and resources from being touched after the
     * fragment has left its activity. Only a CouponUploadResponse is processed, and each such
     * reply ends by refreshing the activity's notification count.
     */
    @Override
    public void onRequestSuccess(Object obj) {
        if (null != obj && isAdded()) {
            if (obj instanceof CouponUploadResponse) {
                CouponUploadResponse res = (CouponUploadResponse) obj;

                // Code 15 carries a JSON list of per-coupon results in getData. This is the only
                // branch that clears the screen after a server reply; 16 and 17 re-enable Send for
                // another try.
                if (res.getRespCd() == 15) {
                    DialogManager.showToast(getContext(), res.getRespMsg());
                    String responseString = res.getData();
                    // The data string is parsed as a JSON array of CouponResModel, and a null
                    // result, for example from null data, skips the table update. Coupons whose
                    // status is "Wrong Coupon" are deleted from the pending table. Every other
                    // coupon is updated by code to sync 0.
                    List<CouponResModel> couponResModels = new Gson().fromJson(responseString, new TypeToken<List<CouponResModel>>() {
                    }.getType());
                    if (couponResModels != null) {
                        for (CouponResModel couponResModel : couponResModels) {
                            if ("Wrong Coupon".equals(couponResModel.getStatus())) {
                                CouponDTO couponDTO = new CouponDTO();
                                couponDTO.setCouponCode(couponResModel.getCoupon());
                                PendingCouponsDAO.getInstance().delete(couponDTO, DBHandler.getWritableDb(mActivity));
                            } else {
                                CouponDTO couponDTO = new CouponDTO();
                                couponDTO.setCouponCode(couponResModel.getCoupon());
                                couponDTO.setSync(0);
                                PendingCouponsDAO.getInstance().update(couponDTO, DBHandler.getWritableDb(mActivity));
                            }
                        }
                    }
                    resetUI();
                    mSendDataBtn.setEnabled(true);
                } else if (res.getRespCd() == 16) {
                    DialogManager.showToast(mActivity, Utils.isValidStr(res.getRespMsg()) ? res.getRespMsg() : getString(R.string.na));
                    mSendDataBtn.setEnabled(true);
                } else if (res.getRespCd() == 17) {
                    DialogManager.showToast(mActivity, Utils.isValidStr(res.getRespMsg()) ? res.getRespMsg() : getString(R.string.na));
                    mSendDataBtn.setEnabled(true);
                } else if (res.getRespCd() == AppConstants.RESP_CODE_INVALID_USER || res.getRespCd() == AppConstants.RESP_INACTIVE_USER) {
                    mActivity.claerAllUserData(mActivity);
                    DialogManager.showToast(mActivity, Utils.isValidStr(res.getRespMsg()) ? res.getRespMsg() : getString(R.string.something_wrong));
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.finish();
                    startActivity(intent);
                } else {
                    // Any other code also clears the screen and shows the server's message,
                    // falling back to a generic text when the message is not valid.
                    resetUI();
                    DialogManager.showSingleBtnPopup(mActivity, null, getString(R.string.alert), Utils.isValidStr(res.getRespMsg()) ? res.getRespMsg() : getString(R.string.something_wrong), getString(R.string.ok));
                }
                mActivity.setNotificationCount();
            }
        }
    }

    /**
     * The batch was inserted into the pending table before the request, so a failure loses
     * nothing. The user is told the data is saved locally, and the screen is reset for a new
     * batch. Returns early if the fragment has already left its activity.
     */
    @Override
    public void onRequestFailure(RetrofitError exception, String message) {
        if (!isAdded()) {
            return;
        }
        DialogManager.showToast(mContext, getResources().getString(R.string.saved_data_inlocal));
        mActivity.setNotificationCount();
        resetUI();
        mSendDataBtn.setEnabled(true);
    }

    /**
     * Returns true only when the current batch is empty, the inverse of checkValidation.
     */
    @Override
    public boolean shouldSync() {
        return !checkValidation();
    }

    /**
     * Dispatches by view id to scanning, manual entry or update, sending, or resetting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scanBtn:
                // Thirty is the number of fields; once scanCounter passes it, no free slot remains
                // for a new coupon.
                if (scanCounter > 30) {
                    Toast.makeText(getContext(), "You are exceeding the scan limits. Only 30 coupons scanning is allowed at a time.", Toast.LENGTH_SHORT).show();
                } else {
                    // From API 23 the camera permission is checked at run time. checkPermission
                    // returns false while a request is pending, and the scan then starts from
                    // onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (checkPermission()) {
                            scanQRCode();
                        }
                    } else {
                        scanQRCode();
                    }
                }
                break;
            case R.id.boxCode1:
            case R.id.boxCode2:
            case R.id.boxCode3:
            case R.id.boxCode4:
            case R.id.boxCode5:
            case R.id.boxCode6:
            case R.id.boxCode7:
            case R.id.boxCode8:
            case R.id.boxCode9:
            case R.id.boxCode10:
            case R.id.boxCode11:
            case R.id.boxCode12:
            case R.id.boxCode13:
            case R.id.boxCode14:
            case R.id.boxCode15:
            case R.id.boxCode16:
            case R.id.boxCode17:
            case R.id.boxCode18:
            case R.id.boxCode19:
            case R.id.boxCode20:
            case R.id.boxCode21:
            case R.id.boxCode22:
            case R.id.boxCode23:
            case R.id.boxCode24:
            case R.id.boxCode25:
            case R.id.boxCode26:
            case R.id.boxCode27:
            case R.id.boxCode28:
            case R.id.boxCode29:
            case R.id.boxCode30:
                // A tapped field that has text is edited in place at its own slot. An empty field
                // opens entry for slot scanCounter, the next free one, whichever empty field was
                // tapped. Example: with slots 1 and 2 filled, tapping empty field 7 still fills
                // slot 3.
                String desc = ((EditText) rootView.findViewById(v.getId())).getText().toString().trim();
                if (Utils.isValidStr(desc)) {
                    int pos = getEdtPosById(v.getId());
                    showCouponPopup(mActivity, pos, desc, AppConstants.COUPON_TYPE_UPDATE, getString(R.string.cancel));
                } else {
                    showCouponPopup(mActivity, scanCounter, "", AppConstants.COUPON_TYPE_ENTRY, getString(R.string.cancel));
                }
                break;
            case R.id.sendBoxBtn:
                // Send is disabled first so repeated taps do not start overlapping submissions
                // while this batch is stored and uploaded.
                mSendDataBtn.setEnabled(false);
                if (checkValidation()) {
                    String mobileNo = null;
                    // Retailer users, type "RET", store rows with no mobile number. Other users
                    // get the mobile number of MainActivity.retailerInfo, or null when none is
                    // set.
                    if(MainActivity.retailerInfo != null) {
                        mobileNo = MainActivity.retailerInfo.getMobileNo();
                    }
                    // When a 16 or 17 reply leaves the batch on screen, the next Send skips this
                    // insert because the rows are already queued.
                    if(!isInsertedIntoDB) {
                        if("RET".equals(Utils.getUserType(mActivity))) {
                            getBoxCodeString(null);
                        } else {
                            getBoxCodeString(mobileNo);
                        }
                    }
                    // Without a connection the rows stay queued and the screen is cleared. With
                    // one, processSync uploads, reading its payload from the table rather than
                    // from the screen.
                    if (Utils.isNetworkConnection(mContext)) {
                        Bundle params = new Bundle();
                        params.putString("User_Id", Utils.getUserId(mActivity));
                        params.putString("Mobile_Number", Utils.getUserMobile(mActivity));
                        params.putString("screen_name", "CouponUpLoad");
                        mFirebaseAnalytics.setCurrentScreen(mActivity, "CouponUpLoad", "CouponUpLoad.class");
                        mFirebaseAnalytics.logEvent("Coupon_Upload_Submit", params);
                        processSync();

                    } else {
                        DialogManager.showToast(mContext, getResources().getString(R.string.saved_data_inlocal));
                        mActivity.setNotificationCount();
                        resetUI();
                        mSendDataBtn.setEnabled(true);
                    }
                } else {
                    mSendDataBtn.setEnabled(true);
                }
                break;
            case R.id.boxResetBtn:
                // Reset is offered only when at least one field shows text; this check reads the
                // texts, not mCouponIdArray.
                if (mCouponCode1.getText().toString().equalsIgnoreCase("") && mCouponCode2.getText().toString().equalsIgnoreCase("") &&
                        mCouponCode3.getText().toString().equalsIgnoreCase("") && mCouponCode4.getText().toString().equalsIgnoreCase("") &&
                        mCouponCode5.getText().toString().equalsIgnoreCase("") && mCouponCode6.getText().toString().equalsIgnoreCase("") &&
                        mCouponCode7.getText().toString().equalsIgnoreCase("") && mCouponCode8.getText().toString().equalsIgnoreCase("") &&
                        mCouponCode9.getText().toString().equalsIgnoreCase("") && mCouponCode10.getText().toString().equalsIgnoreCase("") &&
                        mCouponCode11.getText().toString().equalsIgnoreCase("") && mCouponCode12.getText().toString().equalsIgnoreCase("") &&
                        mCouponCode13.getText().toString().equalsIgnoreCase("") && mCouponCode14.getText().toString().equalsIgnoreCase("") &&
                        mCouponCode15.getText().toString().equalsIgnoreCase("") && mCouponCode16.getText().toString().equalsIgnoreCase("") &&
                        mCouponCode17.getText().toString().equalsIgnoreCase("") && mCouponCode18.getText().toString().equalsIgnoreCase("") &&
                        mCouponCode19.getText().toString().equalsIgnoreCase("") && mCouponCode20.getText().toString().equalsIgnoreCase("") &&
                        mCouponCode21.getText().toString().equalsIgnoreCase("") && mCouponCode22.getText().toString().equalsIgnoreCase("") &&
                        mCouponCode23.getText().toString().equalsIgnoreCase("") && mCouponCode24.getText().toString().equalsIgnoreCase("") &&
                        mCouponCode25.getText().toString().equalsIgnoreCase("") && mCouponCode26.getText().toString().equalsIgnoreCase("") &&
                        mCouponCode27.getText().toString().equalsIgnoreCase("") && mCouponCode28.getText().toString().equalsIgnoreCase("") &&
                        mCouponCode29.getText().toString().equalsIgnoreCase("") && mCouponCode30.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getContext(), "No coupon ID to reset", Toast.LENGTH_SHORT).show();
                } else {
                    // The reset itself happens in the dialog's Yes handler.
                    showResetConfirmationDialog(mContext, mContext.getResources().getString(R.string.dataresettext));
                }
                break;
            default:
                break;
        }
    }


    /**
     * Reads the pending mode "5" records from the local table as one string and submits them with
     * the user's mobile number. Nothing is sent when that string is not valid. Because this
     * fragment is passed as the callback, the reply arrives at onRequestSuccess or
     * onRequestFailure.
     */
    @Override
    public void processSync() {
        String mdnNo = Utils.getUserMobile(mActivity);
        String dataToSend = PendingCouponsDAO.getInstance().getPendingRecordsForUpload(null, "5", mActivity, DBHandler.getReadableDb(mActivity));
        if (Utils.isValidStr(dataToSend)) {
            APIRequestHandler.getInstance().submitRETCouponUpload(mdnNo, dataToSend, "5", "", mActivity, this);
        }
    }

    /**
     * Opens the entry dialog for slot pos, prefilled with desc. Input is upper-cased and capped at
     * COUPON_LENGTH characters, and OK accepts only trimmed text of exactly that length. Shorter
     * text keeps the dialog open and shows a toast. Accepted text goes to processCoupon with the
     * given type, entry or update.
     */
    public void showCouponPopup(Context context, int pos, String desc, int type, String btnName) {
        Dialog mDialog = DialogManager.getDialog(context, R.layout.popup_coupon_entry);
        ViewGroup mParent = mDialog.findViewById(R.id.parent_view_for_font);
        Button cancelDialog = (Button) mDialog.findViewById(R.id.cancel_dialog);
        EditText field = (EditText) mDialog.findViewById(R.id.coupon_entry);
        field.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(AppConstants.COUPON_LENGTH)});
        TextView header = (TextView) mDialog.findViewById(R.id.header_txt);
        Button okBtn = (Button) mDialog.findViewById(R.id.process_btn);
        Button cancelBtn = (Button) mDialog.findViewById(R.id.cancel_btn);
        // The layout's own cancel button is hidden; cancel_dialog, labelled with btnName, closes
        // the dialog instead.
        cancelBtn.setVisibility(View.GONE);

        header.setText("Enter Coupon Code");
        field.setText(desc);
        okBtn.setText("OK");
        cancelDialog.setText(btnName);
        okBtn.setOnClickListener(view -> {
            if (field.getText().toString().trim().length() == AppConstants.COUPON_LENGTH) {
                mDialog.dismiss();
                // Set before processCoupon because setCouponValue uses it as the slot's text and
                // tag.
                currentScannedCouponCode = field.getText().toString().trim();
                processCoupon(pos, currentScannedCouponCode, type);
            } else {
                DialogManager.showToast(context, "Enter valid coupon code");
            }
        });
        cancelDialog.setOnClickListener(v -> {
            mDialog.dismiss();

        });
        mDialog.show();
    }

    /**
     * Asks before clearing the batch. The labels are swapped relative to the button roles: the
     * positive button reads No and only dismisses, and the negative button reads Yes and calls
     * resetUI. The pending table is untouched either way.
     */
    public void showResetConfirmationDialog(Context mContext, String dialogMessage) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View mTitleView = inflater.inflate(R.layout.custom_dialog_title, null);
        View view = inflater.inflate(R.layout.simple_dialog_layout, null);
        TextView dialogTextview = (TextView) view.findViewById(R.id.dialogtext);
        dialogTextview.setText(dialogMessage);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.setCustomTitle(mTitleView);
        mBuilder.setView(view);
        mBuilder.setPositiveButton("No", (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });
        mBuilder.setNegativeButton("Yes", (dialogInterface, i) -> {
            dialogInterface.dismiss();
            resetUI();
        });
        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }

    /**
     * Maps slot 1 to 30 to its field; any other value, including 0 or -1, returns the first field.
     */
    private EditText getEditByPos(int pos) {
        switch (pos) {
            case 1:
                return mCouponCode1;
            case 2:
                return mCouponCode2;
            case 3:
                return mCouponCode3;
            case 4:
                return mCouponCode4;
            case 5:
                return mCouponCode5;
            case 6:
                return mCouponCode6;
            case 7:
                return mCouponCode7;
            case 8:
                return mCouponCode8;
            case 9:
                return mCouponCode9;
            case 10:
                return mCouponCode10;
            case 11:
                return mCouponCode11;
            case 12:
                return mCouponCode12;
            case 13:
                return mCouponCode13;
            case 14:
                return mCouponCode14;
            case 15:
                return mCouponCode15;
            case 16:
                return mCouponCode16;
            case 17:
                return mCouponCode17;
            case 18:
                return mCouponCode18;
            case 19:
                return mCouponCode19;
            case 20:
                return mCouponCode20;
            case 21:
                return mCouponCode21;
            case 22:
                return mCouponCode22;
            case 23:
                return mCouponCode23;
            case 24:
                return mCouponCode24;
            case 25:
                return mCouponCode25;
            case 26:
                return mCouponCode26;
            case 27:
                return mCouponCode27;
            case 28:
                return mCouponCode28;
            case 29:
                return mCouponCode29;
            case 30:
                return mCouponCode30;
            default:
                return mCouponCode1;
        }
    }

    /**
     * Returns true only when the camera permission is already granted. Otherwise it starts one of
     * three flows and returns false. It shows a rationale popup whose Grant button requests under
     * REQUEST_CAMERA_PERMISSION, requests directly under that code on first use, or otherwise
     * requests under REQUEST_CAMERA_PERMISSION_DENAIL. onRequestPermissionsResult handles the
     * outcome.
     */
    private boolean checkPermission() {
        int result = ActivityCompat.checkSelfPermission(mActivity.getApplicationContext(), Manifest.permission.CAMERA);
        if (result != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA)) {
                DialogManager.showConformPopup(mActivity, new DialogMangerCallback() {
                    @Override
                    public void onOkClick() {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                    }

                    @Override
                    public void onCancelClick(View view) {
                    }
                }, "Need Camera Permission", "This app needs camera permission to scan barcode.", getString(R.string.grant), getString(R.string.cancel));

            } else if (Utils.isFirstTime(mActivity)) {
                // The first-use flag is cleared before requesting, so later denials without a
                // rationale go to the last branch.
                Utils.setFirstTime(false, mActivity);
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The separate request code sends a further denial to the settings dialog instead
                // of back into this method.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION_DENAIL);
            }
            return false;
        } else {
            return true;
        }

    }

    /**
     * Starts the scan when the first result is a grant, and treats an empty result array as a
     * denial. A denial under REQUEST_CAMERA_PERMISSION re-enters checkPermission, which may show
     * the rationale popup or request again under the second code. A denial under the second code
     * offers the app settings screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scanQRCode();
                } else {
                    checkPermission();
                }
                return;
            }
            case REQUEST_CAMERA_PERMISSION_DENAIL: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scanQRCode();
                } else {
                    showDialogToOpenSetting();
                }
                break;
            }

        }

    }

    /**
     * Explains that the camera permission has to be enabled by hand. Open Settings goes to
     * showInstalledAppDetails, and Cancel does nothing.
     */
    private void showDialogToOpenSetting() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("Permission Denied");
        builder.setMessage("You denied camera permission with never show option" + "\n" + "Please enable permissions manually, tap on permissions then enable the camera permission");
        builder.setPositiveButton("Open Settings", (dialog, which) -> {
            showInstalledAppDetails(mActivity, mActivity.getPackageName());
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> {

        });
        builder.create().show();
    }

    /**
     * Opens the system app-details screen for this app's package through a "package" URI, then
     * finishes the host activity.
     */
    public void showInstalledAppDetails(Context context, String packageName) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
        mActivity.finish();
    }

    /**
     * Inverse of getEditByPos: maps a field id to its slot 1 to 30 and returns 0 for any other id.
     */
    private int getEdtPosById(int id) {
        switch (id) {
            case R.id.boxCode1:
                return 1;
            case R.id.boxCode2:
                return 2;
            case R.id.boxCode3:
                return 3;
            case R.id.boxCode4:
                return 4;
            case R.id.boxCode5:
                return 5;
            case R.id.boxCode6:
                return 6;
            case R.id.boxCode7:
                return 7;
            case R.id.boxCode8:
                return 8;
            case R.id.boxCode9:
                return 9;
            case R.id.boxCode10:
                return 10;
            case R.id.boxCode11:
                return 11;
            case R.id.boxCode12:
                return 12;
            case R.id.boxCode13:
                return 13;
            case R.id.boxCode14:
                return 14;
            case R.id.boxCode15:
                return 15;
            case R.id.boxCode16:
                return 16;
            case R.id.boxCode17:
                return 17;
            case R.id.boxCode18:
                return 18;
            case R.id.boxCode19:
                return 19;
            case R.id.boxCode20:
                return 20;
            case R.id.boxCode21:
                return 21;
            case R.id.boxCode22:
                return 22;
            case R.id.boxCode23:
                return 23;
            case R.id.boxCode24:
                return 24;
            case R.id.boxCode25:
                return 25;
            case R.id.boxCode26:
                return 26;
            case R.id.boxCode27:
                return 27;
            case R.id.boxCode28:
                return 28;
            case R.id.boxCode29:
                return 29;
            case R.id.boxCode30:
                return 30;
        }
        return 0;
    }

}
