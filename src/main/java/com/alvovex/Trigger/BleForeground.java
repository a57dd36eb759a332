/*
 * Keeps a foreground notification showing whether the BLE device held in
 * BluetoothFragmnet.connectedDevice is connected. While it is connected, reads one characteristic
 * about once a second. onStartCommand runs a 10-second CountDownTimer that restarts itself in
 * onFinish, so ticks continue until onDestroy or a later start command cancels it. Each connected
 * tick calls startListening. Its read callback starts LocationSenderLoop when the value matches
 * the trigger string and TrackingService.isRunning is false.
 */
package com.alvovex.Trigger;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.alvovex.Fragments.BluetoothFragmnet;
import com.alvovex.LocationService.LocationSenderLoop;
import com.alvovex.LocationService.TrackingService;
import com.alvovex.R;

public class BleForeground extends Service {

    /**
     * Together with notConnectedShown, records which text notification 555 last showed; both start
     * false, so the first tick always posts one.
     */
    private boolean connectedShown = false;
    private boolean notConnectedShown = false;
    private CountDownTimer timer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Start the connection service and listening scanning for events. A later start command
        // replaces the running timer, and onDestroy cancels it.
        if (timer != null) {
            timer.cancel();
        }
        // 10000 ms in total with 1000 ms ticks gives about ten ticks per round before onFinish
        // restarts the same timer.
        timer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long l) {
                if (BleManager.getInstance().isConnected(BluetoothFragmnet.connectedDevice)) {
                    startListening();
                    // connectedShown is true after "Connected" is posted, and notConnectedShown is
                    // true after "Not Connected" is posted. Each one clears the other, so
                    // notification 555 is replaced only when the connection state changes, not on
                    // every tick.
                    if (!connectedShown) {
                        startForeground(555, BleNotification("Connected"));
                        connectedShown = true;
                        notConnectedShown = false;
                    }
                } else {
                    if (!notConnectedShown) {
                        startForeground(555, BleNotification("Not Connected"));
                        notConnectedShown = true;
                        connectedShown = false;
                    }
                }
            }

            @Override
            public void onFinish() {
                // Restarting from onFinish makes the 10-second timer repeat with no end; only
                // cancel stops it.
                start();
            }
        }.start();

        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand again and builds a new timer.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Builds the notification shown as foreground notification 555 with the given text on channel
     * channel1; the two branches differ only in setColor. Any exception is printed and null is
     * returned.
     */
    public Notification BleNotification(String message) {
        Log.d("LocationSender", "CreateNotification: Creating notification");
        try {
            Notification notification;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "channel1")
                        .setSmallIcon(R.drawable.alvovex_round_logo)
                        .setContentTitle("Alvovex Trigger")
                        .setColor(getApplicationContext().getResources().getColor(R.color.teal_200))
                        .setContentText(message)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setCategory(Notification.CATEGORY_ALARM);
                notification = notificationBuilder.build();

            } else {
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "channel1")
                        .setSmallIcon(R.drawable.alvovex_round_logo)
                        .setContentTitle("Alvovex Trigger")
                        .setContentText(message)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setCategory(Notification.CATEGORY_ALARM);
                notification = notificationBuilder.build();
            }
            return notification;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public void startListening() {
        // Issues one asynchronous read of the fixed service and characteristic UUIDs; the result
        // arrives later in the callback, not in this method.
        BleManager.getInstance().read(
                BluetoothFragmnet.connectedDevice,
                "4fafc201-1fb5-459e-8fcc-c5c9c331914b",
                "beb5483e-36e1-4688-b7f5-ea07361b26a8",
                new BleReadCallback() {
                    @Override
                    public void onReadSuccess(byte[] data) {
                        String message = HexUtil.formatHexString(data);

                        // HexUtil turns the bytes into a hex string, which is compared with the
                        // trigger value; any other value does nothing.
                        if (message != null && message.equals("8d000000")) {
                            // Check if the service is not currently running

                            if(!TrackingService.isRunning){
                                // Create the location service
                                Intent locationService = new Intent(getApplication().getApplicationContext(), LocationSenderLoop.class);
                                // Start the service as a foreground service
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                                    // With no guard of its own here, a value held across ticks
                                    // starts the loop again only while TrackingService.isRunning
                                    // is still false.
                                    startForegroundService(locationService);
                                }else{
                                    startService(locationService);
                                }
                            }

                        }
                    }

                    @Override
                    public void onReadFailure(BleException exception) {
                        // Failures are only logged; the next connected tick reads again.
                        Log.d("BLETEST", "onReadFailure: Failed " + exception.getDescription());
                    }
                });
    }
}
