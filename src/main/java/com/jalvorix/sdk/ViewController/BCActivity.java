/*
 * Started by initiateScanActivity: it tags its own launch intent, has intermediateFragment fill
 * R.id.interId, and acts as the fragment's listener.
 */
package com.jalvorix.sdk.ViewController;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvorix.sdk.R;
import com.jalvorix.sdk.JalvorixVerifier;

/**
 * Hosts the scan fragment and returns its result to the calling activity.
 */
public class BCActivity extends AppCompatActivity implements SwitchFragmentInterface {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bc);

        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        Intent intent = getIntent();
        if (intent != null) {
            // Written onto the same intent that is handed on, since intermediateFragment reads
            // this flag to skip the back stack entry.
            intent.putExtra("isActivity", true);
            JalvorixVerifier verifier = new JalvorixVerifier(this);
            verifier.intermediateFragment(this, intent, R.id.interId);
        } else {
            Toast.makeText(this, "SDK not configured properly", Toast.LENGTH_SHORT).show();
            finish();
        }

    }


    @Override
    public void onReceiveResponse(Bundle data) {
        Intent intent = new Intent();
        intent.putExtras(data);
        // Result code 100 rather than RESULT_OK, so the caller's onActivityResult must test for
        // 100 as well as REQUEST_CODE.
        setResult(100, intent);
        finish();
    }

}
