package com.selvedex.parivaar.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.selvedex.parivaar.listeners.DialogMangerCallback;

/**
 * Toasts and the app's one- and two-button popups. The popups can only be closed by their
 * buttons, so the callback always hears how they were closed.
 */
public class DialogManager {

    /**
     * Safe to call from any thread: off the main thread the toast is posted to it. A null context
     * (a fragment already detached) shows nothing.
     */
    public static void showToast(final Context context, final String message) {
        if (context == null)
            return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * One button. The button closes the popup and then calls onOkClick; the callback may be null.
     * An empty title leaves the popup without one.
     */
    public static void showSingleBtnPopup(Context context, final DialogMangerCallback callback,
                                            String title, String message, String okText) {
        if (canShow(context))
            show(popup(context, callback, title, message, okText));
    }

    /**
     * Two buttons: okText calls onOkClick, cancelText calls onCancelClick with the cancel button
     * that was pressed. Either closes the popup first.
     */
    public static void showConformPopup(Context context, final DialogMangerCallback callback,
                                          String title, String message, String okText, String cancelText) {
        if (canShow(context))
            show(popup(context, callback, title, message, okText)
                    .setNegativeButton(cancelText, (dialog, which) -> {
                        dialog.dismiss();
                        if (callback != null)
                            callback.onCancelClick(((AlertDialog) dialog).getButton(which));
                    }));
    }

    /**
     * A popup that Back can't close, with its message, the title unless empty, and okText calling
     * onOkClick after closing it.
     */
    private static AlertDialog.Builder popup(Context context, final DialogMangerCallback callback,
                                             String title, String message, String okText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okText, (dialog, which) -> {
                    dialog.dismiss();
                    if (callback != null)
                        callback.onOkClick();
                });
        if (Utils.isValidStr(title))
            builder.setTitle(title);
        return builder;
    }

    private static void show(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * A full-screen, untitled dialog on a transparent window showing the given layout. It is
     * returned unshown so the caller can wire its views first.
     */
    public static Dialog getDialog(Context context, int layoutResource) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutResource);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * A window needs a live activity: a finishing one (or a plain context) gets no popup.
     */
    static boolean canShow(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }
}
