/* Plain stand-in for the Google Maps SDK, a map renderer that isn't here: it keeps a camera and projects points, but draws no tiles. */
package com.google.android.gms.maps.model;

/**
 * A marker added to the map (shown as its title at its position).
 */
public class Marker {
}
