/*
 * Drives the app's messaging service the way the platform would: it resolves the service the
 * manifest registers for the messaging event and starts it with a built intent, then checks what a
 * user or the stub server would see. Each test starts from reset databases and a fresh stub
 * server. Teardown stops the server and clears the deep link kept in the DataCache singleton, so
 * later tests do not inherit it. One test shows that a message becomes a notification only once
 * the app's process is reported as cached, and follows its tap through SplashScreen's popup into
 * InfoActivity. The other two show a new token reaching the server, at once for a logged-in user
 * or at the next OTP login.
 */
package com.selvedex.parivaar.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.selvedex.parivaar.FreshDatabases;
import com.selvedex.parivaar.Host;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.activities.InfoActivity;
import com.selvedex.parivaar.activities.LoginActivity;
import com.selvedex.parivaar.activities.SplashScreen;
import com.selvedex.parivaar.utils.DataCache;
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

import server.Push;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void start() throws Exception {
        // Databases are reset first, so users, tokens and rows stored by an earlier test cannot
        // leak into this one.
        FreshDatabases.reset();
        server = StubServer.startForApp();
    }

    @After
    public void stop() {
        server.stop();
        // DataCache outlives a single test, and the message test leaves its deep link there, so it
        // is set back to null.
        DataCache.getInstance().setUriData(null);
    }

    /** Delivers the intent to the service the manifest declares for the messaging event, as the platform does. */
    private void deliver(Intent intent) throws Exception {
        // The service class is found by its action rather than named, so the test follows whatever
        // class the manifest declares; resolveService returns null if none is declared, and this
        // line would then fail with a NullPointerException.
        String service = context.getPackageManager().resolveService(
                new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context.getPackageName()), 0).serviceInfo.name;
        // An explicit component on the intent makes the built service receive it as if the
        // platform had routed it.
        intent.setClassName(context, service);
        // create() followed by startCommand with start id 1 runs the service's start path once,
        // which hands the intent to the messaging callbacks.
        Robolectric.buildService(Class.forName(service).asSubclass(Service.class), intent).create().startCommand(0, 1);
    }

    private void deliverToken(String token) throws Exception {
        // The new token travels in the "token" extra of an ACTION_NEW_TOKEN intent, the form in
        // which the messaging service receives token refreshes.
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", token));
    }

    /** A message is shown only while the app is not in front; its tap opens SplashScreen with the popup, the deep link kept. */
    @Test
    public void messagePostsNotificationThatOpensSplashWithPopup() throws Exception {
        Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("title", "New target").putExtra("body", "Your target for Rice is set")
                .putExtra("image", "").putExtra("deepLinkingURL", "https://parivaar.example/open?module=VPTarget");
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        deliver(message);
        // With the process list as Robolectric starts it, the app counts as being in front, so
        // this first delivery must post nothing.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // Replacing the process list with the app's own process at IMPORTANCE_CACHED makes the app
        // look backgrounded, so the same message delivered again yields the notification read
        // below.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 1, null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
        deliver(message);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New target", notification.extras.getString(Notification.EXTRA_TITLE));

        // Sending the content intent records the activity start it targets, which
        // getNextStartedActivity then returns.
        notification.contentIntent.send();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), tapped.getComponent().getClassName());
        // SplashScreen is built with the tapped intent so that it reads the extras the
        // notification carried and raises the popup.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, tapped).setup().get();
        AlertDialog popup = Host.popup();
        assertNotNull(popup);
        assertEquals("Your target for Rice is set", shadowOf(popup).getMessage().toString());
        assertEquals("New target", shadowOf(popup).getTitle().toString());
        assertEquals("https://parivaar.example/open?module=VPTarget", DataCache.getInstance().getUriData());
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button leads on from the splash, and the next activity starts later, so the
        // start is awaited before it is read.
        assertTrue(Host.until(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(InfoActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** A new token of a logged-in user reaches the server for that retailer. */
    @Test
    public void newTokenReachesServerForLoggedInUser() throws Exception {
        // Stored id, type and mobile make the app treat the user as logged in; the mobile is also
        // the key under which the stub server files the token.
        Utils.setUserId("1001", context);
        Utils.setUserType("RET", context);
        Utils.setUserMobile("9876543210", context);
        deliverToken("token-after-refresh");
        // Push.deviceToken reads the token the stub server holds for that mobile; the upload
        // finishes after delivery returns, hence the wait.
        assertTrue(Host.until(() -> "token-after-refresh".equals(Push.deviceToken(server, "9876543210"))));
    }

    /** Logged out, the token is kept on the device (past the app's start) and sent with the next login. */
    @Test
    public void tokenWhileLoggedOutIsSentAtNextLogin() throws Exception {
        deliverToken("token-before-login");
        // No one is logged in, so the server holds no token for the number yet, which shows as an
        // empty string.
        assertEquals("", Push.deviceToken(server, "9876543210"));
        // Running SplashScreen's start-up shows that the kept token survives the app being
        // started.
        Robolectric.buildActivity(SplashScreen.class).setup();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(context, LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("9876543210");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(Host.until(() -> login.findViewById(R.id.otp_LL).getVisibility() == View.VISIBLE));
        ((EditText) login.findViewById(R.id.et_otp)).setText(server.lastSms("9876543210").substring(4, 10));
        login.findViewById(R.id.btn_otp_submit).performClick();
        // Submitting the OTP completes the login, which is what carries the token kept on the
        // device to the server.
        assertTrue(Host.until(() -> "token-before-login".equals(Push.deviceToken(server, "9876543210"))));
    }
}
