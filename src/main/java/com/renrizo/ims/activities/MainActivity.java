/*
 * Collects a support ticket (issue type, who it is raised for, crop, hybrid, lot number, damage
 * percentage, PIN code and description) and posts it to the server as JSON. On create it fills the
 * spinners and copies the name, mobile number and PIN code from the launching intent into the
 * form. It then shows cached crops from the local database and starts a master-data download; the
 * reply replaces the crop and hybrid tables and refreshes the crop list. Picking a crop loads that
 * crop's hybrids from the database. Submit validates the form, asks for confirmation, sends the
 * ticket and reacts to the reply code, while Back asks before leaving if any field holds data.
 */
package com.renrizo.ims.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.renrizo.ims.R;
import com.renrizo.ims.asynctasks.MasterDataAsyncTask;
import com.renrizo.ims.asynctasks.RaiseTicketAsync;
import com.selvedex.parivaar.utils.AppConstants;
import com.renrizo.ims.daos.CropMasterDAO;
import com.renrizo.ims.daos.HybridMasterDAO;
import com.renrizo.ims.database.DBHandler;
import com.renrizo.ims.dtos.CropMasterDTO;
import com.renrizo.ims.dtos.DTO;
import com.renrizo.ims.dtos.DownloadMasterDTO;
import com.renrizo.ims.dtos.HybridMasterDTO;
import com.renrizo.ims.dtos.MasterDataDTO;
import com.renrizo.ims.dtos.RaiseTicketDTO;
import com.renrizo.ims.interfaces.AsyncTaskCompleteListener;
import com.renrizo.ims.interfaces.AsyncTaskSuccesListener;
import com.renrizo.ims.listeners.DialogMangerCallback;
import com.renrizo.ims.utilities.DialogManager;
import com.renrizo.ims.utilities.Utility;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener only to make the cursor visible in the lot, damage and
 * description fields when they are tapped.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    private Spinner spnIssuesType, spnCropType, spnRasingFor, spnHybridType;
    private EditText edtName, edtMobileNumber, edtFarmerName, edtFarmerMobileNumber,
            edtLotNo, edtDamage, edtDescription, edtPincodeType;
    private Button btnSubmit;
    /**
     * Order fixes the spinner positions: Select 0, Complaint 1, Query 2, Feedback 3, and Payback 4
     * once it is added in onCreate; the issue-type listener tests position 4, and saveData sends
     * the position itself as the issue type.
     */
    List<String> issuesType = new ArrayList<>();
    private String userFirstName, userLastName, pincodeNo, mobileNo;
    /**
     * Stays 0 until a master-data reply with code 100 sets it to 2; saveData decides which
     * user-type fields to send from this value.
     */
    public int userTypeValue;
    private ArrayAdapter<String> cropAdapter;
    /**
     * Holds "Select" at index 0 and then the crop names in the same order as cropDTOList, so
     * spinner position i maps to cropDTOList.get(i - 1).
     */
    private List<String> cropNameList = new ArrayList<>();
    private List<DTO> cropDTOList = new ArrayList<>();
    /**
     * Built the same way as the crop lists: "Select" first, then one name per entry of
     * hybridIdDTOList in the same order.
     */
    private List<String> hybridNamesList = new ArrayList<>();
    private List<DTO> hybridIdDTOList = new ArrayList<>();
    private LinearLayout nameLayout, mobileNoLayout, farmerNameLayout, farmerMobileNoLayout;
    /**
     * Ids of the current crop and hybrid selections, copied into the ticket by saveData; cropId
     * goes back to 0 when the crop spinner returns to "Select".
     */
    private long cropId, hybridId;

    public FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycustomersupport);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        spnIssuesType = (Spinner) findViewById(R.id.ims_customer_spn_issuseid);
        spnRasingFor = (Spinner) findViewById(R.id.ims_customer_spn_raisingid);
        edtName = (EditText) findViewById(R.id.ims_customer_edt_nameid);
        edtMobileNumber = (EditText) findViewById(R.id.ims_customer_edt_mobileNoid);
        edtFarmerName = (EditText) findViewById(R.id.ims_customer_edt_farmernameid);
        edtFarmerMobileNumber = (EditText) findViewById(R.id.ims_customer_edt_farmermobileNoid);
        edtLotNo = (EditText) findViewById(R.id.ims_customer_edt_lotNoid);
        edtDamage = (EditText) findViewById(R.id.ims_customer_edt_damagePer);
        edtDescription = (EditText) findViewById(R.id.ims_customer_edt_descriptionid);
        btnSubmit = (Button) findViewById(R.id.ims_customer_submitbuttonid);
        Button btnCancel = (Button) findViewById(R.id.ims_customer_clearbuttonid);
        spnCropType = (Spinner) findViewById(R.id.ims_customer_spn_cropid);
        spnHybridType = (Spinner) findViewById(R.id.ims_customer_spn_hydridid);

        edtPincodeType = (EditText) findViewById(R.id.ims_customer_edt_Pincodeid);
        nameLayout = (LinearLayout) findViewById(R.id.ims_customer_layout_nameId);
        mobileNoLayout = (LinearLayout) findViewById(R.id.ims_customer_layout_mobileId);
        farmerNameLayout = (LinearLayout) findViewById(R.id.ims_customer_layout_farmernameId);
        farmerMobileNoLayout = (LinearLayout) findViewById(R.id.ims_customer_layout_farmerMobilenoId);

        issuesType.add("Select");
        issuesType.add("Complaint");
        issuesType.add("Query");
        issuesType.add("Feedback");

        // The extras are optional; without them all four user fields stay null, and the branches
        // below treat null like an empty string.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userFirstName = extras.getString("userFirstName");
            userLastName = extras.getString("userLastName");
            mobileNo = extras.getString("mobileNo");
            pincodeNo = extras.getString("pincodeNo");
        }
        // Logs a screen-view analytics event; mobileNo and userFirstName may still be null at this
        // point.
        Bundle bundle = new Bundle();
        bundle.putString("Mobile_Number", mobileNo);
        bundle.putString("User_First_Name", userFirstName);
        bundle.putString("screen_name", "MainActivity");
        mFirebaseAnalytics.setCurrentScreen(this, "MainActivity", "MainActivity.class");
        mFirebaseAnalytics.setUserProperty("Mobile_Number", mobileNo);
        mFirebaseAnalytics.logEvent("PV_My_Customer_Support_Screen", bundle);


        // Added after the analytics call, so "Payback" lands at position 4, the position the
        // issue-type listener checks.
        issuesType.add("Payback");
        ArrayAdapter<String> issuesArrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, issuesType);
        spnIssuesType.setAdapter(issuesArrayAdapter);

        // Position 0 of this array is treated as "nothing chosen" by validateFields, and positions
        // 1 and 2 drive visibleByPosition.
        String[] raisingType = getResources().getStringArray(R.array.raising_usertype_items);
        ArrayAdapter<String> raisingArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, raisingType);
        spnRasingFor.setAdapter(raisingArrayAdapter);
        // These listeners only make the cursor visible, through onClick at the end of the class.
        edtLotNo.setOnClickListener(this);
        edtDamage.setOnClickListener(this);
        edtDescription.setOnClickListener(this);

        // Starting layout: the user's own name and mobile rows are hidden and the farmer rows are
        // shown until a raising-for choice changes them.
        nameLayout.setVisibility(View.GONE);
        mobileNoLayout.setVisibility(View.GONE);
        farmerNameLayout.setVisibility(View.VISIBLE);
        farmerMobileNoLayout.setVisibility(View.VISIBLE);

        // With no first name, the farmer name is blanked; otherwise edtName gets the first name
        // alone, or "first last" when a last name exists. The farmer name stays editable in every
        // branch.
        if (userFirstName == null || userFirstName.isEmpty()) {
            edtFarmerName.setText("");
            edtFarmerName.setFocusable(true);
            edtFarmerName.setClickable(true);
            edtFarmerName.setFocusableInTouchMode(true);

        } else if (userLastName == null || userLastName.isEmpty()) {
            edtName.setText(userFirstName);
            edtFarmerName.setFocusable(true);
            edtFarmerName.setClickable(true);
            edtFarmerName.setFocusableInTouchMode(true);
        } else {
            edtName.setText(userFirstName + " " + userLastName);
            edtFarmerName.setFocusable(true);
            edtFarmerName.setClickable(true);
            edtFarmerName.setFocusableInTouchMode(true);
        }

        // A stored mobile number goes into edtMobileNumber, not the farmer field; the farmer
        // mobile field stays editable either way.
        if (mobileNo == null || mobileNo.isEmpty()) {
            edtFarmerMobileNumber.setText("");
            edtFarmerMobileNumber.setFocusable(true);
            edtFarmerMobileNumber.setClickable(true);
            edtFarmerMobileNumber.setFocusableInTouchMode(true);
        } else {
            edtMobileNumber.setText(mobileNo);
            edtFarmerMobileNumber.setFocusable(true);
            edtFarmerMobileNumber.setClickable(true);
            edtFarmerMobileNumber.setFocusableInTouchMode(true);
        }
        spnRasingFor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is ignored, so the layout keeps whatever visibility it had before.
                if (i > 0) visibleByPosition(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnIssuesType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // "Payback" issues are always raised for the second user type
                if (i == 4) {
                    spnRasingFor.setSelection(2);
                    spnRasingFor.setEnabled(false);
                } else spnRasingFor.setEnabled(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A PIN code passed in is shown read-only; without one the field is cleared and left
        // editable.
        if (pincodeNo == null || pincodeNo.isEmpty()) {
            edtPincodeType.setText("");
            edtPincodeType.setFocusable(true);
            edtPincodeType.setClickable(true);
            edtPincodeType.setFocusableInTouchMode(true);
        } else {
            edtPincodeType.setText(pincodeNo);
            edtPincodeType.setFocusable(false);
            edtPincodeType.setClickable(false);
            edtPincodeType.setFocusableInTouchMode(false);
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is network check, then validation, then the analytics event and the
                // confirmation dialog; an empty or blank validation message means the form passed.
                if (Utility.networkAvailability(MainActivity.this)) {
                    String validationMsg = validateFields();
                    if (validationMsg.trim().length() == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Mobile_Number", mobileNo);
                        bundle.putString("User_First_Name", userFirstName);
                        bundle.putString("screen_name", "MainActivity");
                        mFirebaseAnalytics.setCurrentScreen(MainActivity.this, "MainActivity", "MainActivity.class");
                        mFirebaseAnalytics.setUserProperty("Mobile_Number", mobileNo);
                        mFirebaseAnalytics.logEvent("My_Customer_Submit", bundle);
                        showAlertToSave();
                    } else {
                        DialogManager.showSingleBtnPopup(MainActivity.this, null, getString(R.string.alert), validationMsg,
                                getString(R.string.ok));
                    }
                } else {
                    DialogManager.showToast(MainActivity.this, getString(R.string.no_internet));
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFields();
            }
        });

        // Show cached crops right away, then refresh the master data from the server
        if (CropMasterDAO.getInstance().isDataAvailable(DBHandler.getInstance(this).getDBObject(0))
                && HybridMasterDAO.getInstance().isDataAvailable(DBHandler.getInstance(this).getDBObject(0))) {
            // The cache is used only when both tables have rows. The list is filled before the
            // adapter is created below, so the spinner opens with the cached names. "Select" is
            // inserted just before the first name, so an empty result leaves the list empty.
            cropDTOList = CropMasterDAO.getInstance().getRecords(DBHandler.getInstance(this).getDBObject(0));
            cropNameList.clear();
            for (DTO cropDTO : cropDTOList) {
                if (cropNameList.size() == 0) {
                    cropNameList.add("Select");
                }
                CropMasterDTO cropMasterDTO = (CropMasterDTO) cropDTO;
                cropNameList.add(cropMasterDTO.getName());
            }
            // The download runs in both branches, so cached data is always refreshed when the
            // screen opens.
            callMasterData();
        } else {
            callMasterData();
        }


        // ArrayAdapter keeps a reference to cropNameList itself, so the master-data callback can
        // clear and refill that same list and call notifyDataSetChanged; assigning a new list
        // object to the field would not reach the spinner.
        cropAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, cropNameList);
        spnCropType.setAdapter(cropAdapter);
        spnCropType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Skips the "Select" entry: for example, position 2 maps to cropDTOList index 1,
                // the second stored crop. Choosing "Select" removes the hybrid adapter, which
                // leaves the hybrid spinner with no selection.
                if (i > 0) {
                    CropMasterDTO cropMasterDTO = (CropMasterDTO) cropDTOList.get(i - 1);
                    cropId = cropMasterDTO.getId();
                    hybridSpinnerPopulation(cropId);
                } else {
                    spnHybridType.setAdapter(null);
                    cropId = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Shows the progress dialog that onMasterAsyncComplete hides when it finishes, on every path
     * through it.
     */
    private void callMasterData() {
        MasterDataAsyncTask masterDataAsyncTask = new MasterDataAsyncTask(onMasterAsyncComplete, 30000, 100000);
        Utility.showProgressDialog(this);
        masterDataAsyncTask.execute("unauthorised/getMasterDataNew");
    }

    /**
     * Position 1 shows all four rows, and position 2 hides the farmer rows. Any other position
     * leaves the visibility unchanged.
     */
    private void visibleByPosition(int position) {
        switch (position) {
            case 1:
                nameLayout.setVisibility(View.VISIBLE);
                mobileNoLayout.setVisibility(View.VISIBLE);
                farmerNameLayout.setVisibility(View.VISIBLE);
                farmerMobileNoLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                nameLayout.setVisibility(View.VISIBLE);
                mobileNoLayout.setVisibility(View.VISIBLE);
                farmerNameLayout.setVisibility(View.GONE);
                farmerMobileNoLayout.setVisibility(View.GONE);
                break;
        }

    }

    public AsyncTaskCompleteListener onMasterAsyncComplete = new AsyncTaskCompleteListener() {
        @Override
        public void onAsynComplete(String result) {
            // A null, empty or non-JSON result skips parsing, but the progress dialog is still
            // hidden at the end.
            if (result != null && result.length() > 0 && Utility.isValidJSON(result)) {
                try {
                    DownloadMasterDTO downloadMasterDTO = new Gson().fromJson(result, DownloadMasterDTO.class);

                    // On code 100 both tables are emptied and then refilled from the reply. A null
                    // crop or hybrid list in the reply leaves that table empty.
                    if (downloadMasterDTO.getCode() == 100) {
                        MasterDataDTO dto = downloadMasterDTO.getData();
                        CropMasterDAO.getInstance().deleteTableData(
                                DBHandler.getInstance(MainActivity.this).getDBObject(1));
                        HybridMasterDAO.getInstance().deleteTableData(
                                DBHandler.getInstance(MainActivity.this).getDBObject(1));
                        List<CropMasterDTO> cropMasterDTOList = dto.getCropMaster();
                        if (cropMasterDTOList != null) {
                            for (CropMasterDTO cropMasterDTO : cropMasterDTOList) {
                                CropMasterDAO.getInstance().insert(cropMasterDTO,
                                        DBHandler.getInstance(MainActivity.this).getDBObject(1));
                            }
                        }

                        List<HybridMasterDTO> hybridMasterDTOList = dto.getHybridMaster();
                        if (hybridMasterDTOList != null) {
                            for (HybridMasterDTO hybridMasterDTO : hybridMasterDTOList) {
                                HybridMasterDAO.getInstance().insert(hybridMasterDTO,
                                        DBHandler.getInstance(MainActivity.this).getDBObject(1));
                            }
                        }
                        // The only assignment of userTypeValue here; from now on saveData sends
                        // the user type and uses the raising-for spinner position.
                        userTypeValue = 2;

                        // Rereads the crops from the database rather than the reply, so the names
                        // and their order match cropDTOList. The list is rebuilt in place so the
                        // existing adapter sees the change.
                        cropDTOList = CropMasterDAO.getInstance().getRecords(DBHandler.getInstance(MainActivity.this).getDBObject(0));
                        cropNameList.clear();
                        for (DTO cropDTO : cropDTOList) {
                            if (cropNameList.size() == 0) {
                                cropNameList.add("Select");
                            }
                            CropMasterDTO cropMasterDTO = (CropMasterDTO) cropDTO;
                            cropNameList.add(cropMasterDTO.getName());
                        }
                        cropAdapter.notifyDataSetChanged();
                    } else if (downloadMasterDTO.getCode() == 101) {
                        Utility.showAlert(MainActivity.this, "", "not a valid user");
                    } else if (downloadMasterDTO.getCode() == 104) {
                        Utility.showAlert(MainActivity.this, "", "failure");
                    }
                } catch (IllegalStateException | JsonSyntaxException isj) {
                    // Parse errors are only printed; execution still reaches hideProgressDialog
                    // below.
                    isj.printStackTrace();
                }
            }
            Utility.hideProgressDialog();
        }
    };


    /**
     * Loads the hybrids whose cropId column equals the chosen crop id and rebuilds hybridNamesList
     * with "Select" first.
     */
    private void hybridSpinnerPopulation(long cropMasterId) {
        hybridIdDTOList = HybridMasterDAO.getInstance().getRecordInfoByValue("cropId",
                String.valueOf(cropMasterId), DBHandler.getInstance(this).getDBObject(0));
        if (hybridIdDTOList != null && hybridIdDTOList.size() > 0) {
            hybridNamesList.clear();
            for (DTO hybridDTO : hybridIdDTOList) {
                if (hybridNamesList.size() == 0) {
                    hybridNamesList.add("Select");
                }
                HybridMasterDTO hybridMasterDTO = (HybridMasterDTO) hybridDTO;
                hybridNamesList.add(hybridMasterDTO.getHybridName());
            }
        } else {
            // With no hybrids for the crop, the names list is emptied and a popup is shown.
            hybridNamesList.clear();
            // No hybrids: the list stays empty, so the spinner gets an empty adapter and reports
            // position -1, which validateFields rejects.
            DialogManager.showSingleBtnPopup(this, new DialogMangerCallback() {
                @Override
                public void onOkClick(View view) {
                    hybridNamesList.clear();
                }

                @Override
                public void onCancelClick(View view) {

                }
            }, getString(R.string.alert), getString(R.string.noHybrid), getString(R.string.ok));
        }
        // A new adapter and listener are attached on every crop change, so they always refer to
        // the current hybridIdDTOList.
        ArrayAdapter<String> cropAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, hybridNamesList);
        spnHybridType.setAdapter(cropAdapter);
        spnHybridType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same i - 1 offset as the crop spinner. Choosing "Select" leaves hybridId at its
                // previous value.
                if (i > 0) {
                    HybridMasterDTO hybridMasterDTO = (HybridMasterDTO) hybridIdDTOList.get(i - 1);
                    hybridId = hybridMasterDTO.getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }


    /**
     * saveData runs only when the user confirms; No just closes the popup.
     */
    private void showAlertToSave() {
        DialogManager.showConformPopup(this, new DialogMangerCallback() {
            @Override
            public void onOkClick(View view) {
                saveData();
            }

            @Override
            public void onCancelClick(View view) {

            }
        }, getString(R.string.alert), getString(R.string.rasie_comp), getString(R.string.yes), getString(R.string.no));
    }


    private void saveData() {
        // The network is checked again because time can pass while the confirmation popup is open.
        if (Utility.networkAvailability(this)) {
            RaiseTicketDTO raiseTicketDTO = new RaiseTicketDTO();
            // Sends the spinner position, for example 4 for Payback.
            raiseTicketDTO.setIssueType(spnIssuesType.getSelectedItemPosition());
            // When userTypeValue is 2, the user type is set to 2 and the raising-for value is the
            // spinner position as text. Otherwise the user type is left unset and the current
            // userTypeValue is sent as text.
            if (userTypeValue == 2)
                raiseTicketDTO.setUserType(userTypeValue);
            if (userTypeValue == 2)
                raiseTicketDTO.setRaisingForUserType(String.valueOf(spnRasingFor.getSelectedItemPosition()));
            else
                raiseTicketDTO.setRaisingForUserType(String.valueOf(userTypeValue));
            raiseTicketDTO.setName(edtName.getText().toString().trim());
            raiseTicketDTO.setMobileNo(edtMobileNumber.getText().toString().trim());
            raiseTicketDTO.setRetailerName(edtFarmerName.getText().toString().trim());
            raiseTicketDTO.setRetailerMobileNo(edtFarmerMobileNumber.getText().toString().trim());
            raiseTicketDTO.setLotNo(edtLotNo.getText().toString().trim());
            raiseTicketDTO.setCrop(cropId);
            raiseTicketDTO.setHybrid(hybridId);
            raiseTicketDTO.setDamagePerc(edtDamage.getText().toString().trim());
            raiseTicketDTO.setPincodeNew(edtPincodeType.getText().toString().trim());
            raiseTicketDTO.setDescription(edtDescription.getText().toString().trim());
            raiseTicketDTO.setIsSync(1);
            raiseTicketDTO.isUserExist("true");

            // The single ticket is serialized as a one-element JSON array.
            List<RaiseTicketDTO> raiseTicketDTOList = new ArrayList<>();
            raiseTicketDTOList.add(raiseTicketDTO);
            String requestReasonString = new Gson().toJson(raiseTicketDTOList);
            RaiseTicketAsync raiseTicketAsync = new RaiseTicketAsync(requestReasonString, this, asyncTaskSuccesListener);
            raiseTicketAsync.execute(AppConstants.serverAddress("https://www.ticketservice.example/unauthorised/raiseTicketNew"));
            // Submit stays hidden once the ticket is sent. Only a code-101 reply makes it visible
            // again; every other reply leaves it hidden.
            btnSubmit.setVisibility(View.INVISIBLE);
            Log.i("ReqData", requestReasonString);
        } else {
            DialogManager.showToast(this, getString(R.string.no_internet));
        }
    }

    /**
     * Handles the ticket reply, branching on the integer "code" field of the JSON.
     */
    public AsyncTaskSuccesListener asyncTaskSuccesListener = new AsyncTaskSuccesListener() {
        @Override
        public void onSuccess(String result) {
            if (result != null && result.length() > 0 && Utility.isValidJSON(result)) {
                try {
                    JSONObject jasonObject = new JSONObject(result);
                    System.out.println("master Data : " + result);
                    // Code 100 shows the returned ticketNo in a popup whose OK clears the form and
                    // closes the screen. Code 101 shows an alert, and any other code shows
                    // nothing. A missing "code" or "ticketNo" throws, which is caught and printed
                    // below.
                    if (jasonObject.getInt("code") == 100) {
                        String stringTicket = jasonObject.getString("ticketNo");
                        DialogManager.showSingleBtnPopup(MainActivity.this, new DialogMangerCallback() {
                            @Override
                            public void onOkClick(View view) {
                                closeActivity();
                            }

                            @Override
                            public void onCancelClick(View view) {

                            }
                        }, "Success", MainActivity.this.getString(R.string.raise_ticket) + " " + stringTicket, MainActivity.this.getString(R.string.ok));

                    } else if (jasonObject.getInt("code") == 101) {
                        Utility.showAlert(MainActivity.this, "", "not a valid user");
                        btnSubmit.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A null, empty or non-JSON reply shows a network alert instead.
                Utility.showAlert(MainActivity.this, "", "Network Problem please Contact Admin");
            }
            Utility.hideProgressDialog();
        }

        @Override
        public void onFailure(Exception ex) {

        }
    };


    /**
     * Clears the form and then finishes the activity.
     */
    private void closeActivity() {
        clearFields();
        finish();
    }

    /**
     * Returns the message for the first failing check in the order below, or "" when every check
     * passes. The farmer checks run only for raising-for position 1; their lengths are not
     * trimmed, and the mobile number must be exactly 10 characters, so 9 digits fails.
     */
    private String validateFields() {
        if (spnIssuesType.getSelectedItemPosition() == 0) {
            return "Please select Issues type";
        } else if (spnRasingFor.getSelectedItemPosition() == 0) {
            return "Please select Rasing For";
        } else if (spnRasingFor.getSelectedItemPosition() == 1) {
            if (edtFarmerName.getText().toString().length() == 0) {
                return "Farmer Name should not be empty";
            } else if (edtFarmerMobileNumber.getText().toString().length() == 0) {
                return "Farmer Mobile Number should not be empty";
            } else if (edtFarmerMobileNumber.getText().toString().length() != 10) {
                return "Please enter valid Farmer Mobile Number";
            }
        }
        if (spnCropType.getSelectedItemPosition() == 0) {
            return "Please select Crop type";
        } else if (spnHybridType.getSelectedItemPosition() == -1 || spnHybridType.getSelectedItemPosition() == 0) {
            return "Please select Hybrid type";
        } else if (edtLotNo.getText().toString().trim().length() == 0) {
            return "Lot Number should not be empty";
        } else if (edtDamage.getText().toString().trim().length() == 0) {
            return "Damage Percentage should not be empty";
        } else if (edtPincodeType.getText().toString().trim().length() == 0) {
            return "PIN code should not be empty";
        } else if (edtDescription.getText().toString().trim().length() == 0) {
            return "Please enter Description";
        }
        return "";
    }

    /**
     * Returns the four spinners to position 0 and empties the lot, damage and description fields.
     * The name, mobile, farmer and PIN code fields keep their text.
     */
    private void clearFields() {

        spnIssuesType.setSelection(0);
        spnRasingFor.setSelection(0);
        spnCropType.setSelection(0);
        spnHybridType.setSelection(0);

        edtDamage.setText("");
        edtLotNo.setText("");
        edtDescription.setText("");

    }

    /**
     * True when any spinner is past position 0 or any listed field has non-blank text. A PIN code
     * filled in from the intent counts, so such users always get the exit prompt.
     */
    private boolean isDataAvailable() {
        if (spnIssuesType.getSelectedItemPosition() > 0 || spnRasingFor.getSelectedItemPosition() > 0 ||
                spnCropType.getSelectedItemPosition() > 0 || spnHybridType.getSelectedItemPosition() > 0 ||
                edtLotNo.getText().toString().trim().length() > 0 || edtDamage.getText().toString().trim().length() > 0 ||
                edtPincodeType.getText().toString().trim().length() > 0 || edtDescription.getText().toString().trim().length() > 0) {
            return true;
        } else return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Sends the back key through onBackPressed and returns true so the event is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Leaves straight away only when the form is empty; otherwise it asks first.
        if (isDataAvailable()) {
            goBack();
        } else {
            finish();
        }
    }

    /**
     * Yes finishes without clearing the fields, and No leaves the form as it is.
     */
    public void goBack() {
        DialogManager.showConformPopup(this, new DialogMangerCallback() {
            @Override
            public void onOkClick(View view) {
                finish();
            }

            @Override
            public void onCancelClick(View view) {

            }
        }, "Alert", getString(R.string.formExitMsg), getString(R.string.yes), getString(R.string.no));
    }

    @Override
    public void onClick(View view) {
        // Only the three fields registered in onCreate match; clicks on any other view do nothing.
        switch (view.getId()) {
            case R.id.ims_customer_edt_lotNoid:
                edtLotNo.setCursorVisible(true);
                break;
            case R.id.ims_customer_edt_damagePer:
                edtDamage.setCursorVisible(true);
                break;
            case R.id.ims_customer_edt_descriptionid:
                edtDescription.setCursorVisible(true);
                break;
        }
    }

}
