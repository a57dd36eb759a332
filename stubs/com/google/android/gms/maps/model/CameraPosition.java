/* Plain stand-in for the Google Maps SDK, a map renderer that isn't here: it keeps a camera and projects points, but draws no tiles. */
package com.google.android.gms.maps.model;

/**
 * Where the camera looks and how far it is zoomed.
 */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
