/*
 * On each connectivity broadcast, asks the ConnectivityManager whether an active network is
 * connected and passes the answer to the single static listener, if one is set.
 */
package com.jalvorix.sdk.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the listener set through UniqoSdkApp.setConnectivityListener when the network comes or
 * goes. Registered in the manifest for android.net.conn.CONNECTIVITY_CHANGE.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * One listener at a time, shared by all instances; the scan fragment clears it in onPause only
     * while it is still the one set.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected(context));
        }
    }

    /**
     * False when the service is missing or there is no active network.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm == null ? null : cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
