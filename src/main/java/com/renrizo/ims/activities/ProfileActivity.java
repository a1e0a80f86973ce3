/*
 * Shows a name and mobile number taken from the launching intent's extras, and offers two actions
 * that each run only if a network check passes. Raising a ticket logs an analytics event and
 * forwards the same four extras (first name, last name, mobile number, pincode) to MainActivity.
 * Viewing tickets starts TicketInfoAsync with a ticket-info path that carries the mobile number as
 * a query parameter. Both click handlers read the fields filled in onCreate, which are set before
 * the listeners are attached. A screen-view analytics event is logged once per onCreate.
 */
package com.renrizo.ims.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renrizo.ims.R;
import com.renrizo.ims.asynctasks.TicketInfoAsync;
import com.renrizo.ims.utilities.DialogManager;
import com.renrizo.ims.utilities.Utility;

/**
 * This Class mainly used for Profile Screen
 */

public class ProfileActivity extends BaseActivity {
    private Button btnViewTickets, btnRaiseTickets;
    private TextView tvName, tvMobileNo;
    /**
     * Filled from the intent extras. Each stays null when no extras bundle arrives or its key is
     * missing, and the display code treats null and empty alike.
     */
    private String userFirstName, userLastName, mobileNo, pincodeNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);


        btnViewTickets = (Button) findViewById(R.id.ims_profile_viewbutton_id);
        btnRaiseTickets = (Button) findViewById(R.id.ims_profile_raisingbutton_id);
        tvName = (TextView) findViewById(R.id.ims_profile_tvName_id);
        tvMobileNo = (TextView) findViewById(R.id.ims_profile_tvMobileNo_id);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userFirstName = extras.getString("userFirstName");
            userLastName = extras.getString("userLastName");
            mobileNo = extras.getString("mobileNo");
            pincodeNo = extras.getString("pincodeNo");
        }

        // Builds the display name by joining first and last name with one space. The first name is
        // shown alone when the last name is null or empty. The view is left blank when the first
        // name is missing, even if a last name exists.
        if (userFirstName != null && !userFirstName.isEmpty()) {
            if (userLastName != null && !userLastName.isEmpty()) {
                tvName.setText(userFirstName + " " + userLastName);
            } else {
                tvName.setText(userFirstName);
            }
        } else {
            tvName.setText("");
        }

        if (mobileNo != null && !mobileNo.isEmpty()) {
            // The prefix is added only for display, so "12345" shows as "+91-12345". The raw
            // number is what the click handlers send onward.
            tvMobileNo.setText("+91-" + mobileNo);
        } else {
            tvMobileNo.setText("");
        }

        btnRaiseTickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checked on each click rather than once at startup, so connectivity at the moment
                // of tapping decides whether to proceed or show the no-internet toast.
                boolean isConnected = Utility.networkAvailability(ProfileActivity.this);

                if (isConnected) {
                    Bundle params = new Bundle();
                    params.putString("Mobile_Number", mobileNo);
                    params.putString("User_First_Name", userFirstName);
                    params.putString("screen_name", "ProfileActivity");

                    // mFirebaseAnalytics is inherited from BaseActivity. The event carries the
                    // mobile number and first name, which are null here if the extras lacked them.
                    mFirebaseAnalytics.setCurrentScreen(ProfileActivity.this, "ProfileActivity", "ProfileActivity.class");
                    mFirebaseAnalytics.setUserProperty("Mobile_Number", mobileNo);
                    //Event
                    mFirebaseAnalytics.logEvent("MyProfile_Paramarsh_View_Tickets", params);

                    // Passes the four values under the same keys this screen reads them from in
                    // onCreate.
                    Intent intent = new Intent(ProfileActivity.this, MainActivity.class);
                    intent.putExtra("userFirstName", userFirstName);
                    intent.putExtra("userLastName", userLastName);
                    intent.putExtra("mobileNo", mobileNo);
                    intent.putExtra("pincodeNo", pincodeNo);
                    startActivity(intent);
                } else {
                    DialogManager.showToast(ProfileActivity.this, getString(R.string.no_internet));
                }

            }
        });

        btnViewTickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isConnected = Utility.networkAvailability(ProfileActivity.this);

                if (isConnected) {
                    TicketInfoAsync ticketInfoAsync = new TicketInfoAsync(ProfileActivity.this,
                            30000, 100000);
                    // The path is the relative endpoint followed by the query string from getdata,
                    // for example "unauthorised/getTicketInfoNew?mobileNumber=12345".
                    ticketInfoAsync.execute("unauthorised/getTicketInfoNew" + getdata());
                } else {
                    DialogManager.showToast(ProfileActivity.this, getString(R.string.no_internet));
                }
            }
        });

        Bundle params = new Bundle();
        params.putString("Mobile_Number", mobileNo);
        params.putString("User_First_Name", userFirstName);
        params.putString("screen_name", "ProfileActivity");

        mFirebaseAnalytics.setCurrentScreen(this, "ProfileActivity", "ProfileActivity.class");
        mFirebaseAnalytics.setUserProperty("Mobile_Number", mobileNo);
        //Event
        mFirebaseAnalytics.logEvent("PV_Paramarsh_MyProfile_Screen", params);

    }

    /**
     * Java string concatenation turns a null mobileNo into the text "?mobileNumber=null".
     */
    private String getdata() {
        return "?mobileNumber=" + mobileNo;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Handles the back key on release by calling onBackPressed and returning true, so the
        // event is consumed. Every other key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            onBackPressed();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
