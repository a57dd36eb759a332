/* Plain stand-in for the Google Maps SDK, a map renderer that isn't here: it keeps a camera and projects points, but draws no tiles. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * A camera change: a new target, a new zoom, or either left as it is (null).
 */
public class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
