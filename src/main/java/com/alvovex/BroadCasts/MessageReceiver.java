package com.alvovex.BroadCasts;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.location.LocationServices;
import com.google.firebase.auth.FirebaseAuth;
import com.alvovex.Dashboard;
import com.alvovex.LocationService.Haversine;
import com.alvovex.R;

import java.util.Locale;

/**
 * Receives another user's SOS location (action "com.example.ACTION_MESSAGE_RECEIVED") and posts a
 * notification with the sender's name and distance. Coordinates "0.0","0.0" are a cancellation
 * and remove that sender's notification. The notification id is the sender uid's hash.
 */
public class MessageReceiver extends BroadcastReceiver {
    private static final String TAG = "MessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String latitude = intent.getStringExtra("latitude");
        String longitude = intent.getStringExtra("longitude");
        String uid = intent.getStringExtra("uid");
        String name = intent.getStringExtra("name");

        // Own messages come back through the topic too, and a message without a sender has no
        // notification to name.
        if (uid == null || uid.equals(FirebaseAuth.getInstance().getUid())) {
            Log.d(TAG, "onReceive: Own message ignored");
            return;
        }
        int notificationId = uid.hashCode();
        if ("0.0".equals(latitude) && "0.0".equals(longitude)) {
            Log.d(TAG, "onReceive: SOS cancelled by " + uid);
            NotificationManagerCompat.from(context).cancel(notificationId);
            return;
        }
        String sender = name != null ? name : "Someone";
        double lat = Double.parseDouble(latitude);
        double lon = Double.parseDouble(longitude);

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "onReceive: Location permission not granted");
            showNotification(context, notificationId, sender, null);
            return;
        }
        LocationServices.getFusedLocationProviderClient(context).getLastLocation().addOnCompleteListener(task -> {
            Location location = task.isSuccessful() ? task.getResult() : null;
            if (location == null) {
                Log.d(TAG, "onReceive: Location is null");
                showNotification(context, notificationId, sender, null);
            } else {
                double distance = Haversine.distance(location.getLatitude(), location.getLongitude(), lat, lon);
                showNotification(context, notificationId, sender, distance);
            }
        });
    }

    //Post the SOS notification; distance is in km, null when this phone's location is unknown
    private void showNotification(Context context, int notificationId, String sender, Double distance) {
        String contentText = distance != null
                ? String.format(Locale.US, "%s needs help, %.2f km away from you", sender, distance)
                : sender + " needs help. Your location is unknown, so the distance is not shown";
        Intent open = new Intent(context, Dashboard.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, "channel2")
                .setSmallIcon(R.drawable.alvovex_round_logo)
                .setContentTitle("Alvovex SOS")
                .setColor(context.getResources().getColor(R.color.teal_200))
                .setContentText(contentText)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        NotificationManagerCompat.from(context).notify(notificationId, notification);
        Log.d(TAG, "showNotification: " + contentText);
    }
}
