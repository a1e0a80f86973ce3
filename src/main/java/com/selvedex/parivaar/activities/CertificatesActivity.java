/*
 * Collects a seed licence number, a licence image, an expiry date and optional PAN, TAN and GSTIN
 * values, checks them, and sends them with APIRequestHandler.checkCertificate. On a success reply
 * it hands everything on to GoogleMapLocation. Tapping the upload field runs the camera and
 * storage permission flow and then ProfileImageSelectionUtil's picker; onActivityResult stores the
 * chosen image in imgPath, bytes and the field's label. Submit runs validateFields, then
 * gettingData copies the fields into the st_* members, then location permission gating leads to
 * the request built by readData. Those st_* snapshots must be filled before readData and
 * goingToMapActivity read them, and formattedDate is shared between onClick and the date picker.
 */
package com.selvedex.parivaar.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selvedex.parivaar.R;
import com.selvedex.parivaar.apiInterfaces.APIRequestHandler;
import com.selvedex.parivaar.listeners.DialogMangerCallback;
import com.selvedex.parivaar.model.TargetRBMModelResponse;
import com.selvedex.parivaar.utils.DialogManager;
import com.selvedex.parivaar.utils.ProfileImageSelectionUtil;
import com.selvedex.parivaar.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * The activity is its own click listener, so the submit button and the expiry field both route
 * through onClick. onRequestSuccess overrides a BaseActivity callback that receives the reply to
 * the request sent from navigateToMapActivity.
 */
public class CertificatesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Location permission request code. Its value 99 keeps it distinct from the camera codes 100
     * and 101, so onRequestPermissionsResult can tell the three flows apart.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * These keys are shared with other screens. MOBILE_NO is read from the incoming intent, and
     * all seven are written into the bundle sent to GoogleMapLocation.
     */
    public static final String MOBILE_NO = "MobileNo";
    public static final String SEEDLIC_No = "SeedLicNo";
    public static final String EXP_DATE = "ExpiryDate";
    public static final String PAN_NO = "PanNo";
    public static final String TAN_NO = "TanNo";
    public static final String GSTIN_NO = "Gstin";
    public static final String UPLOAD_IMAGE = "SeedImage";
    /**
     * Code 100 covers the rationale and first-time paths. On denial, onRequestPermissionsResult
     * calls checkPermission again.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 100;
    /**
     * Code 101 is used once the user is neither first-time nor shown a rationale. On denial under
     * this code the user is sent to the settings dialog instead of being asked again.
     */
    private static final int REQUEST_CAMERA_PERMISSION_DENAIL = 101;
    /**
     * Absolute path of the picked image. The touch handler opens it in ImageViewer when the
     * right-hand icon is tapped.
     */
    String CapturedImagePath;
    /**
     * Start date for the picker. It is set to tomorrow in initializeViews, then replaced by the
     * field's text in onClick or by the picker's dd-MMM-yyyy selection.
     */
    String formattedDate;
    private Drawable img;
    private String st_seedNo;
    private String st_expDate;
    private EditText edtSeedNo;
    private EditText edtUpLoadImg;
    private EditText edtExpDate;
    private EditText edtPanNo;
    private EditText edtTanNo;
    private EditText edtGstNo;
    private Dialog dialog;
    private CertificatesActivity certificatesActivity;
    private String st_tanNo;
    private String st_panNo;
    private String st_gstIn;
    private String st_selectedDate;
    /**
     * Filled from Calendar, so mMonth is zero-based (January is 0), which is what
     * DatePicker.updateDate and init expect.
     */
    private int mMonth;
    private int mDay;
    private int mYear;
    private String mobileNo;
    private int count = 0;
    /**
     * Stays null until a gallery or code-300 result sets it. validateFields rejects the form while
     * it is not a valid string, and isDataAvailable counts it as entered data.
     */
    private String imgPath = null;
    private String st_upLoadImage;
    String base64String;
    /**
     * JPEG bytes written by the gallery branch of onActivityResult. gettingData base64-encodes
     * them into st_upLoadImage.
     */
    private byte[] bytes;
    private Bitmap imageBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        // Keeps a reference to the activity for use inside anonymous DialogMangerCallback classes,
        // where `this` would mean the callback rather than the activity.
        this.certificatesActivity = this;
        initializeToolBar();
        initializeViews();
        // Must run after initializeViews, because it reads and replaces the filter arrays of the
        // EditText fields bound there.
        setFilters();

        // Without extras, mobileNo stays null. readData then leaves the mobile number out of the
        // request.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mobileNo = bundle.getString(MOBILE_NO);
        }

        // Logs the screen view with the mobile number as both an event parameter and a user
        // property. Submit logs the same event again with PAN and TAN added.
        Bundle bundle = new Bundle();
        bundle.putString("Mobile_Number", mobileNo);
        bundle.putString("screen_name", CertificatesActivity.class.getSimpleName());
        mFirebaseAnalytics.setCurrentScreen(this, CertificatesActivity.class.getSimpleName(), CertificatesActivity.class.getSimpleName() + ".class");
        mFirebaseAnalytics.setUserProperty("Mobile_Number", mobileNo);
        mFirebaseAnalytics.logEvent("PV_Certificates_Screen", bundle);
    }

    /**
     * Appends InputFilter.AllCaps to each field's existing filters instead of replacing them, so
     * filters from the layout keep working. A field with one length filter ends up with [length,
     * AllCaps]. Upper-casing matters because validateFields' PAN, TAN and GSTIN patterns accept
     * only A-Z letters.
     */
    private void setFilters() {
        InputFilter[] inputFilterPanNo = edtPanNo.getFilters();
        InputFilter[] newPanFilter = new InputFilter[inputFilterPanNo.length + 1];
        System.arraycopy(inputFilterPanNo, 0, newPanFilter, 0, inputFilterPanNo.length);
        newPanFilter[inputFilterPanNo.length] = new InputFilter.AllCaps();
        edtPanNo.setFilters(newPanFilter);

        InputFilter[] inputFilterSeedNo = edtSeedNo.getFilters();
        InputFilter[] newSeedFilter = new InputFilter[inputFilterSeedNo.length + 1];
        System.arraycopy(inputFilterSeedNo, 0, newSeedFilter, 0, inputFilterSeedNo.length);
        newSeedFilter[inputFilterSeedNo.length] = new InputFilter.AllCaps();
        edtSeedNo.setFilters(newSeedFilter);

        InputFilter[] inputFilterGstNo = edtGstNo.getFilters();
        InputFilter[] newGstFilter = new InputFilter[inputFilterGstNo.length + 1];
        System.arraycopy(inputFilterGstNo, 0, newGstFilter, 0, inputFilterGstNo.length);
        newGstFilter[inputFilterGstNo.length] = new InputFilter.AllCaps();
        edtGstNo.setFilters(newGstFilter);

        InputFilter[] inputFilterTanNo = edtTanNo.getFilters();
        InputFilter[] newTanFilter = new InputFilter[inputFilterTanNo.length + 1];
        System.arraycopy(inputFilterTanNo, 0, newTanFilter, 0, inputFilterTanNo.length);
        newTanFilter[inputFilterTanNo.length] = new InputFilter.AllCaps();
        edtTanNo.setFilters(newTanFilter);
    }

    /**
     * Snapshots the trimmed field values into the st_* members after validation has passed. The
     * base64 image is produced only when an image path exists and the gallery branch filled bytes.
     * Otherwise st_upLoadImage keeps whatever it held before.
     */
    private void gettingData() {
        st_seedNo = getEdtText(edtSeedNo);
        if (Utils.isValidStr(imgPath)) {
            if (bytes != null) {
                base64String = Base64.encodeToString(bytes, Base64.DEFAULT);
                st_upLoadImage = base64String;
            }
        }
        st_expDate = edtExpDate.getText().toString().trim();
        st_panNo = getEdtText(edtPanNo);
        st_tanNo = getEdtText(edtTanNo);
        st_gstIn = getEdtText(edtGstNo);
    }

    /**
     * Binds the fields, wires the listeners and seeds formattedDate. onCreate calls it before
     * setFilters and before any click can arrive.
     */
    private void initializeViews() {
        edtSeedNo = findViewById(R.id.ret_cer_edt_seed_no);
        edtUpLoadImg = findViewById(R.id.ret_cer_edt_upload_img);
        edtExpDate = findViewById(R.id.ret_cer_edt_expiry_date);
        edtPanNo = findViewById(R.id.ret_cer_edt_pan_no);
        edtTanNo = findViewById(R.id.ret_cer_edt_tan_no);
        edtGstNo = findViewById(R.id.ret_cer_edt_gst_no);

        TextView txtSeedNo = findViewById(R.id.ret_cer_txt_seed_no);
        TextView txtUploadImg = findViewById(R.id.ret_cer_txt_upload_img);
        TextView txtExpiryDate = findViewById(R.id.ret_cer_txt_expiry_date);

        Button btnSubmit = findViewById(R.id.ret_cer_submit);
        btnSubmit.setOnClickListener(this);
        edtExpDate.setOnClickListener(this);
        // Drawable placed at the right of the upload field once an image is chosen. Its presence
        // is what lets the touch handler open the viewer instead of the picker.
        img = getResources().getDrawable(R.mipmap.ic_img);

        // Only the labels of the three fields that validateFields always requires (seed number,
        // image, expiry date) pass through Utils.getStar.
        txtSeedNo.setText(Utils.getStar(txtSeedNo));
        txtUploadImg.setText(Utils.getStar(txtUploadImg));
        txtExpiryDate.setText(Utils.getStar(txtExpiryDate));

        // Handles only ACTION_UP. A release within the right icon's width from the field's right
        // edge opens the viewer; for example, with getRight() at 1000 and a 60-pixel icon, raw x
        // of 940 or more counts. Any other release starts the image flow. Returning false lets the
        // EditText's default handling continue.
        edtUpLoadImg.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // index 2 is the right-hand compound drawable (image preview icon)
                if (edtUpLoadImg.getCompoundDrawables()[2] != null) {
                    if (event.getRawX() >= (edtUpLoadImg.getRight() - edtUpLoadImg.getCompoundDrawables()[2].getBounds().width())) {
                        ImageViewer(certificatesActivity, CapturedImagePath);
                        return true;
                    }
                }

                // On API 23 and above, checkPermission may only start a permission request and
                // return false. In that case the picker opens later, from
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkPermission()) {
                        selectCameraOptions();
                    }
                } else {
                    selectCameraOptions();
                }
            }
            return false;
        });

        // Adds one day to now and formats it as yyyy-MM-dd, then converts it with
        // Utils.formatDateToUser. The picker therefore opens on tomorrow, which also matches its
        // minimum date.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);
        Date currentDate = new Date(cal.getTimeInMillis());
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentdate = String.valueOf(dateFormat.format(currentDate));
        formattedDate = Utils.formatDateToUser(currentdate);
    }

    private void initializeToolBar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getResources().getString(R.string.ret_certificates));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    public void onClick(View v) {
        // Expiry field taps open the picker, submit taps validate and send, and clicks on the
        // upload field open the image options.
        switch (v.getId()) {
            case R.id.ret_cer_edt_expiry_date:
                // Reopening the picker starts from the date already in the field when there is
                // one, otherwise from the default set in initializeViews.
                if (Utils.isValidStr(edtExpDate.getText().toString()))
                    formattedDate = edtExpDate.getText().toString();
                openDatePicker(formattedDate);

                break;

            case R.id.ret_cer_submit:
                // validateFields returns the first failing rule's message, or null when every rule
                // passes.
                String send_error = validateFields(); // validate fields
                if (send_error == null) {
                    // Copies the fields before the network check so readData and
                    // goingToMapActivity see the values that were just validated.
                    gettingData();
                    if (Utils.isNetworkConnection(certificatesActivity)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Mobile_Number", mobileNo);
                        bundle.putString("TAN_Number", edtTanNo.getText().toString());
                        bundle.putString("PAN_Number", edtPanNo.getText().toString());
                        bundle.putString("screen_name", CertificatesActivity.class.getSimpleName());
                        mFirebaseAnalytics.setCurrentScreen(this, CertificatesActivity.class.getSimpleName(), CertificatesActivity.class.getSimpleName() + ".class");
                        mFirebaseAnalytics.setUserProperty("Mobile_Number", mobileNo);
                        mFirebaseAnalytics.logEvent("PV_Certificates_Screen", bundle);

                        // The request is sent only once fine location is granted. If it is not,
                        // checkLocationPermission asks for it, and the
                        // MY_PERMISSIONS_REQUEST_LOCATION branch of onRequestPermissionsResult
                        // resumes with navigateToMapActivity.
                        if (Build.VERSION.SDK_INT >= 23) {
                            int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                            if (locationPermission == PackageManager.PERMISSION_GRANTED) {
                                navigateToMapActivity();
                            } else {
                                checkLocationPermission();
                            }
                        } else {
                            navigateToMapActivity();
                        }
                    } else {
                        DialogManager.showToast(certificatesActivity, getString(R.string.checkNetwork));
                    }
                } else {
                    // Shows the validation message in a one-button popup. Both callbacks are
                    // empty, so the user stays on the form to correct it.
                    DialogManager.showSingleBtnPopup(certificatesActivity, new DialogMangerCallback() {
                        @Override
                        public void onOkClick() {

                        }

                        @Override
                        public void onCancelClick(View view) {

                        }
                    }, getString(R.string.alert), send_error, getString(R.string.ok));
                }
                break;
            case R.id.ret_cer_edt_upload_img:
                selectCameraOptions();
                break;
        }
    }

    /**
     * Creates a new empty target file on every call, then opens ProfileImageSelectionUtil's
     * options with it once camera and storage permissions are in place.
     */
    private void selectCameraOptions() {
        File photoFile = createFile();
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkPermission()) {
                ProfileImageSelectionUtil.showOptionOpenCamera(null, this, photoFile);
            }
        } else {
            ProfileImageSelectionUtil.showOptionOpenCamera(null, this, photoFile);
        }
    }

    /**
     * Sends the certificate check built by readData, passing this activity as the callback target.
     * Moving on to the map screen happens only in goingToMapActivity, after onRequestSuccess sees
     * code 100.
     */
    private void navigateToMapActivity() {
        APIRequestHandler.getInstance().checkCertificate(readData(), certificatesActivity);
    }

    /**
     * When Android says a rationale should be shown, the request is made only after the user taps
     * OK on the explanation dialog. Otherwise it is made at once. Either way the result arrives
     * under MY_PERMISSIONS_REQUEST_LOCATION.
     */
    private void checkLocationPermission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.permission_location_need_title))
                        .setMessage(getString(R.string.permission_location_need_body))
                        .setPositiveButton(getString(R.string.ok), (dialog, which) -> ActivityCompat.requestPermissions(certificatesActivity,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                MY_PERMISSIONS_REQUEST_LOCATION)).create().show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }
    }

    /**
     * Trimming means a field holding only spaces counts as empty in every check that uses this.
     */
    private String getEdtText(EditText s) {
        return s.getText().toString().trim();
    }

    /**
     * Rules run in a fixed order and the first failure wins. The order is: seed number present and
     * at least 3 characters, then an image chosen, then an expiry date, then the optional PAN, TAN
     * and GSTIN format checks. For example, a 2-character seed number reports valid_seed_no_min
     * even if the image is also missing.
     */
    private String validateFields() {

        if (getEdtText(edtSeedNo).isEmpty()) {
            return getString(R.string.valid_seed_no);
        }
        if (getEdtText(edtSeedNo).length() < 3) {
            return getString(R.string.valid_seed_no_min);
        }
        if (!Utils.isValidStr(imgPath)) {
            return getString(R.string.select_img);
        }
        if (!getEdtText(edtExpDate).isEmpty() && getEdtText(edtSeedNo).isEmpty()) {
            return getString(R.string.valid_seed_no);
        }
        if (getEdtText(edtExpDate).isEmpty()) {
            return getString(R.string.valid_exp_date);
        }
        // A non-empty PAN shorter than ten characters is rejected before the pattern check.
        if (!getEdtText(edtPanNo).isEmpty() && getEdtText(edtPanNo).length() < 10) {
            return getString(R.string.valid_pan_no);
        }
        // A ten-character PAN must be five letters, four digits and one letter. ABCDE1234F passes;
        // ABCD12345F fails.
        if (getEdtText(edtPanNo).length() == 10) {
            String pan = getEdtText(edtPanNo);
            Pattern panPattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
            Matcher m = panPattern.matcher(pan);
            if (!m.matches())
                return getString(R.string.plz_enter_your_correct_pan_num);
        }
        // TAN follows the same two steps: a length check, then at exactly ten characters it must
        // be four letters, five digits and one letter, as in ABCD12345E.
        if (!getEdtText(edtTanNo).isEmpty() && getEdtText(edtTanNo).length() < 10) {
            return getString(R.string.valid_tan_no);
        }
        if (getEdtText(edtTanNo).length() == 10) {
            String tan = getEdtText(edtTanNo);
            Pattern tanPattern = Pattern.compile("[A-Z]{4}[0-9]{5}[A-Z]{1}");
            Matcher m = tanPattern.matcher(tan);
            if (!m.matches()) {
                return getString(R.string.plz_enter_your_correct_tan_num);
            }

        }
        if (!getEdtText(edtGstNo).isEmpty() && getEdtText(edtGstNo).length() < 15) {
            return getString(R.string.valid_gst_no);
        }
        // A fifteen-character GSTIN must be two digits, five letters, four digits, a letter, a
        // digit, a letter and a final digit or letter, as in 27ABCDE1234F1Z5.
        if (getEdtText(edtGstNo).length() == 15) {

            String gstIn = getEdtText(edtGstNo);
            Pattern gstInPattern = Pattern.compile("[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z]{1}[0-9]{1}[A-Z]{1}[0-9A-Z]{1}");
            Matcher m = gstInPattern.matcher(gstIn);
            if (!m.matches())
                return getString(R.string.plz_enter_your_correct_gstin_num);
            if (getEdtText(edtPanNo).isEmpty() && getEdtText(edtPanNo).length() < 10) {
                return getString(R.string.valid_pan_no);
            }
            if (getEdtText(edtPanNo).length() == 10) {
                String pan = getEdtText(edtPanNo);
                Pattern panPattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
                Matcher m1 = gstInPattern.matcher(gstIn);
                if (!m.matches())
                    return getString(R.string.plz_enter_your_correct_pan_num);
            }
            // The PAN must match the PAN part embedded in the GSTIN
            if (!getEdtText(edtPanNo).isEmpty()) {
                // Both substrings are in range here: the GSTIN matched the 15-character pattern
                // above, and a non-empty PAN has already passed the length-10 check. The GSTIN
                // slice skips its two leading digits and takes the ten PAN characters after them.
                String newPan = getEdtText(edtPanNo);
                String gstPan = getEdtText(edtGstNo).substring(2, 12);
                // With GSTIN 27ABCDE1234F1Z5, the slice is ABCDE1234F, so only the PAN ABCDE1234F
                // is accepted alongside it.
                if (!newPan.equals(gstPan))
                    return getString(R.string.gst_not_matching);
            }
        }
        // Null tells onClick that every rule passed.
        return null;
    }

    /**
     * Offers camera or gallery through a three-item dialog. The chosen activity is started with
     * request code 100 or 200, which onActivityResult handles. The camera permission is read from
     * PackageManager for this package, and any exception falls back to the same error toast.
     */
    private void selectImage() {
        try {
            PackageManager pm = getPackageManager();
            int hasPerm = pm.checkPermission(
                    Manifest.permission.CAMERA, getPackageName());
            if (hasPerm == PackageManager.PERMISSION_GRANTED) {

                final CharSequence[] options = {"Take Photo",
                        "Choose From Gallery", "Cancel"};

                AlertDialog.Builder builder = new AlertDialog.Builder(certificatesActivity);
                builder.setTitle("Select Option");
                builder.setItems(options, (dialog, item) -> {
                    if (options[item].equals("Take Photo")) {
                        dialog.dismiss();
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(cameraIntent, 100);
                    } else if (options[item].equals("Choose From Gallery")) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 200);
                    } else if (options[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else
                Toast.makeText(this, "Camera Permission error", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(this, "Camera Permission error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Shows a custom, non-cancelable date dialog starting at the given date, so its OK button is
     * the only way to close it. Each change in the picker immediately rewrites formattedDate, the
     * expiry field and the label. OK then writes the same value again and dismisses.
     */
    private void openDatePicker(String date) {

        // Start from the given date
        Date savedDate = Utils.formatDateFromStrToDate2(date);
        Calendar c = Calendar.getInstance();
        c.setTime(savedDate);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.date_picker_dialog_new);
        dialog.setCancelable(false);
        final TextView textDateLable = dialog.findViewById(R.id.tv_date_label);
        final DatePicker datePicker = dialog.findViewById(R.id.dp);
        datePicker.updateDate(mYear, mMonth, mDay);
        Button btnOk = dialog.findViewById(R.id.btn_calendar_ok);
        // This listener is replaced by the lambda set further down, so the OK button never reaches
        // onClick.
        btnOk.setOnClickListener(this);

        c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);

        // The minimum is tomorrow at the current time of day, so today and any earlier day cannot
        // be picked.
        datePicker.setMinDate(c.getTimeInMillis());

        datePicker.init(
                mYear,
                mMonth,
                mDay,
                (view, year, monthOfYear, dayOfMonth) -> {
                    Calendar c1 = Calendar.getInstance();
                    // Clearing the time first removes leftover milliseconds, so c1 holds exactly
                    // midnight of the chosen day.
                    c1.setTimeInMillis(0);
                    c1.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                    // DatePicker months are zero-based, hence the +1. st_selectedDate is not
                    // zero-padded, so day 7 of month 3 gives "...-3-7".
                    int month = monthOfYear + 1;
                    st_selectedDate = year + "-" + month + "-" + dayOfMonth;
                    Date d = c1.getTime();
                    // dd-MMM-yyyy is the format getDateConvertInteger later parses. Both use the
                    // default locale, so the month abbreviations match.
                    DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                    formattedDate = dateFormat.format(d);
                    edtExpDate.setText(formattedDate);
                    textDateLable.setText("Your selected date is\n");
                    textDateLable.setText(textDateLable.getText() + " " + formattedDate);
                });
        btnOk.setOnClickListener(v -> {
            edtExpDate.setText(formattedDate);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Returns true only when both CAMERA and WRITE_EXTERNAL_STORAGE are granted. In every other
     * case it starts a request and returns false, and the caller must wait for
     * onRequestPermissionsResult. A pending rationale shows a confirm popup that requests on OK; a
     * first-time user is flagged and asked directly with code 100; anyone else is asked with code
     * 101.
     */
    private boolean checkPermission() {
        if (ActivityCompat.checkSelfPermission(certificatesActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(certificatesActivity, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(certificatesActivity, Manifest.permission.CAMERA)
                    || ActivityCompat.shouldShowRequestPermissionRationale(certificatesActivity, WRITE_EXTERNAL_STORAGE)) {
                DialogManager.showConformPopup(certificatesActivity, new DialogMangerCallback() {
                    @Override
                    public void onOkClick() {
                        ActivityCompat.requestPermissions(certificatesActivity,
                                new String[]{Manifest.permission.CAMERA, WRITE_EXTERNAL_STORAGE},
                                REQUEST_CAMERA_PERMISSION);
                    }

                    @Override
                    public void onCancelClick(View view) {

                    }
                }, "Camera and Storage Permissions", "App needs camera and storage permission to capture seed license image.", getString(R.string.ok), getString(R.string.cancel));
            } else if (Utils.isFirstTime(certificatesActivity)) {
                Utils.setFirstTime(false, this);
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, WRITE_EXTERNAL_STORAGE},
                        REQUEST_CAMERA_PERMISSION);
            } else {
                ActivityCompat.requestPermissions(certificatesActivity,
                        new String[]{Manifest.permission.CAMERA, WRITE_EXTERNAL_STORAGE},
                        REQUEST_CAMERA_PERMISSION_DENAIL);
            }
            return false;
        }
    }

    /**
     * Copies into the request only the values that are valid strings, so empty optional fields are
     * left unset. The expiry date is converted from the picker's dd-MMM-yyyy form to dd/MM/yyyy.
     */
    private TargetRBMModelResponse readData() {
        TargetRBMModelResponse request = new TargetRBMModelResponse();

        if (Utils.isValidStr(mobileNo))
            request.setMobile_No(mobileNo);
        if (Utils.isValidStr(st_seedNo))
            request.setSeedLicenceNo(st_seedNo);
        if (Utils.isValidStr(st_expDate))
            request.setSeedLicenceExpDate(getDateConvertInteger(st_expDate));
        if (Utils.isValidStr(st_panNo))
            request.setPAN(st_panNo);
        if (Utils.isValidStr(st_tanNo))
            request.setTAN(st_tanNo);
        if (Utils.isValidStr(st_gstIn))
            request.setGSTIN(st_gstIn);

        return request;
    }

    /**
     * Returns a String, not a number. The day, month and year are re-emitted with a two-digit
     * numeric month, so a value picked as 05-Mar-… becomes 05/03/….
     */
    private String getDateConvertInteger(String receiveDate) {
        Date date = null;
        DateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
        try {
            date = format.parse(receiveDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        format = new SimpleDateFormat("dd/MM/yyyy");
        String bDay = format.format(date);
        return bDay;

    }

    /**
     * Three request codes are handled: 100 for a camera result, 200 for a gallery pick and 300 for
     * a result that carries a file URI. Exceptions in each branch are printed and swallowed,
     * leaving the earlier image state in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    // When ProfileImageSelectionUtil.isUriTrue is set, orientation is corrected
                    // using the result's Uri; otherwise it is corrected from the bitmap alone.
                    // Only imageBitmap is updated in this branch.
                    Bitmap array = ProfileImageSelectionUtil.getImage(data, this);
                    Uri mImageCaptureUri = data.getData();
                    if (array != null) {
                        if (ProfileImageSelectionUtil.isUriTrue) {
                            array = ProfileImageSelectionUtil.getCorrectOrientationImage(this, mImageCaptureUri, array);
                        } else
                            array = ProfileImageSelectionUtil.getCorrectOrientationImage(this, array);

                        imageBitmap = array;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Bitmap bitmap = ProfileImageSelectionUtil.getImage(data, this);
                    bitmap = ProfileImageSelectionUtil.getCorrectOrientationImage(this, data.getData(), bitmap);

                    if (bitmap != null) {
                        imageBitmap = bitmap;
                        // The picked image is re-encoded as JPEG at quality 100. These bytes feed
                        // gettingData's base64 string and are also written to a new file from
                        // createFile, whose path becomes imgPath.
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        bytes = stream.toByteArray();
                        File photoFile = createFile();
                        try {
                            FileOutputStream fos = new FileOutputStream(photoFile);
                            fos.write(stream.toByteArray());
                            fos.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        imgPath = photoFile.getAbsolutePath();
                        CapturedImagePath = null;
                        CapturedImagePath = imgPath;
                        // The label shows only the part after the last slash. A path ending in
                        // /SeedLicence/u_d_123.jpg shows u_d_123.jpg.
                        String imageName = CapturedImagePath.substring(CapturedImagePath.lastIndexOf("/") + 1);
                        edtUpLoadImg.setText(imageName);
                        edtUpLoadImg.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 300) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    Uri imgUri = (Uri) data.getExtras().get("data");
                    Bitmap bitmap = ProfileImageSelectionUtil.getBitmap(imgUri.toString().substring(7));
                    if (bitmap != null) {
                        imageBitmap = bitmap;

                        imgPath = imgUri.toString().substring(7);
                        CapturedImagePath = null;
                        CapturedImagePath = imgUri.toString().substring(7);
                        String imageName = CapturedImagePath.substring(CapturedImagePath.lastIndexOf("/") + 1);
                        edtUpLoadImg.setText(imageName);
                        edtUpLoadImg.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                    }

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(getApplicationContext(), getString(R.string.user_cancelled_image_capture), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_capture_image), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void uploadImg(Bitmap bitmap) {
        imageBitmap = bitmap;
    }

    /**
     * Looks up the MediaStore DATA column for the given content Uri and returns its value from the
     * first row of the cursor.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * grantResults follows the order of the requested array. For the camera codes that means
     * CAMERA first, then WRITE_EXTERNAL_STORAGE. An empty array means the request was cancelled
     * and is treated like a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        File photoFile;
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Location is re-checked before the request is sent. A denial opens the
                    // settings dialog instead.
                    if (ContextCompat.checkSelfPermission(certificatesActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        navigateToMapActivity();
                    }
                } else {
                    showDialogToOpenSetting();
                }
                break;
            }

            // If both permissions are granted, the picker opens with a fresh file. Any denial
            // calls checkPermission again, which may show the rationale or ask again under code
            // 101.
            case REQUEST_CAMERA_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    photoFile = createFile();
                    if (permissions.length == 2) {
                        if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                            ProfileImageSelectionUtil.showOptionOpenCamera(null, this, photoFile);
                        } else {
                            checkPermission();
                        }
                    } else
                        ProfileImageSelectionUtil.showOptionOpenCamera(null, this, photoFile);
                } else {
                    checkPermission();
                }
                break;

            // Same as code 100, except that any denial leads to the settings dialog rather than
            // another request.
            case REQUEST_CAMERA_PERMISSION_DENAIL:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    photoFile = createFile();
                    if (permissions.length == 2) {
                        if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                            ProfileImageSelectionUtil.showOptionOpenCamera(null, this, photoFile);
                        } else {
                            showDialogToOpenSetting();
                        }
                    } else
                        ProfileImageSelectionUtil.showOptionOpenCamera(null, this, photoFile);
                } else {
                    showDialogToOpenSetting();
                }

                break;
        }
    }

    /**
     * Open Settings goes to this app's system details page, where the user can grant the
     * permissions by hand. Cancel only closes the dialog.
     */
    private void showDialogToOpenSetting() {
        AlertDialog.Builder builder = new AlertDialog.Builder(certificatesActivity);
        builder.setTitle("Permission Denied");
        builder.setMessage("You denied permission with never show option" +
                "\nPlease enable permissions manually, tap on permissions then enable the camera permission");
        builder.setPositiveButton("Open Settings", (dialog, which) -> showInstalledAppDetails(certificatesActivity, certificatesActivity.getPackageName()));
        builder.setNegativeButton("Cancel", (dialog, which) -> {
        });
        builder.create()
                .show();
    }

    /**
     * The Intent uses the APPLICATION_DETAILS_SETTINGS action with a package: URI built from this
     * activity's package name. It is started from the given context.
     */
    public void showInstalledAppDetails(Context context, String packageName) {
        Intent intent = new Intent();
        final String SCHEME = "package";
        final String APP_DETAILS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS";
        intent.setAction(APP_DETAILS_ACTION);
        intent.setData(Uri.fromParts(SCHEME, certificatesActivity.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * Replies of any other type are ignored. Code 100 moves on to the map screen. Code 135 shows
     * the server message, and its OK finishes this screen. Any other code shows the server message
     * only when it is a valid string.
     */
    @Override
    public void onRequestSuccess(Object obj) {
        if (obj != null && obj instanceof TargetRBMModelResponse) {
            TargetRBMModelResponse targetRBMModelResponse = (TargetRBMModelResponse) obj;
            if (100 == targetRBMModelResponse.getRespCd()) {
                goingToMapActivity();
            } else if (135 == targetRBMModelResponse.getRespCd()) {
                DialogManager.showSingleBtnPopup(certificatesActivity, new DialogMangerCallback() {
                    @Override
                    public void onOkClick() {
                        finish();
                    }

                    @Override
                    public void onCancelClick(View view) {

                    }
                }, getString(R.string.alert), targetRBMModelResponse.getRespMsg(), getString(R.string.ok));
            } else {
                if (Utils.isValidStr(targetRBMModelResponse.getRespMsg()))
                    DialogManager.showSingleBtnPopup(certificatesActivity, null, getString(R.string.alert), targetRBMModelResponse.getRespMsg(), getString(R.string.ok));
            }
        }
    }

    /**
     * Forwards the gettingData snapshots, plus imgPath as a file path rather than base64, under
     * the shared keys. finish() is called before startActivity so this form is removed from the
     * back stack and back from the map screen does not return here.
     */
    private void goingToMapActivity() {
        Intent intent = new Intent(certificatesActivity, GoogleMapLocation.class);
        Bundle bundle = new Bundle();
        bundle.putString(MOBILE_NO, mobileNo);
        bundle.putString(SEEDLIC_No, st_seedNo);
        bundle.putString(UPLOAD_IMAGE, imgPath);
        bundle.putString(EXP_DATE, st_expDate);
        bundle.putString(TAN_NO, st_tanNo);
        bundle.putString(PAN_NO, st_panNo);
        bundle.putString(GSTIN_NO, st_gstIn);
        intent.putExtras(bundle);
        finish();
        startActivity(intent);
    }

    /**
     * Asks for confirmation before leaving only when something has been entered. An untouched form
     * closes at once.
     */
    @Override
    public void onBackPressed() {
        if (isDataAvailable()) {
            goBack();
        } else
            finish();
    }

    /**
     * Before API 23 permissions are granted at install time, so this returns true there. From API
     * 23 on, it depends on the runtime grant of WRITE_EXTERNAL_STORAGE.
     */
    private boolean checkStoragePermission() {
        return Build.VERSION.SDK_INT < 23
                || ActivityCompat.checkSelfPermission(certificatesActivity, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Yes sets RESULT_CANCELED and finishes. No leaves the form and its entered values as they
     * are.
     */
    private void goBack() {
        DialogManager.showConformPopup(certificatesActivity, new DialogMangerCallback() {
            @Override
            public void onOkClick() {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }

            @Override
            public void onCancelClick(View view) {
            }
        }, getString(R.string.alert), getString(R.string.formExitMsg), getString(R.string.yes), getString(R.string.no));
    }

    /**
     * Returns true as soon as any field holds non-space text or an image path is set. It returns
     * false only when all six are empty.
     */
    private boolean isDataAvailable() {
        if (edtSeedNo.getText().toString().trim().length() > 0) {
            return true;
        } else if (Utils.isValidStr(imgPath)) {
            return true;
        } else if (edtExpDate.getText().toString().trim().length() > 0) {
            return true;
        } else if (edtPanNo.getText().toString().trim().length() > 0) {
            return true;
        } else if (edtTanNo.getText().toString().trim().length() > 0) {
            return true;
        } else if (edtGstNo.getText().toString().trim().length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Makes Files/SeedLicence under the app's internal files directory when it is missing. The new
     * file is named userId_deviceId_millis.jpg, so calls in different milliseconds get different
     * names. A createNewFile failure is ignored and the File is still returned.
     */
    private File createFile() {
        String destinationFolder = getFilesDir().getAbsolutePath()+ File.separator +"Files"+File.separator+"SeedLicence";
        File file = new File(destinationFolder);
        if (!file.exists()) {
            file.mkdirs();
        }

        String imageName = Utils.getUserId(this)+"_"+Utils.getDeviceId(this)+"_"+System.currentTimeMillis();
        File image = new File(file, imageName + ".jpg");
        try {
            image.createNewFile();
        } catch (IOException e1) {

        }
        return image;
    }

}
