/*
 * Callback pair that reports an asynchronous call's string result, or the exception that stopped
 * it.
 */
package com.renrizo.ims.interfaces;

public interface AsyncTaskSuccesListener {
    void onSuccess(String result);

    void onFailure(Exception httpPostException);
}
