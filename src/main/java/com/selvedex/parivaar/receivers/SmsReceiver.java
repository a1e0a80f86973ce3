package com.selvedex.parivaar.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.selvedex.parivaar.listeners.SmsListener;

/**
 * Receives the OTP message the SMS Retriever found for this app and hands its whole text to the
 * bound listener, which reads the OTP from characters 4 to 9 (the message starts with a
 * four-character prefix such as "<#> "). A timeout, or a broadcast without a message, is not
 * passed on.
 */
public class SmsReceiver extends BroadcastReceiver {

    private SmsListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()))
            return;
        Bundle extras = intent.getExtras();
        if (extras == null)
            return;
        Object status = extras.get(SmsRetriever.EXTRA_STATUS);
        if (status instanceof Status && ((Status) status).getStatusCode() != CommonStatusCodes.SUCCESS)
            return;
        String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
        if (message != null && mListener != null)
            mListener.messageReceived(message);
    }

    /**
     * The screen that registered this receiver and waits for the OTP.
     */
    public void bindListener(SmsListener listener) {
        mListener = listener;
    }
}
