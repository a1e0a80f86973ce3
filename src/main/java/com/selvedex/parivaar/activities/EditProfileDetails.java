/*
 * Lets a signed-in user edit their profile: the form is prefilled from the launching intent's
 * extras, a chain of location lookups fills the office and home address spinners, and pressing
 * Update sends the edited profile to the server as a Gson-encoded RetailerInfoModel. The location
 * chains work as a loop: a spinner selection sends a request through APIRequestHandler, the reply
 * arrives in onRequestSuccess, that handler rebuilds a list and adapter and selects the original
 * value, and that selection sends the next request. The string lists, the original get* values
 * from the intent and the current selected* values are fields shared across these callbacks and
 * the two pincode dialogs. onCreate must bind views and read the intent before the first state
 * request, because that request and every later one use countryStr. After a successful update the
 * stored profile, date of birth and login mobile number are refreshed and the screen closes.
 */
package com.selvedex.parivaar.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.adapter.HomePincodeAdapter;
import com.selvedex.parivaar.adapter.PincodeAdapter;
import com.selvedex.parivaar.apiInterfaces.APIRequestHandler;
import com.selvedex.parivaar.model.CommonResponse;
import com.selvedex.parivaar.model.DistrictModel;
import com.selvedex.parivaar.model.EditProfileHomeDistrictDetailsResponse;
import com.selvedex.parivaar.model.EditProfileHomeMandalDetailsResponse;
import com.selvedex.parivaar.model.EditProfileHomePincodeDetailsResponse;
import com.selvedex.parivaar.model.EditProfileMandalDetailsResponse;
import com.selvedex.parivaar.model.EditProfilePincodeDetailsResponse;
import com.selvedex.parivaar.model.EditProfileStateDetailsResponse;
import com.selvedex.parivaar.model.EditProfileTerritoryDetailsResponse;
import com.selvedex.parivaar.model.HomeMandalModel;
import com.selvedex.parivaar.model.HomePincodeModel;
import com.selvedex.parivaar.model.MandalModel;
import com.selvedex.parivaar.model.PinCodeListModel;
import com.selvedex.parivaar.model.RetailerInfoModel;
import com.selvedex.parivaar.model.StateModel;
import com.selvedex.parivaar.model.TerritoryModel;
import com.selvedex.parivaar.utils.AppConstants;
import com.selvedex.parivaar.utils.DialogManager;
import com.selvedex.parivaar.utils.Utils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * EditProfileDetails is a user interface to show edit profile details.
 */
public class EditProfileDetails extends BaseActivity implements View.OnClickListener{

    /**
     * Label views for the required inputs; initializeViews sets each label's text through getStar
     * so it ends in a red asterisk.
     */
    TextView firstNameTv,lastNameTv,genderTv,nameOfTheFirmTv,addressTv;
    TextView streetTv,countryTv,stateTv,territoryTv,cityTv,pinCodeTv,mobileNoTv,DOBTv;
    TextView fatherNameTv,motherNameTv,dialDistrictTv;

    /**
     * Input fields that getIntentData prefills and the Update handler reads back. The join, shop
     * opening, birth and anniversary dates hold dd-MMM-yyyy text, and tapping them opens the date
     * picker through onClick.
     */
    EditText firstNameEd,lastNameEd; EditText officeNameOfTheFirmEd, homeMobileNoEd;
    EditText officeFirmShopOpenDateEd,officeAddressEd,officeStreetEd;
    EditText officeDistrictEd,officeCityEd,officePinCodeEd,officeEmailIdEd,officeMobileNoEd,homeLandLineNoEd;
    EditText officeAlternateMoileNoEd; EditText officeLandLineEd,officeLandLineCodeEd,dateOfBirthEd;
    EditText homeAddressEd,homeStreetEd,homeCityEd,homePinCodeEd,homeEmailIdEd,homeLandLineCodeEd;
    EditText fatherNameEd,motherNameEd,marriageAnniveraryDateEd,wifeSpouseNameEd,childrenEd,addAsEd;
    EditText joinDateTv;

    /**
     * The gender and marital spinners use fixed lists, the country spinners hold one entry, and
     * the state, territory and district spinners are filled from server responses.
     */
    Spinner genderSpn,officeCountrySpn,officeStateSpn,officeTerritorySpn;
    Spinner homeCountrySpn,homeStateSpn,homeDistrictSpn;
    Spinner martialStatusSpn,alertMandalSpn,homeAlertMandalSpn;

    /**
     * Office state names in server order with no placeholder, so a position in officeStateSpn is
     * an index into this list.
     */
    ArrayList<String> statearraylist = new ArrayList<>();
    /**
     * The same state names as statearraylist with "Select State" at index 0, so each home position
     * is one more than the office position for the same state (office 0 is home 1).
     */
    ArrayList<String> homeStateArrayList=new ArrayList<>();
    /**
     * Territory names for the selected office state; positions match officeTerritorySpn, and it is
     * refilled on every territory response.
     */
    ArrayList<String> territoryArrayList = new ArrayList<>();
    /**
     * Mandal names for the selected territory. The territory listener empties it, the mandal
     * response refills it, and the office dialog's mandal spinner reads it by position.
     */
    ArrayList<String> mandalArrayList = new ArrayList<>();
    /**
     * Pincodes shown in the office pincode dialog. The dialog's list click reads the entry at the
     * clicked position, so this list has to be the one behind alertList's adapter.
     */
    ArrayList<PinCodeListModel> pinCodeListModel = new ArrayList<>();
    /**
     * Pincodes shown in the home pincode dialog, read by position when an entry in homeAlertList
     * is clicked.
     */
    ArrayList<HomePincodeModel> pinCodeList = new ArrayList<>();
    /**
     * District names for the selected home state with "Select District" at index 0; the home state
     * listener resets it to only the placeholder before each district request.
     */
    ArrayList<String> homeDistrictArrayList=new ArrayList<>();
    /**
     * Mandal names for the selected home district, emptied by the district listener and refilled
     * by the home mandal response.
     */
    ArrayList<String> homeMandalArraylist=new ArrayList<>();

    LinearLayout marriageAnniversaryDateLL,wifeLL,childrenLL;
    Button updateBtn;
    /**
     * Built in addingDataIntoSpinner; the two country lists each hold the single countryStr entry.
     */
    ArrayList<String> countryarraylist,homeCountrylist,genderArray,maritalStatusArray;
    ArrayAdapter countryAdapter,genderAdapter,maritalAdapter,stateAdapter,territoryAdapter,mandalAdapter;
    ArrayAdapter homeCountryAdapter,homeStateAdapter,homeDistrictAdapter,homeMandalAdapter;
    /**
     * The date picker dialog currently shown; each showDatePickerPopup call replaces it, and its
     * Cancel and OK buttons dismiss it.
     */
    public Dialog d;

    /**
     * alertList is the list inside the office pincode dialog. It is a field so the pincode
     * response handler can attach its adapter to the dialog that is open.
     */
    public ListView alertList; HomePincodeAdapter pinCodeAdp;
    /**
     * The home dialog's list, held as a field for the same reason as alertList, so the home
     * pincode response can fill it.
     */
    PincodeAdapter pincodeAdapter; public ListView homeAlertList;

    /**
     * Values from the intent, kept as the originals: each response handler selects the list entry
     * that matches one of them, case-insensitively. countryStr is also sent with every location
     * request.
     */
    String getStateStr,getGenderStr,getMaritalStatusStr,getTerritoryStr,countryStr;
    String homeCountryStr,getHomeStateStr,getHomeDistrictStr;
    ImageView offPincodeImg,homePincodeImg;
    /**
     * The office and alternate mobile numbers as they were when the screen opened; after a
     * successful update they decide which new number becomes the stored login mobile.
     */
    private String mobileNoOldStr,altMobileNoOldStr;

    /**
     * Snapshot of the form taken when Update is pressed and copied into RetailerInfoModel.
     */
    String editJoinDateStr,editFirstNameStr,editLastNameStr,editGenderStr,editNameFirmStr,editShopOpeningStr,editAddressStr,editStreetStr,editCountryStr,editStateStr,editCityStr,editPincodeStr,editOfficeEmailIdStr,editLandLineStr,editOfficeMobileStr,editOfficeAlterMobileStr;
    String editHomeAddressStr,editHomeStreetStr,editHomeCountryStr,editHomeStateStr,editHomeCityStr,editHomeEmailStr,editHomeLandlineStr,editHomeMobileStr,editDobStr,editFatherStr,editMotherStr,editMarriageStr,editMaritalStatusStr,editWifeStr,editTerritoryStr;
    String editHomePincodeStr,editHomeDistrictStr;
    /**
     * The selected* strings hold the current spinner choices. They are sent as arguments to the
     * next lookup and shown as labels in the pincode dialogs.
     */
    int editChildrenInt;String selectedTerritoryStr,selectedStateStr;String selectedHomeStateStr,selectedHomeDistrictStr,selectedMandalStr, selectedHomeMandalStr;

    /**
     * Pincodes last chosen in the home and office dialogs; each is also written into its pincode
     * field.
     */
    String homePincodeIdStr,officePinceIdStr;

    //Date Picker
    private String enteredDateStr = null;
    /**
     * Date picker state: enteredDateStr is the field text or the picked date as MM/dd/yyyy, and
     * convertEnteredDateStr is the dd-MMM-yyyy text that OK hands back to the caller.
     */
    private String convertEnteredDateStr = null;
    /**
     * The JSON of the last update request, kept so the success branch can store it as the current
     * profile.
     */
    private String reqJson;

    JSONObject data = new JSONObject();

    /**
     * The order matters: views must be bound before getIntentData writes into them, and
     * getIntentData must set countryStr and the original values before the state request whose
     * reply selects them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_details);

        //Firebase Analytics
        Bundle params1=new Bundle();
        // These parameters go with the screen-view event logged just below.
        params1.putString("User_Id", Utils.getUserId(this));
        params1.putString("Mobile_Number",Utils.getUserMobile(this));
        params1.putString("screen_name", "EditProfileDetails");
        mFirebaseAnalytics.setCurrentScreen(this, "EditProfileDetails", "EditProfileDetails.class");
        mFirebaseAnalytics.logEvent("PV_EditProfileDetails_Screen", params1);

        // setListeners only attaches the Update handler here; the spinner listeners are attached
        // later in addingDataIntoSpinner, which getIntentData calls.
        initializeViews();
        setListeners();
        getIntentData();

        // The state list is requested on every creation. Its response starts two chains:
        // state, territory and mandal for the office address, and state, district and mandal for
        // the home address.
        APIRequestHandler.getInstance().getStateDetails(countryStr,this);
    }

    /**
     * Binds every view, marks the required labels, routes the date and pincode views to onClick,
     * toggles the spouse section from the marital spinner, and installs the mobile number filter.
     */
    public void initializeViews() {
        //TextView
        firstNameTv=(TextView)findViewById(R.id.epd_firstnameTV);
        firstNameTv.setText(getStar("First Name"));
        lastNameTv=(TextView)findViewById(R.id.epd_lastnameTV);
        lastNameTv.setText(getStar("Last Name"));
        genderTv=(TextView)findViewById(R.id.epd_genderTV);
        genderTv.setText(getStar("Gender"));
        nameOfTheFirmTv=(TextView)findViewById(R.id.epd_nameofthefirmTV);
        nameOfTheFirmTv.setText(getStar("Name Of The Firm"));
        addressTv=(TextView)findViewById(R.id.epd_addressTV);
        addressTv.setText(getStar("Address"));
        streetTv=(TextView)findViewById(R.id.epd_streetTV);
        streetTv.setText(getStar("Street"));
        countryTv=(TextView)findViewById(R.id.epd_countryTV);
        countryTv.setText(getStar("Country"));
        stateTv=(TextView)findViewById(R.id.epd_stateTV);
        stateTv.setText(getStar("State"));
        territoryTv=(TextView)findViewById(R.id.epd_territoryTV);
        territoryTv.setText(getStar("Territory"));
        cityTv=(TextView)findViewById(R.id.epd_cityTV);
        cityTv.setText(getStar("City"));
        pinCodeTv=(TextView)findViewById(R.id.epd_pincodeTV);
        pinCodeTv.setText(getStar("PIN Code"));
        mobileNoTv=(TextView)findViewById(R.id.epd_mobilenoTV);
        mobileNoTv.setText(getStar("Mobile No"));
        DOBTv=(TextView)findViewById(R.id.epd_dobTV);
        DOBTv.setText(getStar("Date of Birth"));
        fatherNameTv=(TextView)findViewById(R.id.epd_fathernameTV);
        fatherNameTv.setText(getStar("Father's Name"));
        motherNameTv=(TextView)findViewById(R.id.epd_mothernameTV);
        motherNameTv.setText(getStar("Mother's Name"));

        //EditText
        joinDateTv=(EditText)findViewById(R.id.epd_joindateTV);
        firstNameEd=(EditText)findViewById(R.id.epd_firstNameED);
        lastNameEd=(EditText)findViewById(R.id.epd_lastNameED);
        addAsEd=(EditText)findViewById(R.id.epd_addAsED);
        genderSpn=(Spinner)findViewById(R.id.epd_genderSP);
        officeNameOfTheFirmEd=(EditText)findViewById(R.id.epd_firmNameED);
        officeFirmShopOpenDateEd=(EditText)findViewById(R.id.epd_firmOpeningDateED);
        officeAddressEd=(EditText)findViewById(R.id.epd_addressED);
        officeStreetEd=(EditText)findViewById(R.id.epd_streetED);
        officeCountrySpn=findViewById(R.id.epd_countrySP);
        officeStateSpn=(Spinner)findViewById(R.id.epd_stateSP);
        officeTerritorySpn=(Spinner)findViewById(R.id.epd_territorySP);
        officeDistrictEd=(EditText)findViewById(R.id.epd_districtED);
        officeCityEd=(EditText)findViewById(R.id.epd_cityED);
        officePinCodeEd=(EditText)findViewById(R.id.epd_pincodeED);
        offPincodeImg=(ImageView)findViewById(R.id.epd_off_pincode_img_button);
        // The office pincode button stays disabled until a territory is selected, because its
        // dialog needs a territory and that territory's mandals.
        offPincodeImg.setEnabled(false);
        officeEmailIdEd=(EditText)findViewById(R.id.epd_officialemailidED);
        officeMobileNoEd=(EditText)findViewById(R.id.epd_mobileNoED);
        officeAlternateMoileNoEd=findViewById(R.id.epd_alterMoobileED);
        officeLandLineEd=findViewById(R.id.epd_officeLandlineNoED);
        officeLandLineCodeEd=findViewById(R.id.epd_officeLandLineCodeED);

        homeAddressEd=findViewById(R.id.epd_home_addressED);
        homeStreetEd=(EditText)findViewById(R.id.epd_home_streetED);
        homeCountrySpn=findViewById(R.id.epd_home_countrySP);
        homeStateSpn=findViewById(R.id.epd_home_stateSP);
        homeDistrictSpn=(Spinner)findViewById(R.id.epd_home_districtSP);
        homeCityEd=findViewById(R.id.epd_home_cityED);
        homePinCodeEd=findViewById(R.id.epd_home_pincodeED);
        homePincodeImg=(ImageView)findViewById(R.id.epd_home_pincode_img_button);
        // The home pincode button stays disabled until the district listener runs, for the same
        // reason as the office button.
        homePincodeImg.setEnabled(false);
        homeEmailIdEd=findViewById(R.id.epd_emailidED);
        homeMobileNoEd=findViewById(R.id.epd_home_mobileNoED);
        homeLandLineNoEd=findViewById(R.id.epd_home_officeLandlineNoED);
        homeLandLineCodeEd=findViewById(R.id.epd_home_officeLandlineCodeED);


        dateOfBirthEd=(EditText)findViewById(R.id.epd_dateOfBirthED);
        fatherNameEd=(EditText)findViewById(R.id.epd_fatherNameED);
        motherNameEd=(EditText)findViewById(R.id.epd_motherNameED);
        martialStatusSpn=(Spinner)findViewById(R.id.epd_maritalStatusSP);
        marriageAnniveraryDateEd=(EditText)findViewById(R.id.epd_MarriageAniversaryDateED);
        wifeSpouseNameEd=(EditText)findViewById(R.id.epd_spouseNameED);
        childrenEd=(EditText)findViewById(R.id.epd_childrenED);
        updateBtn=(Button)findViewById(R.id.edit_update_button);
        marriageAnniversaryDateLL=(LinearLayout)findViewById(R.id.epd_lin_ann_date);
        wifeLL=(LinearLayout)findViewById(R.id.epd_lin_wife);
        childrenLL=(LinearLayout)findViewById(R.id.epd_lin_children);

        // These views share the activity as their click listener, and onClick chooses the action
        // by view id.
        offPincodeImg.setOnClickListener(this);
        homePincodeImg.setOnClickListener(this);
        marriageAnniveraryDateEd.setOnClickListener(this);
        joinDateTv.setOnClickListener(this);
        officeFirmShopOpenDateEd.setOnClickListener(this);
        dateOfBirthEd.setOnClickListener(this);

        martialStatusSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 1 is "Married" in the list that addingDataIntoSpinner builds, and only
                // that position shows the anniversary, spouse and children rows.
                if(martialStatusSpn.getSelectedItemPosition()==1)
                {
                    marriageAnniversaryDateLL.setVisibility(View.VISIBLE);
                    wifeLL.setVisibility(View.VISIBLE);
                    childrenLL.setVisibility(View.VISIBLE);
                }
                else
                {
                    // Any other status empties those fields before hiding them, so the update
                    // sends blanks and zero children. The spinner reports its first selection once
                    // it has an adapter, so a prefilled status that is not Married clears the
                    // prefilled values here too.
                    marriageAnniveraryDateEd.setText("");
                    wifeSpouseNameEd.setText("");
                    childrenEd.setText("");
                    marriageAnniversaryDateLL.setVisibility(View.GONE);
                    wifeLL.setVisibility(View.GONE);
                    childrenLL.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Filters go on the mobile fields only after they are bound.
        setInputFilters(); //input filter for edittext
    }

    //the first character of a mobile number must be a digit from 6 to 9
    private void setInputFilters() {
        // The field's existing filters are copied into a larger array so they keep working
        // alongside the new one.
        InputFilter[] editFilters = officeMobileNoEd.getFilters();
        InputFilter[] newFilters = new InputFilter[editFilters.length + 1];
        System.arraycopy(editFilters, 0, newFilters, 0, editFilters.length);
        newFilters[editFilters.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The check applies only when text is inserted at position 0, which decides the
                // number's first digit. Typing "5" into an empty field is rejected, "9" is
                // accepted, and later digits are not checked.
                if (dstart == 0) {
                    if (source.length() > start
                            && (!Character.isDigit(source.charAt(start))
                            || Integer.valueOf(source.charAt(start) + "") < 6)) {
                        // Returning "" drops the inserted text; returning null keeps the input
                        // unchanged.
                        return "";
                    }
                }
                return null;
            }
        };
        // The home mobile field gets this same array, so it ends up with the office field's
        // filters plus the first-digit filter in place of its own.
        officeMobileNoEd.setFilters(newFilters);
        homeMobileNoEd.setFilters(newFilters);
    }


    /**
     * Checks the spinners before the text fields. It returns false after showing a toast for the
     * first problem it finds.
     */
    private boolean validateSpinner() {
        if (genderSpn.getSelectedItem().toString().equalsIgnoreCase("Select")) {
            DialogManager.showToast(this, "Select Gender");
            return false;
        } else if (officeCountrySpn.getSelectedItem().toString().equalsIgnoreCase("")) {
            DialogManager.showToast(this, "Select Country");
            return false;
        } else if (officeStateSpn.getSelectedItemPosition() <= -1) {
            DialogManager.showToast(this, "Select State");
            return false;
        } else if (officeTerritorySpn.getSelectedItemPosition() <= -1) {
            DialogManager.showToast(this, "Select Territory");
            return false;
        }
        return true;
    }

    private void setListeners() {
        // Runs the spinner checks and then validateFields. Only when both pass does it snapshot
        // the form, build the request model and send it; the reply arrives in onRequestSuccess as
        // a CommonResponse.
        updateBtn.setOnClickListener(v -> {

            if(validateSpinner()){
                if(validateFields()){

                    Bundle params2=new Bundle();
                    params2.putString("User_Id", Utils.getUserId(this));
                    params2.putString("Mobile_Number",Utils.getUserMobile(this));
                    params2.putString("screen_name", "EditProfileDetails");
                    mFirebaseAnalytics.setCurrentScreen(this, "EditProfileDetails", "EditProfileDetails.class");
                    mFirebaseAnalytics.logEvent("Profile_Update",params2);
                    editJoinDateStr=joinDateTv.getText().toString();
                    editFirstNameStr=firstNameEd.getText().toString();
                    editLastNameStr=lastNameEd.getText().toString();
                    editGenderStr=genderSpn.getSelectedItem().toString();
                    editNameFirmStr=officeNameOfTheFirmEd.getText().toString();
                    editShopOpeningStr=officeFirmShopOpenDateEd.getText().toString();
                    editAddressStr=officeAddressEd.getText().toString();
                    editStreetStr=officeStreetEd.getText().toString();
                    editCountryStr=officeCountrySpn.getSelectedItem().toString();
                    editStateStr=officeStateSpn.getSelectedItem().toString();
                    editTerritoryStr=officeTerritorySpn.getSelectedItem().toString();
                    editCityStr=officeCityEd.getText().toString();
                    editPincodeStr=officePinCodeEd.getText().toString();
                    editOfficeEmailIdStr=officeEmailIdEd.getText().toString();
                    // The landline is sent as code-dash-number, for example code "040" and number
                    // "1234567" give "040-1234567". An empty number sends "", and validateFields
                    // has already required that code and number are either both given or both
                    // blank.
                    if(Utils.isValidStr(getEdtText(officeLandLineEd))) {
                        editLandLineStr = getEdtText(officeLandLineCodeEd)+"-"+getEdtText(officeLandLineEd);
                    }else {
                        editLandLineStr = "";
                    }
                    editOfficeMobileStr=officeMobileNoEd.getText().toString();
                    editOfficeAlterMobileStr=officeAlternateMoileNoEd.getText().toString();

                    editHomeAddressStr=homeAddressEd.getText().toString();
                    editHomeStreetStr=homeStreetEd.getText().toString();
                    // The home country spinner has no placeholder, so position 0 is a real value
                    // and only -1 (no items) means none was chosen.
                    if(homeCountrySpn.getSelectedItemPosition()>=0) {
                        editHomeCountryStr = homeCountrySpn.getSelectedItem().toString();
                    } else {
                        editHomeCountryStr = "";
                    }

                    // Position 0 of the home state and district spinners is the placeholder, so
                    // only positions above 0 are sent; the placeholder becomes "".
                    if(homeStateSpn.getSelectedItemPosition()>0) {
                        editHomeStateStr = homeStateSpn.getSelectedItem().toString();
                    } else {
                        editHomeStateStr = "";
                    }
                    if(homeDistrictSpn.getSelectedItemPosition()>0)
                        editHomeDistrictStr=homeDistrictSpn.getSelectedItem().toString();
                    else
                        editHomeDistrictStr = "";
                    editHomeCityStr=homeCityEd.getText().toString();
                    editHomePincodeStr=homePinCodeEd.getText().toString();
                    editHomeEmailStr=homeEmailIdEd.getText().toString();
                    if(Utils.isValidStr(getEdtText(homeLandLineNoEd))) {
                        editHomeLandlineStr = getEdtText(homeLandLineCodeEd)+"-"+getEdtText(homeLandLineNoEd);
                    }else {
                        editHomeLandlineStr = "";
                    }
                    editHomeMobileStr=homeMobileNoEd.getText().toString();
                    editDobStr=dateOfBirthEd.getText().toString();
                    editFatherStr=fatherNameEd.getText().toString();
                    editMotherStr=motherNameEd.getText().toString();
                    editMaritalStatusStr = martialStatusSpn.getSelectedItem().toString();
                    editMarriageStr=marriageAnniveraryDateEd.getText().toString();
                    editWifeStr=wifeSpouseNameEd.getText().toString();
                    // The children count defaults to 0 when the field does not pass
                    // Utils.isNumeric, for example when it is empty because the marital status hid
                    // it.
                    if (Utils.isNumeric(childrenEd.getText().toString())) {
                        editChildrenInt = Integer.parseInt(childrenEd.getText().toString());
                    } else {
                        editChildrenInt = 0;
                    }

                    // Copies the snapshot into the model, converting each display date from
                    // dd-MMM-yyyy to MM/dd/yyyy.
                    RetailerInfoModel profileModel = new RetailerInfoModel();

                    profileModel.setCust_Id(Utils.getUserId(this));

                    //Office Details
                    profileModel.setName_Of_The_Firm(editNameFirmStr);

                    // The shop opening date is optional: an empty field is sent as "" without
                    // conversion, and a filled one such as "05-Mar-2015" becomes "03/05/2015".
                    if(!editShopOpeningStr.isEmpty()) {
                        profileModel.setDate_Of_Off_Open(getDateConvertInteger(editShopOpeningStr));
                    }else {
                        profileModel.setDate_Of_Off_Open(editShopOpeningStr);
                    }

                    profileModel.setOff_Address(editAddressStr);
                    profileModel.setOff_Street(editStreetStr);
                    profileModel.setOff_Country(editCountryStr);
                    profileModel.setOff_State(editStateStr);
                    profileModel.setOff_City(editCityStr);
                    profileModel.setOff_Pin_No(editPincodeStr);
                    profileModel.setOff_EMail_ID(editOfficeEmailIdStr);
                    profileModel.setOff_Land_line(editLandLineStr);
                    profileModel.setOff_Mobile(editOfficeMobileStr);
                    profileModel.setOff_Mobile1(null);
                    profileModel.setOff_Territory(editTerritoryStr);

                    //Profile Details
                    profileModel.setDOB(getDateConvertInteger(editDobStr));
                    profileModel.setFather_Name(editFatherStr);
                    profileModel.setMother_Name(editMotherStr);
                    profileModel.setMarital_Status(editMaritalStatusStr);

                    // Unlike the date of birth above, which validateFields requires and which is
                    // therefore always converted, the anniversary date may be empty and is then
                    // sent as "".
                    if(!editMarriageStr.isEmpty())
                    profileModel.setMarriage_Anniversary_Date(getDateConvertInteger(editMarriageStr));
                    else
                        profileModel.setMarriage_Anniversary_Date(editMarriageStr);

                    profileModel.setWife_name(editWifeStr);
                    profileModel.setNo_of_children(editChildrenInt);

                    //Personal Details
                    profileModel.setDeviceID(Utils.getDeviceId(this));
                    // The name fields are sent untrimmed, even though validateFields checks them
                    // after trimming.
                    profileModel.setFirst_name(editFirstNameStr);
                    profileModel.setLast_Name(editLastNameStr);
                    profileModel.setAdd_As(addAsEd.getText().toString());
                    profileModel.setGender(editGenderStr);

                    // The join date is converted only when present; otherwise its value is sent as
                    // it is.
                    if (editJoinDateStr!=null && !editJoinDateStr.isEmpty()) {
                        profileModel.setJoindate(getDateConvertInteger(editJoinDateStr));
                    } else {
                        profileModel.setJoindate(editJoinDateStr);
                    }

                    //Home Details
                    profileModel.setHome_Address(editHomeAddressStr);
                    profileModel.setHome_Street(editHomeStreetStr);
                    profileModel.setHome_Country(editHomeCountryStr);
                    profileModel.setHome_State(editHomeStateStr);
                    profileModel.setHome_District(editHomeDistrictStr);
                    profileModel.setHome_City(editHomeCityStr);
                    profileModel.setHome_Pin_No(editHomePincodeStr);
                    profileModel.setHome_EMail_ID(editHomeEmailStr);
                    profileModel.setHome_Land_line(editHomeLandlineStr);
                    profileModel.setHome_Mobile(editHomeMobileStr);

                    // The JSON is kept in reqJson, not only passed on, because the success branch
                    // stores this same text as the saved profile.
                    reqJson = new Gson().toJson(profileModel);

                    APIRequestHandler.getInstance().updateProfile(reqJson,this);
                }
            }
        });

    }

    /**
     * Fills the form from the intent extras, keeps the original values that later selections are
     * matched against, and finally builds the fixed spinners. Spinner choices are only stored
     * here, because their lists arrive later.
     */
    public void getIntentData() {

        // Kept before the fields are filled, so the originals are still known after the user edits
        // the numbers.
        mobileNoOldStr=getIntent().getStringExtra("officemobileNo");
        altMobileNoOldStr=getIntent().getStringExtra("officealternateMobile");

        // Dates from the intent are parsed by Utils.formatDateFromStrToDate and shown as
        // dd-MMM-yyyy, which is the form getDateConvertInteger reads back when sending. Missing or
        // empty dates leave the field blank.
        if (getIntent().getStringExtra("joindate") != null && !getIntent().getStringExtra("joindate").isEmpty()) {
            String date = getIntent().getStringExtra("joindate");
            joinDateTv.setText(getDateConvertString(date));
        }else {
            joinDateTv.setText("");
        }

        addAsEd.setText(getIntent().getStringExtra("add_as"));
        firstNameEd.setText(getIntent().getStringExtra("firstname"));
        lastNameEd.setText(getIntent().getStringExtra("lastname"));
        getGenderStr=getIntent().getStringExtra("gender");

        officeNameOfTheFirmEd.setText(getIntent().getStringExtra("name_of_the_firm"));

        if (getIntent().getStringExtra("firm_shop_open_date")!=null && !getIntent().getStringExtra("firm_shop_open_date").isEmpty()) {
            String date = getIntent().getStringExtra("firm_shop_open_date");
            officeFirmShopOpenDateEd.setText(getDateConvertString(date));
        }else {
            officeFirmShopOpenDateEd.setText("");
        }

        officeAddressEd.setText(getIntent().getStringExtra("officeaddress"));
        officeStreetEd.setText(getIntent().getStringExtra("officestreet"));
        countryStr=getIntent().getStringExtra("officecountry");
        getStateStr=getIntent().getStringExtra("officestate");
        getTerritoryStr=getIntent().getStringExtra("officeterritory");
        officeDistrictEd.setText(getIntent().getStringExtra("officedistrict"));
        officeCityEd.setText(getIntent().getStringExtra("officecity"));
        // The office pincode is not put into the field here: the state listener clears the field,
        // and the territory listener restores this extra only when the original territory is
        // selected again.
        Log.e("pincode","__"+getIntent().getStringExtra("officepincode"));
        officeEmailIdEd.setText(getIntent().getStringExtra("officialEmailId"));
        // The primary mobile field takes the saved original number directly.
        officeMobileNoEd.setText(mobileNoOldStr);

        if(altMobileNoOldStr!=null) {
            officeAlternateMoileNoEd.setText(altMobileNoOldStr);
        }else {
            officeAlternateMoileNoEd.setText("");
        }

        String officeLandlineStr = getIntent().getStringExtra("officelandLineNo");

        // A stored landline is split at "-", so "040-1234567" fills code "040" and number
        // "1234567". A value without a dash goes wholly into the number field with an empty code.
        if(Utils.isValidStr(officeLandlineStr)){
            if (officeLandlineStr.split("-").length > 1) {
                officeLandLineCodeEd.setText(officeLandlineStr.split("-")[0]);
                officeLandLineEd.setText(officeLandlineStr.split("-")[1]);
            } else {
                officeLandLineCodeEd.setText("");
                officeLandLineEd.setText(officeLandlineStr);
            }
        }else {
            officeLandLineCodeEd.setText("");
            officeLandLineEd.setText("");
        }

        homeAddressEd.setText(getIntent().getStringExtra("homeAddress"));
        homeStreetEd.setText(getIntent().getStringExtra("homeStreet"));
        homeCountryStr=getIntent().getStringExtra("homeCountry");
        // The home state and district are only stored; the state and district responses select
        // them once their lists arrive.
        getHomeStateStr=getIntent().getStringExtra("homeState");
        getHomeDistrictStr=getIntent().getStringExtra("homeDistrict");
        homeCityEd.setText(getIntent().getStringExtra("homeCity"));
        homeEmailIdEd.setText(getIntent().getStringExtra("homeemail"));

        String homeLandlineStr = getIntent().getStringExtra("homeLandLine");
        if(Utils.isValidStr(homeLandlineStr)) {
            if (homeLandlineStr.split("-").length > 1) {
                homeLandLineCodeEd.setText(homeLandlineStr.split("-")[0]);
                homeLandLineNoEd.setText(homeLandlineStr.split("-")[1]);
            } else {
                homeLandLineCodeEd.setText("");
                homeLandLineNoEd.setText(homeLandlineStr);
            }
        }else {
            homeLandLineCodeEd.setText("");
            homeLandLineNoEd.setText("");
        }
        homeMobileNoEd.setText(getIntent().getStringExtra("homeMobile"));
        // The date of birth is converted even if the extra is missing; the other dates first check
        // for null or empty.
        dateOfBirthEd.setText(getDateConvertString(getIntent().getStringExtra("DOB")));
        fatherNameEd.setText(getIntent().getStringExtra("fatherName"));
        motherNameEd.setText(getIntent().getStringExtra("motherName"));
        getMaritalStatusStr=getIntent().getStringExtra("maritalStatus");
        if (getIntent().getStringExtra("marriageAnn") != null && !getIntent().getStringExtra("marriageAnn").isEmpty()) {
            String date = getIntent().getStringExtra("marriageAnn");
            marriageAnniveraryDateEd.setText(getDateConvertString(date));
        }else {
            marriageAnniveraryDateEd.setText("");
        }
        wifeSpouseNameEd.setText(getIntent().getStringExtra("wifeName"));
        childrenEd.setText(getIntent().getStringExtra("children"));

        // Must run after the extras are read, because the spinner setup uses countryStr,
        // getGenderStr and getMaritalStatusStr.
        addingDataIntoSpinner();
    }

    //convert date into dd-MMM-yyyy
    private String getDateConvertString(String date) {
        // Uses Utils.formatDateFromStrToDate to parse and formats the result as dd-MMM-yyyy for
        // display.
        Date parsedDate = Utils.formatDateFromStrToDate(date);
        SimpleDateFormat print = new SimpleDateFormat("dd-MMM-yyyy");
        String dateString=print.format(parsedDate);

        return dateString;
    }

    //convert date into MM/dd/yyyy
    private String getDateConvertInteger(String date){
        // Reverses the display format, for example "05-Mar-1990" becomes "03/05/1990". The parse
        // uses the device's default locale for the month name, as does the display formatter in
        // getDateConvertString.
        Date parsedDate;
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy");
        parsedDate = null;
        try
        {
            parsedDate = inputFormat.parse(date);
        }
        catch (ParseException e1)
        {
            e1.printStackTrace();
        }

        SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");
        String newFormat = outputFormat.format(parsedDate);
        return (newFormat);
    }

    /**
     * Builds the gender, marital and country spinners and attaches the selection listeners that
     * drive the office and home location chains.
     */
    private void addingDataIntoSpinner() {
        countryarraylist=new ArrayList<>();
        homeCountrylist=new ArrayList<>();
        genderArray=new ArrayList<>();
        maritalStatusArray=new ArrayList<>();

        genderArray.add("Male");
        genderArray.add("Female");
        maritalStatusArray.add("Single");
        maritalStatusArray.add("Married");

        // Both country spinners hold only the office country from the intent, so the home country
        // sent on update is that same value.
        countryarraylist.add(countryStr);
        homeCountrylist.add(countryStr);
        countryAdapter=new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,countryarraylist);
        homeCountryAdapter=new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,homeCountrylist);
        genderAdapter=new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,genderArray);
        maritalAdapter=new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,maritalStatusArray);

        officeCountrySpn.setAdapter(countryAdapter);
        homeCountrySpn.setAdapter(homeCountryAdapter);
        genderSpn.setAdapter(genderAdapter);
        martialStatusSpn.setAdapter(maritalAdapter);

        // Selects the stored gender case-insensitively. If nothing matches, the spinner stays at
        // position 0, "Male".
        for (int i=0;i<genderArray.size();i++){
            if(genderArray.get(i).equalsIgnoreCase(getGenderStr)){
                genderSpn.setSelection(i);
                break;
            }
        }

        // A status of "married" in any letter case selects position 1, and the marital listener
        // then shows the spouse rows.
        for (int i=0;i<maritalStatusArray.size();i++){
            if(maritalStatusArray.get(i).equalsIgnoreCase(getMaritalStatusStr)){
                martialStatusSpn.setSelection(i);
                break;
            }
        }
        genderAdapter.notifyDataSetChanged();
        countryAdapter.notifyDataSetChanged();
        homeCountryAdapter.notifyDataSetChanged();
        maritalAdapter.notifyDataSetChanged();


        // Office chain, step two. The state response's selection lands here, and this sends the
        // territory request for that state.
        officeStateSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedStateStr=statearraylist.get(position);
                // A different state invalidates any pincode already entered; the territory
                // listener may restore the original one afterwards.
                officePinCodeEd.setText("");

                APIRequestHandler.getInstance().getTerritoryDetails(selectedStateStr,EditProfileDetails.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        officeTerritorySpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // If the user comes back to the original territory, the original pincode from the
                // intent is restored; any other territory needs a new pick from the dialog.
                selectedTerritoryStr=territoryArrayList.get(position);
                if(selectedTerritoryStr.equalsIgnoreCase(getTerritoryStr)) {
                    officePinCodeEd.setText(getIntent().getStringExtra("officepincode"));
                } else {
                    officePinCodeEd.setText("");
                }

                // The old territory's mandals are dropped before the request, so the dialog shows
                // "No Mandal" until the mandal response arrives or if it returns none.
                mandalArrayList.clear();
                offPincodeImg.setEnabled(true);
                APIRequestHandler.getInstance().getMandalDetails(countryStr,selectedStateStr,selectedTerritoryStr,EditProfileDetails.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        homeStateSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every home state change resets the district spinner to only the placeholder,
                // which also clears a district from the previous state.
                selectedHomeStateStr=homeStateArrayList.get(position);
                homePinCodeEd.setText("");
                homeDistrictArrayList.clear();
                homeDistrictArrayList.add("Select District");
                homeDistrictAdapter=new ArrayAdapter(EditProfileDetails.this,android.R.layout.simple_spinner_dropdown_item,homeDistrictArrayList);
                homeDistrictSpn.setAdapter(homeDistrictAdapter);
                // The placeholder at position 0 sends no request, so the district spinner keeps
                // only "Select District".
                if(position > 0) {
                    APIRequestHandler.getInstance().getHomeDistrictDetails(countryStr, selectedHomeStateStr, EditProfileDetails.this);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        homeDistrictSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                homeMandalArraylist.clear();

                // The district listener also fires for the placeholder; the pincode button is then
                // enabled but the dialog has no mandals to offer.
                selectedHomeDistrictStr = homeDistrictArrayList.get(position);
                homePincodeImg.setEnabled(true);
                // As with the office territory, re-selecting the original district restores the
                // original home pincode from the intent.
                if (selectedHomeDistrictStr.equalsIgnoreCase(getHomeDistrictStr)) {
                    homePinCodeEd.setText(getIntent().getStringExtra("homePincode"));
                } else {
                    homePinCodeEd.setText("");
                }

                if (!selectedHomeDistrictStr.equalsIgnoreCase("Select District")) {
                    APIRequestHandler.getInstance().getHomeMandalDetails(countryStr, selectedHomeStateStr, selectedHomeDistrictStr, EditProfileDetails.this);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Checks the text fields in a fixed order and returns false after showing a toast for the
     * first failure, so the user sees one message at a time.
     */
    private boolean validateFields() {
        String mailOfc= officeEmailIdEd.getText().toString().trim();
        String mailHome= homeEmailIdEd.getText().toString().trim();

        if (getEdtText(firstNameEd).isEmpty()) {
            DialogManager.showToast(this, "Enter First name");
            return false;
        }  else if (getEdtText(lastNameEd).isEmpty()) {
            DialogManager.showToast(this, "Enter Last name");
            return false;
        } else if (getEdtText(officeNameOfTheFirmEd).isEmpty()) {
            DialogManager.showToast(this, "Enter Name Of The Firm ");
            return false;
        } else if (getEdtText(officeAddressEd).isEmpty()) {
            DialogManager.showToast(this, "Enter Address");
            return false;
        } else if (getEdtText(officeStreetEd).isEmpty()) {
            DialogManager.showToast(this, "Enter Street");
            return false;
        } else if (getEdtText(officeCityEd).isEmpty()) {
            DialogManager.showToast(this, "Enter City");
            return false;
        } else if (Utils.isValidStr(mailOfc) && !Utils.isEmailValid(mailOfc)) {
            DialogManager.showToast(getApplicationContext(), "Enter Valid Office EmailId");
            return false;
        } else if (getEdtText(officePinCodeEd).isEmpty()) {
            DialogManager.showToast(this, "Enter Office PIN code");
            return false;
        } else if (getEdtText(officeMobileNoEd).length()<10) {
            DialogManager.showToast(this, "Enter valid Mobile No");
            return false;
        } else if (Utils.isValidStr(getEdtText(officeLandLineEd)) && !Utils.isValidStr(getEdtText(officeLandLineCodeEd))){
            DialogManager.showToast(this, "Enter office land line code");
            return false;
        } else if (Utils.isValidStr(getEdtText(officeLandLineCodeEd)) && !Utils.isValidStr(getEdtText(officeLandLineEd))){
            DialogManager.showToast(this, "Enter office land line number");
            return false;
        } else if (Utils.isValidStr(getEdtText(homeLandLineNoEd)) && !Utils.isValidStr(getEdtText(homeLandLineCodeEd))){
            DialogManager.showToast(this, "Enter home land line code");
            return false;
        } else if (Utils.isValidStr(getEdtText(homeLandLineCodeEd)) && !Utils.isValidStr(getEdtText(homeLandLineNoEd))){
            DialogManager.showToast(this, "Enter home land line number");
            return false;
        } else if (getEdtText(officeMobileNoEd).equals(getEdtText(officeAlternateMoileNoEd))) {
            DialogManager.showToast(this, "Primary mobile number and alternative mobile number should not be same");
            return false;
        } else if (Utils.isValidStr(mailHome) && !Utils.isEmailValid(mailHome)) {
            DialogManager.showToast(getApplicationContext(), "Enter Valid Personal EmailId");
            return false;
        } else if (getEdtText(dateOfBirthEd).isEmpty()) {
            DialogManager.showToast(this, "Enter Date Of Birth");
            return false;
        } else if (getEdtText(fatherNameEd).isEmpty()) {
            DialogManager.showToast(this, "Enter Father name");
            return false;
        } else if (getEdtText(motherNameEd).isEmpty()) {
            DialogManager.showToast(this, "Enter Mother name");
            return false;
        }
        return true;
    }

    /**
     * Trims the text, so fields holding only spaces count as empty in validateFields.
     */
    private String getEdtText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Appends a red asterisk to a label: for "City" the text becomes "City*", and the span covers
     * only the asterisk from index 4 to 5.
     */
    private SpannableStringBuilder getStar(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        int start = builder.length();
        builder.append("*");
        int end = builder.length();
        builder.setSpan(new ForegroundColorSpan(Color.RED), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    //date pickers and pincode dialogs
    @Override
    public void onClick(View v) {
        // The three date fields open the picker seeded with their current text and receive the
        // chosen date back; the two pincode buttons open a dialog for choosing a mandal and then a
        // pincode.
        switch (v.getId()) {
            case R.id.epd_MarriageAniversaryDateED:
                // Reset before each picker so an earlier dialog's choice does not carry over;
                // showDatePickerPopup then sets it from the field.
                enteredDateStr = null;
                showDatePickerPopup("Enter Marriage Anniversary Date",
                        marriageAnniveraryDateEd.getText().toString().trim(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The picker's OK button stores the chosen dd-MMM-yyyy text in the
                                // view's tag before calling this listener.
                                marriageAnniveraryDateEd.setText((String) view.getTag());

                            }
                        });
                break;

            case R.id.epd_dateOfBirthED:
                enteredDateStr = null;
                showDatePickerPopup("Enter Date Of Birth",
                        dateOfBirthEd.getText().toString().trim(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dateOfBirthEd.setText((String) view.getTag());
                            }
                        });
                break;

            case R.id.epd_firmOpeningDateED:
                enteredDateStr = null;
                showDatePickerPopup("Enter Firm Opening Date",
                        officeFirmShopOpenDateEd.getText().toString().trim(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                officeFirmShopOpenDateEd.setText((String) view.getTag());
                            }
                        });
                break;

            // A new dialog is inflated on each click. It cannot be cancelled by Back, so it closes
            // only through the cancel icon or a pincode choice.
            case R.id.epd_home_pincode_img_button:

                LayoutInflater layoutInflater=getLayoutInflater();
                View layoutPincode=layoutInflater.inflate(R.layout.activity_pincode_screen,null);
                AlertDialog.Builder pincodeBuilder=new AlertDialog.Builder(this);
                pincodeBuilder.setView(layoutPincode);
                pincodeBuilder.setCancelable(false);
                AlertDialog pincodeDialog=pincodeBuilder.create();

                TextView pincodeCountryTv,pincodeStateTv,pincodeTerritoryTv;
                ImageView cancelImg; TextView emptyTv;
                pincodeCountryTv=(TextView)layoutPincode.findViewById(R.id.pca_countryTV);
                pincodeStateTv=(TextView)layoutPincode.findViewById(R.id.pca_stateTV);
                pincodeTerritoryTv=(TextView)layoutPincode.findViewById(R.id.pca_territoryTV);
                emptyTv=(TextView)layoutPincode.findViewById(R.id.epd_text_TV);
                cancelImg=(ImageView)layoutPincode.findViewById(R.id.dil_cancel);
                dialDistrictTv=(TextView)layoutPincode.findViewById(R.id.epd_district_TV);
                dialDistrictTv.setText("District");

                homeAlertMandalSpn=(Spinner)layoutPincode.findViewById(R.id.pca_mandalSP);
                // This uses the adapter from the latest home mandal response. The spinner reports
                // its first selection once laid out, so opening the dialog requests the pincodes
                // of the first mandal.
                homeAlertMandalSpn.setAdapter(homeMandalAdapter);
                homeAlertList=(ListView)layoutPincode.findViewById(R.id.pca_mandal_list);

                // With no mandals the list stays hidden and a message is shown instead.
                if(homeMandalArraylist.size()==0){
                    emptyTv.setVisibility(View.VISIBLE);
                    emptyTv.setText("No Mandal For This Territory");
                }else {
                    homeAlertList.setVisibility(View.VISIBLE);
                }

                // The clicked position indexes pinCodeList, the list the home pincode response
                // placed behind homeAlertList's adapter.
                homeAlertList.setOnItemClickListener((parent, view, position, id) -> {
                    homePincodeIdStr=pinCodeList.get(position).getPincode();
                    homePinCodeEd.setText(homePincodeIdStr);
                    pincodeDialog.dismiss();
                });

                pincodeCountryTv.setText(countryStr);
                pincodeStateTv.setText(selectedHomeStateStr);
                // The dialog's territory label shows the district here, and its heading was
                // renamed to "District" above.
                pincodeTerritoryTv.setText(selectedHomeDistrictStr);

                homeAlertMandalSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedHomeMandalStr = homeMandalArraylist.get(position);
                        // The reply, an EditProfileHomePincodeDetailsResponse, fills homeAlertList
                        // in this open dialog.
                        APIRequestHandler.getInstance().getHomePincodeDetails(countryStr, selectedHomeStateStr, selectedHomeMandalStr, selectedHomeDistrictStr, EditProfileDetails.this);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }


                });

                cancelImg.setOnClickListener(v1 -> pincodeDialog.dismiss());


                pincodeDialog.show();

                break;

            // The office counterpart of the home dialog. It lists pincodes for the mandals of the
            // selected state and territory and writes the chosen one into the office pincode
            // field.
            case R.id.epd_off_pincode_img_button:

                LayoutInflater layoutInflater1=getLayoutInflater();
                View layoutOffPincode=layoutInflater1.inflate(R.layout.activity_pincode_screen,null);
                AlertDialog.Builder pinBuilder=new AlertDialog.Builder(this);
                pinBuilder.setView(layoutOffPincode);
                pinBuilder.setCancelable(false);
                AlertDialog pinDialog=pinBuilder.create();

                TextView countryTv,stateTv,territoryTv; ImageView cancelImg1;
                TextView emptyTv1;
                countryTv=(TextView)layoutOffPincode.findViewById(R.id.pca_countryTV);
                stateTv=(TextView)layoutOffPincode.findViewById(R.id.pca_stateTV);
                territoryTv=(TextView)layoutOffPincode.findViewById(R.id.pca_territoryTV);
                emptyTv1=(TextView)layoutOffPincode.findViewById(R.id.epd_text_TV);
                cancelImg1=(ImageView)layoutOffPincode.findViewById(R.id.dil_cancel);

                alertMandalSpn=(Spinner)layoutOffPincode.findViewById(R.id.pca_mandalSP);
                alertList=(ListView)layoutOffPincode.findViewById(R.id.pca_mandal_list);
                // mandalAdapter comes from the latest mandal response.
                alertMandalSpn.setAdapter(mandalAdapter);
                if(mandalArrayList.size()==0) {
                    emptyTv1.setVisibility(View.VISIBLE);
                    emptyTv1.setText("No Mandal For This Territory");
                }else {
                    alertList.setVisibility(View.VISIBLE);
                }

                // The clicked position indexes pinCodeListModel, which the office pincode response
                // placed behind alertList's adapter.
                alertList.setOnItemClickListener((parent, view, position, id) -> {
                    officePinceIdStr = pinCodeListModel.get(position).getPincode();
                    officePinCodeEd.setText(officePinceIdStr);
                    pinDialog.dismiss();
                });

                countryTv.setText(countryStr);
                stateTv.setText(selectedStateStr);
                territoryTv.setText(selectedTerritoryStr);

                alertMandalSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        selectedMandalStr=mandalArrayList.get(position);
                        // The reply, an EditProfilePincodeDetailsResponse, fills alertList in this
                        // open dialog.
                        APIRequestHandler.getInstance().getPincodeDetails(countryStr,selectedStateStr,selectedMandalStr,selectedTerritoryStr,EditProfileDetails.this);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                cancelImg1.setOnClickListener(v12 -> pinDialog.dismiss());

                pinDialog.show();
                break;
        }
    }

    //onRequestSuccess
    @Override
    public void onRequestSuccess(Object response) {

        // Every lookup and the update reply arrive here, and the branch is chosen by the
        // response's class. Each lookup branch decodes getData() with Gson into a typed list and
        // rebuilds its string list and adapter.
        if (response != null) {

            if (response instanceof EditProfileStateDetailsResponse) {
                EditProfileStateDetailsResponse stateDetailsResponse = (EditProfileStateDetailsResponse) response;
                if (stateDetailsResponse.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<StateModel>>() {
                    }.getType();
                    List<StateModel> stateDetailsList = gson.fromJson(stateDetailsResponse.getData(), type);
                    if (stateDetailsList != null && !stateDetailsList.isEmpty()) {
                        statearraylist.clear();
                        homeStateArrayList.clear();
                        // The home list gets its placeholder first, so the same loop keeps the two
                        // lists aligned with a shift of one.
                        homeStateArrayList.add("Select State");
                        for (StateModel model : stateDetailsList) {
                            statearraylist.add(model.getStatename());
                            homeStateArrayList.add(model.getStatename());
                        }

                        stateAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, statearraylist);
                        homeStateAdapter=new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,homeStateArrayList);

                        officeStateSpn.setAdapter(stateAdapter);
                        // Selecting the original office state triggers the state listener and so
                        // the territory request. With no match the spinner stays at index 0, the
                        // first real state, which also triggers a request.
                        for (int i=0;i<statearraylist.size();i++){
                            if(statearraylist.get(i).equalsIgnoreCase(getStateStr)){
                                officeStateSpn.setSelection(i);
                                break;
                            }
                        }
                        stateAdapter.notifyDataSetChanged();

                        homeStateSpn.setAdapter(homeStateAdapter);
                        // With no match the home spinner stays on "Select State", and no district
                        // request is sent.
                        for(int i=0;i<homeStateArrayList.size();i++){
                            if(homeStateArrayList.get(i).equalsIgnoreCase(getHomeStateStr)){
                                homeStateSpn.setSelection(i);
                                break;
                            }
                        }
                        homeStateAdapter.notifyDataSetChanged();

                    } else {
                        // Clearing both spinners makes validateSpinner stop the update with
                        // "Select State".
                        officeStateSpn.setAdapter(null);
                        homeStateSpn.setAdapter(null);
                    }
                } else {
                    DialogManager.showToast(this, Utils.isValidStr(stateDetailsResponse.getRespMsg()) ?
                            stateDetailsResponse.getRespMsg() : getString(R.string.something_wrong));
                }
            }
            else if (response instanceof EditProfileTerritoryDetailsResponse) {
                EditProfileTerritoryDetailsResponse editProfileTerritoryDetailsResponse = (EditProfileTerritoryDetailsResponse) response;
                if (editProfileTerritoryDetailsResponse.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<TerritoryModel>>() {
                    }.getType();
                    List<TerritoryModel> territoryDetailsList = gson.fromJson(editProfileTerritoryDetailsResponse.getData(), type);
                    if (territoryDetailsList != null && !territoryDetailsList.isEmpty()) {
                        territoryArrayList.clear();

                        for (TerritoryModel model : territoryDetailsList) {
                            territoryArrayList.add(model.getTerritory());
                        }
                        territoryAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, territoryArrayList);

                        officeTerritorySpn.setAdapter(territoryAdapter);

                        // Selecting the original territory triggers the territory listener, which
                        // restores the original pincode and requests mandals.
                        for (int i=0;i<territoryArrayList.size();i++){
                            if(territoryArrayList.get(i).equalsIgnoreCase(getTerritoryStr)){
                                officeTerritorySpn.setSelection(i);
                                break;
                            }
                        }
                        territoryAdapter.notifyDataSetChanged();

                    } else {
                        officeTerritorySpn.setAdapter(null);

                    }
                } else {
                    // Any non-success code is shown as this fixed message, and the cleared spinner
                    // blocks the update through validateSpinner.
                    DialogManager.showToast(this, "State Has No Territory");
                    officeTerritorySpn.setAdapter(null);
                }
            }

            else if (response instanceof EditProfileMandalDetailsResponse) {
                EditProfileMandalDetailsResponse mandalDetails = (EditProfileMandalDetailsResponse) response;
                if (mandalDetails.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<MandalModel>>() {
                    }.getType();
                    List<MandalModel> territoryDetailsList = gson.fromJson(mandalDetails.getData(), type);
                    if (territoryDetailsList != null && !territoryDetailsList.isEmpty()) {
                        // The list behind the adapter is emptied and refilled, so the dialog's
                        // mandal spinner and its listener see the same names at the same
                        // positions.
                        mandalArrayList.clear();
                        for (MandalModel OfficeMandalModel : territoryDetailsList) {
                            mandalArrayList.add(OfficeMandalModel.getMandal());
                        }
                        // The adapter is only built here; it reaches a spinner only when the
                        // office pincode dialog is opened.
                        mandalAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, mandalArrayList);

                        mandalAdapter.notifyDataSetChanged();
                    } else {
                        // alertMandalSpn stays null until the office dialog has been opened once,
                        // hence the null check.
                        if (alertMandalSpn != null) alertMandalSpn.setAdapter(null);
                    }
                } else {
                    DialogManager.showToast(this, Utils.isValidStr(mandalDetails.getRespMsg()) ?
                            mandalDetails.getRespMsg() : getString(R.string.something_wrong));
                }
            }
            else if (response instanceof EditProfilePincodeDetailsResponse) {
                EditProfilePincodeDetailsResponse pinCodeDetailsResponse = (EditProfilePincodeDetailsResponse) response;
                if (pinCodeDetailsResponse.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<PinCodeListModel>>() {
                    }.getType();
                    // This local list is separate from the pinCodeList field, which belongs to the
                    // home dialog.
                    List<PinCodeListModel> pinCodeList = gson.fromJson(pinCodeDetailsResponse.getData(), type);

                    if (pinCodeList != null && !pinCodeList.isEmpty()) {
                        // Copying into pinCodeListModel keeps the list that the click handler
                        // reads the same as the list the adapter shows.
                        pinCodeListModel.clear();
                        pinCodeListModel.addAll(pinCodeList);
                        pincodeAdapter = new PincodeAdapter(this, pinCodeListModel);
                        // This response is requested only by the office dialog's mandal spinner,
                        // so alertList has been set by the time it arrives.
                        alertList.setAdapter(pincodeAdapter);
                        pincodeAdapter.notifyDataSetChanged();

                    } else {
                        alertList.setAdapter(null);
                    }
                } else {
                    DialogManager.showToast(this, "Mandal Has No PIN Code");
                    alertList.setAdapter(null);
                }
            }

            else if (response instanceof EditProfileHomeDistrictDetailsResponse) {
                EditProfileHomeDistrictDetailsResponse districtDetailsResponse = (EditProfileHomeDistrictDetailsResponse) response;
                if (districtDetailsResponse.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<DistrictModel>>() {
                    }.getType();
                    List<DistrictModel> districtList = gson.fromJson(districtDetailsResponse.getData(), type);

                    if (districtList != null && !districtList.isEmpty()) {
                        homeDistrictArrayList.clear();
                        // The placeholder stays at index 0, which the district listener skips and
                        // the update sends as "".
                        homeDistrictArrayList.add("Select District");

                        for (DistrictModel model : districtList) {
                            homeDistrictArrayList.add(model.getHdistrict());
                        }
                        homeDistrictAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, homeDistrictArrayList);
                        homeDistrictSpn.setAdapter(homeDistrictAdapter);

                        // Selecting the original district triggers the district listener, which
                        // restores the original home pincode and requests that district's mandals.
                        for (int i=0;i<homeDistrictArrayList.size();i++){
                            if(homeDistrictArrayList.get(i).equalsIgnoreCase(getHomeDistrictStr)){
                                homeDistrictSpn.setSelection(i);
                                break;
                            }
                        }
                        homeDistrictAdapter.notifyDataSetChanged();

                    } else {
                        // Clearing the spinner leaves no district; the update handler then sends
                        // "" because the position is not above 0.
                        homeDistrictSpn.setAdapter(null);
                    }
                } else {
                    DialogManager.showToast(this, "State Has No District");
                    homeDistrictSpn.setAdapter(null);
                }
            }

            else if (response instanceof EditProfileHomeMandalDetailsResponse) {
                EditProfileHomeMandalDetailsResponse homeMandalDetails = (EditProfileHomeMandalDetailsResponse) response;
                if (homeMandalDetails.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<HomeMandalModel>>() {
                    }.getType();
                    List<HomeMandalModel> mandalDetailsList = gson.fromJson(homeMandalDetails.getData(), type);
                    if (mandalDetailsList != null && !mandalDetailsList.isEmpty()) {
                        // Refilled in place for the same reason as the office mandal list: the
                        // home dialog's spinner listener indexes this list.
                        homeMandalArraylist.clear();
                        for (HomeMandalModel model : mandalDetailsList) {
                            homeMandalArraylist.add(model.getMandal());
                        }
                        // Like mandalAdapter, this is attached only when the home pincode dialog
                        // opens.
                        homeMandalAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, homeMandalArraylist);

                        homeMandalAdapter.notifyDataSetChanged();
                    } else {
                        if (homeAlertMandalSpn != null) homeAlertMandalSpn.setAdapter(null);
                    }
                } else {
                    DialogManager.showToast(this, Utils.isValidStr(homeMandalDetails.getRespMsg()) ?
                            homeMandalDetails.getRespMsg() : getString(R.string.something_wrong));
                }
            }

            else if (response instanceof EditProfileHomePincodeDetailsResponse) {
                EditProfileHomePincodeDetailsResponse pinCodeDetailsResponse = (EditProfileHomePincodeDetailsResponse) response;
                if (pinCodeDetailsResponse.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<HomePincodeModel>>() {
                    }.getType();
                    List<HomePincodeModel> homePinCodes = gson.fromJson(pinCodeDetailsResponse.getData(), type);

                    if (homePinCodes != null && !homePinCodes.isEmpty()) {
                        // The home dialog's click handler reads pinCodeList by position, so it is
                        // refilled here in step with the adapter.
                        pinCodeList.clear();
                        pinCodeList.addAll(homePinCodes);
                        Log.e("Pincode", "++" + pinCodeListModel);
                        pinCodeAdp = new HomePincodeAdapter(pinCodeList, this);
                        // Requested only by the home dialog's mandal spinner, so homeAlertList is
                        // already bound.
                        homeAlertList.setAdapter(pinCodeAdp);
                        pinCodeAdp.notifyDataSetChanged();

                    } else {
                        homeAlertList.setAdapter(null);
                    }
                } else {
                    DialogManager.showToast(this, " Mandal Has No Pincode ");
                    homeAlertList.setAdapter(null);
                }
            }

            else if (response instanceof CommonResponse) {
                CommonResponse commonResponse = (CommonResponse) response;
                // EDIT_UPDATE is the code for a completed profile update; only that code updates
                // the stored user data.
                if (commonResponse.getRespCd() == AppConstants.EDIT_UPDATE) {

                    // The request JSON becomes the stored profile, so other screens that read it
                    // see the edits without fetching the profile again.
                    Utils.setRetailerProfileViewResponse(reqJson,this);

                    String getDOBStr = Utils.getUserDOB(this);

                    String newProfileDOBStr = getEdtText(dateOfBirthEd);
                    newProfileDOBStr = getDateConvertInteger(newProfileDOBStr);

                    // Both values go through the same parser: the stored date and the new date,
                    // which is converted to MM/dd/yyyy first. The stored date of birth is
                    // rewritten only when they differ.
                    Date existingDOBDate = Utils.formatDateFromStrToDate(getDOBStr);
                    Date newProfileDOBDate = Utils.formatDateFromStrToDate(newProfileDOBStr);
                    if (existingDOBDate.compareTo(newProfileDOBDate) != 0) {
                        Utils.setUserDOB(newProfileDOBStr, this);  //store updated date of birth
                    }

                    // The stored login number is changed only when it was one of the two numbers
                    // the screen opened with. If it was the original office number, the new office
                    // number replaces it; if it was the original alternate, the new alternate
                    // replaces it; otherwise it stays.
                    String mobNo = Utils.getUserMobile(this);
                    if(mobNo.equals(mobileNoOldStr)){
                        Utils.setUserMobile(getEdtText(officeMobileNoEd),this);  //store updated mobile number
                    }else if(mobNo.equals(altMobileNoOldStr)){
                        Utils.setUserMobile(getEdtText(officeAlternateMoileNoEd),this);
                    }

                    DialogManager.showToast(this, commonResponse.getRespMsg());
                    finish();

                } else if(commonResponse.getRespCd()== AppConstants.RESP_CODE_INVALID_USER || commonResponse.getRespCd()== AppConstants.RESP_INACTIVE_USER){
                    claerAllUserData(this);
                    DialogManager.showToast(this, commonResponse.getRespMsg());
                    Intent intent = new Intent(this, LoginActivity.class);
                    finish();
                    startActivity(intent);
                }else {
                    DialogManager.showToast(this, Utils.isValidStr(commonResponse.getRespMsg()) ?
                            commonResponse.getRespMsg() : getString(R.string.something_wrong));
                }
            }
        }
    }

    /**
     * Failures go to BaseActivity's handling; nothing on this screen changes, so the form keeps
     * its input.
     */
    @Override
    public void onRequestFailure(RetrofitError retrofitError, String message) {
        super.onRequestFailure(retrofitError, message);
    }

    //DatePicker
    private void showDatePickerPopup(String title, String enteredDate, final View.OnClickListener listener) {
        // Both values start as the field's current text, so pressing OK without moving the picker
        // returns that text unchanged.
        enteredDateStr = enteredDate;
        convertEnteredDateStr = enteredDate;
        // The current text, as parsed by Utils.formatDateFromStrToDate2, is where the picker
        // starts.
        Date parsedDate = Utils.formatDateFromStrToDate2(enteredDate);
        final Calendar c = Calendar.getInstance();  // Today's date
        Calendar c1 = Calendar.getInstance();
        c1.setTime(parsedDate);
        int mYear = c1.get(Calendar.YEAR);
        int mMonth = c1.get(Calendar.MONTH);
        int mDay = c1.get(Calendar.DAY_OF_MONTH);

        d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.date_picker_dialog);
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);

        TextView txtDateLabel = (TextView) d.findViewById(R.id.tv_date_label);
        txtDateLabel.setText(title);

        DatePicker datePicker = (DatePicker) d.findViewById(R.id.dp);
        datePicker.updateDate(mYear, mMonth, mDay);

        Button datepickerOK = (Button) d.findViewById(R.id.btn_calendar_ok);
        Button calnderCancelBtn = (Button) d.findViewById(R.id.cancel_btn);

        calnderCancelBtn.setVisibility(View.VISIBLE);

        calnderCancelBtn.setOnClickListener(view -> d.dismiss());

        // The latest date the picker allows is today, so future dates cannot be picked.
        datePicker.setMaxDate(c.getTimeInMillis());

        // init sets the date again and attaches the change listener. onDateChanged fires only when
        // the user moves the picker, so opening the dialog alone leaves convertEnteredDateStr at
        // the field's current text.
        datePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendarObj = Calendar.getInstance();
                calendarObj.setTimeInMillis(0);
                calendarObj.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                // Builds MM/dd/yyyy with zero padding. DatePicker months start at 0, so year 1990,
                // monthOfYear 2 and day 5 give "03/05/1990", which is then turned into the
                // dd-MMM-yyyy display text.
                enteredDateStr = checkDigit(monthOfYear + 1) + "/" + checkDigit(dayOfMonth) + "/" + String.valueOf(year);

                convertEnteredDateStr = getDateConvertString(enteredDateStr);
            }

        });

        // OK passes the date back through the clicked button's tag, which the caller's listener
        // copies into its field. When Utils.isValidStr rejects the text, the dialog stays open and
        // a toast asks for a date.
        datepickerOK.setOnClickListener(view -> {
            if (Utils.isValidStr(convertEnteredDateStr)) {
                d.dismiss();
                view.setTag(convertEnteredDateStr);
                listener.onClick(view);
            } else {
                DialogManager.showToast(this, "Please select Date");
            }
        });
        d.show();

    }

    /**
     * Pads single digits to two characters for the MM/dd/yyyy string: 3 gives "03" and 12 gives
     * "12". The callers pass months 1 to 12 and days 1 to 31.
     */
    public String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }


}
