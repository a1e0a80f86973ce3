/*
 * Checks how MainActivity's drawer ends a session. For a stored retailer session, a confirmed
 * logout clears the stored user id and token, starts LoginActivity and finishes. For an employee
 * (type TBL) viewing a retailer passed in the intent, the Exit entry finishes the activity. The
 * first test runs against the stub server and stops it in finally; the second starts no server and
 * sets the network to none.
 */
package com.selvedex.parivaar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.selvedex.parivaar.FreshDatabases;
import com.selvedex.parivaar.Host;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.model.LoginModel;
import com.selvedex.parivaar.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The drawer's logout, confirmed, ends the session and opens LoginActivity. */
    @Test
    public void logoutClearsUserAndOpensLogin() throws Exception {
        FreshDatabases.reset();
        StubServer server = StubServer.startForApp();
        try {
            Utils.setUserId("1001", context);
            Utils.setUserType("RET", context);
            Utils.setUserMobile("9876543210", context);
            Utils.setToken("a-token", context);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
            // Polls a condition that never holds, so the call only waits out Host.until's limit
            // and lets start-up work run; its false result is not checked.
            Host.until(() -> false);

            main.findViewById(R.id.txt_logout).performClick();
            assertTrue(Host.until(() -> Host.popup() != null));
            Host.popup().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // peekNextStartedActivity checks the target class without consuming the recorded
            // start.
            assertTrue(Host.until(() -> shadowOf(main).peekNextStartedActivity() != null
                    && LoginActivity.class.getName().equals(shadowOf(main).peekNextStartedActivity().getComponent().getClassName())));
            assertEquals("", Utils.getUserId(context));
            assertEquals("", Utils.getToken(context));
            assertTrue(main.isFinishing());
        } finally {
            server.stop();
        }
    }

    /** A user who is not a retailer gets Exit instead, which closes the app's screen. */
    @Test
    public void exitClosesForEmployee() throws Exception {
        FreshDatabases.reset();
        Utils.setUserType("TBL", context);
        // The retailer reaches MainActivity as a LoginModel extra under the key retailerData,
        // holding only a customer id and a mobile number.
        LoginModel retailer = new LoginModel();
        retailer.setCustomerId("1001");
        retailer.setMobileNo("9876543210");
        Intent intent = new Intent(context, MainActivity.class).putExtra("retailerData", retailer);
        // No server is started in this test, and the active network is set to none before
        // MainActivity is built.
        shadowOf((android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.exit).performClick();
        assertTrue(main.isFinishing());
    }
}
