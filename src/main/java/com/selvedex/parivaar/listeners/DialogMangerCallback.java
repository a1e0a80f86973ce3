/*
 * Callback for a dialog's confirm and cancel buttons.
 */
package com.selvedex.parivaar.listeners;

import android.view.View;

public interface DialogMangerCallback {
	void onOkClick();
	void onCancelClick(View view);
}
