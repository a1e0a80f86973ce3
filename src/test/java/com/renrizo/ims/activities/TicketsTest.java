/*
 * Robolectric tests that drive the ticket screens against a stub HTTP server: the hub
 * (ProfileActivity), the raise form (MainActivity), the ticket list (TicketInfoActivity) and the
 * single-ticket view (TicketViewActivity). Before each test, start clears the cached database
 * handlers and starts a new stub server, and stop shuts that server down. The test creates every
 * screen itself: follow takes the intent the previous activity fired and builds the activity it
 * names. Host.until waits for background HTTP answers by idling the main looper until a condition
 * holds, and the alert helpers read or confirm whichever alert dialog was shown last.
 */
package com.renrizo.ims.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.renrizo.ims.R;

import java.util.Calendar;

import com.selvedex.parivaar.FreshDatabases;
import com.selvedex.parivaar.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.ServerState;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TicketsTest {

    /**
     * Created in start and stopped in stop; tests also read the records it kept through
     * ServerState.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        // Clears the handlers first, so each test's app opens the empty database of its own
        // Robolectric application.
        FreshDatabases.reset();
        server = StubServer.startForApp();
        // A phone's networks carry the type name that Utility.networkAvailability reads; the host's lack it.
        for (NetworkInfo info : ((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The hub as MainActivity's drawer item 10 starts it. */
    private ProfileActivity hub() {
        // With this number the raise test gets back a ticket number, while 9000000009 gets "not a
        // valid user".
        return hub("9876543210");
    }

    private ProfileActivity hub(String mobileNo) {
        // hubShowsNameAndNumber shows that the first name appears unchanged and the mobile number
        // appears with a "+91-" prefix.
        Intent intent = new Intent().putExtra("userFirstName", "Ravi Kumar").putExtra("mobileNo", mobileNo).putExtra("pincodeNo", "500001");
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) throws InterruptedException {
        // Polls for up to about 400 steps of 100 ms of looper clock, because the activity may
        // start the next screen only after a background answer; getNextStartedActivity then
        // removes that intent, so a second follow from the same activity waits for a new one.
        assertTrue(Host.until(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String latestAlert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void okLatestAlert() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click handler and anything it posts, such as the submit that a
        // confirmation starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // Spinner selection listeners are delivered through the main looper, so without idling the
        // activity would not yet have reacted to the new position.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** From the hub's Raise button: fills the form for a farmer and submits it (the latest alert then refuses or confirms). */
    private MainActivity raise(ProfileActivity hub, String description) throws InterruptedException {
        hub.findViewById(R.id.ims_profile_raisingbutton_id).performClick();
        MainActivity form = follow(hub, MainActivity.class);
        Spinner crops = form.findViewById(R.id.ims_customer_spn_cropid);
        // The crop list is filled from a server answer; the wait ensures that position 1 exists
        // before it is selected below.
        assertTrue(Host.until(() -> crops.getCount() > 1));
        pick(form, R.id.ims_customer_spn_issuseid, 1);
        pick(form, R.id.ims_customer_spn_raisingid, 1);
        type(form, R.id.ims_customer_edt_farmernameid, "Gopal");
        type(form, R.id.ims_customer_edt_farmermobileNoid, "9000000001");
        pick(form, R.id.ims_customer_spn_cropid, 1);
        pick(form, R.id.ims_customer_spn_hydridid, 2);
        type(form, R.id.ims_customer_edt_lotNoid, "L-42");
        type(form, R.id.ims_customer_edt_damagePer, "12");
        type(form, R.id.ims_customer_edt_descriptionid, description);
        // Validation runs on this click, so the latest alert afterwards is either a refusal
        // message or the confirmation that okLatestAlert accepts.
        form.findViewById(R.id.ims_customer_submitbuttonid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    /** MainActivity's drawer item 10 opens the hub for the stored user. */
    @Test
    public void hubShowsNameAndNumber() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Stores the signed-in user 1001 with this name and number, which the home screen passes
        // on to the hub as extras.
        Host.storeRetailer(context);
        com.selvedex.parivaar.activities.MainActivity home = Robolectric.buildActivity(com.selvedex.parivaar.activities.MainActivity.class).setup().get();
        home.findViewById(com.selvedex.parivaar.R.id.txt_parmarsh).performClick();
        ProfileActivity hub = follow(home, ProfileActivity.class);
        assertEquals("Ravi Kumar", ((TextView) hub.findViewById(R.id.ims_profile_tvName_id)).getText().toString());
        assertEquals("+91-9876543210", ((TextView) hub.findViewById(R.id.ims_profile_tvMobileNo_id)).getText().toString());
    }

    @Test
    public void ticketRaisedWithCropAndHybridComesBackWithItsNumber() throws Exception {
        // An empty description is refused before anything is sent; okLatestAlert dismisses the
        // refusal.
        raise(hub(), "");
        assertEquals("Please enter Description", latestAlert());
        okLatestAlert();

        // A description in the farmer's own script (Telugu, "plants wilting") reaches the server whole.
        String telugu = "\u0c2e\u0c4a\u0c15\u0c4d\u0c15\u0c32\u0c41 \u0c35\u0c3e\u0c21\u0c3f\u0c2a\u0c4b\u0c24\u0c41\u0c28\u0c4d\u0c28\u0c3e\u0c2f\u0c3f";
        MainActivity form = raise(hub(), telugu);
        // Confirms the submission; the ticket number then arrives later in a new alert, hence the
        // wait for "TKT".
        okLatestAlert();
        assertTrue(Host.until(() -> latestAlert().contains("TKT")));
        assertEquals(form.getString(R.string.raise_ticket) + " TKT1002", latestAlert());
        // The ticket just raised is the last record the stub server kept, so the check reads the
        // final element.
        JsonArray kept = ServerState.kept(server, "tickets");
        assertEquals(telugu, kept.get(kept.size() - 1).getAsJsonObject().get("description").getAsString());

        // Filled from a hub for an unknown number: the server refuses it, and the submit button is
        // still visible afterwards.
        MainActivity stranger = raise(hub("9000000009"), "Plants wilting");
        okLatestAlert();
        assertTrue(Host.until(() -> latestAlert().equals("not a valid user")));
        assertEquals("not a valid user", latestAlert());
        assertEquals(View.VISIBLE, stranger.findViewById(R.id.ims_customer_submitbuttonid).getVisibility());
    }

    @Test
    public void viewListsTicketsFiltersByDateAndShowsOne() throws Exception {
        ProfileActivity hub = hub();
        raise(hub, "Plants wilting");
        okLatestAlert();
        assertTrue(Host.until(() -> latestAlert().contains("TKT")));

        hub.findViewById(R.id.ims_profile_viewbutton_id).performClick();
        TicketInfoActivity list = follow(hub, TicketInfoActivity.class);
        ListView tickets = list.findViewById(R.id.ims_ticket_list_item);
        // Before filtering, the list adapter holds two entries.
        assertEquals(2, tickets.getAdapter().getCount());

        list.findViewById(R.id.ims_ticket_dateImageId).performClick();
        Calendar today = Calendar.getInstance();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker is set to today's date, the date on which the ticket above was created.
        picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's date callback filter the list; only one entry is left
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tickets.getAdapter().getCount());

        // The item click at position 0 makes the list start the view screen, which follow then
        // builds.
        tickets.performItemClick(null, 0, 0);
        TicketViewActivity view = follow(list, TicketViewActivity.class);
        assertEquals("TKT1002", ((TextView) view.findViewById(R.id.ims_ticket_data_id)).getText().toString());
        assertEquals("Complaint", ((TextView) view.findViewById(R.id.ims_ticket_issuse_id)).getText().toString());
        assertEquals("Rice", ((TextView) view.findViewById(R.id.ims_ticket_crop_id)).getText().toString());
        assertEquals("Rice H-12", ((TextView) view.findViewById(R.id.ims_ticket_hybrid_id)).getText().toString());
        assertEquals("Hyderabad", ((TextView) view.findViewById(R.id.ims_ticket_district_id)).getText().toString());
        assertEquals("Plants wilting", ((TextView) view.findViewById(R.id.ims_ticket_desc_id)).getText().toString());
        // The created date has the form month/day/year with two-digit month and day; Calendar
        // months start at 0, so index 2 is written as 03; matches compares the whole string, and
        // here the slashes and digits are literal.
        assertTrue(((TextView) view.findViewById(R.id.ims_ticket_createdDate_id)).getText().toString()
                .matches(String.format("%02d/%02d/%d", today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.YEAR))));
    }
}
