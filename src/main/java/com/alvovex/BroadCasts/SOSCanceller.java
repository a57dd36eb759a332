package com.alvovex.BroadCasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.alvovex.FCM.FCMSender;
import com.alvovex.LocationService.LocationSenderLoop;
import com.alvovex.LocationService.TrackingService;
import com.alvovex.QSTiles.AlvovexQSTileService;
import com.alvovex.Trigger.BleThread;

/**
 * Receives the "Cancel SOS" notification action: raises every cancel flag, stops tracking and
 * tells the other users that the SOS is over.
 */
public class SOSCanceller extends BroadcastReceiver {
    private static final String TAG = "SOSCanceller";

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, intent.getStringExtra("toastMessage"), Toast.LENGTH_SHORT).show();
        Log.d(TAG, "onReceive: Cancelling SOS");
        LocationSenderLoop.isCancelled = true;
        BleThread.isCancelled = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AlvovexQSTileService.isCancelled = true;
        }
        TrackingService.isRunning = false;
        FCMSender.sendCancellation(context);
    }
}
