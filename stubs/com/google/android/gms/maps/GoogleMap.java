/* Plain stand-in for the Google Maps SDK, a map renderer that isn't here: it keeps a camera and projects points, but draws no tiles. */
package com.google.android.gms.maps;

import android.graphics.Point;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The map: a camera (target and zoom, 2 at first) over the fragment's FrameLayout. Markers are
 * shown as small TextViews with their titles, kept at their projected points.
 */
public class GoogleMap {

    /** Told after each camera change. */
    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    private final FrameLayout view;
    private final Map<TextView, LatLng> markers = new LinkedHashMap<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private OnCameraMoveListener cameraMoveListener;

    GoogleMap(FrameLayout view) {
        this.view = view;
        view.addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) -> placeMarkers());
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        placeMarkers();
        if (cameraMoveListener != null) {
            cameraMoveListener.onCameraMove();
        }
    }

    /** Moves the camera at once; there is no animation. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        TextView label = new TextView(view.getContext());
        label.setText(options.getTitle());
        view.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        markers.put(label, options.getPosition());
        placeMarkers();
        return new Marker();
    }

    /** Accepts the style; nothing is drawn with it. */
    public boolean setMapStyle(MapStyleOptions style) {
        return true;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public Projection getProjection() {
        return new Projection(target, zoom, view.getWidth(), view.getHeight());
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    private void placeMarkers() {
        Projection projection = getProjection();
        for (Map.Entry<TextView, LatLng> marker : markers.entrySet()) {
            Point point = projection.toScreenLocation(marker.getValue());
            marker.getKey().setX(point.x);
            marker.getKey().setY(point.y);
        }
    }
}
