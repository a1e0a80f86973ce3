package com.selvedex.parivaar;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import com.selvedex.parivaar.utils.Utils;

import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the host's main looper while the app's background calls (HTTP) answer. */
public final class Host {

    /** Idles the main looper, 100 ms of clock a step, until the condition holds (about 10 s at most). */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(25);
        }
        return false;
    }

    /** The app's popup now showing (not the progress dialog), or null. */
    public static AlertDialog popup() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog : null;
    }

    /** Retailer 9876543210 (customer 1001) signed in, as the login stores it. */
    public static void storeRetailer(Context context) {
        Utils.setUserId("1001", context);
        Utils.setUserType("RET", context);
        Utils.setUserMobile("9876543210", context);
        Utils.setUserName("Ravi Kumar", context);
    }
}
