/* Plain stand-in for the Google Maps SDK, a map renderer that isn't here: it keeps a camera and projects points, but draws no tiles. */
package com.google.android.gms.maps;

/**
 * Told when the map can be used.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
