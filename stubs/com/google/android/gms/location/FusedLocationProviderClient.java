/* Stand-in for Google Play services' fused location, a host program that isn't here: answered from Android's own LocationManager. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Gives the newest last-known fix over all of LocationManager's providers.
 */
public class FusedLocationProviderClient {
    private static final String TAG = "FusedLocationProvider";
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** The newest last-known location, or null when there is none or it may not be read. */
    public Task<Location> getLastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException e) {
                Log.d(TAG, "getLastLocation: no permission for " + provider);
            }
        }
        return Tasks.forResult(newest);
    }
}
