// Stand-in for Google Play services' CommonStatusCodes: status codes shared by the APIs.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS = 0;
}
