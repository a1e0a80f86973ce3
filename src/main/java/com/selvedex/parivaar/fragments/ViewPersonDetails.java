/*
 * Shows one profile record as read-only text, refreshes it from the server, and requires an SMS
 * one-time code before opening the edit screen. onCreateView registers the SMS receiver, starts
 * the SMS retriever, binds the views, draws any profile passed in the arguments, and then requests
 * fresh details. onStart redraws from the cached JSON. onRequestSuccess routes each server reply
 * by its type: a profile reply is cached and drawn, a resend-code reply opens the code dialog, and
 * a verified code launches EditProfileDetails built from rim. rim, mDialog and mEditText are the
 * state these paths share.
 */
package com.selvedex.parivaar.fragments;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.activities.BaseActivity;
import com.selvedex.parivaar.activities.EditProfileDetails;
import com.selvedex.parivaar.activities.LoginActivity;
import com.selvedex.parivaar.activities.MainActivity;
import com.selvedex.parivaar.activities.SeedActivity;
import com.selvedex.parivaar.apiInterfaces.APIRequestHandler;
import com.selvedex.parivaar.apiInterfaces.CommonInterface;
import com.selvedex.parivaar.listeners.SmsListener;
import com.selvedex.parivaar.model.OtpResponse;
import com.selvedex.parivaar.model.ResendOTPRes;
import com.selvedex.parivaar.model.RetailerInfoModel;
import com.selvedex.parivaar.model.RetailerInfoResponse;
import com.selvedex.parivaar.receivers.SmsReceiver;
import com.selvedex.parivaar.utils.DialogManager;
import com.selvedex.parivaar.utils.Utils;
import com.selvedex.parivaar.utils.AppConstants;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.RetrofitError;

/**
 * One instance receives its own API replies (CommonInterface), the seed button click and SMS
 * deliveries (SmsListener), so all three paths read and write the same fields.
 */
public class ViewPersonDetails extends BaseFragment implements CommonInterface, View.OnClickListener, SmsListener {
    /**
     * Each view shows one field of rim and is written only by getRetailerProfileView once
     * initViews has bound it.
     */
    TextView join_date_tv, first_name_tv, last_name_tv, add_as_a_tv, gender_tv, office_name_of_the_firm_tv, office_firm_shop_open_date_tv,
            office_address_tv, office_street_tv, office_country_tv, office_state_tv, office_territory_tv, office_district_tv, office_city_tv,
            office_pincode_tv, office_email_id_tv, office_mobile_no_tv, office_alternate_moile_no_tv, office_land_line_tv, home_address_tv, home_street_tv,
            home_country_tv, home_state_tv, home_district_tv, home_city_tv, home_pincode_tv, home_email_id_tv, home_mobile_no_tv, home_land_line_no_tv, date_of_birth_tv,
            father_name_tv, mother_name_tv, martial_status_tv, marriage_anniverary_date_tv, wife_spouse_name_tv, children_tv;

    String retailerviewdata;
    /**
     * Profile now on screen, replaced by the arguments, by the cache in onStart, or by a server
     * reply. The edit menu action does nothing while it is null, and sendRetailerData reads every
     * field from it.
     */
    RetailerInfoModel rim;
    /**
     * lnrSeed is shown only for the RET user type in onCreateOptionsMenu; familyDetails is hidden
     * when the marital status is null or "single".
     */
    private LinearLayout lnrSeed, familyDetails;
    Button seed_update;
    /**
     * The dialog and its input stay null until showOTPPopup first runs, which is why
     * messageReceived and verifyOTPApiCall check them before use.
     */
    private Dialog mDialog;
    private EditText mEditText;
    private boolean otpVerified;
    /**
     * Registered in onCreateView and unregistered in onDestroy, so its lifetime spans possibly
     * several views of this fragment.
     */
    private SmsReceiver smsReceiver;

    public ViewPersonDetails() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is not called, and the edit item and seed section
        // would never be shown.
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_view_personal_details, container, false);
        // onCreateView can run again for the same fragment instance while the earlier receiver is
        // still registered, so the old one is removed first to avoid a second live registration.
        if (smsReceiver != null) {
            mActivity.unregisterReceiver(smsReceiver);
        }
        smsReceiver = new SmsReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        mActivity.registerReceiver(smsReceiver, intentFilter);
        // Binding to this fragment routes each retrieved SMS to messageReceived.
        smsReceiver.bindListener(this);
        // Listening starts here, so an SMS already waiting when the code dialog opens can still
        // fill it.
        startSMSListener();
        // Views must be bound before getRetailerProfileView runs below, because it writes straight
        // into them.
        initViews(view);

        Bundle bundle = getArguments();
        // The arguments supply a profile to draw at once; with no bundle or no such key, the
        // screen waits for onStart and the server reply.
        if (bundle != null) {
            if (bundle.containsKey("retailerProfiledata")) {
                rim = (RetailerInfoModel) bundle.getSerializable("retailerProfiledata");
                getRetailerProfileView(rim);
            }
        }

        // Offline, no request is made and the screen keeps the argument or cached data. A RET user
        // fetches their own id and mobile; any other type fetches the customer held in
        // MainActivity.retailerInfo. The reply arrives in onRequestSuccess.
        if (Utils.isNetworkConnection(mActivity)) {
            if ("RET".equals(Utils.getUserType(mActivity))) {
                APIRequestHandler.getInstance().getViewProfileDetails(Utils.getUserId(mActivity), Utils.getUserMobile(mActivity), mActivity, ViewPersonDetails.this, false);
            } else {
                APIRequestHandler.getInstance().getViewProfileDetails(MainActivity.retailerInfo.getCustomerId(), MainActivity.retailerInfo.getMobileNo(), mActivity, ViewPersonDetails.this, false);
            }
        }
        return view;
    }

    private void startSMSListener() {
        // The task only reports whether listening started; the message itself arrives later as an
        // SMS_RETRIEVED_ACTION broadcast to the receiver registered in onCreateView.
        Task<Void> task = SmsRetriever.getClient(mActivity).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Successfully started retriever, expect broadcast intent

            }
        });
        // A failure is ignored, so the code is then never filled in automatically and the user
        // types it into the dialog.
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs after onCreateView, so the views are bound. It redraws from the JSON cached by
        // onRequestSuccess, so returning from the edit screen shows the latest stored profile.
        rim = new Gson().fromJson(Utils.getRetailerProfileViewResponse(mActivity), RetailerInfoModel.class);
        getRetailerProfileView(rim);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registration made in onCreateView.
        if (smsReceiver != null) {
            mActivity.unregisterReceiver(smsReceiver);
        }
    }

    /**
     * Binds every display field plus the two toggled sections; the update button's clicks go to
     * onClick.
     */
    private void initViews(View view) {

        join_date_tv = (TextView) view.findViewById(R.id.vpd_joindateTV);
        first_name_tv = (TextView) view.findViewById(R.id.vpd_firstNameTV);
        last_name_tv = (TextView) view.findViewById(R.id.vpd_lastNameTV);
        add_as_a_tv = (TextView) view.findViewById(R.id.vpd_addAsTV);
        gender_tv = (TextView) view.findViewById(R.id.vpd_genderTV);
        office_name_of_the_firm_tv = (TextView) view.findViewById(R.id.vpd_firmNameTV);
        office_firm_shop_open_date_tv = (TextView) view.findViewById(R.id.vpd_firmOpeningDateTV);
        office_address_tv = (TextView) view.findViewById(R.id.vpd_addressTV);
        office_street_tv = (TextView) view.findViewById(R.id.vpd_streetTV);
        office_country_tv = (TextView) view.findViewById(R.id.vpd_countryTV);
        office_state_tv = (TextView) view.findViewById(R.id.vpd_stateTV);
        office_territory_tv = (TextView) view.findViewById(R.id.vpd_territoryTV);
        office_district_tv = (TextView) view.findViewById(R.id.vpd_districtTV);
        office_city_tv = (TextView) view.findViewById(R.id.vpd_cityTV);
        office_pincode_tv = (TextView) view.findViewById(R.id.vpd_pincodeTV);
        office_email_id_tv = (TextView) view.findViewById(R.id.vpd_officialemailidTV);
        office_mobile_no_tv = (TextView) view.findViewById(R.id.vpd_mobileNoTV);
        office_alternate_moile_no_tv = (TextView) view.findViewById(R.id.vpd_alterMoobileTV);
        office_land_line_tv = (TextView) view.findViewById(R.id.vpd_officeLandlineNoTV);
        home_address_tv = (TextView) view.findViewById(R.id.vpd_home_addressTV);
        home_street_tv = (TextView) view.findViewById(R.id.vpd_home_streetTV);
        home_country_tv = (TextView) view.findViewById(R.id.vpd_home_countryTV);
        home_state_tv = (TextView) view.findViewById(R.id.vpd_home_stateTV);
        home_district_tv = (TextView) view.findViewById(R.id.vpd_home_districtTV);
        home_city_tv = (TextView) view.findViewById(R.id.vpd_home_cityTV);
        home_pincode_tv = (TextView) view.findViewById(R.id.vpd_home_pincodeTV);
        home_email_id_tv = (TextView) view.findViewById(R.id.vpd_emailidTV);
        home_mobile_no_tv = (TextView) view.findViewById(R.id.vpd_home_mobileNoTV);
        home_land_line_no_tv = (TextView) view.findViewById(R.id.vpd_home_officeLandlineNoTV);
        date_of_birth_tv = (TextView) view.findViewById(R.id.vpd_dateOfBirthTV);
        father_name_tv = (TextView) view.findViewById(R.id.vpd_fatherNameTV);
        mother_name_tv = (TextView) view.findViewById(R.id.vpd_motherNameTV);
        martial_status_tv = (TextView) view.findViewById(R.id.vpd_maritalStatusTV);
        marriage_anniverary_date_tv = (TextView) view.findViewById(R.id.vpd_MarriageAniversaryDateTV);
        wife_spouse_name_tv = (TextView) view.findViewById(R.id.vpd_spouseNameTV);
        children_tv = (TextView) view.findViewById(R.id.vpd_childrenTV);
        lnrSeed = view.findViewById(R.id.seed_linear);
        familyDetails = view.findViewById(R.id.familyDetails);
        seed_update = view.findViewById(R.id.update_button);
        seed_update.setOnClickListener(this);

    }

    /**
     * Writes every field of the given model into its view, then logs a screen-view analytics
     * event, so the event fires each time the profile is drawn: from the arguments, from onStart
     * and after each successful fetch.
     */
    protected void getRetailerProfileView(final RetailerInfoModel rim) {
        // Dates are parsed and reformatted only when present; a null or empty value is shown as
        // blank text instead of being passed to the parser.
        if (rim.getJoindate()!=null && !rim.getJoindate().isEmpty())
        join_date_tv.setText(getDateConvertString(rim.getJoindate()));
        else join_date_tv.setText("");

        first_name_tv.setText(rim.getFirst_name());
        last_name_tv.setText(rim.getLast_Name());

        add_as_a_tv.setText(rim.getAdd_As());
        gender_tv.setText(rim.getGender());
        office_name_of_the_firm_tv.setText(rim.getName_Of_The_Firm());
        Log.e("date", "+" + rim.getDate_Of_Off_Open());
        if (rim.getDate_Of_Off_Open()!=null && !rim.getDate_Of_Off_Open().isEmpty())
        office_firm_shop_open_date_tv.setText(getDateConvertString(rim.getDate_Of_Off_Open()));
        else office_firm_shop_open_date_tv.setText("");

        office_address_tv.setText(rim.getOff_Address());
        office_street_tv.setText(rim.getOff_Street());
        office_country_tv.setText(rim.getOff_Country());
        office_state_tv.setText(rim.getOff_State());
        office_territory_tv.setText(rim.getOff_Territory());
        office_district_tv.setText(rim.getOff_District());
        office_city_tv.setText(rim.getOff_City());
        office_pincode_tv.setText(rim.getOff_Pin_No());
        office_email_id_tv.setText(rim.getOff_EMail_ID());
        office_mobile_no_tv.setText(rim.getOff_Mobile());
        office_alternate_moile_no_tv.setText(rim.getOff_Mobile1());
        office_land_line_tv.setText(rim.getOff_Land_line());
        home_address_tv.setText(rim.getHome_Address());
        home_street_tv.setText(rim.getHome_Street());
        home_country_tv.setText(rim.getHome_Country());
        home_state_tv.setText(rim.getHome_State());
        home_district_tv.setText(rim.getHome_District());
        home_city_tv.setText(rim.getHome_City());
        home_pincode_tv.setText(rim.getHome_Pin_No());
        home_email_id_tv.setText(rim.getHome_EMail_ID());
        home_mobile_no_tv.setText(rim.getHome_Mobile());
        home_land_line_no_tv.setText(rim.getHome_Land_line());
        // Unlike the other dates, the birth date goes to getDateConvertString without a presence
        // check.
        date_of_birth_tv.setText(getDateConvertString(rim.getDOB()));
        father_name_tv.setText(rim.getFather_Name());
        mother_name_tv.setText(rim.getMother_Name());
        martial_status_tv.setText(rim.getMarital_Status());

        // The case-insensitive check treats "Single" and "SINGLE" alike and hides the family
        // section; any other non-null value, such as "Married", shows it, and null hides it.
        if (rim.getMarital_Status() != null && !rim.getMarital_Status().equalsIgnoreCase("single"))
            familyDetails.setVisibility(View.VISIBLE);
        else familyDetails.setVisibility(View.GONE);

        if (rim.getMarriage_Anniversary_Date()!=null && !rim.getMarriage_Anniversary_Date().isEmpty())
            marriage_anniverary_date_tv.setText(getDateConvertString(rim.getMarriage_Anniversary_Date()));
            else marriage_anniverary_date_tv.setText("");

        wife_spouse_name_tv.setText(rim.getWife_name());
        children_tv.setText(String.valueOf(rim.getNo_of_children()));

        // The analytics payload carries the logged-in user's id and mobile from Utils, not the id
        // of the profile shown.
        Bundle bundle = new Bundle();
        bundle.putString("User_Id", Utils.getUserId(mActivity));
        bundle.putString("Mobile_Number", Utils.getUserMobile(mActivity));
        bundle.putString("screen_name", "ViewPersonDetails");
        mFirebaseAnalytics.setCurrentScreen(mActivity, "ViewPersonDetails", "ViewPersonDetails.class");
        mFirebaseAnalytics.logEvent("PV_My_Profile_Screen", bundle);

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The badge is always hidden. The edit item is hidden and then shown again only for the
        // RET user type, together with the seed section, so other user types view the profile
        // without an edit action.
        MenuItem menuItem = menu.findItem(R.id.badge);
        menuItem.setVisible(false);
        menuItem = menu.findItem(R.id.edit);
        menuItem.setVisible(false);

        if ("RET".equals(Utils.getUserType(mActivity))) {
            menuItem.setVisible(true);
            lnrSeed.setVisibility(View.VISIBLE);
        }
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Editing first asks the server to send a code; the ResendOTPRes reply in
            // onRequestSuccess opens the dialog. The event is reported as handled even when rim is
            // null and nothing is sent.
            case R.id.edit:

                if (rim != null) {
                    if (Utils.isNetworkConnection(mActivity)) {
                        APIRequestHandler.getInstance().reSendOtp(Utils.getUserMobile(getActivity()), Utils.getUserId(getActivity()), mActivity, this);
                    } else {
                        DialogManager.showToast(mActivity, getString(R.string.no_internet));
                    }
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Parses through Utils.formatDateFromStrToDate and prints day, short month and four-digit
     * year, for example 7 March 2020 as "07-Mar-2020". Month names come from the default locale.
     */
    private String getDateConvertString(String inputString) {
        Date date = Utils.formatDateFromStrToDate(inputString);
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
        return formatter.format(date);
    }

    /**
     * Builds the code dialog each time it is called and keeps it in mDialog and mEditText, so
     * messageReceived and verifyOTPApiCall always work on the latest one.
     */
    public void showOTPPopup(Context pContext) {

        mDialog = DialogManager.getDialog(pContext, R.layout.popup_otp);
        // Back and outside touches do not close it, so the dialog ends only through the cancel
        // button or a valid submit.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        ViewGroup root = (ViewGroup) mDialog.findViewById(R.id.parent_view_for_font);
        Button cancel_dialog = (Button) mDialog.findViewById(R.id.cancel_dialog);
        mEditText = mDialog.findViewById(R.id.coupon_entry);
        // The input is upper-cased and capped at six characters; a seventh typed character is
        // rejected, which fits the exact six-character check in verifyOTPApiCall.
        InputFilter[] Mfilter = new InputFilter[2];
        Mfilter[0] = new InputFilter.AllCaps();
        Mfilter[1] = new InputFilter.LengthFilter(6);
        mEditText.setFilters(Mfilter);
        TextView header_txt = (TextView) mDialog.findViewById(R.id.header_txt);
        Button process_btn = (Button) mDialog.findViewById(R.id.process_btn);
        Button cancel_btn = (Button) mDialog.findViewById(R.id.cancel_btn);
        // The dialog's second cancel button is hidden, leaving cancel_dialog as the only way out.
        cancel_btn.setVisibility(View.GONE);
        header_txt.setText("Enter OTP");
        process_btn.setText("OK");
        cancel_dialog.setText(getString(R.string.cancel));

        // A tap with fewer than six characters leaves the dialog open and shows a toast.
        process_btn.setOnClickListener(view -> {
            verifyOTPApiCall();
        });

        cancel_dialog.setOnClickListener(view -> {
            mDialog.dismiss();
        });


        mDialog.show();
    }

    /**
     * Replies are told apart by runtime type; a null result, or any other type, is ignored.
     */
    @Override
    public void onRequestSuccess(Object result) {
        if (result != null) {
            if (result instanceof RetailerInfoResponse) {
                RetailerInfoResponse viewPersonDetailsPojo = (RetailerInfoResponse) result;
                // On success the data field is turned into JSON by Utils.getJWTResponse. It is
                // cached before being parsed, so onStart can redraw the same profile later.
                if (viewPersonDetailsPojo.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    String debatedResponse = Utils.getJWTResponse((viewPersonDetailsPojo.getData()), mActivity);
                    Utils.setRetailerProfileViewResponse(debatedResponse, mActivity);
                    rim = new Gson().fromJson(debatedResponse, RetailerInfoModel.class);
                    getRetailerProfileView(rim);
                }
                else if (viewPersonDetailsPojo.getRespCd() == AppConstants.RESP_CODE_INVALID_USER || viewPersonDetailsPojo.getRespCd() == AppConstants.RESP_INACTIVE_USER) {

                    // An invalid or inactive user has all stored data cleared, sees the server
                    // message (or a fallback), and is sent to the login screen while the current
                    // activity finishes.
                    mActivity.claerAllUserData(mActivity);
                    DialogManager.showToast(mActivity, Utils.isValidStr(viewPersonDetailsPojo.getRespMsg()) ? viewPersonDetailsPojo.getRespMsg() : getString(R.string.na));
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.finish();
                    startActivity(intent);
                } else {
                    DialogManager.showToast(mActivity, Utils.isValidStr(viewPersonDetailsPojo.getRespMsg()) ? viewPersonDetailsPojo.getRespMsg() : getString(R.string.something_wrong));
                }
            } else if (result instanceof OtpResponse) {
                OtpResponse otpResponse = (OtpResponse) result;
                // A verified code goes straight to the edit screen, built from whatever profile
                // rim holds at that moment.
                if (otpResponse.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    otpVerified = true;
                    sendRetailerData();
                } else {
                    // These replies clear the user data and go to login the same way as the
                    // profile reply, but without showing the server message.
                    if (otpResponse.getRespCd() == AppConstants.RESP_CODE_INVALID_USER || otpResponse.getRespCd() == AppConstants.RESP_INACTIVE_USER) {

                        mActivity.claerAllUserData(mActivity);
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        mActivity.finish();
                        startActivity(intent);
                    } else {
                        DialogManager.showToast(mActivity, Utils.isValidStr(otpResponse.getRespMsg()) ? otpResponse.getRespMsg() : getString(R.string.something_wrong));
                    }
                }
            } else if (result instanceof ResendOTPRes) {
                ResendOTPRes resendOTPRes = (ResendOTPRes) result;
                // The resend reply is checked against its own success constant,
                // RESEND_CODE_SUCCESS, not RESP_CODE_SUCCESS. On success the server message is
                // shown before the dialog opens.
                if (resendOTPRes.getRespCd() == AppConstants.RESEND_CODE_SUCCESS) {
                    DialogManager.showToast(mActivity, resendOTPRes.getRespMsg());
                    showOTPPopup(mActivity);
                } else {
                    if (resendOTPRes.getRespCd() == AppConstants.RESP_CODE_INVALID_USER || resendOTPRes.getRespCd() == AppConstants.RESP_INACTIVE_USER) {

                        mActivity.claerAllUserData(mActivity);
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        mActivity.finish();
                        startActivity(intent);
                    } else {
                        DialogManager.showToast(mActivity, Utils.isValidStr(resendOTPRes.getRespMsg()) ? resendOTPRes.getRespMsg() : getString(R.string.something_wrong));
                    }
                }
            }
        }
    }

    @Override
    public void onRequestFailure(RetrofitError error, String failureMsg) {
        // Failures get no handling specific to this screen; the BaseFragment behaviour applies to
        // all three request types.
        super.onRequestFailure(error, failureMsg);
    }

    /**
     * Copies each field of rim into an extra under the key the edit screen reads, so a renamed key
     * must change on both sides. Dates are passed as the raw server strings, not the display
     * format, and the child count is passed as text.
     */
    protected void sendRetailerData() {
        Intent intent = new Intent(getActivity(), EditProfileDetails.class);

        intent.putExtra("joindate", rim.getJoindate());
        intent.putExtra("add_as", rim.getAdd_As());
        intent.putExtra("firstname", rim.getFirst_name());
        intent.putExtra("lastname", rim.getLast_Name());
        intent.putExtra("gender", rim.getGender());
        intent.putExtra("name_of_the_firm", rim.getName_Of_The_Firm());
        intent.putExtra("firm_shop_open_date", rim.getDate_Of_Off_Open());
        intent.putExtra("officeaddress", rim.getOff_Address());
        intent.putExtra("officestreet", rim.getOff_Street());
        intent.putExtra("officecountry", rim.getOff_Country());
        intent.putExtra("officestate", rim.getOff_State());
        intent.putExtra("officeterritory", rim.getOff_Territory());
        intent.putExtra("officedistrict", rim.getOff_District());
        intent.putExtra("officecity", rim.getOff_City());
        intent.putExtra("officepincode", rim.getOff_Pin_No());
        intent.putExtra("officialEmailId", rim.getOff_EMail_ID());
        intent.putExtra("officemobileNo", rim.getOff_Mobile());
        intent.putExtra("officealternateMobile", rim.getOff_Mobile1());
        intent.putExtra("officelandLineNo", rim.getOff_Land_line());
        intent.putExtra("homeAddress", rim.getHome_Address());
        intent.putExtra("homeStreet", rim.getHome_Street());
        intent.putExtra("homeCountry", rim.getHome_Country());
        intent.putExtra("homeState", rim.getHome_State());
        intent.putExtra("homeDistrict", rim.getHome_District());
        intent.putExtra("homeCity", rim.getHome_City());
        intent.putExtra("homePincode", rim.getHome_Pin_No());
        intent.putExtra("homeemail", rim.getHome_EMail_ID());
        intent.putExtra("homeLandLine", rim.getHome_Land_line());
        intent.putExtra("homeMobile", rim.getHome_Mobile());
        intent.putExtra("DOB", rim.getDOB());
        intent.putExtra("fatherName", rim.getFather_Name());
        intent.putExtra("motherName", rim.getMother_Name());
        intent.putExtra("maritalStatus", rim.getMarital_Status());
        intent.putExtra("marriageAnn", rim.getMarriage_Anniversary_Date());
        intent.putExtra("wifeName", rim.getWife_name());
        intent.putExtra("children", String.valueOf(rim.getNo_of_children()));

        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the update button is wired to this listener. It logs an analytics event and then
        // opens SeedActivity.
        if (R.id.update_button == v.getId()) {
            Bundle bundle = new Bundle();
            bundle.putString("User_Id", Utils.getUserId(mActivity));
            bundle.putString("Mobile_Number", Utils.getUserMobile(mActivity));
            bundle.putString("screen_name", "ViewPersonDetails");
            mFirebaseAnalytics.setCurrentScreen(mActivity, "ViewPersonDetails", "ViewPersonDetails.class");
            mFirebaseAnalytics.logEvent("Profile_Seed_License", bundle);

            Intent intent = new Intent(mActivity, SeedActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void messageReceived(String message) {
        // The top activity of the front task is read here so that the code is submitted
        // automatically only when MainActivity is on top.
        ActivityManager.RunningTaskInfo cn = ((ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0);
        ComponentName componentInfo = cn.topActivity;
        // An SMS that arrives while no dialog is showing is ignored; the code cannot be recovered
        // later.
        if (message != null && mDialog != null && mDialog.isShowing()) {
            // The OTP digits sit at positions 4..9 of the SMS text
            String otpnum = message.substring(4, 10);
            if (mEditText != null)
                mEditText.setText(otpnum);
            // Auto-submit also needs the app's own package in the foreground. Otherwise the code
            // is only filled in and the user presses OK.
            if (BaseActivity.isForeground(mActivity, "com.selvedex.parivaar") && componentInfo.toString().contains("MainActivity")) {
                verifyOTPApiCall();
            }
        }

    }

    /**
     * Shared by the OK button and SMS auto-fill. The trimmed text must be exactly six characters,
     * so " 123456 " is sent as "123456" while "12345" only shows a toast.
     */
    private void verifyOTPApiCall() {
        if (mEditText != null)
            if (mEditText.getText().toString().trim().length() == 6) {
                // The dialog closes before the request is sent. After a rejected code only a toast
                // is shown, and the user must tap edit again to get a new dialog.
                mDialog.dismiss();

                String otp = mEditText.getText().toString().trim();

                Bundle bundle = new Bundle();
                bundle.putString("User_Id", Utils.getUserId(mActivity));
                bundle.putString("Mobile_Number", Utils.getUserMobile(mActivity));
                bundle.putString("screen_name", "ViewPersonDetails");
                mFirebaseAnalytics.setCurrentScreen(mActivity, "ViewPersonDetails", "ViewPersonDetails.class");
                mFirebaseAnalytics.logEvent("Profile_Ok", bundle);

                // The OtpResponse reply is handled in onRequestSuccess, which opens the edit
                // screen when the code is accepted.
                APIRequestHandler.getInstance().verifyOtp(Utils.getUserMobile(getActivity()), Utils.getUserId(getActivity()), otp, mActivity, ViewPersonDetails.this);

            } else {
                DialogManager.showToast(mActivity, "Enter valid OTP code");
            }
    }

}
