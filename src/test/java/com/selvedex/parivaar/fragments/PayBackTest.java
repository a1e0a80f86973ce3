/*
 * Checks the PayBack screen reached from MainActivity's drawer. Setup stores a retailer, opens
 * MainActivity, waits for the start-up sync and then taps the PayBack item, so every test begins
 * on the PIN form. A PIN is typed and submitted through submitPin, and the stub server's answer
 * decides what the screen shows next: the balance, transactions and card number, or a refusal
 * toast with the PIN form still in place. The card number the server returns also feeds the redeem
 * page loaded in WebViewActivity and the virtual card screen.
 */
package com.selvedex.parivaar.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvedex.parivaar.FreshDatabases;
import com.selvedex.parivaar.Host;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.activities.MainActivity;
import com.selvedex.parivaar.activities.PaybackVirtualCardActivity;
import com.selvedex.parivaar.activities.WebViewActivity;
import com.selvedex.parivaar.dao.CurrentYearDAO;
import com.selvedex.parivaar.dao.VolumePlannerDAO;
import com.selvedex.parivaar.dbHandler.DBHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The PayBack screen from MainActivity's drawer, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PayBackTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        FreshDatabases.reset();
        server = StubServer.startForApp();
        Host.storeRetailer(context);
        main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        // The drawer is tapped only after the sync has filled both tables, so its work does not
        // race with the PayBack requests.
        assertTrue(Host.until(() -> CurrentYearDAO.getInstance().isDataAvailable(DBHandler.getReadableDb(context)) > 0
                && VolumePlannerDAO.getInstance().getRecords(DBHandler.getReadableDb(context)).size() > 0));
        main.findViewById(R.id.txt_payback).performClick();
        // Idling the main looper commits the fragment change, so screen() finds the PayBack
        // fragment.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The view is looked up on each call, so it reflects whatever fragment container_body holds at
     * that moment.
     */
    private View screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body).getView();
    }

    private String text(int id) {
        return ((TextView) screen().findViewById(id)).getText().toString().trim();
    }

    private void submitPin(String pin) {
        ((EditText) screen().findViewById(R.id.pb_pin_ET)).setText(pin);
        // The click starts a server request and returns at once, so callers wait for its result
        // themselves.
        screen().findViewById(R.id.pb_submit_btn).performClick();
    }

    /** The right PIN swaps the PIN form for the balance, and the transactions follow, credited coupons among them. */
    @Test
    public void rightPinShowsBalanceAndTransactions() throws Exception {
        // 2468 is the PIN the stub server accepts, the same one its forgot-PIN SMS gives out.
        submitPin("2468");
        ListView list = screen().findViewById(R.id.pb_listview);
        // The adapter is set once the transactions arrive, so waiting for three rows also means
        // the balance request has been answered.
        assertTrue(Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        // hidded_LL holds the PIN form, which is hidden once the PIN is accepted.
        assertEquals(View.GONE, screen().findViewById(R.id.hidded_LL).getVisibility());
        assertEquals("170", text(R.id.pb_index_one_poineerPoints_TV));
        assertEquals("40", text(R.id.pb_index_two_partnerPoints_TV));
        assertEquals("210", text(R.id.pb_index_three_redeemedPoints_TV));
        assertEquals("120", text(R.id.pb_index_four_underProcessPoints_TV));
        View coupon = list.getAdapter().getView(0, null, list);
        assertEquals("RC0901", ((TextView) coupon.findViewById(R.id.pb_list_index_three_rnumber)).getText().toString());
        assertEquals("2025-03-14", ((TextView) coupon.findViewById(R.id.pb_list_index_two_adate)).getText().toString());
        // The amount is shown as a decimal number, hence "10.0" rather than "10".
        assertEquals("10.0", ((TextView) coupon.findViewById(R.id.pb_list_index_five_lamount)).getText().toString());
        // Here the card number is shown as one unbroken run of digits.
        assertEquals("4600123456789012", text(R.id.pb_alias_cardNumber));
    }

    /** A wrong PIN gets the server's refusal and the PIN form stays, with no balance. */
    @Test
    public void wrongPinShowsNoBalance() throws Exception {
        submitPin("1111");
        assertTrue(Host.until(() -> "Invalid PIN".equals(ShadowToast.getTextOfLatestToast())));
        // After a refusal the PIN form stays visible and the points panel stays hidden, with its
        // fields left empty.
        assertEquals(View.VISIBLE, screen().findViewById(R.id.hidded_LL).getVisibility());
        assertEquals(View.GONE, screen().findViewById(R.id.pb_detail_points_LL).getVisibility());
        assertEquals("", text(R.id.pb_index_one_poineerPoints_TV));
    }

    /** Forgot PIN shows the server's answer; the PIN goes to the retailer's phone. */
    @Test
    public void forgotPinShowsServerAnswer() throws Exception {
        screen().findViewById(R.id.pb_forgot_pin_tv).performClick();
        // The toast names the mobile the PIN went to, and the SMS recorded by the stub server
        // confirms that it was sent.
        assertTrue(Host.until(() -> "Your PAYBACK PIN has been sent to 9876543210".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("Your PAYBACK PIN is 2468", server.lastSms("9876543210"));
    }

    /** Redeem opens the card's redeem address in WebViewActivity; View Card shows the card with its number. */
    @Test
    public void redeemAndViewCardUseTheCardNumber() throws Exception {
        submitPin("2468");
        ListView list = screen().findViewById(R.id.pb_listview);
        // Waiting for the adapter means the card number has arrived before Redeem and View Card
        // use it.
        assertTrue(Host.until(() -> list.getAdapter() != null));

        screen().findViewById(R.id.redeem).performClick();
        Intent redeem = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), redeem.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, redeem).setup().get();
        // WebViewActivity built with the redeem intent loads the redeem page with the card number
        // as its Card query value.
        assertEquals("https://www.rewardstores.in/payback/index.aspx?Card=4600123456789012",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        screen().findViewById(R.id.view_card_layout).performClick();
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(PaybackVirtualCardActivity.class.getName(), card.getComponent().getClassName());
        PaybackVirtualCardActivity cardScreen = Robolectric.buildActivity(PaybackVirtualCardActivity.class, card).setup().get();
        assertEquals("Ravi Kumar", ((TextView) cardScreen.findViewById(R.id.payback_vc_name)).getText().toString());
        // The virtual card shows the same sixteen digits in groups of four, separated by spaces.
        assertEquals("4600 1234 5678 9012", ((TextView) cardScreen.findViewById(R.id.payback_vc_number)).getText().toString());
    }
}
