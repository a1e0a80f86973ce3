/*
 * Drives the volume planner of MainActivity under Robolectric against a stub server that is
 * started before and stopped after each test. Setup clears the databases and the cached deep link
 * and signs in a retailer through Utils. home() then builds the activity and waits until the
 * startup sync has filled the current-year and planner tables, and planner() opens the screen from
 * the drawer. Tests type into fields, press screen and dialog buttons, and check both the views
 * and the DAO rows read back here. A save counts as sent once the DAO's list of unsynced rows is
 * empty; the deep-link test instead puts a link in DataCache before building the activity.
 */
package com.selvedex.parivaar.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvedex.parivaar.FreshDatabases;
import com.selvedex.parivaar.Host;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.activities.MainActivity;
import com.selvedex.parivaar.apiInterfaces.APIRequestHandler;
import com.selvedex.parivaar.dao.CounterShareDAO;
import com.selvedex.parivaar.dao.CurrentYearDAO;
import com.selvedex.parivaar.dao.PioneerVolumePlanDAO;
import com.selvedex.parivaar.dao.TargetSetDAO;
import com.selvedex.parivaar.dao.VolumePlannerDAO;
import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.model.CounterShareDataModel;
import com.selvedex.parivaar.model.VolumePlannerDataModelResponse;
import com.selvedex.parivaar.utils.DataCache;
import com.selvedex.parivaar.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The volume planner of a stored retailer (one without targets, unless the test says), against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class VolumePlannerTest {

    /**
     * Robolectric's application, used for the preferences written through Utils and for opening
     * the databases.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The current calendar year as text, the key under which counter shares and plans are stored
     * and read here.
     */
    private final String thisYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    private StubServer server;

    @Before
    public void start() throws Exception {
        FreshDatabases.reset();
        // The deep-link test sets this link on the instance that DataCache.getInstance() returns,
        // so it is cleared before the next test builds any activity.
        DataCache.getInstance().setUriData(null);
        server = StubServer.startForApp();
        // Every test starts signed in as retailer 1002 unless it calls retailer again before
        // building an activity.
        retailer("1002", "9123456780");
    }

    @After
    public void stop() {
        server.stop();
    }

    private void retailer(String id, String mobileNo) {
        // Writes the sign-in as the app keeps it, through Utils; the deep-link test calls it
        // before building its activities so they start as retailer 1001.
        Utils.setUserId(id, context);
        Utils.setUserType("RET", context);
        Utils.setUserMobile(mobileNo, context);
    }

    private MainActivity home() throws Exception {
        // setup() runs the activity through create, start and resume. If the startup sync never
        // fills both tables, the wait fails the test here, through assertTrue, rather than later
        // at a click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        assertTrue(Host.until(() -> CurrentYearDAO.getInstance().isDataAvailable(DBHandler.getReadableDb(context)) > 0
                && VolumePlannerDAO.getInstance().getRecords(DBHandler.getReadableDb(context)).size() > 0));
        return main;
    }

    /** Drawer item 4. */
    private View planner(MainActivity main) throws Exception {
        main.findViewById(R.id.txt_volume_planner).performClick();
        // The fragment swap may not be done when the click returns, so the test waits for
        // VolumePlanner to be in container_body before taking its view.
        assertTrue(Host.until(() -> screen(main) instanceof VolumePlanner));
        return screen(main).getView();
    }

    private static Fragment screen(MainActivity main) {
        // Null while no fragment sits in container_body.
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        // Trimmed, so spaces around a label's text don't break the exact comparisons in the tests.
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    private VolumePlannerDataModelResponse plans() {
        // May be null before any plan row exists for this year, which is why the deep-link test
        // checks it first.
        return PioneerVolumePlanDAO.getInstance().getRecords(thisYear, DBHandler.getReadableDb(context));
    }

    /** A counter share typed and saved is sent; the server's answer brings it back as synced. */
    @Test
    public void counterShareIsSavedAndSynced() throws Exception {
        View screen = planner(home());
        type(screen, R.id.vp_cs_rice_et, "400");
        type(screen, R.id.vp_cs_corn_et, "200");
        screen.findViewById(R.id.vp_cs_save_btn).performClick();
        // Saving asks for confirmation; the share is sent only after the positive button is
        // pressed.
        Host.popup().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // No unsynced rows left means the server has answered the save.
        assertTrue(Host.until(() -> CounterShareDAO.getInstance().getSyncRecords(DBHandler.getReadableDb(context)).isEmpty()));
        assertEquals("400", CounterShareDAO.getInstance().getRecords(thisYear, DBHandler.getReadableDb(context)).getRetailerCounterShare().getRice());
        // The total is the sum of the crops typed: 400 + 200 = 600.
        assertEquals("600", text(screen, R.id.cs_total_et));
    }

    /** A plan gets the tier its total reaches in the tier table; it is saved (checked again if changed since), then updated, on the server. */
    @Test
    public void planIsComputedSavedAndUpdated() throws Exception {
        // Counter volumes of 800 rice and 300 corn are stored before the screen opens. The plan's
        // crops are checked against them, so rice above 800 is refused below.
        CounterShareDataModel share = new CounterShareDataModel();
        share.setYear(thisYear);
        share.setType("RET");
        share.setRice("800");
        share.setCorn("300");
        share.setMillet("");
        share.setMustard("");
        CounterShareDAO.getInstance().insert(share, DBHandler.getWritableDb(context));
        View screen = planner(home());

        type(screen, R.id.vp_rice_et, "300");
        type(screen, R.id.vp_corn_et, "200");
        screen.findViewById(R.id.vp_plan_btn).performClick();
        // 300 + 200 = 500 Kg reaches Gold and gives 1500 points. The info line names the 500 more
        // Kg that Platinum needs, and 500 + 500 = 1000 is the total that reaches Platinum later.
        assertEquals("Gold", text(screen, R.id.vp_membership_tier_tv));
        assertEquals("500", text(screen, R.id.vp_volume_tv));
        assertEquals("1500", text(screen, R.id.vp_totalpoints_tv));
        assertTrue(text(screen, R.id.vp_info_tv).endsWith("If you add additional 500 Kg's you will attain membership tier of Platinum"));
        // No plan is stored yet, so the button offers to save; once one is stored it offers an
        // update instead.
        assertEquals(context.getString(R.string.saveplan), text(screen, R.id.vp_setTarget_btn));
        // A crop changed after planning is checked again on saving.
        type(screen, R.id.vp_rice_et, "900");
        screen.findViewById(R.id.vp_setTarget_btn).performClick();
        // 900 is above the stored counter volume of 800; the message, trailing space included, is
        // compared whole.
        assertEquals("Pioneer volume of rice should not be more than the counter volume of rice ", shadowOf(Host.popup()).getMessage().toString());
        Host.popup().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Back within 800, the save goes through without pressing plan again.
        type(screen, R.id.vp_rice_et, "300");
        screen.findViewById(R.id.vp_setTarget_btn).performClick();
        assertTrue(Host.until(() -> PioneerVolumePlanDAO.getInstance().getSyncRecords(DBHandler.getReadableDb(context)).isEmpty()));
        assertEquals(300, plans().getRetailerVolumePlanner().getRice());

        // 700 + 300 = 1000 Kg stays within the counter volumes of 800 and 300 and reaches
        // Platinum.
        type(screen, R.id.vp_rice_et, "700");
        type(screen, R.id.vp_corn_et, "300");
        screen.findViewById(R.id.vp_plan_btn).performClick();
        assertEquals("Platinum", text(screen, R.id.vp_membership_tier_tv));
        assertEquals(context.getString(R.string.update_plan), text(screen, R.id.vp_setTarget_btn));
        screen.findViewById(R.id.vp_setTarget_btn).performClick();
        // The sync list was already empty after the first save, so that check alone could pass
        // before the update is stored. Also waiting for rice to read 700 shows the updated row is
        // in.
        assertTrue(Host.until(() -> PioneerVolumePlanDAO.getInstance().getSyncRecords(DBHandler.getReadableDb(context)).isEmpty()
                && plans().getRetailerVolumePlanner().getRice() == 700));
        // 1000 matches the 700 + 300 just planned.
        assertEquals(1000, plans().getRetailerVolumePlanner().getAchievedVolume());
    }

    /** The volume achieved per crop is the coupons credited this year. */
    @Test
    public void achievedVolumeIsShown() throws Exception {
        MainActivity main = home();
        // Coupons for the signed-in mobile are uploaded before the planner opens; the toast shows
        // the server's answer was handled.
        APIRequestHandler.getInstance().submitRETCouponUpload("9123456780", "RC1001/Rice,CN2001/Corn", "5", "", main, main);
        assertTrue(Host.until(() -> "Coupons processed".equals(ShadowToast.getTextOfLatestToast())));
        View screen = planner(main);
        // The per-crop values may fill in after the screen opens, so the first is awaited; the
        // total checked below is 10 + 4 = 14.
        assertTrue(Host.until(() -> "10 Kgs".equals(text(screen, R.id.cpv_cs_rice_tv))));
        assertEquals("4 Kgs", text(screen, R.id.cpv_cs_corn_tv));
        assertEquals("14 Kgs", text(screen, R.id.cpv_total_tv));
    }

    /** The VPTarget deep link opens the planner on the target; accepting it sends it and shows it as the TBL's plan. A link to no module keeps the home screen. */
    @Test
    public void deepLinkTargetIsAcceptedAndSent() throws Exception {
        // This test runs as retailer 1001 instead of the retailer set up before it.
        retailer("1001", "9876543210");
        // A link that names no module leaves the home screen showing.
        DataCache.getInstance().setUriData("https://parivaar.example/open");
        assertTrue(screen(Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get()) instanceof CurrentYear);
        // The link carries the target's crops, R=300, C=100, Mu=20 and M=50, which sum to the 470
        // shown in the dialog. Since % and digits are not SimpleDateFormat pattern letters, the DT
        // pattern writes %20 as it stands, so the date's space arrives encoded.
        DataCache.getInstance().setUriData("https://parivaar.example/open?module=VPTarget&id=1&N=Suresh%20Rao&D=Territory%20Business%20Lead&Y="
                + thisYear + "&R=300&C=100&Mu=20&M=50&DT=" + new SimpleDateFormat("dd/MM/yyyy%20HH:mm:ss").format(new Date()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        // The target dialog shows after setup returns, so it is awaited.
        assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("470", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.vp_total_tv)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_btn).performClick();

        // Acceptance is done once the target-set table is empty and this year's plan row holds the
        // TBL's plan with status Accept. plans() is tested for null first, as no row may exist
        // yet.
        assertTrue(Host.until(() -> TargetSetDAO.getInstance().isDataAvailable(DBHandler.getReadableDb(context)) == 0
                && plans() != null && "Accept".equals(plans().getTblVolumePlanner().getStatus())));
        View screen = screen(main).getView();
        // The home screen's TBL label then shows the accepted 470.
        assertTrue(Host.until(() -> "470".equals(text(screen, R.id.txt_volume_tbl))));
    }
}
