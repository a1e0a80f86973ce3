// Stand-in for Google Play services' SmsRetrieverClient: starting the retriever always succeeds;
// a matching SMS arrives later as an SMS_RETRIEVED_ACTION broadcast.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

import com.google.android.gms.tasks.Task;

public class SmsRetrieverClient {
    SmsRetrieverClient(Context context) {
    }

    public Task<Void> startSmsRetriever() {
        return Task.forResult(null);
    }
}
