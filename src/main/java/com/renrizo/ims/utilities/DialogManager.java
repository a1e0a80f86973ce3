package com.renrizo.ims.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.renrizo.ims.listeners.DialogMangerCallback;

/**
 * Toasts and popups of the ticket screens. The popups cannot be cancelled; a tap on a button
 * closes the popup and is reported to the callback with the button tapped.
 */
public class DialogManager {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * callback may be null, and then OK only closes the popup.
     */
    public static void showSingleBtnPopup(Context context, DialogMangerCallback callback, String title,
                                          String message, String okText) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(okText, buttonListener(callback))
                .show();
    }

    public static void showConformPopup(Context context, DialogMangerCallback callback, String title,
                                        String message, String okText, String cancelText) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(okText, buttonListener(callback))
                .setNegativeButton(cancelText, buttonListener(callback))
                .show();
    }

    private static DialogInterface.OnClickListener buttonListener(final DialogMangerCallback callback) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback == null) {
                    return;
                }
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    callback.onOkClick(((AlertDialog) dialog).getButton(which));
                } else {
                    callback.onCancelClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }
}
