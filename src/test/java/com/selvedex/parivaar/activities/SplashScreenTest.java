/*
 * Tests how the app starts: the launcher Intent's SplashScreen timing, the Info screen's store
 * link, and the splash's upload of pending coupons, both against a StubServer and offline.
 * Databases are reset before each test, and pending coupons are written straight through
 * PendingCouponsDAO in the shape the coupon screen stores them. Main-looper time is advanced by
 * hand with idleFor, so the splash timer runs without real waiting.
 */
package com.selvedex.parivaar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.selvedex.parivaar.R;
import com.selvedex.parivaar.dao.PendingCouponsDAO;
import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.dto.CouponDTO;
import com.selvedex.parivaar.utils.Utils;

import java.time.Duration;

import com.selvedex.parivaar.FreshDatabases;
import com.selvedex.parivaar.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void freshDatabases() throws Exception {
        FreshDatabases.reset();
    }

    @Test
    public void launcherLeadsToInfoWhoseDownloadOpensTheStore() {
        // The package's launch Intent from the manifest becomes the splash's start Intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<SplashScreen> screen = Robolectric.buildActivity(SplashScreen.class, launch).setup();
        SplashScreen splash = screen.get();
        // Left before its timer ends, the splash opens nothing until the user is back.
        screen.pause().stop();
        // Three seconds pass while the splash is stopped, and no activity is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
        screen.restart().resume();
        // Once resumed, another three seconds are enough for the splash to start InfoActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, next).setup().get();
        assertTrue(((TextView) info.findViewById(R.id.info_tv)).getText().toString().contains("Please click DOWNLOAD button to install"));

        Button download = info.findViewById(R.id.download_btn);
        assertEquals("DOWNLOAD", download.getText().toString());
        download.performClick();
        Intent store = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://details?id="));
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /** Stored as CouponUpLoad stores a typed coupon that could not be sent. */
    private void storePending(String code) {
        CouponDTO dto = new CouponDTO();
        dto.setCouponCode(code);
        dto.setCouponDesc(code + "/Rice 4 kg");
        dto.setMode("5");
        // Sync 1 marks the row as unsent; an accepted code is later set to 0.
        dto.setSync(1);
        dto.setMobileNo("9876543210");
        PendingCouponsDAO.getInstance().insert(dto, DBHandler.getWritableDb(context));
    }

    @Test
    public void pendingCouponsAreUploadedAtStart() throws Exception {
        // The server runs only in this test and is stopped in finally, so a failed assertion
        // cannot leave it running.
        StubServer server = StubServer.startForApp();
        try {
            // The stored user mobile matches the number on the pending rows.
            Utils.setUserMobile("9876543210", context);
            storePending("RC1001");
            storePending("XX9999");
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            assertTrue(Host.until(() -> Host.popup() != null));

            AlertDialog popup = Host.popup();
            assertTrue(shadowOf(popup).getMessage().toString().startsWith("Successfully submitted your pending coupons"));
            // The rejected code XX9999 is deleted, and the accepted RC1001 stays with sync 0.
            assertFalse(PendingCouponsDAO.getInstance().isCouponAvailable("XX9999", DBHandler.getReadableDb(context)));
            assertEquals(0, PendingCouponsDAO.getInstance().getRecordInfoById("RC1001", DBHandler.getReadableDb(context)).getSync());
            // The splash waits on the popup; its OK opens the store and InfoActivity (latest first).
            assertNull(shadowOf(splash).getNextStartedActivity());
            popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity pops the latest start first: InfoActivity, then the store
            // VIEW Intent.
            assertEquals(InfoActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertEquals(Intent.ACTION_VIEW, shadowOf(splash).getNextStartedActivity().getAction());
        } finally {
            server.stop();
        }
    }

    @Test
    public void pendingCouponsOfflineOnlyToast() {
        storePending("RC1002");
        // A null active network puts the app offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Offline, the splash only shows the no-internet toast and opens no screen, even after
        // three seconds.
        assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
