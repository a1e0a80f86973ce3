/*
 * Callback that takes one Android Message to publish to the UI thread.
 */
package com.jalvorix.sdk.threadmanager;

import android.os.Message;

public interface UiThreadCallback {
    void publishToUiThread(Message message);
}
