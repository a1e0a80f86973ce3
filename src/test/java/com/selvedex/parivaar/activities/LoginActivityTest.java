/*
 * Tests LoginActivity's mobile-number and OTP login against the stub server, along with the
 * DOBActivity step for a retailer not yet authorised. Each test gets fresh databases, a running
 * server and a LoginActivity built through setup(), and the server is stopped afterwards. The
 * helpers type into the screen's fields and click its buttons. The server's lastSms gives the text
 * of the SMS it sent, and the six-character OTP is taken from index 4 to 10 of it. next() consumes
 * the next activity LoginActivity started, so each call sees a different start.
 */
package com.selvedex.parivaar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.selvedex.parivaar.FreshDatabases;
import com.selvedex.parivaar.Host;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.utils.Utils;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;
    private LoginActivity login;

    @Before
    public void start() throws Exception {
        FreshDatabases.reset();
        server = StubServer.startForApp();
        login = Robolectric.buildActivity(LoginActivity.class, new Intent(context, LoginActivity.class)).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Only types and clicks; any server answer arrives later, so callers poll for it.
     */
    private void submitMobile(String number) throws Exception {
        EditText mobile = login.findViewById(R.id.et_mobile);
        mobile.setText(number);
        login.findViewById(R.id.btn_login).performClick();
    }

    private boolean otpPanelShown() {
        return login.findViewById(R.id.otp_LL).getVisibility() == View.VISIBLE;
    }

    /**
     * Returns null when nothing was started, Object.class for an intent without a component, and
     * the named class otherwise.
     */
    private Class<?> next() {
        Intent next = shadowOf(login).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? Object.class : classOf(next);
    }

    /**
     * Loads the component's class so tests can compare classes; a name that does not load fails
     * the test as an AssertionError.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void submitOtp(String otp) throws Exception {
        ((EditText) login.findViewById(R.id.et_otp)).setText(otp);
        login.findViewById(R.id.btn_otp_submit).performClick();
    }

    /** A bad number is refused on screen; a known retailer reaches the OTP panel. */
    @Test
    public void goodNumberReachesOtpPanelBadOneIsRefused() throws Exception {
        // This ten-digit number is not accepted: the field is cleared rather than flagged with an
        // error.
        submitMobile("5876543210");
        assertEquals("", ((EditText) login.findViewById(R.id.et_mobile)).getText().toString());
        // Nine digits keep the text but set an error on the field, and the OTP panel stays hidden.
        submitMobile("987654321");
        assertEquals("Please Enter Valid Mobile Number", ((EditText) login.findViewById(R.id.et_mobile)).getError().toString());
        assertTrue(!otpPanelShown());

        submitMobile("9876543210");
        assertTrue(Host.until(this::otpPanelShown));
        // Once the OTP panel shows, the server has recorded an SMS for the number.
        assertNotNull(server.lastSms("9876543210"));
    }

    /** A login answered 134 offers registration; one answered 105 asks and logs in again with key 1. */
    @Test
    public void unknownNumberOffersRegistrationOtherDeviceAsksFirst() throws Exception {
        submitMobile("9000000001");
        assertTrue(Host.until(() -> Host.popup() != null));
        // Confirming the popup starts CertificatesActivity, with the number passed under
        // LoginActivity.MOBILE_NO.
        Host.popup().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.until(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(CertificatesActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("9000000001", register.getStringExtra(LoginActivity.MOBILE_NO));

        // Resets Robolectric's record of the latest alert dialog before the second login, so the
        // popup checked next is a new one.
        ShadowAlertDialog.reset();
        submitMobile("9123456780");
        assertTrue(Host.until(() -> Host.popup() != null));
        // For this number the OTP panel stays hidden until the popup is confirmed.
        assertTrue(!otpPanelShown());
        Host.popup().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.until(this::otpPanelShown));
    }

    /** A wrong OTP keeps the user out; resend sends another, and the OTP from the SMS stores the user and opens MainActivity. */
    @Test
    public void otpFromSmsStoresUserAndOpensMain() throws Exception {
        submitMobile("9876543210");
        assertTrue(Host.until(this::otpPanelShown));
        String sms = server.lastSms("9876543210");
        // Picks a six-character code that differs from the sent one: 000000, or 111111 if the SMS
        // held 000000.
        submitOtp(sms.substring(4, 10).equals("000000") ? "111111" : "000000");
        assertTrue(Host.until(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast())));
        // After the wrong OTP, no activity is started and no token is stored.
        assertNull(next());
        assertEquals("", Utils.getToken(context));
        login.findViewById(R.id.btn_resend).performClick();
        assertTrue(Host.until(() -> context.getString(R.string.otp_sent_successfully).equals(ShadowToast.getTextOfLatestToast())));
        // The resent SMS replaces the first one, and its OTP is the one delivered below.
        sms = server.lastSms("9876543210");

        // The task list is set to show LoginActivity on top when the retrieved-SMS broadcast
        // arrives.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, LoginActivity.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // The broadcast has the shape the SMS Retriever API delivers: the message text and a
        // SUCCESS status.
        Intent retrieved = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        retrieved.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms);
        retrieved.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        context.sendBroadcast(retrieved);

        // A stored token marks the finished login; the OTP field is then expected to hold the code
        // taken from the SMS.
        assertTrue(Host.until(() -> Utils.isValidStr(Utils.getToken(context))));
        assertEquals(sms.substring(4, 10), ((EditText) login.findViewById(R.id.et_otp)).getText().toString());
        assertEquals(MainActivity.class, next());
        // The server's answer for this number fills the stored session with user id 1001, type RET
        // and the mobile number.
        assertEquals("1001", Utils.getUserId(context));
        assertEquals("RET", Utils.getUserType(context));
        assertEquals("9876543210", Utils.getUserMobile(context));
    }

    /** A retailer not yet authorized goes to DOBActivity; matching details open MainActivity. */
    @Test
    public void dobAuthorisationOpensMain() throws Exception {
        // This number gets the popup first, as in the earlier test, and the OTP is sent only after
        // it is confirmed.
        submitMobile("9123456780");
        assertTrue(Host.until(() -> Host.popup() != null));
        Host.popup().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.until(this::otpPanelShown));
        submitOtp(server.lastSms("9123456780").substring(4, 10));
        assertTrue(Host.until(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent toDob = shadowOf(login).getNextStartedActivity();
        assertEquals(DOBActivity.class.getName(), toDob.getComponent().getClassName());

        // DOBActivity is built from LoginActivity's intent, and it shows the year 1985 before
        // anything is entered.
        DOBActivity dob = Robolectric.buildActivity(DOBActivity.class, toDob).setup().get();
        assertEquals("1985", ((TextView) dob.findViewById(R.id.tv_dob_year)).getText().toString());
        ((EditText) dob.findViewById(R.id.et_dob_father_name)).setText("Someone Else");
        // A wrong father's name is refused with a toast that contains "does not match".
        dob.findViewById(R.id.btn_dob_submit).performClick();
        assertTrue(Host.until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("does not match")));

        ((EditText) dob.findViewById(R.id.et_dob_father_name)).setText("Venkat Rao");
        dob.findViewById(R.id.btn_dob_submit).performClick();
        // A match shows a final dialog; its OK button starts MainActivity, and the session then
        // holds user id 1002 and the date of birth.
        assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.final_dialog_ok) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.final_dialog_ok).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(dob).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1002", Utils.getUserId(context));
        assertEquals("3/11/1985", Utils.getUserDOB(context));
    }
}
