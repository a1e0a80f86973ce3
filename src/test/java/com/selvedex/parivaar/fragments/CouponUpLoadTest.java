package com.selvedex.parivaar.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.client.android.Intents;
import com.selvedex.parivaar.FreshDatabases;
import com.selvedex.parivaar.Host;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.activities.CaptureActivityPortrait;
import com.selvedex.parivaar.activities.MainActivity;
import com.selvedex.parivaar.dao.CoupanLogDAO;
import com.selvedex.parivaar.dao.CurrentYearDAO;
import com.selvedex.parivaar.dao.PendingCouponsDAO;
import com.selvedex.parivaar.dbHandler.DBHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Coupons scanned or typed on the coupon upload screen, sent to the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CouponUpLoadTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        FreshDatabases.reset();
        server = StubServer.startForApp();
        Host.storeRetailer(context);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        assertTrue(Host.until(() -> CurrentYearDAO.getInstance().isDataAvailable(DBHandler.getReadableDb(context)) > 0));
        main.findViewById(R.id.txt_coupon_upload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        server.stop();
    }

    private View screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body).getView();
    }

    private String field(int id) {
        return ((EditText) screen().findViewById(id)).getText().toString();
    }

    /** The scanner started from the screen answers with the code it read, as zxing's capture activity does. */
    private void scanned(String contents) {
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivityPortrait.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, contents));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scan, then "Done" on the scan-more popup that a taken scan brings. */
    private void scan(String contents) {
        screen().findViewById(R.id.scanBtn).performClick();
        scanned(contents);
        AlertDialog more = Host.popup();
        if (more != null) {
            more.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps an empty field and types the code in the entry popup. */
    private void type(String code) {
        screen().findViewById(R.id.boxCode9).performClick();
        Dialog entry = ShadowDialog.getLatestDialog();
        assertTrue(entry.isShowing());
        ((EditText) entry.findViewById(R.id.coupon_entry)).setText(code);
        entry.findViewById(R.id.process_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send() throws Exception {
        screen().findViewById(R.id.sendBoxBtn).performClick();
        assertTrue(Host.until(() -> "Coupons processed".equals(ShadowToast.getTextOfLatestToast())));
    }

    private String badge() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) main.findViewById(R.id.notif_count)).getText().toString();
    }

    private boolean pending(String code) {
        return PendingCouponsDAO.getInstance().isCouponAvailable(code, DBHandler.getReadableDb(context));
    }

    /** The one coupon in the drawer's coupon log (fetched from the server). */
    private String couponLog() throws Exception {
        main.findViewById(R.id.txt_coupon_log).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Host.until(() -> CoupanLogDAO.getInstance().isDataAvailable(DBHandler.getReadableDb(context)) == 1));
        ListView log = screen().findViewById(R.id.clog_listview);
        return ((TextView) log.getAdapter().getView(0, null, log).findViewById(R.id.item_clog_coupanNo_tv)).getText().toString().trim();
    }

    /** Send stores a scanned and a typed coupon and uploads the scanned one (mode 5); the typed one (mode 3) stays stored. */
    @Test
    public void sendStoresScannedAndTypedCouponsAndUploadsTheScanned() throws Exception {
        scan("RC1001/Rice 10 kg");
        type("RC1002");
        assertEquals("RC1001", field(R.id.boxCode1));
        assertEquals("RC1002", field(R.id.boxCode2));
        send();
        assertEquals("", field(R.id.boxCode1));
        assertEquals("RC1001", couponLog());
        assertEquals("3", PendingCouponsDAO.getInstance().getRecordInfoById("RC1002", DBHandler.getReadableDb(context)).getMode());
    }

    /** A code already on the screen, or already sent, is refused; a typed slot's own code is not. */
    @Test
    public void duplicateCouponIsRefused() throws Exception {
        scan("RC1001/Rice 10 kg");
        type("RC1001");
        assertEquals("Coupon Repeated", ShadowToast.getTextOfLatestToast());
        assertEquals("", field(R.id.boxCode2));
        // A typed slot confirmed again with its own code is no repeat.
        type("RC1003");
        int toasts = ShadowToast.shownToastCount();
        screen().findViewById(R.id.boxCode2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.process_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("RC1003", field(R.id.boxCode2));
        send();
        scan("RC1001/Rice 10 kg");
        assertEquals("Coupon Repeated", ShadowToast.getTextOfLatestToast());
        assertEquals("", field(R.id.boxCode1));
    }

    /** The server reports an unknown coupon wrong; it leaves the pending table and the badge. */
    @Test
    public void unknownCouponIsReportedWrongAndRemoved() throws Exception {
        scan("ZZ9999/Rice 10 kg");
        send();
        assertFalse(pending("ZZ9999"));
        assertEquals("0", badge());
    }

    /** Offline, Send keeps the coupons pending and counted on the badge; the badge's sync sends them later. */
    @Test
    public void offlineSendKeepsCouponsForTheBadgeSync() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        scan("RC1001/Rice 10 kg");
        screen().findViewById(R.id.sendBoxBtn).performClick();
        assertEquals(context.getString(R.string.saved_data_inlocal), ShadowToast.getTextOfLatestToast());
        assertEquals("1", badge());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        main.findViewById(R.id.coupon).performClick();
        assertTrue(Host.until(() -> "Coupons processed".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("0", badge());
        assertEquals("RC1001", couponLog());
    }

    /** Reset asks first; "Yes" clears the screen, and the cleared coupons are not sent with the next batch. */
    @Test
    public void resetAsksAndClears() throws Exception {
        screen().findViewById(R.id.scanBtn).performClick();
        scanned("RC1001/Rice 10 kg");
        Host.popup().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        scanned("RC1002/Rice 10 kg");
        Host.popup().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen().findViewById(R.id.boxResetBtn).performClick();
        AlertDialog ask = Host.popup();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", field(R.id.boxCode1));
        assertEquals("", field(R.id.boxCode2));

        scan("CN2001/Corn 4 kg");
        send();
        assertFalse(pending("RC1002"));
        assertEquals("CN2001", couponLog());
    }
}
