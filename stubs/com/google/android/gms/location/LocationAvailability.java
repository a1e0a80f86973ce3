// Stand-in for Google Play services' LocationAvailability: passed to LocationCallback, never read.
package com.google.android.gms.location;

public class LocationAvailability {
}
