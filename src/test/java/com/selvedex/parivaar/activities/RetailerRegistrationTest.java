/*
 * Drives the retailer sign-up journey under Robolectric against a StubServer started fresh for
 * each test, after the databases are reset and camera and storage permissions are granted. The
 * activity chain is never run by the framework: each step builds the next activity from the Intent
 * the previous screen started, going from login to certificates, map, registration form and back
 * to login. Helpers handle the camera round-trip, date dialogs and text fields, and Host.until
 * polls for asynchronous outcomes such as popups and started activities. Two further tests cover
 * the map screen's location-permission handling on its own.
 */
package com.selvedex.parivaar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.android.gms.maps.SupportMapFragment;
import com.selvedex.parivaar.FreshDatabases;
import com.selvedex.parivaar.Host;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.dao.UpLoadFileRetailRegisterDAO;
import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.dto.UpLoadRetailRegistrationDTO;
import com.selvedex.parivaar.services.RAUpLoadFileServiceNewJob;
import com.selvedex.parivaar.utils.MultiSpinner;
import com.selvedex.parivaar.utils.Utils;

import net.sourceforge.opencamera.MainActivityOC;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RetailerRegistrationTest {

    /**
     * One number is typed at both logins of the main test, so the registration and the later login
     * refer to the same account.
     */
    private static final String NEW_MOBILE = "9000000001";
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void start() throws Exception {
        // Reset runs before the server starts, so no queued photos or other rows from an earlier
        // test are still there.
        FreshDatabases.reset();
        server = StubServer.startForApp();
        // Camera and storage are granted for every test because each licence and profile photo
        // goes through the camera activity; location is granted per test so the map tests can
        // start without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        // Stopped after each test so the next @Before can start its own server.
        server.stop();
    }

    /** LoginActivity's register offer (code 134) for the number, as the app starts CertificatesActivity. */
    private CertificatesActivity certificatesFromLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(context, LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(NEW_MOBILE);
        login.findViewById(R.id.btn_login).performClick();
        // The login tap is answered asynchronously, so the test waits for the popup before
        // pressing its positive button.
        assertTrue(Host.until(() -> Host.popup() != null));
        Host.popup().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // peek leaves the Intent queued, so getNextStartedActivity on the next line can still take
        // it.
        assertTrue(Host.until(() -> shadowOf(login).peekNextStartedActivity() != null));
        return Robolectric.buildActivity(CertificatesActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** The camera activity the app started for a result is run, and its picture handed back. */
    private static void takePhoto(Activity activity) {
        // Takes the most recent started Intent; the assertion fails at once if it is anything but
        // the camera request.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivityOC.class.getName(), request.getComponent().getClassName());
        MainActivityOC camera = Robolectric.buildActivity(MainActivityOC.class, request).setup().get();
        // receiveResult matches the request to the activity's startActivityForResult call and
        // delivers the camera's result code and data to its onActivityResult.
        shadowOf(activity).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /** Licence number, a photo of the licence and its expiry date, then Submit. */
    private void submitLicence(CertificatesActivity certificates, String licenceNo) {
        ((EditText) certificates.findViewById(R.id.ret_cer_edt_seed_no)).setText(licenceNo);
        // The upload field reacts to a touch release, not a click, so an ACTION_UP event at (1,1)
        // is dispatched; it opens a chooser dialog.
        certificates.findViewById(R.id.ret_cer_edt_upload_img).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // from_camera in that chooser starts the camera for a result, which takePhoto then
        // completes.
        ShadowDialog.getLatestDialog().findViewById(R.id.from_camera).performClick();
        takePhoto(certificates);
        // DatePicker months are zero-based, so 2031, 0, 1 is 1 January 2031, later read back in
        // SeedActivity as 01-Jan-2031.
        pickDate(certificates, R.id.ret_cer_edt_expiry_date, 2031, 0, 1);
        // Callers wait for the result of Submit themselves, since it may need the server.
        certificates.findViewById(R.id.ret_cer_submit).performClick();
    }

    /** The field's date picker, set to the day and confirmed. */
    private static void pickDate(Activity activity, int field, int year, int month, int day) {
        // Clicking the field opens a dialog holding the dp picker; the latest dialog is taken to
        // be that one.
        activity.findViewById(field).performClick();
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.dp)).updateDate(year, month, day);
        // The chosen date reaches the field only through the dialog's OK button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_calendar_ok).performClick();
    }

    private static void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Rows still waiting in the retailer-registration upload table; the main test expects one
     * after submit and none after the job runs.
     */
    private List<UpLoadRetailRegistrationDTO> queuedPhotos() {
        return UpLoadFileRetailRegisterDAO.getInstance().getRecordsToUpload(DBHandler.getReadableDb(context), context);
    }

    /** Licence checked, shop pinned at the first fix, retailer registered, photo queued and uploaded; back at login, the new retailer logs in. */
    @Test
    public void newRetailerRegistersUploadsPhotoAndLogsIn() throws Exception {
        // Granted before the map is built, so the map can take the simulated fix without asking
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CertificatesActivity certificates = certificatesFromLogin();
        submitLicence(certificates, "SL-HYD-2044");
        // An accepted licence starts the map screen; the test waits until that Intent is queued.
        assertTrue(Host.until(() -> shadowOf(certificates).peekNextStartedActivity() != null));
        GoogleMapLocation map = Robolectric.buildActivity(GoogleMapLocation.class, shadowOf(certificates).getNextStartedActivity()).setup().get();
        // No location is known yet: the first fix after the map opens places the pin.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(17.4126);
        fix.setLongitude(78.4482);
        fix.setTime(System.currentTimeMillis());
        // The shadow LocationManager hands this fix to the location listeners registered with the
        // system service.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // pinShown is polled until the map holds exactly one marker.
        assertTrue(Host.until(pinShown(map)));
        map.findViewById(R.id.checkBox1).performClick();
        // Done starts the registration form; the coordinates of the fix reappear in SeedActivity
        // as 17.4126,78.4482.
        map.findViewById(R.id.locationDoneBtn).performClick();

        RetailerRegistrationActivity form = Robolectric.buildActivity(RetailerRegistrationActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
        MultiSpinner distributors = form.findViewById(R.id.ret_reg_spn_distrib);
        // The distributor list arrives asynchronously from the stub server, so the spinner is
        // touched only once its adapter holds two entries.
        assertTrue(Host.until(() -> distributors.getAdapter() != null && distributors.getAdapter().getCount() == 2));
        set(form, R.id.ret_reg_edt_pincode, "500016");
        set(form, R.id.ret_reg_edt_firm_address, "8-2-293, Banjara Hills, Hyderabad");
        set(form, R.id.ret_reg_edt_firm_name, "Banjara Seeds");
        set(form, R.id.ret_reg_edt_street, "Road No 12");
        set(form, R.id.ret_reg_edt_owner_first, "Anil");
        set(form, R.id.ret_reg_edt_owner_last, "Reddy");
        set(form, R.id.ret_reg_edt_expected, "500000");
        form.findViewById(R.id.radio_yes).performClick();
        distributors.performClick();
        androidx.appcompat.app.AlertDialog choice = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the second entry of the choice list; after the positive button the
        // spinner's text must read Krishna Agro Traders.
        choice.getListView().performItemClick(null, 1, 1);
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.until(() -> "Krishna Agro Traders".equals(distributors.getText().toString())));
        set(form, R.id.ret_reg_edt_count_rice, "10");
        set(form, R.id.ret_reg_edt_pioneer_rice, "4");
        // Month 2 is March, so the birth date is 5 March 1990.
        pickDate(form, R.id.ret_reg_edt_date_birth, 1990, 2, 5);
        set(form, R.id.ret_reg_edt_father_name, "Ramaiah Reddy");
        // Unlike the licence field, the profile capture starts the camera with no chooser in
        // between.
        form.findViewById(R.id.ret_reg_profile_capture).performClick();
        takePhoto(form);
        form.findViewById(R.id.ret_reg_submit).performClick();

        // Only a popup whose message begins with the success text counts; an error popup would
        // keep the wait going until it times out.
        assertTrue(Host.until(() -> Host.popup() != null && shadowOf(Host.popup()).getMessage().toString().startsWith("Registration successful")));
        List<UpLoadRetailRegistrationDTO> queued = queuedPhotos();
        // Submit queues exactly one photo row, owned by user id 2002, the same id Utils reports
        // after the later login.
        assertEquals(1, queued.size());
        assertEquals("2002", queued.get(0).getUserId());
        // The host's job scheduler holds the upload job; it runs it as the system would.
        JobScheduler jobs = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Submit also scheduled a job with the system JobScheduler, and its first pending job must
        // target RAUpLoadFileServiceNewJob.
        assertEquals(RAUpLoadFileServiceNewJob.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());
        RAUpLoadFileServiceNewJob upload = Robolectric.buildService(RAUpLoadFileServiceNewJob.class).create().get();
        // ReflectionHelpers calls onHandleWork with an empty Intent so the job's work runs here;
        // the wait on the next line then checks the queue empties.
        ReflectionHelpers.callInstanceMethod(upload, "onHandleWork", ReflectionHelpers.ClassParameter.from(Intent.class, new Intent()));
        assertTrue(Host.until(() -> queuedPhotos().isEmpty()));

        // OK on the success popup returns to LoginActivity, checked two lines down.
        Host.popup().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.until(() -> shadowOf(form).peekNextStartedActivity() != null));
        assertEquals(LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(context, LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(NEW_MOBILE);
        login.findViewById(R.id.btn_login).performClick();
        // For the now-registered number, login reveals the OTP section instead of the register
        // offer.
        assertTrue(Host.until(() -> login.findViewById(R.id.otp_LL).getVisibility() == android.view.View.VISIBLE));
        ((EditText) login.findViewById(R.id.et_otp)).setText(server.lastSms(NEW_MOBILE).substring(4, 10));
        // The OTP field was filled with the six characters at positions 4 to 9 of the last SMS the
        // stub server recorded for the number.
        login.findViewById(R.id.btn_otp_submit).performClick();
        assertTrue(Host.until(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent toDob = shadowOf(login).getNextStartedActivity();
        assertEquals(DOBActivity.class.getName(), toDob.getComponent().getClassName());
        // The father's name typed here is the one given on the registration form.
        DOBActivity dob = Robolectric.buildActivity(DOBActivity.class, toDob).setup().get();
        ((EditText) dob.findViewById(R.id.et_dob_father_name)).setText("Ramaiah Reddy");
        dob.findViewById(R.id.btn_dob_submit).performClick();
        // Waits until the latest dialog is the final one, holding final_dialog_ok.
        assertTrue(Host.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.final_dialog_ok) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.final_dialog_ok).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(dob).getNextStartedActivity().getComponent().getClassName());
        // Logging in stored the registered user's id.
        assertEquals("2002", Utils.getUserId(context));

        SeedActivity seed = Robolectric.buildActivity(SeedActivity.class, new Intent(context, SeedActivity.class)).setup().get();
        // SeedActivity loads the licence details asynchronously; once the number shows, the expiry
        // and the shop location as "latitude,longitude" must match what registration sent.
        assertTrue(Host.until(() -> "SL-HYD-2044".equals(((EditText) seed.findViewById(R.id.sa_license_no)).getText().toString())));
        assertEquals("01-Jan-2031", ((EditText) seed.findViewById(R.id.sa_expiry_date)).getText().toString());
        assertEquals("17.4126,78.4482", ((EditText) seed.findViewById(R.id.sa_shop_location)).getText().toString());
    }

    /** A GSTIN holding another PAN is refused on screen; a licence number a retailer already holds is refused with the server's message, and OK closes the screen. */
    @Test
    public void licenceAlreadyHeldIsRefused() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CertificatesActivity certificates = certificatesFromLogin();
        set(certificates, R.id.ret_cer_edt_pan_no, "ABCDE1234F");
        set(certificates, R.id.ret_cer_edt_gst_no, "36ABCDE9999F1Z5");
        // The PAN ABCDE1234F is not inside the GSTIN 36ABCDE9999F1Z5, which carries ABCDE9999F, so
        // submit is refused on screen.
        submitLicence(certificates, "TS-SL-2020-0042");
        // Asserted without waiting: the mismatch popup is already showing, with no server
        // round-trip.
        assertEquals(context.getString(R.string.gst_not_matching), shadowOf(Host.popup()).getMessage().toString());
        Host.popup().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        set(certificates, R.id.ret_cer_edt_gst_no, "36ABCDE1234F1Z5");
        // The GSTIN now carries ABCDE1234F, so the on-screen check passes and the licence number
        // goes to the server.
        certificates.findViewById(R.id.ret_cer_submit).performClick();
        assertTrue(Host.until(() -> Host.popup() != null));
        // The server's refusal text is shown word for word.
        assertEquals("This seed licence number is already registered with another retailer", shadowOf(Host.popup()).getMessage().toString());
        Host.popup().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // OK closes the certificates screen, and nothing, the map included, is started.
        assertTrue(Host.until(certificates::isFinishing));
        assertNull(shadowOf(certificates).getNextStartedActivity());
    }

    /** Location granted only on the map screen: the map is set up after the grant and pins the fix. */
    @Test
    public void mapIsSetUpAfterLocationGrant() throws Exception {
        // Built with no location grant, so the map requests the permission.
        GoogleMapLocation map = Robolectric.buildActivity(GoogleMapLocation.class, new Intent(context, GoogleMapLocation.class)).setup().get();
        assertTrue(Host.until(() -> shadowOf(map).getLastRequestedPermission() != null));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(17.4);
        fix.setLongitude(78.4);
        // The fix is delivered before the grant, while the map cannot yet use location.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowActivity.PermissionsRequest asked = shadowOf(map).getLastRequestedPermission();
        // The request's own code and permissions are passed back with two GRANTED results, as the
        // system would answer.
        map.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // After the grant the map is set up and pins the fix delivered earlier.
        assertTrue(Host.until(pinShown(map)));
    }

    /** Location refused before: the map explains why, and the explanation's OK asks again. */
    @Test
    public void mapAsksAgainAfterARefusal() throws Exception {
        // The rationale flag makes shouldShowRequestPermissionRationale return true, as it does
        // after an earlier refusal.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        GoogleMapLocation map = Robolectric.buildActivity(GoogleMapLocation.class, new Intent(context, GoogleMapLocation.class)).setup().get();
        // The explanation is an AppCompat AlertDialog; the test waits until it is the latest
        // dialog.
        assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.until(() -> shadowOf(map).getLastRequestedPermission() != null));
        // The renewed request carries the map's own location request code.
        assertEquals(GoogleMapLocation.MY_PERMISSIONS_REQUEST_LOCATION, shadowOf(map).getLastRequestedPermission().requestCode);
    }

    /** Whether the map shows the shop's pin (the map hands itself to getMapAsync callers). */
    private static BooleanSupplier pinShown(GoogleMapLocation map) {
        // The fragment is looked up once, when the supplier is built, so the map activity must
        // already be set up.
        SupportMapFragment fragment = (SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map);
        AtomicInteger pins = new AtomicInteger();
        return () -> {
            // Each poll asks for the map again; the callback may run later, and the AtomicInteger
            // keeps the count from the latest call the lambda saw.
            fragment.getMapAsync(m -> pins.set(m.getMarkers().size()));
            // Zero markers means no fix has been pinned yet; exactly one is the shop's pin.
            return pins.get() == 1;
        };
    }
}
