// Stand-in for Google Play services' FusedLocationProviderClient: the app only creates one and
// asks nothing of it.
package com.google.android.gms.location;

import android.content.Context;

public class FusedLocationProviderClient {
    public FusedLocationProviderClient(Context context) {
    }
}
