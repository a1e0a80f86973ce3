/*
 * Launches a product verification scanner and shows what it returns in a text view. onCreate
 * configures the verifier and starts the scan. onActivityResult reads the returned extras and
 * formats them into the result text. onSaveInstanceState stores that text, so a re-created
 * activity restores it instead of scanning again.
 */
package com.selvedex.parivaar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selvedex.parivaar.R;
import com.jalvorix.sdk.JalvorixVerifier;

public class GenuineCheckActivity extends BaseActivity {

    /**
     * Holds the formatted scan outcome; its text is also what onSaveInstanceState saves under
     * "resultText".
     */
    private TextView result;
    private Button button;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genuine_check);

        button = (Button) findViewById(R.id.button1);
        result = (TextView) findViewById(R.id.resultText1);

        // The verifier is a local built from this activity, a drawable and a language tag.
        // onActivityResult therefore recognises the scan's reply only by the static REQUEST_CODE,
        // not through this object.
        JalvorixVerifier verifier = new JalvorixVerifier(GenuineCheckActivity.this,R.drawable.jalvorix_image,"en");
        verifier.setEnv("prod");
        verifier.setHUQL(0);
        // Started from onCreate only on first creation; a re-created activity, such as after a
        // rotation, keeps the result already shown.
        if (savedInstanceState == null) {
            verifier.initiateScanActivity();
        } else {
            result.setText(savedInstanceState.getCharSequence("resultText"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads back, so the two must stay in step; without this a
        // rotation would show an empty result, because the scan is not restarted.
        outState.putCharSequence("resultText", result.getText());
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the scan's request code is handled. Result code 100 carries a scan result; any other
        // result code means the scanner closed without one.
        if (JalvorixVerifier.REQUEST_CODE == requestCode){
            if(100 == resultCode){
                try {
                    // A null intent or null extras makes the dereferences here throw
                    // NullPointerException, which the catch below turns into the exception message
                    // in the result view.
                    Bundle b = data.getExtras();
                    // Any status other than 1 skips reading the fields and shows the generic error
                    // text instead.
                    if (b.getInt("status") == 1) {
                        int responseCode = b.getInt("responseCode");
                        String message = b.getString("message");
                        String serialNo = b.getString("serial_number");
                        String poscode = b.getString("codeLogID");
                        String productDetails = b.getString("productDetails");
                        // Every branch, default included, formats the same five fields; for
                        // example, response code 2 with serial "S1" gives a block containing
                        // "Serial No:S1" and ending "ResponseCode:2".
                        switch (responseCode){
                            case 1:
                                result.setText("Message:"+message+"\nProductDetails:"+productDetails+"\nSerial No:"+serialNo+"\nCodeLogId:"+poscode+"\nResponseCode:"+responseCode);
                                break;
                            case 2:
                                result.setText("Message:"+message+"\nProductDetails:"+productDetails+"\nSerial No:"+serialNo+"\nCodeLogId:"+poscode+"\nResponseCode:"+responseCode);
                                break;
                            case 3:
                                result.setText("Message:"+message+"\nProductDetails:"+productDetails+"\nSerial No:"+serialNo+"\nCodeLogId:"+poscode+"\nResponseCode:"+responseCode);
                                break;
                            case 4:
                                result.setText("Message:"+message+"\nProductDetails:"+productDetails+"\nSerial No:"+serialNo+"\nCodeLogId:"+poscode+"\nResponseCode:"+responseCode);
                                break;
                            default:
                                result.setText("Message:"+message+"\nProductDetails:"+productDetails+"\nSerial No:"+serialNo+"\nCodeLogId:"+poscode+"\nResponseCode:"+responseCode);
                        }


                    }else {
                        result.setText("Something Went Wrong!");
                    }
                }catch (NullPointerException e){
                    result.setText(e.getMessage());
                }


            }
            else {
                // Only a short toast is shown; the result view keeps whatever text it had before.
                Toast.makeText(getApplicationContext(), "SDK closed", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for every request code, so results meant for other requests still reach the
        // superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
