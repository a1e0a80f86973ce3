/*
 * Callback for a dialog's OK and cancel buttons, each given the clicked view.
 */
package com.renrizo.ims.listeners;

import android.view.View;

public interface DialogMangerCallback {
    void onOkClick(View view);
    void onCancelClick(View view);
}
