/*
 * Delivers the Location found by an asynchronous lookup to its caller.
 */
package com.alvovex.HelperClasses;

import android.location.Location;

public interface LocationCallback {
    void onLocationFound(Location location);
}
