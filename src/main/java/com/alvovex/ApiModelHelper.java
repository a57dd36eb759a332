/*
 * Forwards each call unchanged to the matching method on the object passed in. This gives the
 * location loop, the quick-settings tiles, the BLE foreground service and the broadcast code one
 * static place to create a notification channel, start services or activities, read a tile or
 * content resolver, and look up a system service. No state is kept, and each method returns
 * whatever the wrapped call returns.
 */
package com.alvovex;

import android.app.NotificationChannel;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.service.quicksettings.Tile;

import com.alvovex.LocationService.LocationSenderLoop;
import com.alvovex.QSTiles.FireSOSTileService;
import com.alvovex.QSTiles.AlvovexQSTileService;
import com.alvovex.Trigger.BleForeground;

/**
 * Static wrappers around newer platform API calls used by the app's services.
 */
public final class ApiModelHelper {

    /**
     * Builds the platform channel object only; the caller still has to register it with the
     * notification manager before it takes effect.
     */
    public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id,name,importance);
    }

    public static ComponentName startForegroundService(LocationSenderLoop locationSenderLoop, Intent intent) {
        return locationSenderLoop.startForegroundService(intent);
    }

    public static ComponentName startForegroundService(AlvovexQSTileService alvovexQSTileService, Intent intent) {
        return alvovexQSTileService.startForegroundService(intent);
    }

    public static ComponentName startForegroundService(BleForeground bleForeground, Intent intent) {
        return bleForeground.startForegroundService(intent);
    }

    public static ContentResolver getContentResolver(FireSOSTileService fireSOSTileService) {
        return fireSOSTileService.getContentResolver();
    }

    public static Tile getQsTile(AlvovexQSTileService alvovexQSTileService) {
        return alvovexQSTileService.getQsTile();
    }


    /**
     * Takes the app's own BroadCasts.NotificationChannel type, not the platform class above, and
     * passes the raw Class straight through, so the caller must cast the Object it gets back.
     */
    public static Object getSystemService(com.alvovex.BroadCasts.NotificationChannel notificationChannel, Class c) {
        return notificationChannel.getSystemService(c);
    }

    public static void startActivity(FireSOSTileService fireSOSTileService, Intent intent) {
        fireSOSTileService.startActivity(intent);
    }

    public static ComponentName startService(AlvovexQSTileService alvovexQSTileService, Intent intent) {
        return alvovexQSTileService.startService(intent);
    }


    public static void startActivityAndCollapse(FireSOSTileService fireSOSTileService, Intent intent) {
        fireSOSTileService.startActivityAndCollapse(intent);
    }
}
