// Stand-in for Google Play services' GoogleApiClient: connects at once (reported on the main
// thread) and keeps the location listeners registered through it, dropping them on disconnect.
package com.google.android.gms.common.api;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
    }

    public static class Builder {
        private final GoogleApiClient client;

        public Builder(Context context) {
            client = new GoogleApiClient(context.getApplicationContext());
        }

        /**
         * The Api is ignored here, unlike Play services, where the built client gives access only
         * to the APIs added through addApi.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks.add(callbacks);
            return this;
        }

        /**
         * The listener is not kept here, while the real client calls such listeners with a
         * ConnectionResult when a connection attempt fails.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private final List<android.location.LocationListener> listeners = new ArrayList<>();
    private boolean connecting, connected;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        if (connecting || connected) {
            return;
        }
        connecting = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!connecting) {
                return;
            }
            connecting = false;
            connected = true;
            for (ConnectionCallbacks c : new ArrayList<>(callbacks)) {
                c.onConnected(null);
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (android.location.LocationListener l : listeners) {
            lm.removeUpdates(l);
        }
        listeners.clear();
    }

    public boolean isConnected() {
        return connected;
    }

    /** Keeps a platform listener registered on this client's behalf, removed on disconnect. */
    public void keepListener(android.location.LocationListener listener) {
        listeners.add(listener);
    }

    public void dropListener(android.location.LocationListener listener) {
        listeners.remove(listener);
    }
}
