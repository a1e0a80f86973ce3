/*
 * Exercises MainActivity's home screens for a retailer stored through Host, against a stub server
 * started fresh over reset databases for each test. Most tests go through home(), which opens
 * MainActivity and waits until the start-up sync has filled the current-year and volume-planner
 * tables. They then reach a screen by a drawer view or by a position in the drawer's RecyclerView
 * and read the fragment shown in container_body. credit() puts a coupon on the server through the
 * same API call the upload uses, so refreshed screens can show points that were not there at
 * start-up. Other tests check the tables the sync fills, a pending target sent on a connectivity
 * broadcast, and the privacy link.
 */
package com.selvedex.parivaar.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.selvedex.parivaar.FreshDatabases;
import com.selvedex.parivaar.Host;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.activities.MainActivity;
import com.selvedex.parivaar.apiInterfaces.APIRequestHandler;
import com.selvedex.parivaar.dao.CoupanLogDAO;
import com.selvedex.parivaar.dao.CurrentYearDAO;
import com.selvedex.parivaar.dao.NotificationLogDAO;
import com.selvedex.parivaar.dao.TargetSetDAO;
import com.selvedex.parivaar.dao.VolumePlannerDAO;
import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.model.TargetSetDataModel;
import com.selvedex.parivaar.utils.Utils;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** MainActivity's home screens for a stored retailer, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The current calendar year as text, used both as the key for this year's rows and as the last
     * label of the yearly chart.
     */
    private final String thisYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    private StubServer server;

    @Before
    public void start() throws Exception {
        FreshDatabases.reset();
        server = StubServer.startForApp();
        // The retailer is stored before any activity is built, so MainActivity starts as logged in
        // and runs its sync.
        Host.storeRetailer(context);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The sync runs in the background, so both tables must be non-empty before a test reads a
     * screen; a screen read sooner could still be blank.
     */
    private MainActivity home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        assertTrue(Host.until(() -> CurrentYearDAO.getInstance().isDataAvailable(DBHandler.getReadableDb(context)) > 0
                && VolumePlannerDAO.getInstance().getRecords(DBHandler.getReadableDb(context)).size() > 0));
        return main;
    }

    /**
     * Each home screen is a fragment placed in container_body, so the one on show is looked up
     * there.
     */
    private static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /**
     * Values are trimmed because the views may carry surrounding spaces.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    /** Credits a coupon to the retailer on the server, as the coupon upload does. */
    private void credit(MainActivity main, String coupon) throws Exception {
        // The coupon is joined to a product by a slash, as a scanned code is, and sent with mode
        // 5, the mode the coupon screen uses for scanned coupons.
        APIRequestHandler.getInstance().submitRETCouponUpload("9876543210", coupon + "/Rice", "5", "", main, main);
        // This toast answers a successful upload; waiting for it ensures the credit is on the
        // server before a screen refreshes.
        assertTrue(Host.until(() -> "Coupons processed".equals(ShadowToast.getTextOfLatestToast())));
    }

    private static void drawerItem(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.drawerList);
        // An off-screen RecyclerView has no children until it is measured and laid out, so a fixed
        // 300 by 600 pixel size is forced to make it bind view holders; otherwise
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 600);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling the main looper lets the fragment change that the click starts complete before
        // the screen is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The start-up sync stores membership, tiers, notifications, profile and target; a pending target is sent. */
    @Test
    public void startUpSyncFillsTheTables() throws Exception {
        TargetSetDataModel pending = new TargetSetDataModel();
        pending.setSno(1);
        pending.setStatus("Accepted");
        // A row with isSync 1 stands for a target decision kept offline, which the start-up sync
        // must send and then delete.
        pending.setIsSync(1);
        TargetSetDAO.getInstance().insert(pending, DBHandler.getWritableDb(context));

        home();
        // The counts are the rows the stub server serves for this year, for the volume planner and
        // for notifications.
        assertEquals(3, CurrentYearDAO.getInstance().getRecords(thisYear, DBHandler.getReadableDb(context)).size());
        assertEquals(4, VolumePlannerDAO.getInstance().getRecords(DBHandler.getReadableDb(context)).size());
        assertEquals(2, NotificationLogDAO.getInstance().getRecords(DBHandler.getReadableDb(context)).size());
        assertTrue(Utils.getRetailerProfileViewResponse(context).contains("\"Name_Of_The_Firm\":\"Ravi Seeds\""));
        assertEquals("800", Utils.getTargetSetByRBM(context));
        // The target upload can finish after home() returns, so the row's removal is waited for.
        assertTrue(Host.until(() -> TargetSetDAO.getInstance().isDataAvailable(DBHandler.getReadableDb(context)) == 0));
    }

    /** Current year shows the server's tier and points; refresh brings the coupons credited since. */
    @Test
    public void currentYearShowsTierAndRefreshUpdatesIt() throws Exception {
        MainActivity main = home();
        View screen = screen(main).getView();
        assertTrue(Host.until(() -> "Member".equals(text(screen, R.id.cy_membership_tier_tv))));
        assertEquals("0", text(screen, R.id.cy_volume_tv));
        assertEquals(Arrays.asList("M", "S", "G", "P"), ((BarChart) screen.findViewById(R.id.cy_chart)).getData().getXVals());

        // Crediting a coupon and tapping refresh makes the screen fetch again: with the stub
        // server's data the tier moves from Member to Silver, and the 250 base points plus 100
        // bonus points give the 350 total.
        credit(main, "RC2501");
        screen.findViewById(R.id.cy_chart_referesh).performClick();
        assertTrue(Host.until(() -> "Silver".equals(text(screen, R.id.cy_membership_tier_tv))));
        assertEquals("250", text(screen, R.id.cy_volume_tv));
        assertEquals("250", text(screen, R.id.cy_base_points_tv));
        assertEquals("100", text(screen, R.id.cy_bonus_points_tv));
        assertEquals("350", text(screen, R.id.cy_total_points_tv));
    }

    /** One card per year, newest first, with its tier and points. */
    @Test
    public void allYearsListsEachYear() throws Exception {
        MainActivity main = home();
        // Drawer position 1 opens the all-years screen.
        drawerItem(main, 1);
        ListView cards = screen(main).getView().findViewById(R.id.chart_listView);
        // The adapter is null until the server's years arrive, after which it holds three cards.
        assertTrue(Host.until(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 3));
        View lastYear = cards.getAdapter().getView(1, null, cards);
        // Cards run newest first, so position 1 is the year before this one; startsWith allows for
        // text after the year.
        assertTrue(text(lastYear, R.id.ay_item_year_tv).startsWith("2025"));
        assertEquals("Gold", text(lastYear, R.id.ay_item_membership_tier_tv));
        assertEquals("530", text(lastYear, R.id.ay_item_volume_tv));
        assertEquals("1560", text(lastYear, R.id.ay_item_total_points_tv));
    }

    /** The years with sales are charted, refreshed with a coupon credited since the sync; tapping a bar shows that year; opened with none stored, they show once fetched. */
    @Test
    public void yearlyComparisonShowsTappedYear() throws Exception {
        MainActivity main = home();
        // The credit comes before the screen opens, so this year has sales and appears as the
        // third bar.
        credit(main, "RC2501");
        drawerItem(main, 2);
        View screen = screen(main).getView();
        BarChart chart = screen.findViewById(R.id.yrly_chart);
        assertTrue(Host.until(() -> chart.getData() != null && Arrays.asList("2024", "2025", thisYear).equals(chart.getData().getXVals())));
        assertEquals("Your " + thisYear + " Membership Tier is Silver", text(screen, R.id.yrly_yearMemberShipTier_tv));

        long now = SystemClock.uptimeMillis();
        // A tap is a down and an up at the same point; a sixth of the width is the middle of the
        // chart's first third, where the first of three bars lies, so the tap selects the earliest
        // year.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, chart.getWidth() / 6f, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, chart.getWidth() / 6f, 10, 0));
        assertEquals("Your 2024 Membership Tier is Silver", text(screen, R.id.yrly_yearMemberShipTier_tv));
        assertEquals("240", text(screen, R.id.yrly_volume_tv));

        // Opened with no year stored, the chart shows once the server's years arrive.
        CurrentYearDAO.getInstance().deleteTableData(DBHandler.getWritableDb(context));
        // Reopening the item builds a new fragment, so the screen and chart are looked up again
        // rather than reused.
        drawerItem(main, 2);
        View reopened = screen(main).getView();
        BarChart refetched = reopened.findViewById(R.id.yrly_chart);
        // With the table emptied, the chart has data only once the fetch from the server has
        // stored the years again.
        assertTrue(Host.until(() -> refetched.getData() != null));
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.bottom_contents_ll).getVisibility());
    }

    /** A coupon credited this year is in the coupon log. */
    @Test
    public void couponLogListsUploadedCoupon() throws Exception {
        MainActivity main = home();
        credit(main, "RC1001");
        main.findViewById(R.id.txt_coupon_log).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A count of exactly one shows that the log holds only the coupon credited here.
        assertTrue(Host.until(() -> CoupanLogDAO.getInstance().isDataAvailable(DBHandler.getReadableDb(context)) == 1));
        ListView log = screen(main).getView().findViewById(R.id.clog_listview);
        View row = log.getAdapter().getView(0, null, log);
        assertEquals("RC1001", text(row, R.id.item_clog_coupanNo_tv));
        assertEquals("Rice 10 kg", text(row, R.id.item_clog_remark_TV));
    }

    /** The server's messages are listed. */
    @Test
    public void notificationsListServerMessages() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.txt_notifications).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = screen(main).getView().findViewById(R.id.noti_listview);
        // The list is filled from the two notifications the sync stored; the adapter may be null
        // until then.
        assertTrue(Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        assertEquals("Your membership tier for 2025 is Gold", text(list.getAdapter().getView(0, null, list), R.id.item_noti_text));
    }

    /** A connectivity change sends a target kept offline and deletes its row. */
    @Test
    public void connectivityChangeUploadsPendingTarget() throws Exception {
        TargetSetDataModel pending = new TargetSetDataModel();
        pending.setSno(1);
        pending.setStatus("Denied");
        pending.setIsSync(1);
        TargetSetDAO.getInstance().insert(pending, DBHandler.getWritableDb(context));

        // No activity is opened here, so the upload comes only from the app's handling of the
        // connectivity broadcast.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Host.until(() -> TargetSetDAO.getInstance().isDataAvailable(DBHandler.getReadableDb(context)) == 0));
    }

    /** The drawer's privacy item opens the policy in the browser. */
    @Test
    public void privacyItemOpensBrowser() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.txt_privacyPolicy).performClick();
        // The privacy item starts an ACTION_VIEW intent on the policy address instead of an in-app
        // screen.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.privacy.example", browser.getDataString());
    }
}
