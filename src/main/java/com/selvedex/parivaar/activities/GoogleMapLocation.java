/*
 * Lets the user pick a shop location on a map and passes it, together with registration details
 * from the launching intent, to RetailerRegistrationActivity. A Play services client is built in
 * onCreate and connected in onStart. Once it connects, fine location is checked: if granted, the
 * map fragment is set up and location updates are requested; if not, a permission request is made
 * and its grant finishes the same setup. The first known position becomes the blue center marker;
 * it comes from the incoming extra, the last location or the first update. Dragging the map moves
 * that marker to the camera target on release. Each placement is reverse-geocoded on a background
 * thread into the address, city and pincode fields that Done forwards, and Done works only while
 * the confirmation box is ticked.
 */
package com.selvedex.parivaar.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.model.Place;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.custommap.CustomMapFragment;
import com.selvedex.parivaar.utils.DialogManager;
import com.selvedex.parivaar.utils.Utils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own map-ready, connection, location and click callback, so every result flows back
 * into the fields below rather than through separate listener objects.
 */
public class GoogleMapLocation extends BaseActivity implements
        OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnClickListener {

    /**
     * Static, so one client and one request are shared by every instance of this activity. The
     * client is built in onCreate only when Utils.checkPlayServices passes, and onStart, onResume,
     * onStop and onPause check it for null before use.
     */
    protected static GoogleApiClient mGoogleApiClient;
    protected static LocationRequest mLocationRequest;

    /**
     * Intent extra keys. getIntentData reads the incoming ones, and most are written again on the
     * intent that onClick builds for RetailerRegistrationActivity.
     */
    public static final String EXTRA_MAP_LOCATION = "MapLocationalues";
    public static final String EXTRA_MAP_ADDR = "locationAddr";
    public static final String MOBILE_NO = "MobileNo";
    public static final String SEEDLIC_No = "SeedLicNo";
    public static final String UPLOAD_IMAGE = "SeedImage";
    public static final String EXP_DATE = "ExpiryDate";
    public static final String TAN_NO = "TanNo";
    public static final String PAN_NO = "PanNo";
    public static final String GSTIN_NO = "Gstin";
    public static final String LOCATION = "Latlong";
    public static final String PINCODE = "Pincode";
    public static final String ADDRESS = "Address";
    public static final String CITY = "City";
    /**
     * The current pin as "latitude,longitude", for example "12.5,77.25". It is split on the comma
     * wherever it is turned back into coordinates. While it is not valid per Utils.isValidStr, the
     * location callbacks may fill it.
     */
    private String latLongValues;
    /**
     * Zoom used for the one automatic camera move in displayCenterMarker and for every jump to the
     * device location.
     */
    private final float MAP_ZOOM_LEVEL = 15;
    private String mobileNo;
    private String st_seedNo;
    private String st_upLoadImage;
    private String st_expDate;
    private String st_tanNo;
    private String st_panNo;
    private String st_gstIn;
    private String pincode;
    private String addline1;
    /**
     * Address text with the last three comma-separated parts removed. It is set only when a
     * geocoded line has more than three parts.
     */
    private String addressData;
    /**
     * Public static, so these values persist across instances of the activity. updateDetails fills
     * all of them; the geocoding threads fill only addrsInfo and city.
     */
    public static String addrsInfo = "";
    public static String city = "";
    /**
     * Copied from city by the geocoding threads and forwarded as the CITY extra. It stays null
     * until a geocoded line with more than three parts arrives.
     */
    public static String myCity;
    public static String state = "";
    public static String country = "";
    public static String pin = "";
    public static String landMark = "";
    private CheckBox addressCheck;
    private ImageView mMarkerAbove;
    private ImageView mMarkerBelow;
    private Dialog mDialog;
    private GoogleMap mGoogleMap;
    private Marker centerMarker;
    private ImageView mImgClose;
    private ImageView mDottedLineAbove;
    private LinearLayout mLayoutCurrLoc;
    private Button btnDone;

    /**
     * Both start true. makeMarkerCenter gates the drag and release handlers. applyZoom lets
     * displayCenterMarker zoom the camera once, until updateDetails sets it again.
     */
    private boolean makeMarkerCenter = true;
    private boolean applyZoom = true;
    /**
     * Request code for every permission request made here, matched in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private int REQ_LOC_PERMISSION = 123;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_shop_location_reg);
        // Views are bound before the intent is read, so nothing later can reach an unbound view.
        InitializeView();
        getIntentData();

        // When the check fails, no client is built here. Map setup starts only from onConnected,
        // or from a grant that onConnected itself triggered, so both paths depend on the client.
        if (Utils.checkPlayServices(this)) {
            GoogleClientBuild();
        }
        // The request is built whether or not a client exists, because it is used only when
        // updates are requested on a connected client.
        createLocRequest();
        // The help popup shows at once. The timer closes it three seconds later if OK was not
        // pressed first.
        showPopup(GoogleMapLocation.this);
        setTimerForScreen();

    }

    // Dismisses the help popup automatically after three seconds.
    private void setTimerForScreen() {
        // The tick interval equals the total, so only onFinish matters. The isShowing check skips
        // a dialog that OK has already closed.
        new CountDownTimer(3000, 3000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
            }
        }.start();
    }

    private void InitializeView() {

        mLayoutCurrLoc = findViewById(R.id.layout_cur_loc);
        mMarkerAbove = findViewById(R.id.imgabove);
        mMarkerBelow = findViewById(R.id.imgpinn);
        mImgClose = findViewById(R.id.imgclose);
        mDottedLineAbove = findViewById(R.id.imgdottedline_above);
        btnDone = findViewById(R.id.locationDoneBtn);
        TextView headerTilteText = findViewById(R.id.hedder_text);
        ImageView mImgBackNav = findViewById(R.id.imgBacknav);
        headerTilteText.setText(getString(R.string.select_loc_map));

        // The back arrow is hidden but still gets this listener; onClick acts only on the Done
        // button's id.
        mImgBackNav.setVisibility(View.INVISIBLE);
        mImgBackNav.setOnClickListener(this);

        addressCheck = findViewById(R.id.checkBox1);
        String toCheckText = getString(R.string.blueMarker1);

        SpannableStringBuilder spannableStringBuilder =
                new SpannableStringBuilder(toCheckText);

        ForegroundColorSpan foregroundColorSpan =
                new ForegroundColorSpan(getResources().getColor(R.color.blue_marker));

        // Colours the first occurrence of "Blue" to match the blue center marker. The string
        // resource must contain that word, because indexOf would return -1 and the span range
        // would be invalid.
        spannableStringBuilder.setSpan(foregroundColorSpan, toCheckText.indexOf("Blue"),
                toCheckText.indexOf("Blue") + "Blue".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        addressCheck.setText(spannableStringBuilder);

        // Done starts disabled and follows the checkbox: ticking enables it with the active
        // background, and unticking greys it out. The drag handler in initializeMap unticks the
        // box, so each moved pin must be confirmed again.
        btnDone.setEnabled(false);
        addressCheck.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                addressCheck.setButtonTintList(ContextCompat.getColorStateList(GoogleMapLocation.this, R.color.app_color));
                btnDone.setBackgroundResource(R.drawable.rounded_button_unpressed);
                btnDone.setEnabled(true);
            } else {
                addressCheck.setButtonTintList(ContextCompat.getColorStateList(GoogleMapLocation.this, R.color.color_grey));
                btnDone.setBackgroundResource(R.drawable.rounded_button_disable);
                btnDone.setEnabled(false);
            }
        });
        btnDone.setOnClickListener(this);
    }

    /**
     * Copies the registration details passed in, so they can be handed on unchanged when Done is
     * tapped.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // Without extras, none of the registration fields are read and no entry event is logged.
        // The fields stay null and are forwarded as null.
        if (b != null) {

            // A valid value here counts as an existing pin. onLocationChanged and onMapReady then
            // leave it alone, and onMapReady draws it.
            latLongValues = intent.getStringExtra(EXTRA_MAP_LOCATION);
            mobileNo = b.getString(MOBILE_NO);
            st_seedNo = b.getString(SEEDLIC_No);
            st_upLoadImage = b.getString(UPLOAD_IMAGE);
            st_expDate = b.getString(EXP_DATE);
            st_tanNo = b.getString(TAN_NO);
            st_panNo = b.getString(PAN_NO);
            st_gstIn = b.getString(GSTIN_NO);

            // Logs the screen view with the mobile, TAN and PAN numbers, and records the mobile
            // number as a user property.
            Bundle bundle = new Bundle();
            bundle.putString("Mobile_Number", mobileNo);
            bundle.putString("TAN_Number", st_tanNo);
            bundle.putString("PAN_Number", st_panNo);
            bundle.putString("screen_name", "GoogleMapLocation");
            mFirebaseAnalytics.setCurrentScreen(this, "GoogleMapLocation", "GoogleMapLocation.class");
            mFirebaseAnalytics.setUserProperty("Mobile_Number", mobileNo);
            mFirebaseAnalytics.logEvent("PV_GoogleMapLocation", bundle);
        }

        if (b != null) {
            b.containsKey(EXTRA_MAP_ADDR);
        }
    }

    /**
     * Handles only the Done button, which is enabled only while the confirmation box is ticked.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.locationDoneBtn:

                // The Done event adds the chosen coordinates to the fields logged on entry.
                Bundle bundle = new Bundle();
                bundle.putString("Mobile_Number", mobileNo);
                bundle.putString("TAN_Number", st_tanNo);
                bundle.putString("PAN_Number", st_panNo);
                bundle.putString("Location",latLongValues);
                bundle.putString("screen_name", "GoogleMapLocation");
                mFirebaseAnalytics.setCurrentScreen(this, "GoogleMapLocation", "GoogleMapLocation.class");
                mFirebaseAnalytics.setUserProperty("Mobile_Number", mobileNo);
                mFirebaseAnalytics.logEvent("GoogleMapLocation_Done", bundle);

                // The coordinates go out under two keys. Address, pincode and city are whatever
                // the last finished geocoding thread stored; a lookup still running when Done is
                // tapped is not waited for.
                Intent intentobj = new Intent(this, RetailerRegistrationActivity.class);
                intentobj.putExtra("shopLocationValues",latLongValues);
                intentobj.putExtra(MOBILE_NO, mobileNo);
                intentobj.putExtra(LOCATION, latLongValues);
                intentobj.putExtra(PINCODE, pincode);
                intentobj.putExtra(ADDRESS, addressData);
                intentobj.putExtra(CITY, myCity);
                intentobj.putExtra(SEEDLIC_No, st_seedNo);
                intentobj.putExtra(UPLOAD_IMAGE, st_upLoadImage);
                intentobj.putExtra(EXP_DATE, st_expDate);
                intentobj.putExtra(TAN_NO, st_tanNo);
                intentobj.putExtra(PAN_NO, st_panNo);
                intentobj.putExtra(GSTIN_NO, st_gstIn);
                // finish() only schedules this screen to close, so startActivity still runs from
                // here and this screen does not stay on the back stack.
                finish();
                startActivity(intentobj);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }


    /**
     * Registers this activity for connection success and failure. The connection itself is opened
     * in onStart and onResume.
     */
    private synchronized void GoogleClientBuild() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(GoogleMapLocation.this)
                .addOnConnectionFailedListener(GoogleMapLocation.this).build();
    }


    public void createLocRequest() {
        // Asks for updates every 10 seconds, accepts them as often as every 5, and only after a
        // move of at least 500 metres. The second setPriority call replaces the first, so high
        // accuracy is what gets requested.
        mLocationRequest = new LocationRequest()
                .setInterval(10000)
                .setFastestInterval(5000)
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setSmallestDisplacement(500);
    }

    @Override
    public void onConnected(Bundle arg0) {
        // Location updates and, through checkPermission, map setup start only from here, after the
        // client connects.
        if (mGoogleApiClient.isConnected()) {
            startLocationUpdate();
        }

    }

    /**
     * Returns a listener that does nothing. Pin movement is driven by the fragment's drag and
     * release callbacks instead.
     */
    public GoogleMap.OnCameraChangeListener getCameraChangeListener() {
        return position -> {
        };
    }

    /**
     * No resolution is attempted, so after a failed connection onConnected never runs and the map
     * is not set up by that path.
     */
    @Override
    public void onConnectionFailed(ConnectionResult arg0) {
    }

    @Override
    public void onLocationChanged(Location location) {

        // Only the first fix is used, and only while no coordinates exist. Once latLongValues is
        // set (here, from the intent, or by any marker placement), later updates are ignored and
        // never move the pin.
        if (location != null && !Utils.isValidStr(latLongValues)) {
            latLongValues = location.getLatitude() + "," + location.getLongitude();
            // If the map is not ready yet, the marker is skipped but the coordinates and geocoding
            // still go ahead; onMapReady later draws the pin from latLongValues.
            displayLocation(location.getLatitude(), location.getLongitude());
        }
    }


    /**
     * Draws the pin at the given point and fills the address fields for it asynchronously.
     */
    private void displayLocation(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        displayCenterMarker(latLng);
        Geocoder geocoder = new Geocoder(GoogleMapLocation.this, Locale.getDefault());
        // Geocoder lookups block, so they run on a new thread. Results are written straight into
        // fields, and nothing is posted back to the UI thread.
        new Thread(() -> {
            List<Address> addresses;

            try {
                // Asks for at most one result. A null or empty list leaves every address field
                // unchanged.
                addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);

                if (null != addresses && addresses.size() > 0) {
                    System.out.println(addresses.get(0).getLocality());
                    StringBuilder strReturnedAddrss = null;
                    Address address = addresses.get(0);
                    addline1 = address.getAddressLine(0);
                    if (Utils.isValidStr(addline1)) {
                        String[] myaddress = addline1.split(",");
                        // With more than three parts, the last three are taken as city, state with
                        // pincode, and country. For "A, B, C, D 123456, E" the parts are "A", "
                        // B", " C", " D 123456" and " E". Removing " C,", " D 123456," and " E"
                        // leaves addrsInfo "A, B,". city keeps its leading space as " C", and
                        // pincode keeps only the digits, "123456". replace removes every
                        // occurrence, so an earlier identical part would go too.
                        if (myaddress.length > 3) {
                            StringBuilder strReturnedAddrss1 = new StringBuilder();
                            addrsInfo = addline1.replace(myaddress[myaddress.length - 3] + ",", "").replace(myaddress[myaddress.length - 2] + ",", "").replace(myaddress[myaddress.length - 1], "");
                            addressData = addrsInfo;
                            city = myaddress[myaddress.length - 3];
                            myaddress[myaddress.length - 2].trim();
                            pincode = myaddress[myaddress.length - 2].replaceAll("\\D", "");
                            myCity = city;
                            strReturnedAddrss1.append(addrsInfo);

                        } else {
                            // With three or fewer parts, only pincode changes. It is taken from
                            // the Address's postal code, which may be null. addressData, city and
                            // myCity keep their previous values.
                            for (String s : myaddress) {
                                if (strReturnedAddrss == null) {
                                    strReturnedAddrss = new StringBuilder();
                                    strReturnedAddrss.append(s);
                                    pincode = address.getPostalCode();
                                } else {
                                    strReturnedAddrss.append(",").append(s);
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // On an IOException, such as no network for the lookup, the trace is printed and
                // every field keeps its previous value.
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Reached through getMapAsync in initializeMap.
        mGoogleMap = googleMap;
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // The my-location layer needs one of the two location permissions. With neither, the
        // method returns here and the map gets no marker, listener or adapter.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mGoogleMap.setMyLocationEnabled(true);
        // The built-in button is hidden; the layout's own current-location view calls
        // getMyLocation instead.
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
        mGoogleMap.setOnCameraChangeListener(getCameraChangeListener());
        // Returning null from both methods keeps the default info window, which shows the marker
        // title set in displayCenterMarker.
        mGoogleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        // Below Android M, permissions are granted at install, so the else branch skips the
        // runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                // An incoming or earlier position takes precedence. Otherwise the last known
                // location is used; when that is null, no pin appears until onLocationChanged
                // delivers one.
                if (!Utils.isValidStr(latLongValues)) {
                    Location lastLocation = LocationServices.FusedLocationApi
                            .getLastLocation(mGoogleApiClient);
                    if (lastLocation != null) {
                        latLongValues = lastLocation.getLatitude() + "," + lastLocation.getLongitude();
                    }

                }
                if (Utils.isValidStr(latLongValues)) {
                    // For "12.5,77.25", the two halves parse to 12.5 and 77.25. The string must be
                    // in the lat,lng form this class writes, or parsing fails.
                    displayLocation(Double.valueOf(latLongValues.split(",")[0]), Double.valueOf(latLongValues.split(",")[1]));
                }

            } else {

                // Fine location is missing, though coarse may be granted, so fine location is
                // requested. On a grant, the result handler places the pin.
                checkLocationPermission();
            }
        } else {
            if (!Utils.isValidStr(latLongValues)) {

                Location lastLocation = LocationServices.FusedLocationApi
                        .getLastLocation(mGoogleApiClient);
                if (lastLocation != null) {
                    latLongValues = lastLocation.getLatitude() + "," + lastLocation.getLongitude();
                }
            }

            if (Utils.isValidStr(latLongValues)) {
                displayLocation(Double.valueOf(latLongValues.split(",")[0]), Double.valueOf(latLongValues.split(",")[1]));
            }
        }

    }

    @Override
    public void onConnectionSuspended(int arg0) {
        // Reconnects straight after a suspension. When the connection is restored, onConnected
        // runs again and requests updates again.
        mGoogleApiClient.connect();

    }


    /**
     * Starts location work after connection; checkPermission does the work.
     */
    public void startLocationUpdate() {
        checkPermission();
    }

    private void checkPermission() {
        // Only fine location is tested here, so a coarse-only grant is treated as not granted.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                ) {
            // The rationale applies only after an earlier refusal. Otherwise the system dialog
            // appears directly and asks for fine location and external storage together.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                // When a rationale is due, a toast and the rationale dialog are shown; the
                // dialog's OK asks again.
                DialogManager.showToast(getApplicationContext(), "Make Sure to give Permission to Access This page");
                checkLocationPermission();
            } else {
                // The grant arrives in onRequestPermissionsResult, which then sets up the map.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        } else {
            LocationServices.FusedLocationApi
                    .getLastLocation(mGoogleApiClient);
            // The map is set up here when fine location is already granted, else after the grant.
            // The getLastLocation result is discarded; the updates requested go to
            // onLocationChanged.
            initializeMap();
            // Updates are requested after initializeMap, so the first fix can arrive before
            // onMapReady. In that case the marker is skipped but latLongValues is set, and
            // onMapReady later draws it.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    /**
     * Used by onMapReady and checkPermission. It asks only for fine location and does nothing when
     * that is already granted.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                // The explanation dialog has no negative button; the request is made only when OK
                // is tapped.
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.permission_location_need_title))
                        .setMessage(getString(R.string.permission_location_need_body))
                        .setPositiveButton(getString(R.string.ok), (dialog, which) -> ActivityCompat.requestPermissions(GoogleMapLocation.this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                MY_PERMISSIONS_REQUEST_LOCATION))
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(GoogleMapLocation.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:
            {
                // grantResults[0] is fine location, the first permission in every request here;
                // the storage result is not checked. An empty array, which means the request was
                // interrupted, falls through to the denial toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        // The map fragment is set up only once. If setup has already happened,
                        // only the updates and the pin are refreshed here.
                        if (mGoogleMap == null)
                            initializeMap();
                        // Updates need a connected client; without one, only the last-location
                        // fallback below applies.
                        if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
                            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                        if (!Utils.isValidStr(latLongValues)) {
                            Location lastLocation = LocationServices.FusedLocationApi
                                    .getLastLocation(mGoogleApiClient);
                            if (lastLocation != null) {
                                latLongValues = lastLocation.getLatitude() + "," + lastLocation.getLongitude();
                            }
                        }
                        if (Utils.isValidStr(latLongValues)) {
                            displayLocation(Double.valueOf(latLongValues.split(",")[0]), Double.valueOf(latLongValues.split(",")[1]));
                        }
                    }

                } else {
                    Toast.makeText(this, "permission denied",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    public void onStatusChanged(String provider, int status,
                                Bundle extras) {
    }

    /**
     * Wires the pin-drag handling on the map fragment and asks for the map. onMapReady runs when
     * the map is available.
     */
    private void initializeMap() {
        // The layout must hold a CustomMapFragment with the id map, or the cast or the listener
        // calls fail.
        CustomMapFragment frag = ((CustomMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map));
        frag.setOnActionDownListener(motionEvent -> {
        });
        frag.setOnActionDownListener(motionEvent -> {
        });
        // During a drag, the placed marker is removed and the lifted pin, close icon and dotted
        // line are shown. Unticking the box disables Done until the new spot is confirmed.
        frag.setOnDragListener(motionEvent -> {
            if (makeMarkerCenter) {
                mMarkerBelow.setVisibility(View.INVISIBLE);
                if (centerMarker != null) {
                    centerMarker.remove();
                }
                mMarkerAbove.setVisibility(View.VISIBLE);
                mImgClose.setVisibility(View.VISIBLE);
                mDottedLineAbove.setVisibility(View.VISIBLE);
                addressCheck.setChecked(false);
            }
        });
        // On release, the overlay images are hidden and a real marker replaces them.
        frag.setOnActionUpListener(motionEvent -> {
            if (makeMarkerCenter) {
                mMarkerBelow.setVisibility(View.INVISIBLE);
                mMarkerAbove.setVisibility(View.INVISIBLE);
                mImgClose.setVisibility(View.INVISIBLE);
                mDottedLineAbove.setVisibility(View.INVISIBLE);

                // On release the camera target is the new pin position. Reverse geocoding then
                // runs on a background thread.
                LatLng latLngPosition = mGoogleMap.getCameraPosition().target;
                displayCenterMarker(latLngPosition);
                // Unlike the other two lookups, this geocoder is built from the application
                // context and uses the default locale.
                Geocoder geocoder = new Geocoder(getApplicationContext());
                new Thread(() -> {
                    try {
                        List<Address> listAddresses = geocoder.getFromLocation(latLngPosition.latitude,
                                latLngPosition.longitude, 1);
                        // Same parsing as displayLocation: more than three parts fill addressData,
                        // city, myCity and pincode; otherwise only pincode changes, taken from the
                        // postal code.
                        if (null != listAddresses && listAddresses.size() > 0) {
                            StringBuilder strReturnedAddrss = null;
                            Address address = listAddresses.get(0);
                            addline1 = address.getAddressLine(0);

                            if (Utils.isValidStr(addline1)) {
                                String[] myaddress = addline1.split(",");
                                if (myaddress.length > 3) {
                                    StringBuilder strReturnedAddrss1 = new StringBuilder();
                                    addrsInfo = addline1.replace(myaddress[myaddress.length - 3] + ",", "").replace(myaddress[myaddress.length - 2] + ",", "").replace(myaddress[myaddress.length - 1], "");
                                    addressData = addrsInfo;
                                    city = myaddress[myaddress.length - 3];
                                    pincode = myaddress[myaddress.length - 2].replaceAll("\\D", "");
                                    myCity = city;
                                    strReturnedAddrss1.append(addrsInfo);
                                } else {
                                    for (String s : myaddress) {
                                        if (strReturnedAddrss == null) {
                                            strReturnedAddrss = new StringBuilder();
                                            strReturnedAddrss.append(s);
                                            pincode = address.getPostalCode();
                                        } else {
                                            strReturnedAddrss.append(",").append(s);
                                        }
                                    }
                                }
                            }

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }).start();

            }
        });
        // The map is requested only after all drag listeners are set; onMapReady finishes the
        // setup.
        frag.getMapAsync(this);
        // This view replaces the map's hidden location button. It relies on onMapReady having
        // stored mGoogleMap before it is tapped.
        mLayoutCurrLoc.setOnClickListener(view -> getMyLocation());

    }


    private void displayCenterMarker(LatLng latLngPosition) {
        // The old marker is removed even when the position or map is null, so such a call leaves
        // no marker on the map.
        if (centerMarker != null) {
            centerMarker.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions();

        if (latLngPosition != null && mGoogleMap != null) {
            markerOptions.position(latLngPosition);
            // The title is the last stored address line. Callers start the geocoding after this
            // call, so the line usually belongs to the previous position.
            markerOptions.title(addline1);
            // Each drawn marker writes its position into latLongValues, keeping the forwarded
            // value in step with the pin.
            latLongValues = latLngPosition.latitude + "," + latLngPosition.longitude;
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
            // Zooms only on the first placement, so later pins keep the user's zoom. updateDetails
            // resets applyZoom, and getMyLocation moves the camera itself.
            if (applyZoom) {
                CameraUpdate center = CameraUpdateFactory.newLatLngZoom(latLngPosition, MAP_ZOOM_LEVEL);
                mGoogleMap.animateCamera(center);
                applyZoom = false;
            }

            centerMarker = mGoogleMap.addMarker(markerOptions);
            centerMarker.setTag(-1L);
            centerMarker.showInfoWindow();
            if (addline1 != null && !addline1.isEmpty()) {
                centerMarker.setTitle(addline1);
            }
        }
    }

    private void getMyLocation() {
        Location myLocation = null;
        // Reads the my-location layer's fix, which is null when the layer has none; in that case a
        // tap changes nothing.
        myLocation = mGoogleMap.getMyLocation();
        if (myLocation != null) {
            latLongValues = myLocation.getLatitude() + "," + myLocation.getLongitude();
            LatLng myLatLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            displayCenterMarker(myLatLng);
            // The camera always moves here at MAP_ZOOM_LEVEL, whatever the one-time zoom in
            // displayCenterMarker has done.
            CameraPosition.Builder camBuild = new CameraPosition.Builder();
            camBuild.zoom(MAP_ZOOM_LEVEL);
            camBuild.target(myLatLng);
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(camBuild.build()));
            // Same background lookup and parsing as displayLocation.
            Geocoder geocoder = new Geocoder(GoogleMapLocation.this);
            new Thread(() -> {
                List<Address> addresses;

                try {
                    addresses = geocoder.getFromLocation(myLatLng.latitude, myLatLng.longitude, 1);
                    if (null != addresses && addresses.size() > 0) {
                        StringBuilder strReturnedAddrss = null;
                        Address address = addresses.get(0);
                        addline1 = address.getAddressLine(0);
                        if (Utils.isValidStr(addline1)) {
                            String[] myaddress = addline1.split(",");
                            if (myaddress.length > 3) {
                                StringBuilder strReturnedAddrss1 = new StringBuilder();
                                addrsInfo = addline1.replace(myaddress[myaddress.length - 3] + ",", "").replace(myaddress[myaddress.length - 2] + ",", "").replace(myaddress[myaddress.length - 1], "");
                                addressData = addrsInfo;
                                city = myaddress[myaddress.length - 3];
                                pincode = myaddress[myaddress.length - 2].replaceAll("\\D", "");
                                myCity = city;
                                strReturnedAddrss1.append(addrsInfo);
                            } else {
                                for (String s : myaddress) {
                                    if (strReturnedAddrss == null) {
                                        strReturnedAddrss = new StringBuilder();
                                        strReturnedAddrss.append(s);
                                        pincode = address.getPostalCode();
                                    } else {
                                        strReturnedAddrss.append(",").append(s);
                                    }
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // connect() does nothing when the client is already connected or connecting, so calling it
        // in both onStart and onResume does not open a second connection.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnecting ends the location updates. They are requested again only when onConnected
        // runs after the next connect.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }


    public void onProviderEnabled(String provider) {

    }

    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates stop each time the activity pauses. They exist only on a connected client, so
        // the check avoids calling remove without one.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 with RESULT_OK sets up the map if that has not happened yet; all other
        // results are ignored.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (mGoogleMap == null) {
                    initializeMap();
                }
            }

        }

    }

    /**
     * Moves the pin to a Place and fills the static address fields from its address text.
     * applyZoom is reset first so the camera zooms to the place.
     */
    private void updateDetails(Place place) {
        LatLng latLng = place.getLatLng();
        applyZoom = true;
        displayCenterMarker(latLng);
        String[] myaddress = place.getAddress().toString().split(",");

        // For "A, B, C, D 123456, E": city is " C", state is "D " (trimmed before the digits are
        // removed), pin and pincode are "123456", country is " E", and addrsInfo and addressData
        // are "A, B,".
        if (myaddress.length >= 4) {
            addrsInfo = place.getAddress().toString().replace(myaddress[myaddress.length - 3] + ",", "").replace(myaddress[myaddress.length - 2] + ",", "").replace(myaddress[myaddress.length - 1], "");
            city = myaddress[myaddress.length - 3];
            state = myaddress[myaddress.length - 2].trim().replaceAll("\\d", "");
            pin = myaddress[myaddress.length - 2].replaceAll("\\D", "");
            country = myaddress[myaddress.length - 1];
            landMark = "";
            pincode = myaddress[myaddress.length - 2].replaceAll("\\D", "");
            addressData = addrsInfo;
            city = myaddress[myaddress.length - 3];
        } else if (myaddress.length == 3) {
            addrsInfo = "";
            city = myaddress[0];
            state = myaddress[1].replaceAll("\\d", "").trim();
            country = myaddress[2];
            landMark = "";
            pin = myaddress[1].replaceAll("\\D", "").trim();
            city = myaddress[0];
            pincode = myaddress[1].replaceAll("\\D", "").trim();

        } else {
            addrsInfo = "";
            city = myaddress[0];
            state = "";
            country = "";
            landMark = "";
            pin = "";
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so only OK or the timer started in
     * onCreate closes it.
     */
    private void showPopup(Context context) {
        mDialog = Utils.getDialog(context, R.layout.shop_location_map_help_screen);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        Button okBtn = mDialog.findViewById(R.id.ok_button);
        okBtn.setOnClickListener(view -> {
            mDialog.dismiss();
        });
        mDialog.show();
    }
}
