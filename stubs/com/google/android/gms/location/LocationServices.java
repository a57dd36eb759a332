/* Stand-in for Google Play services' fused location, a host program that isn't here: answered from Android's own LocationManager. */
package com.google.android.gms.location;

import android.content.Context;

/**
 * Hands out the location client.
 */
public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
