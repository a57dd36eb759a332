/* Plain stand-in for the Google Maps SDK, a map renderer that isn't here: it keeps a camera and projects points, but draws no tiles. */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/**
 * Web-Mercator projection (256-pixel tiles) of the camera at the time it was taken: the camera
 * target sits at the centre of the map view.
 */
public class Projection {
    private final LatLng target;
    private final float zoom;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, int width, int height) {
        this.target = target;
        this.zoom = zoom;
        this.width = width;
        this.height = height;
    }

    /** The point of the map view at which latLng is shown. */
    public Point toScreenLocation(LatLng latLng) {
        double scale = 256 * Math.pow(2, zoom);
        double x = (worldX(latLng) - worldX(target)) * scale + width / 2.0;
        double y = (worldY(latLng) - worldY(target)) * scale + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    private static double worldX(LatLng latLng) {
        return (latLng.longitude + 180) / 360;
    }

    private static double worldY(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        sin = Math.min(Math.max(sin, -0.9999), 0.9999);
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
