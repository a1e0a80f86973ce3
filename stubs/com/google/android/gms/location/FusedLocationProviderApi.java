// Stand-in for Google Play services' FusedLocationProviderApi: hands on to the platform's
// LocationManager for the last known fix and for updates from its enabled providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<Object, android.location.LocationListener> registered = new HashMap<>();

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest fix any provider knows, or null without one (or without permission). */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager lm = manager(client);
        Location best = null;
        try {
            for (String provider : lm.getAllProviders()) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        removeLocationUpdates(client, listener);
        LocationManager lm = manager(client);
        android.location.LocationListener platform = listener::onLocationChanged;
        for (String provider : lm.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                // Only fastestInterval and smallestDisplacement reach the platform here; interval
                // and priority are ignored, whereas the fused provider uses priority to choose its
                // power and accuracy trade-off and interval as its target rate.
                lm.requestLocationUpdates(provider, request.fastestInterval, request.smallestDisplacement,
                        platform, Looper.getMainLooper());
            }
        }
        registered.put(listener, platform);
        client.keepListener(platform);
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener platform = registered.remove(listener);
        if (platform != null) {
            manager(client).removeUpdates(platform);
            client.dropListener(platform);
        }
    }
}
