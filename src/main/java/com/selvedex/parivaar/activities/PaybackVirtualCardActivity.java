/*
 * Shows a Payback virtual card built from the name and card number passed as intent extras, with
 * custom asset fonts and the number split into four-digit groups. onCreate logs a screen event and
 * then calls getData, initializeViews and setupFont in that order: the views need the extras
 * already read, and the fonts need the views already found.
 */
package com.selvedex.parivaar.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.selvedex.parivaar.R;
import com.selvedex.parivaar.utils.Utils;

public class PaybackVirtualCardActivity extends BaseActivity implements View.OnClickListener {

    private TextView txtPersonName, txtCardNumber;

    public static final String EXTRA_NAME = "userName";
    public static final String EXTRA_CARD_NUMBER = "cardNumber";
    private String name;
    private String cardNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payback_virtual_card);

        /**
         * log when user on Payback Virtual Card Screen
         */
        Bundle userProfile = new Bundle();
        userProfile.putString("User_Id", Utils.getUserId(this));
        userProfile.putString("Mobile_Number", Utils.getUserMobile(this));
        userProfile.putString("screen_name", "PaybackVirtualCard");
        mFirebaseAnalytics.setCurrentScreen(this, "PaybackVirtualCard", "PaybackVirtualCardActivity.class");
        mFirebaseAnalytics.logEvent("PV_PayBack_Virtual_Card", userProfile);
        getData();
        initializeViews();
        setupTextSize();
        setupFont();
    }

    /**
     * Fields stay null when the intent has no extras or lacks a key; initializeViews uses both
     * values.
     */
    private void getData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(EXTRA_NAME)) {
                name = extras.getString(EXTRA_NAME);
            }

            if (extras.containsKey(EXTRA_CARD_NUMBER)) {
                cardNumber = extras.getString(EXTRA_CARD_NUMBER);
            }
        }
    }

    /**
     * Set up font for the views
     */
    private void setupFont() {
        // Both fonts load from the app's assets, one for the name and one for the card number.
        Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts/BlackCond_0.otf");
        Typeface typeface2 = Typeface.createFromAsset(getAssets(), "fonts/OCRAStd.otf");

        txtPersonName.setTypeface(typeface1);
        txtCardNumber.setTypeface(typeface2);
    }

    private void setupTextSize() {
    }

    private void initializeViews() {
        txtPersonName = findViewById(R.id.payback_vc_name);
        txtCardNumber = findViewById(R.id.payback_vc_number);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView tvHeader = findViewById(R.id.hedder_text);

        ImageView btnBack = findViewById(R.id.imgBacknav);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);

        tvHeader.setText("Payback Card");

        txtPersonName.setText(name);

        // Insert spaces between groups of the card number
        StringBuilder cardNumBuilder = new StringBuilder();
        // A space is added after the 4th, 8th and 12th digit, splitting the number into groups of
        // four.
        String[] split = cardNumber.split("");
        for (int i = 0; i < split.length; i++) {
            cardNumBuilder.append(split[i]);
            if (i == 3 || i == 7 || i == 11) {
                cardNumBuilder.append(" ");
            }
        }
        txtCardNumber.setText(cardNumBuilder);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.imgBacknav) {
            onBackPressed();
        }
    }
}
