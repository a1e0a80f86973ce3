/*
 * Drives the employee side of the app end to end under Robolectric against a stub server. With an
 * employee session stored through Utils, it looks up a retailer from EmpHomeActivity and follows
 * the started intent into MainActivity. It then opens EmpVolumePlanner for the same number, checks
 * the double-Back exit rule on a second EmpHomeActivity, and logs out. The steps share the home
 * activity and the stored session values, so they run in this order inside one test. The server is
 * stopped in finally, so a failed assertion does not leave it running.
 */
package com.selvedex.parivaar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.selvedex.parivaar.FreshDatabases;
import com.selvedex.parivaar.Host;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.dao.CurrentYearDAO;
import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EmpHomeActivityTest {

    /**
     * Robolectric's application context; Utils stores the session values through it, and the same
     * context reads them back at the end.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads a TextView's current text; it throws ClassCastException if the id names a view that is
     * not a TextView, and NullPointerException if the activity has no view with that id.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * An employee looks up a retailer and works in MainActivity for it; the Volume Planner
     * button opens the retailer's plan and target with the tier each reaches; Back twice leaves the
     * screen; logout ends the session.
     */
    @Test
    public void employeeReachesRetailerAndItsVolumePlan() throws Exception {
        // The database reset comes before the server and before any activity, so the later
        // CurrentYearDAO count starts from empty tables.
        FreshDatabases.reset();
        StubServer server = StubServer.startForApp();
        try {
            // These four values make the app see a signed-in employee; the type TBL is what sets
            // this apart from the retailer tests, which store RET.
            Utils.setUserId("2001", context);
            Utils.setUserType("TBL", context);
            Utils.setUserMobile("9988776655", context);
            Utils.setUserName("Suresh Rao", context);
            // setup() runs create, start and resume, so the views exist and their listeners are
            // attached before text is typed and buttons are clicked.
            EmpHomeActivity home = Robolectric.buildActivity(EmpHomeActivity.class, new Intent(context, EmpHomeActivity.class)).setup().get();
            ((EditText) home.findViewById(R.id.reMobileNo)).setText("9876543210");
            home.findViewById(R.id.submit).performClick();
            // The lookup answer arrives asynchronously, so Host.until polls until the confirmation
            // popup shows, and the assertion fails if it never does.
            assertTrue(Host.until(() -> Host.popup() != null));
            Host.popup().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling the main looper runs the work posted by the positive button, so the
            // MainActivity intent is recorded before the next line reads it.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent forRetailer = shadowOf(home).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), forRetailer.getComponent().getClassName());
            // A real MainActivity is built from the intent EmpHomeActivity started, so it gets
            // whatever retailer extras that intent carries.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, forRetailer).setup().get();
            ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
            assertEquals("Ravi Kumar", text(main, R.id.sm_retailerName));
            // retailerInfo is a static field on MainActivity that is filled once the retailer's
            // data returns; polling waits for its RBM target of 800.
            assertTrue(Host.until(() -> "800".equals(MainActivity.retailerInfo.getTargetRBM())));
            // Membership is asked with the signed-in employee's number, which the server refuses as not a retailer's.
            assertTrue(Host.until(() -> "No retailer with this mobile number".equals(ShadowToast.getTextOfLatestToast())));
            // The test expects zero from isDataAvailable, so no current-year data is held locally
            // after the refused membership call.
            assertEquals(0, CurrentYearDAO.getInstance().isDataAvailable(DBHandler.getReadableDb(context)));

            home.findViewById(R.id.volumePlanner).performClick();
            // The planner is built from the intent the button started, not from a new one, so it
            // receives EmpHomeActivity's extras.
            EmpVolumePlanner planner = Robolectric.buildActivity(EmpVolumePlanner.class, shadowOf(home).getNextStartedActivity()).setup().get();
            ((EditText) planner.findViewById(R.id.evp_mobile)).setText("9876543210");
            planner.findViewById(R.id.evp_submit).performClick();
            assertTrue(Host.until(() -> text(planner, R.id.evp_target).contains("tier")));
            assertEquals("Ravi Seeds / Ravi Kumar", text(planner, R.id.evp_retailer));
            // Only the endings are compared. Plan and target each end with their own total and
            // tier, 580 Kgs for Gold and 470 Kgs for Silver, which shows each total is given its
            // own tier.
            assertTrue(text(planner, R.id.evp_plan).endsWith("Total 580 Kgs, tier Gold"));
            assertTrue(text(planner, R.id.evp_target).endsWith("Total 470 Kgs, tier Silver"));

            // Back warns first; a second Back while the warning would still show leaves, a later one warns again.
            EmpHomeActivity leaving = Robolectric.buildActivity(EmpHomeActivity.class, new Intent(context, EmpHomeActivity.class)).setup().get();
            leaving.onBackPressed();
            assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
            // Advancing the main looper by 2100 ms passes the window for a second Back, so the
            // next press counts as a first press again.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
            leaving.onBackPressed();
            assertFalse(leaving.isFinishing());
            leaving.onBackPressed();
            assertTrue(leaving.isFinishing());

            // Logout goes straight through the options-menu handler, using a menu item that
            // carries the logout id.
            home.onOptionsItemSelected(new RoboMenuItem(R.id.logout));
            assertTrue(Host.until(() -> home.isFinishing()));
            assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // The stored user id reads back as the empty string once logout has ended the session.
            assertEquals("", Utils.getUserId(context));
        } finally {
            server.stop();
        }
    }
}
