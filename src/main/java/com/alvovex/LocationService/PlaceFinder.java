package com.alvovex.LocationService;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.LocationServices;
import com.google.android.libraries.places.api.model.Place;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up places through the Places web service: the fire stations nearest the last location,
 * and the name and phone number of one place. Results reach the callback on the main thread.
 */
public class PlaceFinder {

    private static final String TAG = "PlaceFinder";

    private static final String API_KEY = "YOUR_API_KEY";

    private static final String NEARBY_URL = "https://maps.googleapis.com/maps/api/place/nearbysearch/json";

    private static final String DETAILS_URL = "https://maps.googleapis.com/maps/api/place/details/json";

    /**
     * Gives the fire stations around the last location, nearest first, as the "results" array of
     * the nearby search, which is empty when none was found.
     */
    public static void getNearbyFireStations(Context context, PlacesCallback callback) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "getNearbyFireStations: Permission not granted");
            return;
        }

        LocationServices.getFusedLocationProviderClient(context).getLastLocation().addOnCompleteListener(task -> {
            if (!task.isSuccessful() || task.getResult() == null) {
                Log.d(TAG, "getNearbyFireStations: Location is null");
                return;
            }

            String url = NEARBY_URL + "?location=" + task.getResult().getLatitude() + "," + task.getResult().getLongitude()
                    + "&rankby=distance&type=fire_station&key=" + API_KEY;

            get(url, json -> {
                JSONArray results = json.getJSONArray("results");
                if (results.length() == 0) {
                    Log.d(TAG, "getNearbyFireStations: No fire station found");
                }
                new Handler(Looper.getMainLooper()).post(() -> callback.onPlacesFound(results));
            });
        });
    }

    /**
     * Gives the place with the name and phone number that the details call returns for placeId.
     */
    public static void getPlaceContact(String placeId, Context context, PlacesCallback callback) {
        String url = DETAILS_URL + "?place_id=" + placeId + "&fields=name,formatted_phone_number&key=" + API_KEY;

        get(url, json -> {
            JSONObject result = json.getJSONObject("result");
            Place place = Place.builder()
                    .setName(result.optString("name"))
                    .setPhoneNumber(result.optString("formatted_phone_number"))
                    .build();
            new Handler(Looper.getMainLooper()).post(() -> callback.onPlaceDetailsFound(place));
        });
    }

    private interface JsonHandler {
        void onJson(JSONObject json) throws JSONException;
    }

    private static void get(String url, JsonHandler handler) {
        Request request = new Request.Builder().url(url).build();

        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "get: Request failed " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    handler.onJson(new JSONObject(response.body().string()));
                } catch (JSONException e) {
                    Log.d(TAG, "get: Bad response " + e.getMessage());
                }
            }
        });
    }
}
