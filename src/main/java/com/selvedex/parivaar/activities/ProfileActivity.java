/*
 * Reads a father's name from the DOB layout and opens MainActivity only when it is non-empty;
 * otherwise it shows a toast asking for it.
 */
package com.selvedex.parivaar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.selvedex.parivaar.R;
import com.selvedex.parivaar.utils.DialogManager;

public class ProfileActivity extends BaseActivity {

    private EditText edtDobFatName, edtDobMobOtp;
    private Button btnDobSubmit, btnDobSave;
    private String st_father_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dob);
        edtDobFatName = findViewById(R.id.et_dob_father_name);
        btnDobSubmit = findViewById(R.id.btn_dob_submit);

        // The input is trimmed first, so a name of only spaces counts as empty and shows the
        // toast.
        btnDobSubmit.setOnClickListener(view -> {
            st_father_name = edtDobFatName.getText().toString().trim();
            if (st_father_name.length() == 0) {
                DialogManager.showToast(this, "Please enter father name");
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
        });
    }
}
