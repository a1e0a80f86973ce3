// Stand-in for Google Play services Maps' GoogleMap: holds markers, the camera position and the
// listeners; the "my location" layer reads the platform's last known fix. No tiles are drawn.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap implements Marker.Host {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final Context context;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    Runnable onChange;

    GoogleMap(Context context) {
        this.context = context;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    /**
     * Here this only sets a flag, whereas Google Maps throws a SecurityException when the app
     * lacks location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        changed();
        return marker;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        markers.clear();
        infoWindowMarker = null;
        changed();
    }

    /**
     * The camera jumps to its new position in one step here, whereas Google Maps moves it smoothly
     * over time.
     */
    public void animateCamera(CameraUpdate update) {
        setCamera(update.applyTo(camera));
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** The device's last known fix while the my-location layer is on, else null. */
    public Location getMyLocation() {
        if (!myLocationEnabled || context == null) {
            return null;
        }
        return LocationServices.FusedLocationApi.getLastLocation(new GoogleApiClient.Builder(context).build());
    }

    @Override
    public void remove(Marker marker) {
        markers.remove(marker);
        if (infoWindowMarker == marker) {
            infoWindowMarker = null;
        }
        changed();
    }

    @Override
    public void showInfoWindow(Marker marker) {
        if (markers.contains(marker)) {
            infoWindowMarker = marker;
            // The adapter is asked as in Google Maps, for contents only when getInfoWindow gives
            // null, but the returned view is dropped and no info window is ever shown.
            if (infoWindowAdapter != null && infoWindowAdapter.getInfoWindow(marker) == null) {
                infoWindowAdapter.getInfoContents(marker);
            }
        }
    }

    /** Moves the camera by a drag of (dx, dy) pixels on the Mercator plane at the current zoom. */
    void pan(float dx, float dy) {
        double size = 256 * Math.pow(2, camera.zoom);
        double x = (camera.target.longitude + 180) / 360 * size + dx;
        double latRad = Math.toRadians(camera.target.latitude);
        double y = (1 - Math.log(Math.tan(latRad) + 1 / Math.cos(latRad)) / Math.PI) / 2 * size + dy;
        double lng = x / size * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        setCamera(new CameraPosition(new LatLng(lat, ((lng + 540) % 360) - 180), camera.zoom));
    }

    private void setCamera(CameraPosition position) {
        camera = position;
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
        changed();
    }

    private void changed() {
        if (onChange != null) {
            onChange.run();
        }
    }
}
