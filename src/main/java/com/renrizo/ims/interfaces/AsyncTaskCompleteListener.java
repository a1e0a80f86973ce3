/*
 * Callback that receives a string result when an asynchronous task completes.
 */
package com.renrizo.ims.interfaces;

public interface AsyncTaskCompleteListener {
    public void onAsynComplete(String result);
}
