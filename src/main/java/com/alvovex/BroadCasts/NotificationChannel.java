package com.alvovex.BroadCasts;

import android.app.Application;
import android.app.NotificationManager;
import android.os.Build;
import android.util.Log;

import com.alvovex.ApiModelHelper;

/**
 * The Application class: creates the notification channels every notification names, "channel1"
 * for the SOS countdown and "channel2" for messages.
 */
public class NotificationChannel extends Application {
    private static final String TAG = "NotificationChannel";

    @Override
    public void onCreate() {
        super.onCreate();
        //Channels exist only from Android 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.app.NotificationChannel channel1 = ApiModelHelper.createNotificationChannel("channel1", "SOS Countdown", NotificationManager.IMPORTANCE_HIGH);
            android.app.NotificationChannel channel2 = ApiModelHelper.createNotificationChannel("channel2", "Messages", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) ApiModelHelper.getSystemService(this, NotificationManager.class);
            manager.createNotificationChannel(channel1);
            manager.createNotificationChannel(channel2);
            Log.d(TAG, "onCreate: Notification channels created");
        }
    }
}
