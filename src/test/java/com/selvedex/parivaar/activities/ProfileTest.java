/*
 * Tests the retailer's profile and seed-licence screens, reached from MainActivity's drawer,
 * against the stub server. Each test starts with fresh databases, a stored retailer, a stored date
 * of birth and a MainActivity whose profile response is already stored. dobCheck unlocks the
 * profile through the date picker, and enterOtp answers OTP popups with the code from the server's
 * last SMS. The screen on show is the fragment in container_body, read through screen(). stop()
 * clears the Spinner property set in start() and stops the server.
 */
package com.selvedex.parivaar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.Marker;
import com.selvedex.parivaar.FreshDatabases;
import com.selvedex.parivaar.Host;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.fragments.CurrentYear;
import com.selvedex.parivaar.fragments.ViewPersonDetails;
import com.selvedex.parivaar.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** My profile and the seed licence, reached from MainActivity's drawer, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // A spinner then tells its listener once per selection, as on a phone (the host's default tells it twice).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        FreshDatabases.reset();
        server = StubServer.startForApp();
        Host.storeRetailer(context);
        Utils.setUserDOB("12/05/1980", context);
        main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        // start() waits until MainActivity has stored the retailer profile response, so every test
        // begins from a loaded screen.
        assertTrue(Host.until(() -> Utils.isValidStr(Utils.getRetailerProfileViewResponse(context))));
    }

    @After
    public void stop() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        server.stop();
    }

    /**
     * Returns the fragment container_body holds now, or null if none has been added; tests check
     * its class to see which screen is shown.
     */
    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /**
     * Reads a TextView inside the current fragment; it fails if the fragment has no view yet.
     */
    private String profileText(int id) {
        return ((TextView) screen().getView().findViewById(id)).getText().toString();
    }

    /** The dialog now showing that holds the view, once it shows. */
    private static Dialog dialogWith(int id) throws Exception {
        assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null));
        return ShadowDialog.getLatestDialog();
    }

    /** The drawer header's edit icon asks for the date of birth; the picker is set and confirmed. */
    private void dobCheck(int year, int month, int day) throws Exception {
        main.findViewById(R.id.nav_edit_name).performClick();
        Dialog picker = dialogWith(R.id.dp);
        ((DatePicker) picker.findViewById(R.id.dp)).updateDate(year, month, day);
        picker.findViewById(R.id.btn_calendar_ok).performClick();
        // Idling runs the work posted by OK, such as a fragment change, before the caller checks
        // screen().
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the OTP the server last sent by SMS into the OTP popup and confirms it. */
    private void enterOtp() throws Exception {
        // Waits for the dialog holding coupon_entry, then types characters 4 to 10 of the last SMS
        // sent to the retailer's number.
        Dialog popup = dialogWith(R.id.coupon_entry);
        ((TextView) popup.findViewById(R.id.coupon_entry)).setText(server.lastSms("9876543210").substring(4, 10));
        popup.findViewById(R.id.process_btn).performClick();
    }

    /**
     * Waits for the activity to start something, consumes that intent, checks its target class and
     * returns it so the caller can build that screen.
     */
    private static Intent next(Activity activity, Class<?> expected) throws Exception {
        assertTrue(Host.until(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A wrong date of birth keeps the profile closed; the right one opens it. */
    @Test
    public void rightDobOpensProfileWrongOneDoesNot() throws Exception {
        // With no date of birth stored, OK only fetches the profile; nothing is compared.
        Utils.setUserDOB("", context);
        // Any date passes here, since nothing is compared, and the fragment stays CurrentYear.
        dobCheck(1980, 11, 5);
        assertTrue(screen() instanceof CurrentYear);
        Utils.setUserDOB("12/05/1980", context);

        // A date one year off raises the mismatch toast, and the screen stays CurrentYear.
        dobCheck(1981, 11, 5);
        assertEquals("Selected Date Of Birth Is Not Matching With Retailer Date Of Birth ", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof CurrentYear);

        // The matching date replaces the fragment with ViewPersonDetails, filled from the profile.
        dobCheck(1980, 11, 5);
        assertTrue(screen() instanceof ViewPersonDetails);
        assertEquals("Ravi Seeds", profileText(R.id.vpd_firmNameTV));
        assertEquals("05-Dec-1980", profileText(R.id.vpd_dateOfBirthTV));
        assertEquals("500001", profileText(R.id.vpd_pincodeTV));
    }

    /** Reached by OTP (forgot DOB), the profile is edited after another OTP and shows the new place. */
    @Test
    public void editAfterOtpChangesPlaceAndPincode() throws Exception {
        main.findViewById(R.id.nav_edit_name).performClick();
        // The forgot-DOB link in the date dialog unlocks the profile by OTP.
        dialogWith(R.id.forgot_DOB).findViewById(R.id.forgot_DOB).performClick();
        enterOtp();
        assertTrue(Host.until(() -> screen() instanceof ViewPersonDetails));

        // Edit asks for a second OTP before EditProfileDetails is started.
        shadowOf(main).clickMenuItem(R.id.edit);
        enterOtp();
        // Turned (re-created) as it opens, the form still gets its look-ups.
        EditProfileDetails edit = Robolectric.buildActivity(EditProfileDetails.class, next(main, EditProfileDetails.class)).setup().recreate().get();
        Spinner state = edit.findViewById(R.id.epd_stateSP);
        Spinner territory = edit.findViewById(R.id.epd_territorySP);
        // Waits until the stored state's territory and its two mandals have loaded; the pincode
        // field is already filled from the profile.
        assertTrue(Host.until(() -> "Hyderabad".equals(territory.getSelectedItem()) && edit.mandalArrayList.size() == 2));
        assertEquals("500001", ((EditText) edit.findViewById(R.id.epd_pincodeED)).getText().toString());

        // Choosing another state reloads territory and mandals, and the pincode field is cleared.
        state.setSelection(edit.statearraylist.indexOf("Andhra Pradesh"));
        assertTrue(Host.until(() -> "Coastal AP".equals(territory.getSelectedItem()) && edit.mandalArrayList.contains("Tenali")));
        assertEquals("", ((EditText) edit.findViewById(R.id.epd_pincodeED)).getText().toString());
        edit.findViewById(R.id.epd_off_pincode_img_button).performClick();
        Dialog pincodes = dialogWith(R.id.pca_mandal_list);
        ListView list = pincodes.findViewById(R.id.pca_mandal_list);
        assertTrue(Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        // Clicking item 1 of the two pincodes listed puts 522202 into the form.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("522202", ((EditText) edit.findViewById(R.id.epd_pincodeED)).getText().toString());

        edit.findViewById(R.id.edit_update_button).performClick();
        assertTrue(Host.until(() -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast())));
        // A successful update finishes the edit screen.
        assertTrue(edit.isFinishing());

        dobCheck(1980, 11, 5);
        // After the profile is unlocked again, polling waits for the new pincode, and the state
        // and territory show the edited values.
        assertTrue(Host.until(() -> "522202".equals(profileText(R.id.vpd_pincodeTV))));
        assertEquals("Andhra Pradesh", profileText(R.id.vpd_stateTV));
        assertEquals("Coastal AP", profileText(R.id.vpd_territoryTV));
    }

    /** The licence loads, gets a new number and the shop location picked on the map, is saved and loads back changed. */
    @Test
    public void seedLicenceSavedWithShopLocation() throws Exception {
        dobCheck(1980, 11, 5);
        screen().getView().findViewById(R.id.update_button).performClick();
        // The profile's update button starts SeedActivity; the intent is kept so the same screen
        // can be opened again at the end.
        Intent toSeed = next(main, SeedActivity.class);
        SeedActivity seed = Robolectric.buildActivity(SeedActivity.class, toSeed).setup().get();
        EditText licence = seed.findViewById(R.id.sa_license_no);
        assertTrue(Host.until(() -> "TS-SL-2020-0042".equals(licence.getText().toString())));
        assertEquals("31-Mar-2027", ((EditText) seed.findViewById(R.id.sa_expiry_date)).getText().toString());
        // The shop location is held as latitude,longitude text.
        assertEquals("17.385,78.4867", ((EditText) seed.findViewById(R.id.sa_shop_location)).getText().toString());

        licence.setText("TS-SL-2025-0100");
        ((EditText) seed.findViewById(R.id.sa_tan_number)).setText("HYDR12345A");
        // Granted before the shop location field is clicked, which then starts
        // ShopLocationActivity for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        seed.findViewById(R.id.sa_shop_location).performClick();
        ShadowActivity.IntentForResult toMap = shadowOf(seed).getNextStartedActivityForResult();
        assertEquals(ShopLocationActivity.class.getName(), toMap.intent.getComponent().getClassName());
        ActivityController<ShopLocationActivity> shown = Robolectric.buildActivity(ShopLocationActivity.class, toMap.intent).setup();
        ShopLocationActivity map = shown.get();
        // The API client is created during setup and connects asynchronously, so polling waits for
        // the connection.
        assertTrue(Host.until(() -> map.mGoogleApiClient != null && map.mGoogleApiClient.isConnected()));
        // Left before the first fix and back again: the fix still arrives.
        shown.pause().stop().restart().resume();
        assertTrue(Host.until(() -> map.mGoogleApiClient.isConnected()));

        // A GPS fix with the current time is delivered through the shadow LocationManager; the map
        // is then expected to add one marker and centre on it.
        Location shop = new Location(LocationManager.GPS_PROVIDER);
        shop.setLatitude(16.2432);
        shop.setLongitude(80.64);
        shop.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(shop);
        assertTrue(Host.until(() -> !map.mGoogleMap.getMarkers().isEmpty()));
        Marker pin = map.mGoogleMap.getMarkers().get(0);
        assertEquals("Current Location", pin.getTitle());
        assertEquals(16.2432, map.mGoogleMap.getCameraPosition().target.latitude, 1e-9);
        ((CheckBox) map.findViewById(R.id.checkBox1)).setChecked(true);
        map.findViewById(R.id.locationDoneBtn).performClick();
        // Hands ShopLocationActivity's result to SeedActivity's onActivityResult, after which the
        // field shows 16.2432,80.64.
        shadowOf(seed).receiveResult(toMap.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("16.2432,80.64", ((EditText) seed.findViewById(R.id.sa_shop_location)).getText().toString());

        seed.findViewById(R.id.save_button).performClick();
        assertTrue(Host.until(() -> "Certificates saved successfully".equals(ShadowToast.getTextOfLatestToast())));

        // A new SeedActivity from the same intent loads the licence again, so the new values show
        // that the save reached the server.
        SeedActivity again = Robolectric.buildActivity(SeedActivity.class, toSeed).setup().get();
        assertTrue(Host.until(() -> "TS-SL-2025-0100".equals(((EditText) again.findViewById(R.id.sa_license_no)).getText().toString())));
        assertEquals("HYDR12345A", ((EditText) again.findViewById(R.id.sa_tan_number)).getText().toString());
        assertEquals("31-Mar-2027", ((EditText) again.findViewById(R.id.sa_expiry_date)).getText().toString());
        assertEquals("16.2432,80.64", ((EditText) again.findViewById(R.id.sa_shop_location)).getText().toString());
    }

    /** A retailer with no licence yet gets an empty form, and a save without an expiry date loads back. */
    @Test
    public void noLicenceYetSavesWithoutExpiryDate() throws Exception {
        // Switches the stored session to a second retailer, whose licence form loads empty.
        Utils.setUserId("1002", context);
        Utils.setUserMobile("9123456780", context);
        SeedActivity seed = Robolectric.buildActivity(SeedActivity.class, new Intent(context, SeedActivity.class)).setup().get();
        // Waits until the licence response is stored, which marks the end of loading, before
        // checking the empty form.
        assertTrue(Host.until(() -> Utils.isValidStr(Utils.getEncryptedLicenseCertResponseObj(context))));
        assertEquals("", ((EditText) seed.findViewById(R.id.sa_license_no)).getText().toString());
        EditText pan = seed.findViewById(R.id.saPanNumber);
        pan.setText("PQRST6789K");
        seed.findViewById(R.id.save_button).performClick();
        assertTrue(Host.until(() -> "Certificates saved successfully".equals(ShadowToast.getTextOfLatestToast())));
        // After the save, the entered PAN stays in its field and the expiry date is still empty.
        assertEquals("PQRST6789K", pan.getText().toString());
        assertEquals("", ((EditText) seed.findViewById(R.id.sa_expiry_date)).getText().toString());
    }
}
