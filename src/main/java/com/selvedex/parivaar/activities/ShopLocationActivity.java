/*
 * Lets the user confirm a shop location on a map and returns it to the caller as a
 * "latitude,longitude" string. Location work starts in onMapReady: once fine location permission
 * is held, a GoogleApiClient is built and connected, and onConnected requests updates. The first
 * fix in onLocationChanged draws a blue current-location marker and may draw a red marker for the
 * location passed in through EXTRA_PREVLOCATION. It also sets an info window that reverse-geocodes
 * the shown marker, then disconnects. The Done button stays disabled until the checkbox is ticked;
 * its click returns the last fix under "shopLocationValues" with RESULT_OK, while back returns
 * RESULT_CANCELED.
 */
package com.selvedex.parivaar.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.utils.Utils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ShopLocationActivity extends BaseActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener, View.OnClickListener {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * with any other code are ignored there.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private static final String TAG = "GoogleMapLocation";
    /**
     * Last fix received; stays null until onLocationChanged runs, and onResume uses that null to
     * decide whether to request updates again.
     */
    Location mLastLocation;
    Marker mCurrLocationMarker;

    Marker secondMarker;
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    GoogleMap mGoogleMap;
    private CheckBox addressCheck;
    /**
     * Stored location from the launching intent, expected as "lat,lng" and split on the comma in
     * onLocationChanged.
     */
    private String prevLatLongValues;
    private Button doneBtn;
    /**
     * Intent extra key under which callers pass the stored "lat,lng" string.
     */
    public static final String EXTRA_PREVLOCATION = "prevLatLongValues";
    SupportMapFragment mapFrag;
    StringBuilder _homeAddress = null;
    private String addline1;
    /**
     * Current fix as "lat,lng", set in onLocationChanged and returned by the Done button; stays
     * null if no fix has arrived.
     */
    private String latLongValues;

    private String currentLocationTitle = "Current Location";
    private String storedLocationTitle = "Stored Location";

    private StringBuilder builder = null;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Built in createLocationCallback; each result it receives is forwarded to onLocationChanged
     * with the batch's last location.
     */
    LocationCallback mLocationCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_location);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The action bar is the toolbar just set, so its title is hidden and the custom header
        // text view shows the screen name instead.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        ImageView _backBtn = (ImageView) findViewById(R.id.imgBacknav);
        _backBtn.setVisibility(View.VISIBLE);
        TextView _headerText = (TextView) findViewById(R.id.hedder_text);

        _headerText.setVisibility(View.VISIBLE);
        _headerText.setText(getString(R.string.shopLocation));
        _backBtn.setOnClickListener(this);
        // Can be null when the caller passes no stored location; onLocationChanged checks it with
        // Utils.isValidStr before parsing.
        prevLatLongValues = getIntent().getStringExtra(EXTRA_PREVLOCATION);
        //initialize play services
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        createLocationCallback();

        //initialize map fragment
        mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map loads asynchronously and all location work waits for onMapReady, so nothing in
        // onCreate touches mGoogleMap.
        mapFrag.getMapAsync(this);
        addressCheck = (CheckBox) findViewById(R.id.checkBox1);
        doneBtn = (Button) findViewById(R.id.locationDoneBtn);
        // Done starts disabled so no result can be returned until the checkbox is ticked; the
        // listener below keeps the button's enabled state and background in step with the box.
        doneBtn.setEnabled(false);
        addressCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                doneBtn.setBackgroundResource(R.drawable.rounded_button_unpressed);
                doneBtn.setEnabled(true);
            } else {
                doneBtn.setBackgroundResource(R.drawable.rounded_button_disable);
                doneBtn.setEnabled(false);
            }
        });
        doneBtn.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //stop location updates when Activity is no longer active
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Until the first fix arrives, updates removed in onPause, or the connection dropped in
        // onStop, start again.
        if (mGoogleApiClient != null && mLastLocation == null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            } else {
                mGoogleApiClient.connect();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        //Initialize Google Play Services
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                buildGoogleApiClient();
                mGoogleMap.setMyLocationEnabled(true);
            } else {
                //Request Location Permission
                checkLocationPermission();
            }
        } else {
            buildGoogleApiClient();
            mGoogleMap.setMyLocationEnabled(true);
        }
    }

    /**
     * connect() is asynchronous; onConnected runs once the client is ready, and
     * onConnectionFailed, which is empty here, on failure.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Removes markers left from an earlier connection before onLocationChanged draws new ones.
        mGoogleMap.clear();
        mLocationRequest = new LocationRequest();
        // Interval and fastest interval are both 1000 ms, so updates arrive at most about once a
        // second.
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Permission is checked again because the connection completes later; without it no
        // updates are requested and no marker is ever drawn.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Once set, onResume no longer requests updates or reconnects.
        mLastLocation = location;
        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }

        //Place current location marker
        String currentLatLongValues = location.getLatitude() + "," + location.getLongitude();
        latLongValues = currentLatLongValues;
        double firstLat = location.getLatitude();
        double firstLng = location.getLongitude();

        LatLng latLng = new LatLng(firstLat, firstLng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title(currentLocationTitle);
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
        mCurrLocationMarker = mGoogleMap.addMarker(markerOptions);

        //read previously stored location
        double storedLat = 0;
        double storedLng = 0;
        if (Utils.isValidStr(prevLatLongValues)) {
            String[] storedValues = prevLatLongValues.split(",");
            // Expects at least two comma-separated numbers; for example "12.5,77.6" gives
            // storedLat 12.5 and storedLng 77.6.
            storedLat = Double.parseDouble(storedValues[0]);
            storedLng = Double.parseDouble(storedValues[1]);
        }

        if (markerOptions.getTitle().equals(currentLocationTitle)) {
            addressCheck.setText(getString(R.string.blueMarker));
        }

        // The red stored marker is added only when both latitude and longitude differ from the
        // current fix; its Marker then replaces the blue one in mCurrLocationMarker, so a later
        // call removes the red marker rather than the blue.
        if (storedLat != location.getLatitude() && storedLng != location.getLongitude()) {
            //Place second marker(i.e. previously stored marker location)
            LatLng secondLat = new LatLng(storedLat, storedLng);
            MarkerOptions markerOptions2 = new MarkerOptions();
            markerOptions2.position(secondLat);
            markerOptions2.title(storedLocationTitle);
            markerOptions2.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
            mCurrLocationMarker = mGoogleMap.addMarker(markerOptions2);
        }

        //move map camera
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
        mGoogleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker arg0) {
                // Returning null keeps the default window frame, with getInfoContents supplying
                // what goes inside it.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // A new view is inflated each time a marker's info window is shown.
                View view = getLayoutInflater().inflate(R.layout.map_info_window_layout, null);
                LatLng ll = marker.getPosition();
                marker.getTitle();

                TextView tvLat = (TextView) view.findViewById(R.id.tv_lat);
                TextView tvLng = (TextView) view.findViewById(R.id.tv_lng);

                tvLat.setText("Latitude:" + ll.latitude
                        + "Longitude" + ll.longitude);

                Geocoder geocoder;

                // From API 24 the display-category locale is used, so address lines follow the
                // user's display language.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    geocoder = new Geocoder(ShopLocationActivity.this, Locale.getDefault(Locale.Category.DISPLAY));
                    Log.d(TAG, "" + geocoder);
                } else {
                    geocoder = new Geocoder(ShopLocationActivity.this, Locale.getDefault());
                }

                List<Address> addresses = null;
                try {
                    // Asks for at most one address; the lookup runs while the map is building the
                    // info window.
                    addresses = geocoder.getFromLocation(ll.latitude,
                            ll.longitude, 1);
                    // With no address the second text view keeps its layout text; an IOException
                    // is only printed and the window still shows the coordinates.
                    if (addresses != null && addresses.size() > 0) {
                        System.out.println(addresses.get(0).getLocality());
                        String addressIndex0 = addresses.get(0).getAddressLine(0);
                        if (Utils.isValidStr(addressIndex0)) {
                            tvLng.setText(addressIndex0);
                        } else {
                            tvLng.setText("");
                        }
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                return view;
            }
        });
        // we can now close the connection
        mGoogleApiClient.disconnect();
    }

    private void createLocationCallback() {
        // getLastLocation gives the most recent location in the delivered batch.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                if (locationResult != null) {
                    Location location = locationResult.getLastLocation();
                    onLocationChanged(location);
                    Log.d(TAG, "locationResult" + locationResult);
                }
            }

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
            }
        };
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    private void checkLocationPermission() {
        // Does nothing when permission is already granted.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            //Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(this)
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", (dialogInterface, i) -> ActivityCompat.requestPermissions(ShopLocationActivity.this, new String[]
                                {Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION))
                        .create()
                        .show();
            } else {
                //no explanation needed,request the permission
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }
    }


    /**
     * Callback received when a permission request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only MY_PERMISSIONS_REQUEST_LOCATION is handled; other request codes fall through
        // untouched.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, start location handling
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                        // Avoids building a second client when one already exists.
                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                        // mGoogleMap is already set, because this request only starts from
                        // onMapReady through checkLocationPermission.
                        mGoogleMap.setMyLocationEnabled(true);
                    }
                } else {
                    // permission denied
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    @Override
    protected void onStop() {
        // Disconnecting here means onResume must reconnect, which it does only while no fix has
        // arrived.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * on back press
     */
    @Override
    public void onBackPressed() {
        // The caller receives RESULT_CANCELED with no location data.
        setResult(RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBacknav:
                onBackPressed();
                break;
            case R.id.locationDoneBtn:
                Intent intent = new Intent();
                // latLongValues is null if Done is pressed before any fix arrived.
                intent.putExtra("shopLocationValues", latLongValues);
                setResult(RESULT_OK, intent);
                finish();
        }
    }

    /**
     * Haversine great-circle distance, in metres because earthRadius is in metres; for example
     * (0,0) to (0,1) gives dLng ≈ 0.017453 rad, a ≈ 7.615e-5, c ≈ 0.017453, so about 111195.
     */
    private float distanceFrom_in_Km(double fromLat, double fromLng, double toLat, double toLng) {
        double earthRadius = 6371000; //meters
        double dLat = Math.toRadians(toLat - fromLat);
        double dLng = Math.toRadians(toLng - fromLng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(fromLat)) * Math.cos(Math.toRadians(toLat)) *
                        Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // Narrowing to float keeps about seven significant digits, roughly 0.01 m at that
        // distance.
        float dist = (float) (earthRadius * c);
        return dist;
    }
}
