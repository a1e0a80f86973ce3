/*
 * Runs the retailer enrollment screen, from a form pre-filled by intent extras through to a
 * registration request and a queued profile-photo upload. onCreate fills the form from the extras
 * and asks the server for distributors; the reply fills a multi-select spinner through
 * onRequestSuccess. Text watchers keep running counter and pioneer totals and store the raw crop
 * strings in fields that validateFields later compares. A profile photo taken through the bundled
 * camera activity is downscaled, rotated and saved as a JPEG whose path is kept in imagePath. On
 * submit, validateFields gates readData, and a successful reply records imagePath for background
 * upload and returns to the login screen.
 */
package com.selvedex.parivaar.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.apiInterfaces.APIRequestHandler;
import com.selvedex.parivaar.dao.UpLoadFileRetailRegisterDAO;
import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.dto.MobileServerIdDTO;
import com.selvedex.parivaar.dto.RetailerRegistrationDTO;
import com.selvedex.parivaar.dto.UpLoadRetailRegistrationDTO;
import com.selvedex.parivaar.listeners.DialogMangerCallback;
import com.selvedex.parivaar.model.CounterVolume;
import com.selvedex.parivaar.model.DistributorModel;
import com.selvedex.parivaar.model.DistributorResponse;
import com.selvedex.parivaar.model.PioneerVolume;
import com.selvedex.parivaar.model.RetailRegistratorDataResponse;
import com.selvedex.parivaar.services.RAUpLoadFileService;
import com.selvedex.parivaar.services.RAUpLoadFileServiceNewJob;
import com.selvedex.parivaar.utils.DialogManager;
import com.selvedex.parivaar.utils.MultiSpinner;
import com.selvedex.parivaar.utils.ProfileImageSelectionUtil;
import com.selvedex.parivaar.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.sourceforge.opencamera.MainActivityOC;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the section toggles, the date field, the photo button and
 * submit. It receives server replies through the onRequestSuccess override, which dispatches on
 * the reply's runtime type.
 */
public class RetailerRegistrationActivity extends BaseActivity implements View.OnClickListener  {
    private ImageView imgCounVol,imgPionnVol,imgPersouLL,imgProfile;
    private static final String DISTRIBUTOR = "Distributors";
    private EditText edtMobNo,edtFirmName,edtFirmAddress,edtOwnerFirstName,edtOwnerLastName,edtPincode,edtExpected,edtFathName,edtCounRice,edtCounMillet,edtCounMustard;
    private EditText edtCounCorn, edtDataOfBirth, edtMothName,edtStreet,edtPioneRice,edtPionMillet,edtPionMustard,edtPionCorn,edtTotalCount,edtTotalPioneer,edtSAPCode;
    private LinearLayout lnrPionnVolLL,lnrPersouLL,lnrCounVolLL,distributorSectionLL;
    /**
     * Null until the distributor list arrives, then one flag per adapter entry; the radio listener
     * checks for null before touching it.
     */
    private boolean[] selectedItems;
    private Dialog d;
    private RadioButton radioButYes;
    private RadioGroup radioGroupCompany;
    private MultiSpinner spnDistrib;
    /**
     * Self reference used as the Context and Activity argument throughout; it is set first thing
     * in onCreate, so any use before that would see null.
     */
    private RetailerRegistrationActivity retailerRegistrationActivity;
    public static final String EXTRA_SHOP_LOCATION_REG = "shopLocationValues";
    /**
     * Request code that onActivityResult matches to store a returned shop location into
     * SeedActivity.latLongNew.
     */
    private static final int GET_SHOP_LOCATION_REQ = 113;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * mobileNo, latlong, pincode, firmAddress and the st_ licence and tax fields come only from
     * the launching intent's extras and stay null when there are none.
     */
    private String valueForSpinner, firmAddress ,imagePath,mobileNo,latlong,pincode,st_seedNo,st_upLoadImage,st_panNo,st_tanNo,st_gstIn,st_expDate;
    private static final int REQUEST_CAMERA_PERMISSION = 100;
    private static final int REQUEST_CODE_FOR_IMAGE_CROPPING = 65,REQUEST_CAMERA_PERMISSION_DENAIL = 101;
    /**
     * Request code for the camera activity; its result carries the captured image URI under the
     * "data" extra.
     */
    public static final int OPENCAMERA = 300;
    /**
     * Last image URI returned by the camera or crop result; the "view image" option shows it, and
     * the option that resets the photo clears it.
     */
    private Uri uriStr;
    /**
     * The st_*_co and st_*_pio strings are written only by counterWatcher and pioneerWatcher, so
     * they hold the crop fields as of the last edit in each group, and validateFields compares
     * them rather than re-reading the fields.
     */
    private String enteredDate = null,convertEnteredDate = null,st_rice_co,st_millet_co,st_corn_co,st_mustard_co,st_rice_pio,st_millet_pio,st_corn_pio,st_mustard_pio;
    /**
     * Parallel to distributorsList: index i in both describes the same distributor, which
     * onSelectedListener relies on when it maps selected flags back to models.
     */
    private List<String> distriubList = new ArrayList<>();
    private ArrayAdapter<String> distriubAdapter;
    private List<DistributorModel> distributorsList = new ArrayList<>();
    String base64String;
    /**
     * Distributor models chosen in the multi-spinner; it is rebuilt on each selection, emptied
     * when "No" is checked, and sent as distributorship details only when "Yes" is checked.
     */
    ArrayList<DistributorModel> selectedDistributors = new ArrayList<>();

    /**
     * Views must be bound before populateLocationData writes into them, so the order is toolbar,
     * views, distributor request, extras, then location data. The distributor reply arrives later
     * through onRequestSuccess.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer_regsitration);
        retailerRegistrationActivity = this;
        initializeToolBar();
        initializeViews();
        populateSpinnerDistriubData();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // Each value is read under its own extra key; a missing key leaves the field null,
            // which the later isValidStr checks skip.
            mobileNo = extras.getString("MobileNo");
            latlong = extras.getString("Latlong");
            pincode = extras.getString("Pincode");
            // The address and city extras are joined directly with no separator between them.
            firmAddress = extras.getString("Address") + extras.getString("City");
            st_seedNo = extras.getString("SeedLicNo");
            st_upLoadImage = extras.getString("SeedImage");
            st_expDate = extras.getString("ExpiryDate");
            st_panNo = extras.getString("PanNo");
            st_tanNo = extras.getString("TanNo");
            st_gstIn = extras.getString("Gstin");

            // Page-view analytics event keyed by the retailer's mobile number, TAN, PAN and
            // location.
            Bundle params = new Bundle();
            params.putString("Mobile_Number",mobileNo);
            params.putString("TAN_Number",st_tanNo);
            params.putString("PAN_Number",st_panNo);
            params.putString("Location",latlong);
            params.putString("screen_name","RetailerRegistration");
            mFirebaseAnalytics.setCurrentScreen(this,"RetailerRegistration","RetailerRegistrationActivity.class");
            mFirebaseAnalytics.setUserProperty("Mobile_Number",mobileNo);
            mFirebaseAnalytics.logEvent("PV_RetailerRegistration",params);

        }
        // Runs after the extras are read, because it pre-fills and locks fields from those values.
        populateLocationData();
    }

    private void populateLocationData()
    {
        // A number passed in is shown read-only, so the retailer cannot change the mobile number
        // the flow started with.
        if (mobileNo!=null && !mobileNo.isEmpty()) {
            edtMobNo.setText(mobileNo);
            edtMobNo.setEnabled(false);
        }
        // A pincode passed in is locked; without one the field stays editable and validateFields
        // requires at least six characters.
        if (pincode!=null && !pincode.isEmpty()) {
            edtPincode.setText(pincode);
            edtPincode.setEnabled(false);
        }else
            edtPincode.setEnabled(true);

        if (firmAddress!=null && !firmAddress.isEmpty()) {
            edtFirmAddress.setText(firmAddress);
        }
    }
    /**
     * populate Distribute in Spinner
     */
    private void populateSpinnerDistriubData() {
        // Without a network the spinner is never filled, so valueForSpinner stays empty and
        // choosing "Yes" cannot pass validation until the screen is reopened online.
        if (Utils.isNetworkConnection(retailerRegistrationActivity)){
            // block of code to call all distributor data
            JSONObject jsonObject = new JSONObject();
            try {
                // The request body is the object {"Distributors":"data"}; a JSON failure is
                // printed and the empty object is sent anyway.
                jsonObject.put(DISTRIBUTOR,"data");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Asynchronous; the reply is delivered to onRequestSuccess as a DistributorResponse.
            APIRequestHandler.getInstance().getAllDistributors(jsonObject.toString(),retailerRegistrationActivity);
        }else {
            DialogManager.showToast(retailerRegistrationActivity , getString(R.string.no_internet));
        }
    }

    private void initializeToolBar() {
        TextView headerText = (TextView) findViewById(R.id.hedder_text);
        ImageView backNav = (ImageView) findViewById(R.id.imgBacknav);
        headerText.setText(getString(R.string.ret_enroll));
        // The back arrow is hidden; together with the empty onBackPressed, this screen gives no
        // back navigation.
        backNav.setVisibility(View.INVISIBLE);

    }

    private void initializeViews() {
        edtMobNo = findViewById(R.id.ret_reg_edt_mobile_no);
        edtFirmName = findViewById(R.id.ret_reg_edt_firm_name);
        edtFirmAddress = findViewById(R.id.ret_reg_edt_firm_address);
        edtOwnerFirstName = findViewById(R.id.ret_reg_edt_owner_first);
        edtPincode = findViewById(R.id.ret_reg_edt_pincode);
        edtExpected = findViewById(R.id.ret_reg_edt_expected);
        edtStreet = findViewById(R.id.ret_reg_edt_street);

        imgCounVol = findViewById(R.id.ret_reg_img_counter);
        edtCounRice = findViewById(R.id.ret_reg_edt_count_rice);
        edtCounMillet = findViewById(R.id.ret_reg_edt_count_millet);
        edtCounMustard = findViewById(R.id.ret_reg_edt_count_mustard);
        edtCounCorn = findViewById(R.id.ret_reg_edt_count_corn);

        imgPionnVol = findViewById(R.id.ret_reg_img_pioneer);
        edtPioneRice = findViewById(R.id.ret_reg_edt_pioneer_rice);
        edtPionMillet = findViewById(R.id.ret_reg_edt_pioneer_millet);
        edtPionMustard = findViewById(R.id.ret_reg_edt_pioneer_mustard);
        edtPionCorn = findViewById(R.id.ret_reg_edt_pioneer_corn);

        imgPersouLL = findViewById(R.id.ret_reg_img_personal);
        edtDataOfBirth = findViewById(R.id.ret_reg_edt_date_birth);
        edtFathName = findViewById(R.id.ret_reg_edt_father_name);
        edtMothName = findViewById(R.id.ret_reg_edt_mother_name);
        edtTotalCount = findViewById(R.id.reg_ret_edt_coun_total);
        edtTotalPioneer = findViewById(R.id.reg_ret_edt_pioneer_total);
        edtSAPCode = findViewById(R.id.ret_reg_edt_sapCode);

        radioGroupCompany = findViewById(R.id.radio_company);
        radioButYes = findViewById(R.id.radio_yes);

        // Button
        Button btn_submit = findViewById(R.id.ret_reg_submit);
        ImageView btn_img_capture = findViewById(R.id.ret_reg_profile_capture);
        imgProfile = findViewById(R.id.ret_reg_profile_image);

        LinearLayout layoutCounIV = findViewById(R.id.layout_ret_reg_counter_image);
        LinearLayout layoutPioneIV = findViewById(R.id.layout_ret_reg_pioneer_image);
        LinearLayout layoutPerIV = findViewById(R.id.layout_ret_reg_personal_image);

        lnrCounVolLL = findViewById(R.id.ret_reg_count_ll);
        lnrPionnVolLL = findViewById(R.id.ret_reg_pioneer_ll);
        lnrPersouLL = findViewById(R.id.ret_reg_personal_ll);
        distributorSectionLL = findViewById(R.id.distributor_section);

        TextView txtMobileNo = findViewById(R.id.ret_reg_txt_mobile_no);
        TextView txtFirmName = findViewById(R.id.ret_reg_txt_firm_name);
        TextView txtFirmAddress = findViewById(R.id.ret_reg_txt_firm_address);
        TextView txtOwnerFirst = findViewById(R.id.ret_reg_txt_owner_first);
         TextView txtDistrib = findViewById(R.id.ret_reg_txt_distrib);

        TextView txtPincode = findViewById(R.id.ret_reg_txt_pincode);
        TextView txtExpected = findViewById(R.id.ret_reg_txt_expected);
        TextView txtDateBirth = findViewById(R.id.ret_reg_txt_date_birth);
        TextView txtFatherName = findViewById(R.id.ret_reg_txt_father_name);
        TextView txtStreet = findViewById(R.id.ret_reg_txt_street);
        TextView txtDistribCompany = findViewById(R.id.ret_reg_txt_distrib_company);

        TextView txtOwnerLast = findViewById(R.id.ret_reg_txt_owner_last);

        // Each required field's label is passed through Utils.getStar; the mother name and the
        // volume fields are not marked this way.
        txtMobileNo.setText(Utils.getStar(txtMobileNo));
        txtFirmName.setText(Utils.getStar(txtFirmName));
        txtFirmAddress.setText(Utils.getStar(txtFirmAddress));
        txtDistrib.setText(Utils.getStar(txtDistrib));
        txtOwnerFirst.setText(Utils.getStar(txtOwnerFirst));
        txtPincode.setText(Utils.getStar(txtPincode));
        txtExpected.setText(Utils.getStar(txtExpected));
        txtDateBirth.setText(Utils.getStar(txtDateBirth));
        txtFatherName.setText(Utils.getStar(txtFatherName));
        txtStreet.setText(Utils.getStar(txtStreet));
        txtDistribCompany.setText(Utils.getStar(txtDistribCompany));
        txtOwnerLast.setText(Utils.getStar(txtOwnerLast));


        edtOwnerLastName = findViewById(R.id.ret_reg_edt_owner_last);

        btn_img_capture.setOnClickListener(this);
        layoutCounIV.setOnClickListener(this);
        layoutPioneIV.setOnClickListener(this);
        layoutPerIV.setOnClickListener(this);

        edtDataOfBirth.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        // All four counter fields share one watcher, which recomputes the whole total on any edit
        // rather than adjusting for the changed field.
        edtCounRice.addTextChangedListener(counterWatcher);
        edtCounMillet.addTextChangedListener(counterWatcher);
        edtCounCorn.addTextChangedListener(counterWatcher);
        edtCounMustard.addTextChangedListener(counterWatcher);

        edtPioneRice.addTextChangedListener(pioneerWatcher);
        edtPionMillet.addTextChangedListener(pioneerWatcher);
        edtPionCorn.addTextChangedListener(pioneerWatcher);
        edtPionMustard.addTextChangedListener(pioneerWatcher);

        edtPincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stops a pincode from starting with zero: when the field holds exactly one
                // character and it is "0", the text is cleared. For example, typing "0" leaves the
                // field empty, while "5" stays.
                if (edtPincode.length()==1){
                    if (edtPincode.getText().toString().trim().equalsIgnoreCase("0"))
                        edtPincode. setText("");
                }

            }
        });


        // The adapter below is built on distriubList itself, so onRequestSuccess can refill that
        // list and call notifyDataSetChanged instead of making a new adapter.
        spnDistrib =  findViewById(R.id.ret_reg_spn_distrib);

        // spinner Adapter for DISTRIBUTORS


        distriubAdapter = new ArrayAdapter<>(retailerRegistrationActivity, android.R.layout.simple_spinner_item, distriubList);

        //Listener for Radio button and visible & gone Distributor LL
        radioGroupCompany.setOnCheckedChangeListener((group, checkedId) -> {
            // "Yes" shows the distributor section. Any other choice hides it and drops the spinner
            // text, valueForSpinner and selectedDistributors, so neither validateFields nor
            // readData sees picks made before switching.
            if(checkedId == R.id.radio_yes){
                distributorSectionLL.setVisibility(View.VISIBLE);
            }
            else {
                distributorSectionLL.setVisibility(View.GONE);
                spnDistrib.setText("");
                valueForSpinner = null;
                selectedDistributors.clear();
                // selection exists only once distributors have been loaded
                if (selectedItems != null && selectedItems.length > 0) {
                    selectedItems[0] = false;
                    spnDistrib.setSelected(selectedItems);
                }
                distriubAdapter.notifyDataSetChanged();
            }
        });

    }
    /* check Permission for Retailer Profile photo */
    private boolean checkPermission() {

        // Returns true only when the camera permission is already granted. Otherwise it starts a
        // request and returns false, so cameraPermission opens nothing on this tap and the user
        // must tap again after granting.
        if (ActivityCompat.checkSelfPermission(retailerRegistrationActivity,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // When the platform says a rationale is due, a confirm popup explains the need and
            // asks again only if the user presses grant.
            if (ActivityCompat.shouldShowRequestPermissionRationale(retailerRegistrationActivity, Manifest.permission.CAMERA)) {
                // Show an explanation to the user before requesting the permission again.
                DialogManager.showConformPopup(retailerRegistrationActivity,new DialogMangerCallback() {
                    @Override
                    public void onOkClick() {
                        ActivityCompat.requestPermissions(retailerRegistrationActivity,new String[]{Manifest.permission.CAMERA},REQUEST_CAMERA_PERMISSION);

                    }
                    @Override
                    public void onCancelClick(View v) {
                    }
                },"Need Camera Permission", "This app needs camera permission to upload profile image.",getString(R.string.grant),getString(R.string.cancel));
            }
            else {
                // The first request uses REQUEST_CAMERA_PERMISSION and flips the stored first-time
                // flag; later requests use REQUEST_CAMERA_PERMISSION_DENAIL, so a result handler
                // can tell the two apart.
                if(Utils.isFirstTime(retailerRegistrationActivity)){
                    Utils.setFirstTime(false,retailerRegistrationActivity);
                    if (Build.VERSION.SDK_INT >= 23)

                        requestPermissions(new String[]{Manifest.permission.CAMERA},REQUEST_CAMERA_PERMISSION);
                }else {
                    if (Build.VERSION.SDK_INT >= 23)
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION_DENAIL);
                }
            }

            // Returned on every non-granted path, including the ones that only showed a popup.
            return false;
        }else {
            return true;
        }
    }

    /**
     * Three header layouts each toggle one section; a hidden section gets the dropdown_up icon and
     * a shown one gets dropdown_down.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_ret_reg_counter_image:
                if(lnrCounVolLL.getVisibility()==View.VISIBLE) {
                    lnrCounVolLL.setVisibility(View.GONE);
                    imgCounVol.setBackgroundResource(R.drawable.dropdown_up);
                }else  {
                    lnrCounVolLL.setVisibility(View.VISIBLE);
                    imgCounVol.setBackgroundResource(R.drawable.dropdown_down);
                }
                break;
            case R.id.layout_ret_reg_personal_image:
                if(lnrPersouLL.getVisibility()==View.VISIBLE) {
                    lnrPersouLL.setVisibility(View.GONE);
                    imgPersouLL.setBackgroundResource(R.drawable.dropdown_up);
                }else  {
                    lnrPersouLL.setVisibility(View.VISIBLE);
                    imgPersouLL.setBackgroundResource(R.drawable.dropdown_down);
                }
                break;
            case R.id.layout_ret_reg_pioneer_image:
                if(lnrPionnVolLL.getVisibility()==View.VISIBLE){
                    lnrPionnVolLL.setVisibility(View.GONE);
                    imgPionnVol.setBackgroundResource(R.drawable.dropdown_up);
                }else  {
                    lnrPionnVolLL.setVisibility(View.VISIBLE);
                    imgPionnVol.setBackgroundResource(R.drawable.dropdown_down);
                }
                break;

            case R.id.ret_reg_edt_date_birth:
                // The picker hands back the chosen date as the clicked view's tag, and this
                // callback copies it into the date-of-birth field as dd-MMM-yyyy text.
                showDatePickerPopup(edtDataOfBirth.getText().toString().trim(), view1 -> edtDataOfBirth.setText((String) view1.getTag()));
                break;

            case R.id.ret_reg_profile_capture:
                // On API 23 and later the photo flow waits until fine location is granted; without
                // it this tap only requests location, and the camera path runs on a later tap.
                if (Build.VERSION.SDK_INT >= 23) {
                    if(ContextCompat.checkSelfPermission(RetailerRegistrationActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        cameraPermission();
                    }else {
                        checkLocationPermission();
                    }

                } else cameraPermission();

                break;

            case R.id.ret_reg_submit:

                // validateFields returns the first failing rule's message, so only one problem is
                // shown per submit.
                String errorText = validateFields();
                if (errorText!=null){
                    DialogManager.showSingleBtnPopup(retailerRegistrationActivity, new DialogMangerCallback() {
                        @Override
                        public void onOkClick() {
                        }

                        @Override
                        public void onCancelClick(View v) {
                        }
                    }, getString(R.string.alert), errorText, getString(R.string.ok));


                }else {
                    if (Utils.isNetworkConnection(retailerRegistrationActivity)) {
                        Bundle params = new Bundle();
                        params.putString("Mobile_Number",mobileNo);
                        params.putString("TAN_Number",st_tanNo);
                        params.putString("PAN_Number",st_panNo);
                        params.putString("Location",latlong);
                        params.putString("FirmName",getEdtText(edtFirmName));
                        params.putString("screen_name","RetailerRegistration");

                        mFirebaseAnalytics.setCurrentScreen(this,"RetailerRegistration","RetailerRegistrationActivity.class");
                        mFirebaseAnalytics.setUserProperty("Mobile_Number",mobileNo);
                        mFirebaseAnalytics.logEvent("RetailerRegistration_Submit",params);
                        // readData builds the request from the current field values; the reply
                        // comes back through onRequestSuccess as a RetailRegistratorDataResponse.
                        APIRequestHandler.getInstance().registerRetailer(readData(),retailerRegistrationActivity);
                    } else {
                        DialogManager.showToast(retailerRegistrationActivity, getString(R.string.checkNetwork));
                    }
                }


                break;

        }
    }

    /**
     * Sums the four counter fields into edtTotalCount and stores their raw text in the st_*_co
     * fields. For example, rice "10", millet empty, corn "5" and mustard "2" give a total of "17".
     */
    TextWatcher counterWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String result = "";
            st_rice_co = edtCounRice.getText().toString();
            st_millet_co =  edtCounMillet.getText().toString();
            st_corn_co = edtCounCorn.getText().toString();
            st_mustard_co = edtCounMustard.getText().toString();
            // A long accumulator, so four large entries add up without int overflow; empty fields
            // are skipped rather than parsed.
            long add =0;

            if(!st_rice_co.isEmpty()){
                add = add + Long.valueOf(st_rice_co);
            }
            if(!st_millet_co.isEmpty()){
                add = add + Long.valueOf(st_millet_co);
            }
            if(!st_corn_co.isEmpty()){
                add = add + Long.valueOf(st_corn_co);
            }
            if(!st_mustard_co.isEmpty()){
                add = add + Long.valueOf(st_mustard_co);
            }
            result = String.valueOf(add);

            edtTotalCount.setText(result);
        }
    };

    /**
     * Mirror of counterWatcher for the pioneer fields; it fills the st_*_pio fields and
     * edtTotalPioneer.
     */
    TextWatcher pioneerWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String result = "";
            st_rice_pio = edtPioneRice.getText().toString();
            st_millet_pio = edtPionMillet.getText().toString();
            st_corn_pio = edtPionCorn.getText().toString();
            st_mustard_pio = edtPionMustard.getText().toString();

            long add =0;

            if(!st_rice_pio.isEmpty()){
                add = add + Long.valueOf(st_rice_pio);
            }
            if(!st_millet_pio.isEmpty()){
                add = add + Long.valueOf(st_millet_pio);
            }
            if(!st_corn_pio.isEmpty()){
                add = add + Long.valueOf(st_corn_pio);
            }
            if(!st_mustard_pio.isEmpty()){
                add = add + Long.valueOf(st_mustard_pio);
            }
            result = String.valueOf(add);
            edtTotalPioneer.setText(result);

        }
    };

    /**
     * Copies only non-blank values into the DTO, so optional fields left empty keep the DTO's
     * defaults. It expects validateFields to have passed, because the numeric fields are parsed
     * directly.
     */
    private RetailerRegistrationDTO readData() {
        RetailerRegistrationDTO request = new RetailerRegistrationDTO();

        if (Utils.isValidStr(mobileNo)) {
            request.setMobileNo(mobileNo);
        }

        if (Utils.isValidStr(getEdtText(edtFirmName))) {
            request.setFirmName(getEdtText(edtFirmName));
        }

        if (Utils.isValidStr(getEdtText(edtStreet))) {
            request.setStreet(getEdtText(edtStreet));
        }

        if (Utils.isValidStr(getEdtText(edtFirmAddress))) {
            request.setFirmAddress(getEdtText(edtFirmAddress));
        }

        if (Utils.isValidStr(getEdtText(edtOwnerFirstName))) {
            request.setFirstName(getEdtText(edtOwnerFirstName));
        }

        if (Utils.isValidStr(getEdtText(edtOwnerLastName))) {
            request.setLastName(getEdtText(edtOwnerLastName));
        }

        if (Utils.isValidStr(getEdtText(edtPincode))) {
            request.setPinCode(getEdtText(edtPincode));
        }

        if (Utils.isValidStr(getEdtText(edtExpected))) {
            // Safe to parse here only because validateFields has already required a non-empty,
            // non-zero turnover.
            request.setExpectedTurnover(Long.parseLong(getEdtText(edtExpected)));
        }

        // Distributor details and SAP code are attached only when "Yes" is checked; otherwise just
        // the "No" flag is sent.
        if (radioGroupCompany.getCheckedRadioButtonId() == R.id.radio_yes) {
            request.setIsDistributor("Yes");
            request.setDistributorShipDetails(selectedDistributors);
            if (Utils.isValidStr(getEdtText(edtSAPCode))) {
                request.setSapCode(getEdtText(edtSAPCode));
            }
        } else request.setIsDistributor("No");

        // Each crop volume is parsed as an int even though the totals use long; an empty crop
        // field is left unset on the volume object.
        CounterVolume counterVolume = new CounterVolume();
        if (Utils.isValidStr(getEdtText(edtCounCorn)))
            counterVolume.setCorn(Integer.parseInt(getEdtText(edtCounCorn)));

        if (Utils.isValidStr(getEdtText(edtCounRice)))
            counterVolume.setRice(Integer.parseInt(getEdtText(edtCounRice)));

        if (Utils.isValidStr(getEdtText(edtCounMustard)))
            counterVolume.setMustard(Integer.parseInt(getEdtText(edtCounMustard)));

        if (Utils.isValidStr(getEdtText(edtCounMillet)))
            counterVolume.setMillet(Integer.parseInt(getEdtText(edtCounMillet)));
        request.setCounterVolume(counterVolume);


        PioneerVolume pioneerVolume = new PioneerVolume();
        if (Utils.isValidStr(getEdtText(edtPionCorn)))
            pioneerVolume.setCorn(Integer.parseInt(getEdtText(edtPionCorn)));

        if (Utils.isValidStr(getEdtText(edtPionMustard)))
            pioneerVolume.setMustard(Integer.parseInt(getEdtText(edtPionMustard)));

        if (Utils.isValidStr(getEdtText(edtPionMillet)))
            pioneerVolume.setMillet(Integer.parseInt(getEdtText(edtPionMillet)));

        if (Utils.isValidStr(getEdtText(edtPioneRice)))
            pioneerVolume.setRice(Integer.parseInt(getEdtText(edtPioneRice)));
        request.setPioneerVolume(pioneerVolume);


        // The field holds dd-MMM-yyyy text from the picker and is sent as dd/MM/yyyy; for example,
        // "05-Mar-1990" becomes "05/03/1990".
        String brDate = edtDataOfBirth.getText().toString().trim();
        if (Utils.isValidStr(brDate)) {
            request.setDob(getDateConvertInteger(brDate));
        }
        if (Utils.isValidStr(getEdtText(edtFathName))) {
            request.setFatherName(getEdtText(edtFathName));
        }

        if (Utils.isValidStr(getEdtText(edtMothName))) {
            request.setMotherName(getEdtText(edtMothName));
        }

        if (Utils.isValidStr(st_seedNo)) {
            request.setSeedLicenceNo(st_seedNo);
        }
        // The licence image arrives as a string extra, is decoded to a Bitmap by
        // ProfileImageSelectionUtil, re-encoded as quality-100 JPEG and sent as Base64 text.
        if (Utils.isValidStr(st_upLoadImage)){
            Bitmap openBitmap = ProfileImageSelectionUtil.getBitmap(st_upLoadImage);
            byte[] imageBytes = getBytesFromBitmap(openBitmap);
             // Base64.DEFAULT inserts line breaks into the output; the encoded string is also kept
             // in the base64String field.
             base64String = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            request.setImageBytes(base64String);
        }

        // The expiry date extra goes through the same dd-MMM-yyyy to dd/MM/yyyy conversion as the
        // birth date.
        if (Utils.isValidStr(st_expDate)) {
            request.setSeedLicenceExpDate(getDateConvertInteger(st_expDate));
        }

        if (Utils.isValidStr(st_panNo)) {
            request.setPanNo(st_panNo);
        }

        if (Utils.isValidStr(st_tanNo)) {
            request.setTanNo(st_tanNo);
        }

        if (Utils.isValidStr(st_gstIn)) {
            request.setGstinNo(st_gstIn);
        }

        // latlong is expected as "lat,lng"; for example, "12.97,77.59" sets latitude 12.97 and
        // longitude 77.59.
        if (Utils.isValidStr(latlong)) {
            String latLongVal[] = latlong.split(",");
            double latitude = Double.parseDouble(latLongVal[0]);
            double logitude = Double.parseDouble(latLongVal[1]);
            request.setLatitude(latitude);
            request.setLongitude(logitude);
        }

        return request;

    }

    private String getDateConvertInteger(String brDate) {
        // Both formats use the device's default locale, so the month abbreviation in the input is
        // matched against that locale's short month names.
        SimpleDateFormat fromUser = new SimpleDateFormat("dd-MMM-yyyy");
        Date date = null;
        try {
            date = fromUser.parse(brDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
        brDate = myFormat.format(date);

        return brDate;
    }

    /**
     * The target file is created before any permission check. The first photo opens the camera
     * directly; once imagePath holds a value, an options dialog is shown instead.
     */
    private void cameraPermission() {
        File file = createFile();
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkPermission()) {
                if (!Utils.isValidStr(imagePath)) {
                    openCameraApp(retailerRegistrationActivity, file);
                } else {
                    showOptionOpenCameraforRetailerReg(retailerRegistrationActivity, file);
                }
            }
        } else {
            if (!Utils.isValidStr(imagePath)) {
                openCameraApp(retailerRegistrationActivity, file);
            } else {
                showOptionOpenCameraforRetailerReg(retailerRegistrationActivity, file);
            }
        }
    }

    private File createFile() {
        // The directory sits under the app's internal files dir at Files/RetailerRegistrationImage
        // and is created on first use.
        String path = retailerRegistrationActivity.getFilesDir().getAbsolutePath() + File.separator + "Files";
        File dir = new File(path + File.separator + "RetailerRegistrationImage");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The name embeds the current time in milliseconds, e.g. IMG_<millis>.JPG; the file is
        // created empty, and a creation failure is only printed.
        File file = new File(dir, "IMG" + "_" + System.currentTimeMillis() +".JPG");
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public void openCameraApp(Activity context, File file) {
        // A plain file URI is handed to the camera activity as EXTRA_OUTPUT.
        Uri outputFileUri = Uri.fromFile(file);
        String outputFileUriStr = outputFileUri.toString();
        // An explicit intent to the bundled MainActivityOC activity, given the standard
        // image-capture action so it behaves as a capture request.
        Intent iCamera = new Intent(retailerRegistrationActivity,MainActivityOC.class);
        iCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        iCamera.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(iCamera, OPENCAMERA);
    }

    private void checkLocationPermission() {
        // Requests fine location, showing an explanation dialog first when the platform asks for a
        // rationale; the result uses MY_PERMISSIONS_REQUEST_LOCATION.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(this)
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", (dialogInterface, i) -> ActivityCompat.requestPermissions(retailerRegistrationActivity,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                MY_PERMISSIONS_REQUEST_LOCATION))
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }
    }


    private void showOptionOpenCameraforRetailerReg(final Activity context, final File file) {

        // Full-window, untitled options dialog offering retake, reset, view and cancel.
        final Dialog opencamera = new Dialog(context);
        opencamera.requestWindowFeature(Window.FEATURE_NO_TITLE);
        opencamera.setContentView(R.layout.retailer_reg_photo_selection);
        // A transparent window background lets the layout's own shapes show instead of the default
        // dialog frame.
        opencamera.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = opencamera.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;


        TextView fromCamera = (TextView) opencamera.findViewById(R.id.from_camera);
        TextView fromGallery = (TextView) opencamera.findViewById(R.id.from_galery);
        TextView viewImage = (TextView) opencamera.findViewById(R.id.view_image);
        Button cancelButton = (Button) opencamera.findViewById(R.id.cancel);

        // Retake reuses the file created by cameraPermission for this tap.
        fromCamera.setOnClickListener(view -> {
            opencamera.dismiss();
            openCameraApp(context, file);
        });

        // Despite the view's id, this option replaces the photo with the default avatar and clears
        // uriStr and imagePath, so the next tap opens the camera directly and no photo is queued
        // on registration.
        fromGallery.setOnClickListener(view -> {
            opencamera.dismiss();
            imgProfile.setImageResource(R.mipmap.img_profile_avatar);
            uriStr = null;
            imagePath = null;
        });


        // Opens ImageViewer with the last result URI; it does nothing when no URI is held.
        viewImage.setOnClickListener(view -> {
            opencamera.dismiss();
            if (imgProfile.getDrawable() != null) {
                if(uriStr != null) {
                   ImageViewer(retailerRegistrationActivity,uriStr.toString());
                }
            }
        });

        cancelButton.setOnClickListener(view -> {
            opencamera.dismiss();
        });

        opencamera.show();

    }

    /**
     * @param getEdText field to read
     * @return trimmed text of the field
     */
    private String getEdtText(EditText getEdText){
        // Every validation and readData read goes through this helper, so leading and trailing
        // spaces never reach the checks or the request.
        return  getEdText.getText().toString().trim();
    }

    /**
     * @return message for the first invalid field, or null when all fields are valid
     */
    private String  validateFields() {

        // Rules run in a fixed order and the first failure wins: firm fields, company radio,
        // distributors, owner, pincode, turnover, volumes, pioneer-versus-counter per crop, then
        // date of birth and father name.
        if (getEdtText( edtFirmName).isEmpty()) {
            return getString(R.string.valid_firm_name);
        } else if (getEdtText( edtFirmAddress).isEmpty()) {
            return getString(R.string.valid_firm_address);
        }else if (getEdtText( edtStreet).isEmpty()) {
            return getString(R.string.valid_street);
        } else if (radioGroupCompany.getCheckedRadioButtonId() == -1) {
            return getString(R.string.select_radio_button);
        }
        // With "Yes" checked, at least one distributor must be picked; valueForSpinner is set only
        // by onSelectedListener.
        if (radioButYes.isChecked()) {
            boolean[] selectionItems = new boolean[distriubAdapter.getCount()];
            if (valueForSpinner == null || valueForSpinner.isEmpty()) {
                return getString(R.string.valid_distriub);
            }
        }
        if (getEdtText( edtOwnerFirstName).isEmpty()){
            return getString(R.string.valid_owner_first_name);
        } else if (getEdtText(edtOwnerLastName ).isEmpty()){
            return getString(R.string.valid_owner_last_name);
        } else if (getEdtText( edtPincode).isEmpty()){
            return getString(R.string.error_pincode);
        } else if (!getEdtText( edtPincode).isEmpty() && getEdtText(edtPincode).length() < 6){
            // Reached only for a non-empty pincode shorter than six characters, e.g. "56001".
            return getString(R.string.valid_pincode);
        } else if (getEdtText( edtExpected).isEmpty()){
            return getString(R.string.valid_expected);
        }else if (Long.valueOf(getEdtText( edtExpected))==(0)){
            // Zero turnover is rejected in any spelling, so "000" parses to 0 and fails.
            return getString(R.string.error_expected);
        }
        else if (!( !(getEdtText( edtCounCorn).isEmpty()) &&  Integer.valueOf(getEdtText( edtCounCorn))!=(0)|| !(getEdtText( edtCounMillet).isEmpty()) &&  Integer.valueOf(getEdtText( edtCounMillet))!=(0)|| !(getEdtText( edtCounMustard).isEmpty()) &&
                Integer.valueOf(getEdtText( edtCounMustard))!=(0) || !(getEdtText( edtCounRice).isEmpty()) &&  Integer.valueOf(getEdtText( edtCounRice))!=(0))){
            // Fails unless at least one counter crop is non-empty and non-zero. For example, all
            // empty or all "0" fails, while rice "0" with corn "3" passes.
            return "Enter any one of the crop field in counter volume at least, all fields should not be zero/empty";
        }
        else if (!(!(getEdtText( edtPionCorn).isEmpty()) &&  Integer.valueOf(getEdtText( edtPionCorn))!=(0)|| !(getEdtText( edtPionMillet).isEmpty()) &&  Integer.valueOf(getEdtText( edtPionMillet))!=(0)|| !(getEdtText( edtPionMustard).isEmpty()) &&
                Integer.valueOf(getEdtText( edtPionMustard))!=(0) || !(getEdtText( edtPioneRice).isEmpty()) &&  Integer.valueOf(getEdtText( edtPioneRice))!=(0))){
            // Same rule as the counter check, applied to the pioneer crop fields.
            return "Enter any one of the crop field in pioneer volume at least, all fields should not be zero/empty";
        }  else if (Utils.isValidStr(st_rice_pio) && st_rice_co.isEmpty()){
            // Each crop's pioneer volume may not exceed its counter volume, and a pioneer value
            // with an empty counter field fails too. Since the counter check has passed,
            // counterWatcher has run and the st_*_co strings are set. For example, pioneer 8
            // against counter 5 fails, and 5 against 8 passes.
            return "Pioneer volume rice should not be greater than counter volume rice";
        }
        else if (Utils.isValidStr(st_rice_pio) && Utils.isValidStr(st_rice_co) &&  Integer.valueOf(st_rice_pio)>  Integer.valueOf(st_rice_co)){
            return "Pioneer volume rice should not be greater than counter volume rice";
        }

        else if (Utils.isValidStr(st_millet_pio) && st_millet_co.isEmpty()){
            return "Pioneer volume millet should not be greater than counter volume millet";
        }
        else if (Utils.isValidStr(st_millet_pio) && Utils.isValidStr(st_millet_co) &&  Integer.valueOf(st_millet_pio)>  Integer.valueOf(st_millet_co)){
            return "Pioneer volume millet should not be greater than counter volume millet";
        }

        else if (Utils.isValidStr(st_corn_pio) && st_corn_co.isEmpty()){
            return "Pioneer volume corn should not be greater than counter volume corn";
        }
        else if (Utils.isValidStr(st_corn_pio) && Utils.isValidStr(st_corn_co) &&  Integer.valueOf(st_corn_pio)>  Integer.valueOf(st_corn_co)){
            return "Pioneer volume corn should not be greater than counter volume corn";
        }


        else if (Utils.isValidStr(st_mustard_pio) && st_mustard_co.isEmpty()){
            return "Pioneer volume mustard should not be greater than counter volume mustard";
        }
        else if (Utils.isValidStr(st_mustard_pio) && Utils.isValidStr(st_mustard_co) &&  Integer.valueOf(st_mustard_pio)>  Integer.valueOf(st_mustard_co)){
            return "Pioneer volume mustard should not be greater than counter volume mustard";
        }


       else if (getEdtText( edtDataOfBirth).isEmpty()) {
            // Date of birth and father name are required last; the mother name is never checked.
            return getString(R.string.valid_date_birth);

        } else if (getEdtText( edtFathName).isEmpty()) {
            return getString(R.string.valid_father_name);

        }
        return null;
    }

    /**
     * Handles three results: a shop location, a camera capture and a crop result, each keyed by
     * its own request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GET_SHOP_LOCATION_REQ) {
            if (resultCode == RESULT_OK) {
                // The location is stored in a static field of SeedActivity, not in this activity's
                // latlong.
                SeedActivity.latLongNew = data.getStringExtra("shopLocationValues");
                if(SeedActivity.latLongNew != null) {
                    Log.d("mapLocation", "" + SeedActivity.latLongNew);
                }
            }

        }
        else if (requestCode == OPENCAMERA) {
            if (resultCode == RESULT_OK) {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                // The camera activity returns the image URI inside the "data" extra, not through
                // getData().
                Uri resultUri = (Uri) data.getExtras().get("data");
                uriStr = resultUri;
                // The preview is decoded on a one-off background thread; shutdown lets the
                // submitted task finish and then ends that thread.
                executor.submit(new LoadScaledImageTask(retailerRegistrationActivity,resultUri, imgProfile, calcImageSize()));
                executor.shutdown();
                imagePath = resultUri.toString();

                try {
                    String filePath = imagePath.substring(7);
                    Bitmap bitmap = getImage1(filePath);
                    // On success imagePath becomes the path of the stored JPEG. If decoding or
                    // saving throws, the empty catch leaves it as the camera URI string.
                    // storeImage returns "" when its folder cannot be made or the write fails, and
                    // an empty imagePath is not queued for upload.
                    imagePath = storeImage(bitmap, "retailer_register_profile_" + Utils.getUserId(retailerRegistrationActivity)+"_"+Utils.getDeviceId(retailerRegistrationActivity) + "_" + System.currentTimeMillis());
                } catch (Exception e) {
                }
            } else if (resultCode == RESULT_CANCELED) {
                DialogManager.showToast(retailerRegistrationActivity, getString(R.string.user_cancelled_image_capture));
            } else {
                DialogManager.showToast(retailerRegistrationActivity, getString(R.string.failed_to_capture_image));
            }

        } else if (requestCode == REQUEST_CODE_FOR_IMAGE_CROPPING) {
            if (resultCode == RESULT_OK) {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                // Unlike the camera branch, the crop result uses getData(), and imagePath stays as
                // that URI string without being re-saved.
                Uri resultUri = data.getData();
                uriStr = resultUri;
                executor.submit(new LoadScaledImageTask(this, resultUri, imgProfile, calcImageSize()));
                executor.shutdown();
                imagePath = resultUri.toString();
            } else if (resultCode == RESULT_CANCELED) {
                DialogManager.showToast(retailerRegistrationActivity, getString(R.string.user_cancelled_image_cropping));
            }
        }
    }

    /**
     * Decodes the file at a reduced size, rotates it upright from its EXIF data and returns the
     * bitmap; any exception is printed and null is returned.
     */
    private Bitmap getImage1(String filename) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filename, options);

            int width = options.outWidth;
            int height = options.outHeight;
            int scale = 1;

            // find the best scale size to the desired dimensions
            while (true) {
                // Halves until a further halving would drop below 512 px wide. For example, width
                // 4000 gives 2000, then 1000, then stops at scale 4; width 900 keeps scale 1.
                if ((width / 2) < 512)
                    break;
                width /= 2;
                height /= 2;
                scale *= 2;
            }

            // The second pass decodes the pixels at that power-of-two sample size in ARGB_8888.
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inSampleSize = scale;
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap sampledSrcBitmap = BitmapFactory.decodeFile(filename, options);
            ExifInterface exif = new ExifInterface(filename);
            String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);

            Matrix mtx_deg = new Matrix();
            // The rotation comes from the file's EXIF orientation, read through a file URI.
            float rotation_deg = rotationForImage(retailerRegistrationActivity, Uri.fromFile(new File(filename)));
            if (rotation_deg != 0f) {
                mtx_deg.preRotate(rotation_deg);
            }

            // Building the final bitmap through the matrix applies the rotation; with no rotation
            // the matrix is identity and the copy is unchanged.
            bitmap = Bitmap.createBitmap(sampledSrcBitmap, 0, 0, sampledSrcBitmap.getWidth(), sampledSrcBitmap.getHeight(), mtx_deg, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * content URIs read the MediaStore ORIENTATION column, and file URIs read EXIF. Any other
     * scheme, or any failure, gives 0.
     */
    public float rotationForImage(Context context, Uri uri) {
        try {
            if (uri.getScheme().equals("content")) {
                String[] projection = new String[]{MediaStore.Images.ImageColumns.ORIENTATION};
                Cursor c = context.getContentResolver().query(uri, projection, null, null, null);
                if (c.moveToFirst()) {
                    return c.getInt(0);
                }
            } else if (uri.getScheme().equals("file")) {
                try {
                    // EXIF orientation codes are mapped to degrees, and a missing tag counts as
                    // normal (0).
                    ExifInterface exif = new ExifInterface(uri.getPath());
                    int rotation = (int) exifOrientationToDegrees(
                            exif.getAttributeInt(
                                    ExifInterface.TAG_ORIENTATION,
                                    ExifInterface.ORIENTATION_NORMAL));
                    return rotation;
                } catch (IOException e) {
                    e.printStackTrace();
                    return 0f;
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0f;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0f;
    }

    /**
     * Only the three pure rotations map to degrees; mirrored and unknown orientation codes give 0.
     */
    private static float exifOrientationToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        } else {
            return 0;
        }
    }

    /**
     * Writes JPEG at quality 50. Returns "" when the folder cannot be made. A write IOException
     * removes the file and returns "". A null bitmap throws to the caller.
     */
    private String storeImage(Bitmap bitmap, String fileName) {
        // A null here means the external folder could not be created.
        File pictureFile = getOutputMediaFile(fileName);
        if (pictureFile == null) {
            return "";
        }
        // try-with-resources closes the stream before either return, and both failure paths delete
        // the partial file.
        try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
        } catch (IOException ioe) {
            pictureFile.delete();
            return "";
        } catch (RuntimeException re) {
            pictureFile.delete();
            throw re;
        }
        // On success the absolute path is printed to standard output and returned as the new
        // imagePath.
        System.out.println("Path:" + pictureFile.getAbsolutePath());
        return pictureFile.getAbsolutePath();
    }

    private File getOutputMediaFile(String fileName) {

        // The folder is Android/data/<package>/Files under external storage, created on first use.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/Files");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        String imageName = "RetailerRegister";
        // For example, fileName "retailer_register_profile_U_D_T" becomes
        // "RetailerRegister_retailer_register_profile_U_D_T.jpg".
        imageName = imageName + "_" + fileName + ".jpg";

        return new File(mediaStorageDir.getPath() + File.separator + imageName);
    }

    private int calcImageSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Takes the longer screen side, capped at 2048 px; 1080x2340 gives 2048, and 720x1280
        // gives 1280.
        int width = Math.min(Math.max(metrics.widthPixels, metrics.heightPixels), 2048);
        return width;
    }

    /**
     * Decodes a sampled bitmap off the main thread and hands the result to the main looper,
     * because views may only be changed there. Decode errors, including running out of memory, are
     * printed and the view keeps its old image.
     */
    public static class LoadScaledImageTask implements Runnable {
        Context context;
        Uri uri;
        ImageView imageView;
        int width;
        private Handler mHandler = new Handler(Looper.getMainLooper());

        LoadScaledImageTask(Context context, Uri uri, ImageView imageView, int width) {
            this.context = context;
            this.uri = uri;
            this.imageView = imageView;
            this.width = width;
        }

        @Override
        public void run() {
            int orientation = com.isseiaoki.simplecropview.util.Utils.getExifOrientation(context, uri);
            int maxSize = com.isseiaoki.simplecropview.util.Utils.getMaxSize();
            // The target size is the smaller of the requested width and the library's reported
            // maximum size.
            int size = Math.min(width, maxSize);
            try {
                Bitmap bitmap = com.isseiaoki.simplecropview.util.Utils.decodeSampledBitmapFromUri(context, uri, size);
                // The orientation matrix and bitmap are applied together inside one posted
                // runnable, so the view never shows the new bitmap with the old matrix.
                mHandler.post(() -> {
                    Matrix matrix = com.isseiaoki.simplecropview.util.Utils.getMatrixFromExifOrientation(orientation);
                    imageView.setImageMatrix(matrix);
                    imageView.setImageBitmap(bitmap);
                });
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns the spinner's selected flags into display text and model list.
     */
    private MultiSpinner.MultiSpinnerListener onSelectedListener = new MultiSpinner.MultiSpinnerListener() {

        @Override
        public void onItemsSelected(boolean[] selected) {
            StringBuilder stringBuilder = new StringBuilder();
            selectedDistributors.clear();
            // For example, flags [true, false, true] over names A, B, C give "A,C" and the models
            // at indexes 0 and 2.
            for (int i = 0; i < selected.length; i++) {
                if (selected[i]) {
                    if(stringBuilder.length()!=0 ){
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(distriubAdapter.getItem(i));
                    // Relies on distributorsList sharing distriubList's indexes, which
                    // onRequestSuccess keeps by filling both lists in the same loop.
                    selectedDistributors.add(distributorsList.get(i));
                }
            }
            // This string is what validateFields checks when "Yes" is chosen; choosing nothing
            // leaves it empty and fails that check.
            valueForSpinner = stringBuilder.toString();

            spnDistrib.setText(valueForSpinner);
        }
    };

    /**
     * Opens a modal date dialog that only a button can close; the chosen date is passed back to
     * the caller through the clicked button's tag.
     */
    private void showDatePickerPopup(String enteredDate, View.OnClickListener onYesClickListener) {
        this.enteredDate = enteredDate;
        int year, month, day;
        Calendar c = Calendar.getInstance();
        // Starts from the field's current date when it has one, otherwise from today minus 18
        // years.
        if (Utils.isValidStr(this.enteredDate)) {
            c.setTime(Utils.formatDateFromStrToDate2(this.enteredDate));
        } else {
            c.add(Calendar.YEAR, -18);
        }
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DATE);

        d = new Dialog(retailerRegistrationActivity);
        d.requestWindowFeature(1);
        d.setContentView(R.layout.date_picker_dialog);
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);

        TextView tv_date_label = (TextView) d.findViewById(R.id.tv_date_label);
        tv_date_label.setText("Select Date Of Birth");
        DatePicker datePicker = (DatePicker) d.findViewById(R.id.dp);
        datePicker.updateDate(year, month, day);

        final Button btn_datePickerOK = (Button) d.findViewById(R.id.btn_calendar_ok);
        final Button btn_datePickerCancel = (Button) d.findViewById(R.id.cancel_btn);
        btn_datePickerCancel.setVisibility(View.VISIBLE);

        btn_datePickerCancel.setOnClickListener(view -> d.dismiss());

        Calendar calendar  = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -18);
        // Dates later than today minus 18 years cannot be picked.
        datePicker.setMaxDate(calendar.getTimeInMillis());

        // The listener fires only when the user changes the date, so pressing OK on a fresh dialog
        // uses whatever convertEnteredDate held before; on first use that is null and a toast asks
        // for a date.
        datePicker.init(year, month, day, (datePicker1, year1, monthOfYear, dayOfMonth) -> {
            Calendar selectedDay = Calendar.getInstance();
            // Zeroing the calendar first clears the milliseconds, so only the chosen date is set.
            selectedDay.setTimeInMillis(0L);
            selectedDay.set(year1, monthOfYear, dayOfMonth, 0, 0, 0);
            Date date = selectedDay.getTime();
            DateFormat f = DateFormat.getDateInstance(DateFormat.MEDIUM);
            f.format(date);
            // Builds MM/dd/yyyy; for example, 5 March 1990 (monthOfYear 2) gives "03/05/1990".
            this.enteredDate = checkDigit(monthOfYear + 1) + "/" + checkDigit(dayOfMonth) + "/" + String.valueOf(year1);
            // Reformatted as dd-MMM-yyyy, the form readData's getDateConvertInteger parses.
            convertEnteredDate = getDateConvertString(this.enteredDate);
        });

        btn_datePickerOK.setOnClickListener(view -> {

            if (Utils.isValidStr(convertEnteredDate)) {
                d.dismiss();
                // The chosen text travels to the caller as the OK button's tag.
                view.setTag(convertEnteredDate);
                onYesClickListener.onClick(view);
            } else
                DialogManager.showToast(retailerRegistrationActivity, "Please select Date");
        });

        d.show();
    }

    /**
     * Pads one-digit numbers with a leading zero: 7 gives "07", and 12 stays "12".
     */
    public String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    /**
     * Parses with Utils.formatDateFromStrToDate and re-formats as dd-MMM-yyyy in the default
     * locale.
     */
    private String getDateConvertString(String enteredDate) {
        Date getDate = Utils.formatDateFromStrToDate(enteredDate);
        SimpleDateFormat convert1 = new SimpleDateFormat("dd-MMM-yyyy");
        enteredDate = convert1.format(getDate);
        return  enteredDate;
    }


    /**
     * Dispatches on the reply's runtime type; a null reply and any other type are ignored.
     */
    @Override
    public void onRequestSuccess(Object response) {
        if (response != null) {
            if (response instanceof DistributorResponse){
                DistributorResponse distributorResponse = (DistributorResponse) response;
                // The actual payload is a JSON string inside the data field, parsed again into a
                // second DistributorResponse whose distributor list is used.
                if (100 == distributorResponse.getRespCd()) {
                    String jsonStr = distributorResponse.getData();
                    if (Utils.isValidStr(jsonStr)) {
                        Gson gson = new Gson();
                        DistributorResponse orderListingResponse = gson.fromJson(jsonStr, DistributorResponse.class);
                        List<DistributorModel> tempDistriBAdapter  = orderListingResponse.getDistributors();
                        // An empty or missing list leaves the existing lists and spinner as they
                        // were.
                        if (tempDistriBAdapter!=null && tempDistriBAdapter.size() > 0){
                            distriubList.clear();
                            distributorsList.clear();

                            for (DistributorModel distrisutterData : tempDistriBAdapter) {
                                distributorsList.add(distrisutterData);
                                distriubList.add(distrisutterData.getDistributorName());
                            }
                            // populating spinner using adapter
                            spnDistrib.setAdapter(distriubAdapter, false, onSelectedListener);

                            // no distributor is selected initially
                            selectedItems = new boolean[distriubAdapter.getCount()];
                            selectedItems[0] = false;
                            // Called after setAdapter so the spinner starts with nothing chosen.
                            spnDistrib.setSelected(selectedItems);
                            distriubAdapter.notifyDataSetChanged();
                        }
                    }
                } else
                    DialogManager.showToast(this, Utils.isValidStr(distributorResponse.getRespMsg())? distributorResponse.getRespMsg():getString(R.string.something_wrong));

            }

            else if (response instanceof RetailRegistratorDataResponse ){
                RetailRegistratorDataResponse registerDataResponse = (RetailRegistratorDataResponse) response;
                // Success also carries nested JSON in data; when data is null no popup appears.
                if (100 == registerDataResponse.getRespCd()) {
                    String jsonStr = registerDataResponse.getData();
                    if (jsonStr != null) {
                        Gson gson = new Gson();
                        RetailRegistratorDataResponse retailRegistratorApiResponse = gson.fromJson(jsonStr, RetailRegistratorDataResponse.class);

                        MobileServerIdDTO tempToken = retailRegistratorApiResponse.getRetailRegistrationtResponse();

                        // The photo path is recorded only with a returned server id; the upload
                        // service then picks up stored rows and uploads them with that user id.
                        if (tempToken != null) {
                            // db transaction for Offline Upload files
                            if (imagePath!=null && !imagePath.isEmpty()) {
                                UpLoadRetailRegistrationDTO dto = new UpLoadRetailRegistrationDTO();
                                dto.setImageUrlPath(imagePath);
                                dto.setUserId(tempToken.getUserId());
                                UpLoadFileRetailRegisterDAO.getInstance().insert(dto, DBHandler.getWritableDb(retailerRegistrationActivity));
                            }

                            // start the service for Offline Upload files
                            startUpLoadService();
                        }
                        // Shown on success whether or not an id came back; pressing OK leaves for
                        // the login screen.
                        DialogManager.showSingleBtnPopup(retailerRegistrationActivity, new DialogMangerCallback() {
                            @Override
                            public void onOkClick() {
                                // return to the login screen
                                goLogin();
                            }

                            @Override
                            public void onCancelClick(View v) {

                            }
                        }, getString(R.string.alert), registerDataResponse.getRespMsg(), getString(R.string.ok));

                    }
                } else if (124 == registerDataResponse.getRespCd()){
                    // respCd 124 shows the server message, or R.string.na when the message is
                    // blank; any other code falls back to something_wrong.
                    DialogManager.showSingleBtnPopup(retailerRegistrationActivity, null, getString(R.string.alert), Utils.isValidStr(registerDataResponse.getRespMsg())? registerDataResponse.getRespMsg():getString(R.string.na), getString(R.string.ok));
                }else {
                    DialogManager.showSingleBtnPopup(retailerRegistrationActivity, null, getString(R.string.alert), Utils.isValidStr(registerDataResponse.getRespMsg())? registerDataResponse.getRespMsg():getString(R.string.something_wrong), getString(R.string.ok));
                }
            }
        }
    }

    /**
     * The flags clear activities above LoginActivity, and finish removes this screen, so it is not
     * returned to.
     */
    private void goLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Left empty on purpose so the back key does nothing here.
     */
    @Override
    public void onBackPressed() {

    }

    private void startUpLoadService() {

        // API 26 and later enqueue work to RAUpLoadFileServiceNewJob, and older versions start
        // RAUpLoadFileService; both are skipped when Utils.isMyServiceRunning reports that service
        // as running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!Utils.isMyServiceRunning(retailerRegistrationActivity, RAUpLoadFileServiceNewJob.class.getName())) {
                RAUpLoadFileServiceNewJob.enqueueWork(this, new Intent(this, RAUpLoadFileServiceNewJob.class));
            }
        } else {
            if (!Utils.isMyServiceRunning(retailerRegistrationActivity, RAUpLoadFileService.class.getName())){
                Intent intentUpload = new Intent(this, RAUpLoadFileService.class);
                startService(intentUpload);
            }
        }
    }

    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality-100 JPEG into memory; used for the Base64 licence image in readData.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

}
