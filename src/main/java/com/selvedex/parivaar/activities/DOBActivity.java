/*
 * Collects the user's father name and date of birth after login and submits them to the server.
 * The LoginModel passed in the intent under "LoginData" supplies the mobile number and customer
 * id, plus any stored DOB and father name, which prefill the form. Tapping the date row opens a
 * dialog whose picker writes its choice into st_year, st_month and st_day, and the dialog's OK
 * button copies these into the three text views. Submit validates the form, builds a
 * month/day/year string and sends it through APIRequestHandler.authDOB. On success,
 * onRequestSuccess saves the user details and shows a confirmation dialog whose OK button moves on
 * to MainActivity.
 */
package com.selvedex.parivaar.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvedex.parivaar.R;
import com.selvedex.parivaar.apiInterfaces.APIRequestHandler;
import com.selvedex.parivaar.listeners.DialogMangerCallback;
import com.selvedex.parivaar.model.CommonResponse;
import com.selvedex.parivaar.model.DOBModel;
import com.selvedex.parivaar.model.DOBReq;
import com.selvedex.parivaar.model.LoginModel;
import com.selvedex.parivaar.utils.DialogManager;
import com.selvedex.parivaar.utils.Utils;
import com.selvedex.parivaar.utils.AppConstants;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit.RetrofitError;

public class DOBActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These strings are shared by onCreate, the picker callback and onClick. st_year, st_month and
     * st_day hold the pending picker selection until the dialog's OK button copies them to the
     * text views, with st_month kept 1-based.
     */
    private String st_mobNo, st_custId, st_dob, st_fatherName, st_year, st_day, st_month;
    private EditText fatherName;
    private Button dob_submit;
    /**
     * This is the date shown in the fields: iMonth is 1-based after onCreate but is turned back
     * into the 0-based Calendar month before it goes to the picker.
     */
    private int iYear, iMonth, iDay;
    private Calendar calendar;
    /**
     * Today's date, read again each time the picker opens.
     */
    private int mYear, mMonth, mDay;
    private TextView tv_day, tv_month, tv_year;
    private Dialog datePickerDialog;
    private Dialog finalDialog;
    private LoginModel lm;
    private DOBModel dobModel;
    private PopupWindow popUpWindow;
    private LinearLayout dob_linerLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dob);

        // The starting intent must carry a LoginModel extra under "LoginData"; getExtras() and the
        // cast are used without a null check.
        lm = (LoginModel) getIntent().getExtras().getSerializable("LoginData");

        st_mobNo = lm.getMobileNo();
        st_custId = lm.getCustomerId();
        st_dob = lm.getUserDOB();
        st_fatherName = lm.getUserFatherName();

        fatherName = (EditText) findViewById(R.id.et_dob_father_name);
        tv_year = (TextView) findViewById(R.id.tv_dob_year);
        tv_month = (TextView) findViewById(R.id.tv_dob_mnth);
        tv_day = (TextView) findViewById(R.id.tv_dob_day);
        dob_submit = (Button) findViewById(R.id.btn_dob_submit);
        dob_submit.setOnClickListener(this);

        // Only a non-empty stored name is prefilled, so otherwise the field keeps its layout text.
        if (st_fatherName != null && !st_fatherName.equals("")) {
            fatherName.setText(st_fatherName);
        }
        // Any failure to parse the stored DOB is printed and swallowed, which leaves the three
        // text views unchanged from the layout.
        try {
            Date mDOB = Utils.formatDateFromStrToDate(st_dob);
            Calendar c = Calendar.getInstance();
            c.setTime(mDOB);
            iYear = c.get(Calendar.YEAR);
            iMonth = c.get(Calendar.MONTH);
            // Calendar.MONTH is 0-based, so one is added for display: a stored March date gives 2
            // here and shows as "3".
            iMonth++;
            iDay = c.get(Calendar.DAY_OF_MONTH);
            st_year = String.valueOf(iYear);
            st_month = String.valueOf(iMonth);
            st_day = String.valueOf(iDay);


            tv_year.setText(st_year);
            tv_month.setText(st_month);
            tv_day.setText(st_day);

        } catch (Exception e) {
            e.printStackTrace();
        }

        dob_linerLayout = (LinearLayout) findViewById(R.id.dob_ll);
        dob_linerLayout.setOnClickListener(this);
    }

    public void openDatePicker() {

        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new Dialog(this);
        datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        datePickerDialog.setContentView(R.layout.date_picker_dialog);
        datePickerDialog.setCancelable(false);

        final TextView dateLabel = (TextView) datePickerDialog.findViewById(R.id.tv_date_label);
        DatePicker datePicker = (DatePicker) datePickerDialog.findViewById(R.id.dp);
        datePicker.updateDate(mYear, mMonth, mDay);
        Button btn_datePickerOk = (Button) datePickerDialog.findViewById(R.id.btn_calendar_ok);
        btn_datePickerOk.setOnClickListener(this);

        // The current time is the upper bound, so no future date can be picked.
        datePicker.setMaxDate(calendar.getTimeInMillis());

        // The fields are read back so the picker opens on the date already shown. Because st_*
        // start as this same text, pressing OK without moving the picker writes the same values
        // back.
        st_year = tv_year.getText().toString();
        st_month = tv_month.getText().toString();
        st_day = tv_day.getText().toString();

        if (Utils.isNumeric(st_year) && Utils.isNumeric(st_month) && Utils.isNumeric(st_day)) {
            iYear = Integer.parseInt(st_year);
            iMonth = Integer.parseInt(st_month);
            // This undoes the 1-based display month, e.g. "3" becomes Calendar index 2 for March.
            iMonth--;
            iDay = Integer.parseInt(st_day);
        } else {
            // When any field is not numeric, the picker starts exactly twenty years before today.
            iYear = mYear - 20;
            iMonth = mMonth;
            iDay = mDay;
        }

        // The change listener only updates the label and the pending st_* strings; the text views
        // stay as they are until btn_calendar_ok is clicked.
        datePicker.init(iYear, iMonth, iDay, (view, year, monthOfYear, dayOfMonth) -> {


            Calendar c = Calendar.getInstance();
            // Zeroing first clears the milliseconds, which set(...) does not touch, so the chosen
            // date is exactly midnight.
            c.setTimeInMillis(0);
            c.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
            Date chosenDate = c.getTime();

            DateFormat df_medium_us = DateFormat.getDateInstance(DateFormat.MEDIUM);
            String df_medium_us_str = df_medium_us.format(chosenDate);

            dateLabel.setText("Your selected date is\n");
            // The locale's medium date format is appended to the prefix set on the line above.
            dateLabel.setText(dateLabel.getText() + df_medium_us_str);

            st_year = String.valueOf(year);
            // The month is converted back to 1-based for display, matching what onCreate produces.
            st_month = String.valueOf(monthOfYear + 1);
            st_day = String.valueOf(dayOfMonth);

        });
        datePickerDialog.show();
    }

    @Override
    public void onRequestSuccess(Object response) {

        // Only a CommonResponse is handled; null or other response types are ignored.
        if (response != null && response instanceof CommonResponse) {
            CommonResponse commnResp = (CommonResponse) response;
            // On success, the identity from the LoginModel and the newly submitted st_dob are
            // saved through Utils before the confirmation popup appears.
            if (commnResp.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                Utils.setUserId(lm.getCustomerId(), this);
                Utils.setUserType(lm.getUserType(), this);
                Utils.setUserMobile(lm.getMobileNo(), this);
                Utils.setUserName(lm.getOwnerName(), this);
                Utils.setUserDOB(st_dob, this);
                showFutureUsePopUp();

            } else if (commnResp.getRespCd() == AppConstants.RESP_CODE_INVALID_USER) {
                // An invalid-user code clears the stored data and opens LoginActivity; finish()
                // removes this screen so back does not return to it.
                claerAllUserData(this);
                Intent intent = new Intent(this, LoginActivity.class);
                finish();
                startActivity(intent);
            } else {
                String errorMsg;
                // The server message is preferred, and a generic string is used when
                // Utils.isValidStr rejects it.
                if (Utils.isValidStr(commnResp.getRespMsg())) {
                    errorMsg = commnResp.getRespMsg();
                } else {
                    errorMsg = getString(R.string.something_wrong);
                }
                DialogManager.showToast(this, errorMsg);
            }

        }
    }

    @Override
    public void onRequestFailure(RetrofitError error, String errorMSg) {
        super.onRequestFailure(error, errorMSg);
    }


    private void showFutureUsePopUp() {
        finalDialog = new Dialog(this);
        finalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        finalDialog.setContentView(R.layout.dialog_dob_future_use);
        finalDialog.setCancelable(false);
        // Clearing the default window background means only the layout's own content is drawn.
        finalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView name = (TextView) finalDialog.findViewById(R.id.final_dialog_fatherName_tv);
        TextView dob = (TextView) finalDialog.findViewById(R.id.final_dialog_dob_tv);
        Button ok = (Button) finalDialog.findViewById(R.id.final_dialog_ok);
        ok.setOnClickListener(this);
        // The popup shows the values just submitted: the trimmed father name and the
        // month/day/year string built in onClick.
        name.setText(st_fatherName);
        dob.setText(st_dob);

        finalDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_calendar_ok:

                tv_year.setText(st_year);
                tv_month.setText(st_month);
                tv_day.setText(st_day);
                datePickerDialog.dismiss();
                break;
            case R.id.btn_dob_submit:
                st_fatherName = fatherName.getText().toString().trim();
                // Validation runs in order. An empty father name blocks first; after that, the
                // date is refused only when all three fields still read "yyyy", "mm" and "dd".
                if (st_fatherName.equals(""))
                    fatherName.setError("Please Enter Your Father Name");
                else if (tv_year.getText().toString().trim().equals("yyyy") &&
                        tv_month.getText().toString().trim().equals("mm") &&
                        tv_day.getText().toString().trim().equals("dd")) {
                    fatherName.setError(null);
                    DialogManager.showToast(this, getString(R.string.select_dob));
                } else {
                    if (Utils.isNetworkConnection(this)) {
                        // The string is built without zero padding from the displayed 1-based
                        // values, e.g. month 3, day 7, year 1990 gives "3/7/1990".
                        st_dob = tv_month.getText().toString().trim() + "/" +
                                tv_day.getText().toString() + "/" +
                                tv_year.getText().toString();

                        DOBReq dobRequest = new DOBReq();
                        dobRequest.setMobileNo(st_mobNo);
                        dobRequest.setCust_Id(st_custId);
                        dobRequest.setDOB(st_dob);
                        dobRequest.setFather_Name(st_fatherName);

                        // The result comes back asynchronously to this activity's onRequestSuccess
                        // or onRequestFailure.
                        APIRequestHandler.getInstance().authDOB(dobRequest, this);

                    } else {
                        DialogManager.showToast(this, getString(R.string.no_internet));
                    }
                }
                break;
            case R.id.final_dialog_ok:
                // The customer id is stored again before switching to MainActivity, and this
                // activity is finished so back does not return to the form.
                finalDialog.dismiss();
                Utils.setUserId(st_custId, this);
                Intent intent = new Intent(this, MainActivity.class);
                finish();
                startActivity(intent);

                break;
            case R.id.dob_ll:
                openDatePicker();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: only the popup's yes button finishes the activity, and no
        // does nothing.
        DialogManager.showConformPopup(DOBActivity.this, new DialogMangerCallback() {
            @Override
            public void onOkClick() {
                finish();
            }

            @Override
            public void onCancelClick(View view) {
            }
        }, "Alert!", "Are you sure, you want to exit from the application?", getString(R.string.yes), getString(R.string.no));
    }
}
