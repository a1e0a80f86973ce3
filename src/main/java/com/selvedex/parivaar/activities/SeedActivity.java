/*
 * Shows and edits a customer's certificate details: seed license number and expiry date, license
 * image, PAN, GSTIN, TAN and shop coordinates. On start it either requests the saved certificates
 * through APIRequestHandler, answered in onRequestSuccess, or when offline reads a cached response
 * through Utils; both paths fill the form through updateFields. Image picking runs through the
 * camera permission checks, a chooser dialog and onActivityResult, which keeps the compressed JPEG
 * bytes and the path in shared fields. The shop location comes back from ShopLocationActivity as a
 * "lat,lng" string. Save runs validateFields, then readData builds a SeedLicenseReq from the
 * fields and those bytes for registerSeedLicense.
 */
package com.selvedex.parivaar.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.apiInterfaces.APIRequestHandler;
import com.selvedex.parivaar.listeners.DialogMangerCallback;
import com.selvedex.parivaar.model.SeedLicenseReq;
import com.selvedex.parivaar.model.TargetModelResponse;
import com.selvedex.parivaar.model.TargetRBMModelResponse;
import com.selvedex.parivaar.utils.DialogManager;
import com.selvedex.parivaar.utils.Utils;
import com.selvedex.parivaar.utils.AppConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.RetrofitError;

/**
 * One onClick handles the expiry field, the location field and the save button, dispatching on
 * view id; permission and picker results return through the callbacks further down.
 */
public class SeedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for ShopLocationActivity; onActivityResult acts on it only together with
     * RESULT_OK.
     */
    private static final int GET_SHOP_LOCATION_REQ = 123;
    /**
     * Request code for the fine location permission, matched in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Extra key under which ShopLocationActivity returns the chosen "lat,lng" text.
     */
    public static final String EXTRA_SHOP_LOCATION = "shopLocationValues";
    /**
     * Camera request code for a first request or a request made after the rationale popup; a
     * denial under it runs checkPermission again.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 100;
    /**
     * Camera request code used when the user was asked before and no rationale is offered; a
     * denial under it leads to the settings dialog.
     */
    private static final int REQUEST_CAMERA_PERMISSION_DENAIL = 101;
    /**
     * Icon set as the right compound drawable of edtChoose once an image exists; the touch
     * listener uses its width to detect taps on it.
     */
    private Drawable img;
    /**
     * Camera and gallery request codes; they must stay distinct from each other and from the
     * location code so onActivityResult can tell results apart.
     */
    private final int PICK_IMAGE_CAMERA = 1;
    private final int PICK_IMAGE_GALLERY = 2;

    /**
     * File the camera bitmap is written to under the app folder on external storage.
     */
    private File imageFile;
    private EditText edtSeedLicense, edtChoose, edtExpiryDate, edtShopLocation, edtPanNumber, edtGstin, edtTanNumber;
    /**
     * Date text in dd-MMM-yyyy form, shared between the picker's change listener and its OK
     * button.
     */
    String formattedDate;
    private Dialog dialog;
    /**
     * Set only when an image is picked in this activity; readData sends image bytes only while it
     * holds a valid string.
     */
    private String imgPath = null;
    /**
     * CapturedImagePath is what the viewer opens: a local path after picking, or the server image
     * path from updateFields.
     */
    String CapturedImagePath,base64String;
    /**
     * Compressed JPEG bytes of the most recently picked image, Base64-encoded by readData.
     */
    private byte bytes[];
    /**
     * Static, so it is shared by all instances; updateFields resets latLongPrev each time it runs,
     * and latLongNew holds the last value returned by the map screen.
     */
    static String latLongPrev = "",latLongNew = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seed);
        // Logs a screen-view event with the user id and mobile number once per creation.
        Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString("User_Id",Utils.getUserId(this));
        firebaseBundle.putString("Mobile_Number",Utils.getUserMobile(this));
        firebaseBundle.putString("screen_name", "SeedActivity");
        mFirebaseAnalytics.setCurrentScreen(this, "SeedActivity", "SeedActivity.class");
        mFirebaseAnalytics.logEvent("PV_Seed_Screen", firebaseBundle);

        // initializeViews must run before setFilters, because setFilters reads the EditText fields
        // that initializeViews assigns.
        initToolBar();
        initializeViews();
        setFilters();
    }

    /**
     * Appends an all-caps filter to each ID field while keeping its existing filters, since
     * setFilters replaces the whole array. For example, one existing filter becomes an array of
     * two with AllCaps at index 1. Uppercase input is required because the validation patterns
     * accept only A-Z letters.
     */
    private void setFilters() {
        InputFilter[] FilterArray = edtPanNumber.getFilters();
        InputFilter[] newFilterArray = new InputFilter[FilterArray.length + 1];
        System.arraycopy(FilterArray, 0, newFilterArray, 0, FilterArray.length);
        newFilterArray[FilterArray.length] = new InputFilter.AllCaps();
        edtPanNumber.setFilters(newFilterArray);

        InputFilter[] FilterArray1 = edtSeedLicense.getFilters();
        InputFilter[] newFilterArray1 = new InputFilter[FilterArray1.length + 1];
        System.arraycopy(FilterArray1, 0, newFilterArray1, 0, FilterArray1.length);
        newFilterArray1[FilterArray1.length] = new InputFilter.AllCaps();
        edtSeedLicense.setFilters(newFilterArray1);

        InputFilter[] FilterArray2 = edtGstin.getFilters();
        InputFilter[] newFilterArray2 = new InputFilter[FilterArray2.length + 1];
        System.arraycopy(FilterArray2, 0, newFilterArray2, 0, FilterArray2.length);
        newFilterArray2[FilterArray2.length] = new InputFilter.AllCaps();
        edtGstin.setFilters(newFilterArray2);

        InputFilter[] FilterArray3 = edtTanNumber.getFilters();
        InputFilter[] newFilterArray3 = new InputFilter[FilterArray3.length + 1];
        System.arraycopy(FilterArray3, 0, newFilterArray3, 0, FilterArray3.length);
        newFilterArray3[FilterArray3.length] = new InputFilter.AllCaps();
        edtTanNumber.setFilters(newFilterArray3);
    }

    /**
     * Binds the views and attaches listeners, then loads any saved certificate data from the
     * network or from the local cache.
     */
    public void initializeViews() {

        edtSeedLicense = findViewById(R.id.sa_license_no);
        edtGstin = findViewById(R.id.sa_gstin);
        edtPanNumber = findViewById(R.id.saPanNumber);
        edtTanNumber = findViewById(R.id.sa_tan_number);
        edtExpiryDate = findViewById(R.id.sa_expiry_date);
        edtChoose = findViewById(R.id.sa_choose);
        edtShopLocation = findViewById(R.id.sa_shop_location);
        Button save_button = findViewById(R.id.save_button);
        edtExpiryDate.setOnClickListener(this);
        edtShopLocation.setOnClickListener(this);
        save_button.setOnClickListener(this);
        img = getResources().getDrawable(R.mipmap.ic_img);
        // Handles the release of a touch only; returning false for other events leaves normal
        // EditText handling in place.
        edtChoose.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // A tap on the trailing image icon opens the viewer; elsewhere it picks an image
                if (edtChoose.getCompoundDrawables()[2] != null
                        && event.getRawX() >= (edtChoose.getRight() - edtChoose.getCompoundDrawables()[2].getBounds().width())) {
                    // CapturedImagePath is whatever was set last, either by a pick in
                    // onActivityResult or by updateFields.
                    ImageViewer(SeedActivity.this, CapturedImagePath);
                    return true;
                }
                // On API 23 and above, checkPermission may start a permission request and return
                // false; the picker is then opened from onRequestPermissionsResult if access is
                // granted.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkPermission()) {
                        selectImage();
                    }
                } else {
                    selectImage();
                }

            }
            return false;
        });

        // The response arrives asynchronously in onRequestSuccess, which caches it and fills the
        // fields.
        if (Utils.isNetworkConnection(this)) {
            APIRequestHandler.getInstance().getCustCertificates(Utils.getUserId(this), Utils.getUserMobile(this), SeedActivity.this);
        } else {
            // Offline, a value cached under the plain key is moved once to the encrypted slot: it
            // is passed through getJWTToken, stored, and the plain entry is removed.
            if (!(Utils.isValidStr(Utils.getEncryptedLicenseCertResponseObj(SeedActivity.this)))) {
                String res = Utils.getLicenseCertResponseObj(SeedActivity.this);
                if ((Utils.isValidStr(res))) {
                    Utils.setEncryptedLicenseCertResponseObj(Utils.getJWTToken(res, SeedActivity.this),SeedActivity.this);
                    Utils.removeLicenseCertResponseObj(SeedActivity.this);
                }
            }
            // The form is filled only when an encrypted cached value exists; otherwise the fields
            // stay empty.
            String updatedSeedRes =  Utils.getEncryptedLicenseCertResponseObj(SeedActivity.this);
            if (Utils.isValidStr(updatedSeedRes)) {
                updateFields(Utils.getJWTResponse(updatedSeedRes,SeedActivity.this));
            }
        }
    }

    /**
     * Trimming makes a whitespace-only field count as empty in every check.
     */
    private String getEdtText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Returns the message for the first failed rule, or null when the form may be sent, so the
     * order of the checks decides which message the user sees. Every field is optional, but an
     * image or an expiry date needs a license number, and at least one field must be filled.
     */
    private String validateFields() {

        if (!(getEdtText(edtChoose).isEmpty()) && getEdtText(edtSeedLicense).isEmpty()) {
            return "Enter seed license number";
        }
        if (!(getEdtText(edtExpiryDate).isEmpty()) && getEdtText(edtSeedLicense).isEmpty()) {
            return "Enter seed license number";
        }
        // Only a non-empty value shorter than 10 is rejected here; a value of exactly 10
        // characters goes on to the pattern check below.
        if (!(getEdtText(edtPanNumber)).isEmpty() && (getEdtText(edtPanNumber).length() < 10)) {
            return "Enter 10 digits PAN Number";
        }
        if (getEdtText(edtPanNumber).length() == 10) {
            String pan = getEdtText(edtPanNumber);
            // The PAN must be five letters, four digits and one letter, for example "ABCDE1234F".
            Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
            Matcher matcher = pattern.matcher(pan);
            if (!matcher.matches()) {
                return getString(R.string.plz_enter_your_correct_pan_num);

            }
        }
        if (!(getEdtText(edtGstin)).isEmpty() && (getEdtText(edtGstin).length() < 15 )) {
            return "Enter 15 digits GSTIN";
        }
        // The GSTIN must be two digits, a PAN-shaped block, a digit, a letter and one letter or
        // digit. Because the length is exactly 15 in this branch, the substring(2,12) call below
        // stays in range.
        if (getEdtText(edtGstin).length() == 15) {
            String gstin = getEdtText(edtGstin);
            Pattern pattern = Pattern.compile("[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z]{1}[0-9]{1}[A-Z]{1}[0-9A-Z]{1}");
            Matcher matcher = pattern.matcher(gstin);
            if (!matcher.matches()) {
                return getString(R.string.plz_enter_your_correct_gstin_num);
            }
            // The GSTIN must carry the whole PAN at positions 3 to 12. For example, PAN
            // "ABCDE1234F" matches GSTIN "27ABCDE1234F1Z5", since
            // "27ABCDE1234F1Z5".substring(2,12) is "ABCDE1234F".
            if (!(getEdtText(edtPanNumber).isEmpty()) && !(getEdtText(edtPanNumber).equals(getEdtText(edtGstin).substring(2,12)))) {
                return "GSTIN is not matching with PAN, please enter correct details";
            }
        }
        if (!(getEdtText(edtTanNumber)).isEmpty() && (getEdtText(edtTanNumber).length() < 10)) {
            return "Enter 10 digits TAN Number";
        }
        if (getEdtText(edtTanNumber).length() == 10) {
            String tan = getEdtText(edtTanNumber);
            // The TAN must be four letters, five digits and one letter, for example "ABCD12345E".
            Pattern pattern = Pattern.compile("[A-Z]{4}[0-9]{5}[A-Z]{1}");
            Matcher matcher = pattern.matcher(tan);
            if (!matcher.matches()) {
                return getString(R.string.plz_enter_your_correct_tan_num);
            }
        }
        // Reached only when every earlier rule has passed; this rejects a form in which all seven
        // fields are empty.
        if (getEdtText(edtSeedLicense).isEmpty() && getEdtText(edtChoose).isEmpty() &&
                getEdtText(edtExpiryDate).isEmpty() && getEdtText(edtPanNumber).isEmpty() &&
                getEdtText(edtGstin).isEmpty() && getEdtText(edtTanNumber).isEmpty() && getEdtText(edtShopLocation).isEmpty()) {
            return "Please fill any one field";
        }

        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sa_choose:
                selectImage();
                break;
            case R.id.sa_expiry_date:
                // Passes the current field text so the picker opens on the saved date.
                formattedDate = edtExpiryDate.getText().toString();
                openDatePicker(formattedDate);
                break;
            case R.id.sa_shop_location:
                // Below API 23, location permission is granted at install, so the map opens
                // directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        navigateToMapActivity();
                    } else {
                        checkLocationPermission();
                    }
                }else {
                    navigateToMapActivity();
                }
                break;
            case R.id.save_button:
                String errMsg = validateFields();
                // A null result means every rule in validateFields passed.
                if (errMsg == null) {

                    Bundle firebaseBundle = new Bundle();
                    firebaseBundle.putString("User_Id",Utils.getUserId(this));
                    firebaseBundle.putString("Mobile_Number",Utils.getUserMobile(this));
                    // The analytics event carries the raw TAN and PAN text as typed.
                    firebaseBundle.putString("TAN_Number", edtTanNumber.getText().toString());
                    firebaseBundle.putString("PAN_Number",edtPanNumber.getText().toString());
                    firebaseBundle.putString("screen_name", "SeedActivity");
                    mFirebaseAnalytics.setCurrentScreen(this, "SeedActivity", "SeedActivity.class");
                    mFirebaseAnalytics.logEvent("Certificates_Save", firebaseBundle);

                    // readData is evaluated at click time, so the request reflects the form and
                    // the image bytes as they are now; the reply comes back through
                    // onRequestSuccess.
                    APIRequestHandler.getInstance().registerSeedLicense(readData(), SeedActivity.this);

                } else {
                    // Both callbacks are empty, so the popup only informs the user and leaves the
                    // form as it is.
                    DialogManager.showSingleBtnPopup(SeedActivity.this, new DialogMangerCallback() {
                        @Override
                        public void onOkClick() {

                        }

                        @Override
                        public void onCancelClick(View cancelBtn) {

                        }
                    }, "Alert", errMsg, getString(R.string.ok));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes the location last loaded by updateFields under "prevLatLongValues"; the chosen value
     * comes back in onActivityResult under GET_SHOP_LOCATION_REQ.
     */
    private void navigateToMapActivity() {
        Intent openShopLocationActivity = new Intent(this, ShopLocationActivity.class);
        openShopLocationActivity.putExtra("prevLatLongValues",latLongPrev);
        startActivityForResult(openShopLocationActivity,GET_SHOP_LOCATION_REQ);
    }

    /**
     * Builds the request from the user id and mobile number plus only the non-blank fields; blank
     * fields are left at the SeedLicenseReq defaults.
     */
    private SeedLicenseReq readData() {
        SeedLicenseReq seedLicenseReq = new SeedLicenseReq();
        seedLicenseReq.setCust_Id(Utils.getUserId(this));
        seedLicenseReq.setMobile_No(Utils.getUserMobile(this));
        if (Utils.isValidStr(getEdtText(edtGstin).trim())) {
            seedLicenseReq.setGSTIN(getEdtText(edtGstin).trim());
        }
        if (Utils.isValidStr(getEdtText(edtPanNumber).trim())) {
            seedLicenseReq.setPAN(getEdtText(edtPanNumber).trim());
        }
        if (Utils.isValidStr(getEdtText(edtExpiryDate).trim())) {
            seedLicenseReq.setSeedLicenceExpDate(getEdtText(edtExpiryDate).trim());
        }
        if (Utils.isValidStr(getEdtText(edtTanNumber).trim())) {
            seedLicenseReq.setTAN(getEdtText(edtTanNumber).trim());
        }
        if (Utils.isValidStr(getEdtText(edtSeedLicense).trim())) {
            seedLicenseReq.setSeedLicenceNo(getEdtText(edtSeedLicense).trim());
        }
        // Image bytes are sent only after a pick in this activity. A server image path loaded by
        // updateFields sets CapturedImagePath but not imgPath, so it is not sent again.
        if (Utils.isValidStr(imgPath)) {
            if (bytes != null) {
                // Base64.DEFAULT output includes line breaks, and that text is sent as is.
                base64String = Base64.encodeToString(bytes, Base64.DEFAULT);
                seedLicenseReq.setImageBytes(base64String);
            }
        }
        if (Utils.isValidStr(getEdtText(edtShopLocation).trim())) {
            // Expects the "lat,lng" text written by updateFields or returned from
            // ShopLocationActivity; for example, "17.38,78.48" gives latitude 17.38 and longitude
            // 78.48.
            String latLngVal = edtShopLocation.getText().toString();
            String[] arrOfStr = latLngVal.split(",");
            double latVal = Double.parseDouble(arrOfStr[0]);
            double lngVal = Double.parseDouble(arrOfStr[1]);
            seedLicenseReq.setLatitude(latVal);
            seedLicenseReq.setLongitude(lngVal);
        }
        return seedLicenseReq;
    }

    /**
     * Shows the chooser only while the CAMERA permission is granted, and this check applies to the
     * gallery option as well. Any exception during setup shows the same error toast.
     */
    private void selectImage() {
        try {
            final PackageManager pm = getPackageManager();
            int hasPerm = pm.checkPermission(android.Manifest.permission.CAMERA,
                    getPackageName());
            if (hasPerm == PackageManager.PERMISSION_GRANTED) {

                final CharSequence[] options = {"Take Photo", "Choose From Gallery", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(SeedActivity.this);
                builder.setTitle("Select Option");
                builder.setItems(options, (dialog, item) -> {
                    // Options are matched by their label text, so changing a label in the options
                    // array requires changing these comparisons too.
                    if (options[item].equals("Take Photo")) {
                        dialog.dismiss();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, PICK_IMAGE_CAMERA);

                    } else if (options[item].equals("Choose From Gallery")) {
                        dialog.dismiss();
                        Intent i = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(i, PICK_IMAGE_GALLERY);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results do not check resultCode. A cancelled pick leaves data null,
        // and the resulting exception is caught by the handler of that branch.
        if (requestCode == PICK_IMAGE_CAMERA) {
            try {
                // With no output URI given, the camera returns a small bitmap in the "data" extra.
                Bitmap bmp = (Bitmap) data.getExtras().get("data");

                //image compress
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Camera images are compressed at quality 90 and gallery images at 50; these bytes
                // are what readData encodes.
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                bytes = stream.toByteArray();
                Log.e("Activity", "Pick from Camera::>>> ");

                String timeStamp;
                timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                // The folder is named after the app under the external storage root and is created
                // if missing.
                File file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
                if (!file.exists()) {
                    file.mkdirs();
                }
                try {
                    // The file name has the form "IMG_yyyyMMdd_HHmmss.jpg", taken from the current
                    // time in the default locale.
                    imageFile = new File(file, "IMG_" + timeStamp + ".jpg");
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(imageFile);
                    fos.write(stream.toByteArray());
                    // Asks the media scanner to index the saved JPEG so it shows up in media
                    // queries.
                    MediaScannerConnection.scanFile(SeedActivity.this,
                            new String[]{imageFile.getPath()},
                            new String[]{"image/jpeg"},
                            null);
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                imgPath = imageFile.getAbsolutePath();
                CapturedImagePath = null;
                CapturedImagePath = imgPath;
                // Shows only the name after the last slash, for example "/a/b/IMG_x.jpg" becomes
                // "IMG_x.jpg".
                String fileName = CapturedImagePath.substring(CapturedImagePath.lastIndexOf("/") + 1);
                edtChoose.setText(fileName);
                // Adding the icon enables the tap-to-view area checked in the touch listener.
                edtChoose.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == PICK_IMAGE_GALLERY) {
            try {
                Uri imageUri = data.getData();
                //image compress
                Bitmap getBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                getBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                bytes = stream.toByteArray();

                // The resolved file path is used for display and for the viewer, while the upload
                // uses the compressed bytes.
                imgPath = getRealPathFromURI(imageUri);
                Log.e("Activity", "Pick from Gallery" + imgPath);

                Log.e("Activity", "Pick from Gallery::>>> " + new File(imgPath));
                CapturedImagePath = null;
                CapturedImagePath = imgPath;
                String fileName = CapturedImagePath.substring(CapturedImagePath.lastIndexOf("/") + 1);
                edtChoose.setText(fileName);
                edtChoose.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            } catch (Exception e) {
                Toast.makeText(this, "Unable to read the selected image", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }else if (requestCode == GET_SHOP_LOCATION_REQ && resultCode == RESULT_OK){
            // A null extra leaves the location field unchanged.
            latLongNew = data.getStringExtra(EXTRA_SHOP_LOCATION);
            if (latLongNew != null) {
                edtShopLocation.setText(latLongNew);
            }
        }
    }


    /**
     * Resolves a media content URI to a file path by reading the DATA column of the first row.
     * managedQuery ties the cursor to the activity lifecycle, which is why it is not closed here.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri,
                proj, // Which columns to return
                null, // WHERE clause; which rows to return (all rows)
                null, // WHERE clause selection arguments (none)
                null); // Order-by clause (none)
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();

        return cursor.getString(column_index);
    }

    /**
     * Opens a non-cancelable dialog with a DatePicker set to the date parsed from getDate, so only
     * the OK button closes it.
     */
    public void openDatePicker(final String getDate) {
        Date date = Utils.formatDateFromStrToDate2(getDate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year;
        int month;
        int day;
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.date_picker_dialog);
        dialog.setCancelable(false);

        final TextView tv_date_label = dialog
                .findViewById(R.id.tv_date_label);
        tv_date_label.setText("Select date of expiry");

        final DatePicker dp = dialog.findViewById(R.id.dp);
        dp.updateDate(year, month, day);
        Button btn_OK = (Button) dialog
                .findViewById(R.id.btn_calendar_ok);
        btn_OK.setOnClickListener(this);

        // The earliest selectable date is the date the dialog opened on.
        dp.setMinDate(cal.getTimeInMillis());
        // init sets the date again and installs the change listener; monthOfYear is zero-based, so
        // month index 0 and day 5 format as "05-Jan-" followed by the year under an English
        // default locale.
        dp.init(year, month, day, new OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                final Calendar cal = Calendar.getInstance();
                // Clearing the time to 0 first also zeroes the milliseconds, which set(y, m, d, 0,
                // 0, 0) would leave at the current value.
                cal.setTimeInMillis(0);
                cal.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                Date chosenDate = cal.getTime();
                String dateFormat = "dd-MMM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                formattedDate = sdf.format(chosenDate);
                edtExpiryDate.setText(formattedDate);
                // The label is replaced, then the date is appended, giving the prompt line
                // followed by a space and the date.
                tv_date_label.setText("Your selected date is\n");
                tv_date_label
                        .setText(tv_date_label.getText() + " " + formattedDate);
            }

        });
        // Replaces the listener set above. If the date was never changed, formattedDate still
        // holds the text read in onClick, so the field keeps its value.
        btn_OK.setOnClickListener(v -> {
            edtExpiryDate.setText(formattedDate);
            dialog.dismiss();

        });
        dialog.show();
    }

    /**
     * Sets up the toolbar with a white title and an up button whose navigation click finishes this
     * activity.
     */
    public void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(getResources().getString(R.string.certificate));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    /**
     * Handles two response types with the same rules: success caches the raw data and fills the
     * form, an invalid or inactive user clears user data and goes to login, and any other code
     * shows the server message or a fallback. Only TargetModelResponse also shows a toast on
     * success.
     */
    @Override
    public void onRequestSuccess(Object response) {
        if (response != null) {
            if (response instanceof TargetModelResponse) {
                TargetModelResponse stateDetailsModelResponse = (TargetModelResponse) response;
                if (stateDetailsModelResponse.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    DialogManager.showToast(this, stateDetailsModelResponse.getRespMsg());
                    // The decoded text is used for display, while the undecoded data is what gets
                    // cached for offline use.
                    String resStr = Utils.getJWTResponse(stateDetailsModelResponse.getData(),this);
                    Utils.setEncryptedLicenseCertResponseObj(stateDetailsModelResponse.getData(),SeedActivity.this);
                    updateFields(resStr);
                } else if (stateDetailsModelResponse.getRespCd() == AppConstants.RESP_CODE_INVALID_USER || stateDetailsModelResponse.getRespCd() == AppConstants.RESP_INACTIVE_USER) {
                    claerAllUserData(SeedActivity.this);
                    DialogManager.showToast(this, Utils.isValidStr(stateDetailsModelResponse.getRespMsg()) ? stateDetailsModelResponse.getRespMsg() : getString(R.string.na));
                    Intent intent = new Intent(this, LoginActivity.class);
                    // finish runs before startActivity, so this screen is closed once login opens.
                    finish();
                    startActivity(intent);
                } else {
                    DialogManager.showToast(this, Utils.isValidStr(stateDetailsModelResponse.getRespMsg()) ? stateDetailsModelResponse.getRespMsg() : getString(R.string.something_wrong));
                }
            } else if (response instanceof TargetRBMModelResponse) {
                TargetRBMModelResponse stateDetailsModelResponse = (TargetRBMModelResponse) response;
                if (stateDetailsModelResponse.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    String resStr = Utils.getJWTResponse(stateDetailsModelResponse.getData(),this);
                    Utils.setEncryptedLicenseCertResponseObj(stateDetailsModelResponse.getData(),SeedActivity.this);
                    updateFields(resStr);
                } else if (stateDetailsModelResponse.getRespCd() == AppConstants.RESP_CODE_INVALID_USER || stateDetailsModelResponse.getRespCd() == AppConstants.RESP_INACTIVE_USER) {
                    claerAllUserData(SeedActivity.this);
                    DialogManager.showToast(this, Utils.isValidStr(stateDetailsModelResponse.getRespMsg()) ? stateDetailsModelResponse.getRespMsg() : getString(R.string.na));
                    Intent intent = new Intent(this, LoginActivity.class);
                    finish();
                    startActivity(intent);
                } else {
                    DialogManager.showToast(this, Utils.isValidStr(stateDetailsModelResponse.getRespMsg()) ? stateDetailsModelResponse.getRespMsg() : getString(R.string.something_wrong));
                }
            }
        }
    }

    /**
     * Parses the decoded JSON into a TargetRBMModelResponse and copies its values into the form,
     * overwriting any user edits.
     */
    private void updateFields(String data) {

        Gson gson = new Gson();
        TargetRBMModelResponse regService = gson.fromJson(data, TargetRBMModelResponse.class);
        edtSeedLicense.setText(regService.getSeedLicenceNo());

        edtExpiryDate.setText(getDateConvertString(regService.getSeedLicenceExpDate()));
        // The field shows the server image path as text, while imgPath and bytes are left
        // unchanged.
        edtChoose.setText(regService.getSeedLicenceImagePath());
        edtPanNumber.setText(regService.getPAN());
        edtGstin.setText(regService.getGSTIN());
        edtTanNumber.setText(regService.getTAN());
        if (Utils.isValidStr(regService.getSeedLicenceImagePath())) {
            // The viewer path is replaced only when the server sends one, so an empty value keeps
            // the previous path.
            CapturedImagePath = regService.getSeedLicenceImagePath();
        }
        if (Utils.isValidStr(regService.getSeedLicenceImagePath())) {
            edtChoose.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        }
        // A location counts only when both coordinates are strictly positive. Zero or negative
        // values leave latLongPrev empty, so no value kept by an earlier instance is shown below.
        latLongPrev = "";
        if (regService.getLatitude() > 0 && regService.getLongitude() > 0) {
           latLongPrev = regService.getLatitude()+","+regService.getLongitude();
        }
        edtShopLocation.setText(latLongPrev);
    }


    @Override
    public void onRequestFailure(RetrofitError error, String requestName) {
        // Failures are left entirely to BaseActivity.
        super.onRequestFailure(error, requestName);
    }

    /*Permission check*/
    private boolean checkPermission() {
        int result = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (result != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {

                DialogManager.showConformPopup(this, new DialogMangerCallback() {
                    @Override
                    public void onOkClick() {
                        ActivityCompat.requestPermissions(SeedActivity.this,
                                new String[]{Manifest.permission.CAMERA},
                                REQUEST_CAMERA_PERMISSION);
                    }

                    @Override
                    public void onCancelClick(View cancelBtn) {

                    }
                }, "Need Camera Permission", getString(R.string.permission_capture_seedlic), getString(R.string.grant), getString(R.string.cancel));

            } else {
                // The first-time flag is cleared before the request, so every later non-rationale
                // request uses REQUEST_CAMERA_PERMISSION_DENAIL.
                if (Utils.isFirstTime(this)) {
                    Utils.setFirstTime(false, this);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{
                                        Manifest.permission.CAMERA},
                                REQUEST_CAMERA_PERMISSION);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{
                                        Manifest.permission.CAMERA},
                                REQUEST_CAMERA_PERMISSION_DENAIL);
                    }
                }

            }
            return false;

        } else {
            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            // A grant opens the picker. Otherwise this leads to the settings dialog, because this
            // code is only used when the user was asked before and no rationale is offered.
            case REQUEST_CAMERA_PERMISSION_DENAIL: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectImage();
                } else {
                    showDialogToOpenSetting();
                }
                break;
            }

            // A grant opens the map screen directly; a denial only shows a toast.
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    navigateToMapActivity();
                } else {
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case REQUEST_CAMERA_PERMISSION: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectImage();

                } else {
                    // Asks again through checkPermission, which may show the rationale popup or
                    // request under the denial code.
                    checkPermission();
                }
                return;
            }

        }
    }

    // Open Dialog to Open Setting Screen
    private void showDialogToOpenSetting() {
        // Uses the framework AlertDialog; Cancel just closes it and changes nothing.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Permission Denied");
        builder.setMessage("You denied camera permission with never show option\n" + "Please enable permissions manually, tap on permissions then enable the camera permission");
        builder.setPositiveButton("Open Settings", (dialog, which) -> showInstalledAppDetails(SeedActivity.this));
        builder.setNegativeButton("Cancel", (dialog, which) -> {});
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    // Open App Settings
    public void showInstalledAppDetails(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        context.startActivity(intent);
        finish();
    }


    /**
     * Acts only when fine location is not granted, either after a rationale dialog or directly;
     * the result is handled under MY_PERMISSIONS_REQUEST_LOCATION.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                new AlertDialog.Builder(this)
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", (dialogInterface, i) -> ActivityCompat.requestPermissions(SeedActivity.this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                MY_PERMISSIONS_REQUEST_LOCATION))
                        .create()
                        .show();


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }
    }

    /**
     * Converts the server date through Utils into dd-MMM-yyyy for display, the form openDatePicker
     * expects to read back. No expiry date shows as an empty field.
     */
    private String getDateConvertString(String date){
        Date data = Utils.formatDateFromStrToDate(date);
        String dateFormat = "dd-MMM-yyyy";
        // The pattern uses the default locale, so month abbreviations follow the device language.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return data == null ? "" : sdf.format(data);
    }
}
