package com.alvovex.LocationService;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SmsManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;

/**
 * Sends each emergency number one SMS with a map link to the phone's last known location.
 */
public class LocationSender {
    private static final String TAG = "LocationSender";
    private final ArrayList<String> numbers;
    private final Context context;

    public LocationSender(ArrayList<String> numbers, Context context) {
        this.numbers = numbers;
        this.context = context;
    }

    /**
     * Nothing is sent when the location permission is missing or no last location is known.
     */
    public void sendLocation() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "sendLocation: Permission not granted");
            return;
        }
        LocationServices.getFusedLocationProviderClient(context).getLastLocation().addOnSuccessListener(location -> {
            if (location == null) {
                Log.d(TAG, "sendLocation: Location is null, nothing sent");
                return;
            }
            String message = "I need help! My location: https://maps.google.com/?q="
                    + location.getLatitude() + "," + location.getLongitude();
            SmsManager smsManager;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                smsManager = context.getSystemService(SmsManager.class);
            } else {
                smsManager = SmsManager.getDefault();
            }
            for (String number : numbers) {
                smsManager.sendTextMessage(number, null, message, null, null);
                Log.d(TAG, "sendLocation: SMS sent to " + number);
            }
        });
    }
}
