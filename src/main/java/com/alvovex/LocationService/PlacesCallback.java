package com.alvovex.LocationService;

import com.google.android.libraries.places.api.model.Place;

import org.json.JSONArray;

/**
 * Results of PlaceFinder's lookups. Both methods default to no-ops, so implementers override only
 * what they need.
 */
public interface PlacesCallback {
    default void onPlacesFound(JSONArray places) {

    }

    default void onPlaceDetailsFound(Place place) {

    }
}
