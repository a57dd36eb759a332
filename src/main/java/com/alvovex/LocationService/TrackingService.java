package com.alvovex.LocationService;

import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.alvovex.FCM.FCMSender;
import com.alvovex.R;

/**
 * Foreground service that sends every new GPS location with FCMSender.sendCoordinates while an
 * SOS is active. isRunning is true from the start until it is stopped or cancelled.
 */
public class TrackingService extends Service {
    private static final String TAG = "TrackingService";
    private static final int NOTIFICATION_ID = 301;
    public static boolean isRunning = false;
    private LocationManager locationManager;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location location) {
            // The flag is cleared by the cancel paths before the service is stopped
            if (isRunning) {
                Log.d(TAG, "onLocationChanged: " + location.getLatitude() + " " + location.getLongitude());
                FCMSender.sendCoordinates(TrackingService.this, location.getLatitude(), location.getLongitude(),
                        responseCode -> Log.d(TAG, "onResponse: " + responseCode));
            }
        }

        @Override
        public void onProviderEnabled(@NonNull String provider) {
        }

        @Override
        public void onProviderDisabled(@NonNull String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, @Nullable Bundle extras) {
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isRunning = true;
        Notification notification = new NotificationCompat.Builder(this, "channel1")
                .setSmallIcon(R.drawable.alvovex_round_logo)
                .setContentTitle("Alvovex SOS")
                .setColor(getResources().getColor(R.color.teal_200))
                .setContentText("Sharing your live location")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_ALARM)
                .build();
        startForeground(NOTIFICATION_ID, notification);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "onStartCommand: Permission not granted");
            return START_STICKY;
        }
        // Every 5 s at most, whatever the distance moved
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, locationListener);
        Log.d(TAG, "onStartCommand: Location updates requested");
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        Log.d(TAG, "onDestroy: Service destroyed");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
