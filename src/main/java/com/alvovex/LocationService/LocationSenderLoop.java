/*
 * Runs the SOS flow as a foreground service. onStartCommand records the trigger, sends an
 * immediate SOS through FCMSender and a Cloud Pub/Sub message, starts TrackingService, and starts
 * a 30 s countdown whose ticks refresh the foreground notification with a Cancel action. Each
 * finished countdown increments loopCount and calls SOSSentNoti, which sends location through
 * TriggerSOS; 5 s later a 150 s countdown starts, until loopCount reaches 1 and stopTimer ends
 * this service and TrackingService. Cancellation travels through the static isCancelled, read on
 * every tick. A listener set through setOnServiceEventListener is told true when the run stops.
 */
package com.alvovex.LocationService;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.alvovex.BroadCasts.SOSCanceller;
import com.alvovex.DatabaseHelpers.OfflineDBHelper;
import com.alvovex.FCM.CloudPubSubSender;
import com.alvovex.FCM.CloudPubSubToken;
import com.alvovex.FCM.FCMSender;
import com.alvovex.R;

import java.util.ArrayList;

/**
 * Foreground service that counts down and then repeatedly sends the SOS to emergency contacts
 */
public class LocationSenderLoop extends Service{
    /**
     * Every notification in this service uses this id, so each one replaces the previous one and
     * the latest is the foreground notification.
     */
    private static final int NOTIFICATION_ID = 102;
    /**
     * Grace period before the first location send.
     */
    private static final int COUNTDOWN_DURATION = 30000; // Time in milliseconds
    public NotificationManagerCompat notificationManager;
    /**
     * Length of each later countdown between location sends.
     */
    private static final int REPEAT_DURATION = 150000; // Time in milliseconds
    public static final String TAG = "LocationSenderLoop";
    private boolean isTileActive;
    public CountDownTimer countDownTimer;
    public Notification notification;
    /**
     * Static, so the state is shared across instances and read by onTick every second. It is true
     * while idle and false from onStartCommand until the run stops.
     */
    public static boolean isCancelled = true;
    /**
     * Once false, startTimer refuses to create a countdown. This is how a delayed restart posted
     * in onFinish is dropped after a stop.
     */
    public boolean continueLoop = true;
    private Context context;
    private int loopCount;

    private OnServiceEventListener listener;

    public interface OnServiceEventListener {
        void onServiceEvent(boolean newValue);
    }
    public void setOnServiceEventListener(OnServiceEventListener listener) {
        this.listener = listener;
    }

    // Notify the listener when the value changes
    public void updateValue(boolean newValue) {
        // The listener is told true whenever stopTimer() or onDestroy runs; with no listener set,
        // nothing happens.
        if (listener != null) {
            listener.onServiceEvent(newValue);
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;//Pass context to access application context
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The flags are reset on every start, so a start after an earlier cancel counts down again
        // instead of stopping at the first tick.
        isTileActive = true;
        isCancelled = false;
        continueLoop = true;
        // Starts at -10 and rises by one at each finished countdown. An SOS is sent at each value
        // after the increment, -9 through 1, for 11 sends. The first goes at 30 s, then one about
        // every 155 s (a 150 s countdown plus the 5 s pause). At 1, after the last send, stopTimer
        // ends the service. From 0 onward the countdown text says "another".
        loopCount = -10;
        Log.d(TAG, "onClick: Tile is inactive");
        //Save in local DB that sos has been triggered
        OfflineDBHelper.addTriggerUse(getApplicationContext());
        // This first SOS goes out at once, before any countdown, and its response code is only
        // logged.
        FCMSender.sendSOS(getApplicationContext(), new FCMSender.ResponseCallback() {
            @Override
            public void onResponse(int responseCode) {
                Log.d(TAG, "onResponse: "+responseCode);
            }
        });
        // The Pub/Sub message is published from the token callback, so it is sent only after an
        // access token arrives.
        CloudPubSubToken.getAccessToken(context, accessToken -> {
            CloudPubSubSender.publishMessage(context,accessToken);
            Log.d(TAG, "onStartCommand: sent ");
        });
        // Start location update service to get location updates in background
        Intent serviceIntent = new Intent(this, TrackingService.class);//This is for background location updates
        //android version check
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Start foreground service
            startForegroundService(serviceIntent);
        } else {
            //Start normal service
            startService(serviceIntent);
        }
        // The notification built just after this is replaced by the countdown text at the first
        // tick.
        startTimer(COUNTDOWN_DURATION);
        Log.d(TAG, "onClick: Tile is now active");
        //Create notification with cancel button
        CreateNotification();
        // START_STICKY asks the system to restart the service after it is killed. Such a restart
        // passes a null intent, which this method does not read.
        return START_STICKY;
    }
    //Countdown before the SOS is sent
    public void startTimer(long duration) {
        //Start timer only while the loop should continue
        Log.d(TAG, "startTimer: Starting timer");
        if (continueLoop ) {
            // Ticks every 1000 ms, and the shown seconds are truncated: 29500 ms left shows as 29.
            countDownTimer = new CountDownTimer(duration, 1000) {
                public void onTick(long millisUntilFinished) {
                    //Check if cancel button is clicked then stop new countdown timer
                    Log.d(TAG, "onTick: "+millisUntilFinished);
                    // Checked each second, so a cancel takes effect within one tick. stopSelf then
                    // leads to onDestroy, which runs stopTimer and posts the cancelled notice.
                    if (isCancelled) {
                        Log.d(TAG, "onTick: Timer cancelled");
                        continueLoop = false;
                        isCancelled = true;
                        cancel();
                        stopForeground(true);
                        stopSelf();
                        TrackingService.isRunning = false;
                        stopService(new Intent(LocationSenderLoop.this, TrackingService.class));
                        stopService(new Intent(LocationSenderLoop.this, LocationSenderLoop.class));
                        isCancelled = true;
                        stopForeground(true);//Stop foreground service
                    } else {
                        //Update notification
                        UpdateNotification(millisUntilFinished);
                    }
                }

                public void onFinish() {
                    Log.d(TAG, "onFinish: Timer finished");
                    isTileActive = false;
                    Log.d(TAG, "onFinish: Timer finished and Tile is now inactive");
                    // The count is raised before the send, so SOSSentNoti decides on the new
                    // value.
                    loopCount++;//Increment loop count

                    // Each finished countdown sends and then, after a 5 s pause that keeps the sent
                    // notice up, chains the next 150 s countdown. This recursion through startTimer
                    // is the repeat loop.
                    if (!isCancelled) {
                        SOSSentNoti();
                        // The delayed call runs on the main thread. If the run was stopped
                        // meanwhile, continueLoop is false and startTimer only logs.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> startTimer(REPEAT_DURATION), 5000);
                    }
                    else{
                        //Cancel service
                        continueLoop = false;
                        isCancelled = true;
                        cancel();
                        stopForeground(true);
                        stopSelf();
                        //Cancel tracking service if not and loop
                        TrackingService.isRunning = false;
                        stopService(new Intent(LocationSenderLoop.this, TrackingService.class));
                        stopService(new Intent(LocationSenderLoop.this, LocationSenderLoop.class));
                        isCancelled = true;
                    }

                }
            }.start();
        }
        else {
            Log.d(TAG, "startTimer: Timer not started");
        }
    }
    //Stop the timer
    public void stopTimer() {
        // Clearing continueLoop first drops any delayed startTimer that is still pending.
        continueLoop = false;
        Log.d(TAG, "stopTimer: Stopping timer");
        // Needs a countdown to have been started, since countDownTimer is only assigned in
        // startTimer.
        countDownTimer.cancel();
        //Show another notification stop sos
        notificationManager = NotificationManagerCompat.from(this);
        // On Android 8+ the compat builder posts to the channel1 channel. Older versions have no
        // channels and use the platform builder.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String CHANNEL_ID = "channel1";
            String contentText = "SOS Cancelled";
            notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.alvovex_round_logo)
                    .setContentTitle("Alvovex SOS")
                    .setColor(getResources().getColor(R.color.teal_200))
                    .setContentText(contentText)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_ALARM)
                    .build();
            notificationManager.notify(NOTIFICATION_ID,notification);
        }else{
            //Android version below 8.0
            String contentText = "SOS Cancelled";
            notification = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.alvovex_round_logo)
                    .setContentTitle("Alvovex SOS")
                    .setColor(getResources().getColor(R.color.teal_200))
                    .setContentText(contentText)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_ALARM)
                    .build();
            notificationManager.notify(NOTIFICATION_ID,notification);
        }
        //Stop service
        stopForeground(true);
        // When this runs before destruction, stopSelf later brings onDestroy, which calls this
        // method again. The repeat posts the same notice under the same id and tells the listener
        // once more.
        stopSelf();
        //Cancel tracking service if not and loop
        TrackingService.isRunning = false;
        stopService(new Intent(this, TrackingService.class));
        stopService(new Intent(this, LocationSenderLoop.class));
        isCancelled = true;
        updateValue(true);
    }
    //Show notification for a cancel SOS
    public void stopTimer(String msg) {
        // Unlike stopTimer(), this only ends the loop and shows msg. The service, TrackingService
        // and the listener are left as they are.
        continueLoop = false;
        Log.d(TAG, "stopTimer: Stopping timer");
        countDownTimer.cancel();
        //Show another notification stop sos
        notificationManager = NotificationManagerCompat.from(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String CHANNEL_ID = "channel1";
            String contentText =msg;
            notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.alvovex_round_logo)
                    .setContentTitle("Alvovex SOS")
                    .setColor(getResources().getColor(R.color.teal_200))
                    .setContentText(contentText)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_ALARM)
                    .build();
            notificationManager.notify(NOTIFICATION_ID,notification);
        }else{
            //Android version below 8.0
            String contentText = msg;
            notification = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.alvovex_round_logo)
                    .setContentTitle("Alvovex SOS")
                    .setColor(getResources().getColor(R.color.teal_200))
                    .setContentText(contentText)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_ALARM)
                    .build();
            notificationManager.notify(NOTIFICATION_ID,notification);
        }
    }

    public void CreateNotification() {

        Log.d(TAG, "CreateNotification: Creating notification");
        // Any exception while building or posting is printed and swallowed, so a failure here
        // shows only in the log.
        try {
            //Show another notification stop sos
            String CHANNEL_ID = "channel1";
            notificationManager = NotificationManagerCompat.from(this);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String contentText = "Sending SOS in 10 seconds";

                notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.alvovex_round_logo)
                        .setContentTitle("Alvovex SOS")
                        .setColor(getResources().getColor(R.color.teal_200))
                        .setContentText(contentText)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(Notification.CATEGORY_ALARM)
                        .build();

                startForeground(NOTIFICATION_ID,notification);
            }else{
                //Android version below 8.0
                String contentText = "Sending SOS in 10 seconds";
                notification = new Notification.Builder(this)
                        .setSmallIcon(R.drawable.alvovex_round_logo)
                        .setContentTitle("Alvovex SOS")
                        .setColor(getResources().getColor(R.color.teal_200))
                        .setContentText(contentText)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(Notification.CATEGORY_ALARM)
                        .build();
                startForeground(NOTIFICATION_ID,notification);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void UpdateNotification(long millisUntilFinished) {
        Log.d(TAG, "UpdateNotification: Updating notification");
        try {
            //Show another notification stop sos
            String contentText = "Sending SOS in " + millisUntilFinished / 1000 + " seconds...";
            // loopCount is 0 or above only for countdowns after the tenth send. For example, after
            // the send at 0 the text reads "Sending another SOS in 149 seconds...".
            if (loopCount >= 0) {
                contentText = "Sending another SOS in " + millisUntilFinished / 1000 + " seconds...";
            }
            String CHANNEL_ID = "channel1";
            Intent cancel = new Intent(this, SOSCanceller.class);
            cancel.putExtra("toastMessage", "Cancel SOS");
            // Request code 0 with the same intent on each tick gives back the same broadcast, so
            // the Cancel button keeps working across updates. FLAG_IMMUTABLE keeps the extras as
            // set here.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, cancel, PendingIntent.FLAG_IMMUTABLE);

            notificationManager = NotificationManagerCompat.from(this);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.alvovex_round_logo)
                        .setContentTitle("Alvovex SOS")
                        .setColor(getResources().getColor(R.color.teal_200))
                        .setContentText(contentText)
                        .setNotificationSilent()//Disable sounds when updating notification
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .addAction(R.drawable.ic_baseline_cancel_24, "Cancel SOS", pendingIntent)
                        .setCategory(Notification.CATEGORY_ALARM)
                        .build();
                // startForeground is called again on every tick with the same id, which updates
                // the text in place. On Android 8+ setNotificationSilent keeps these updates
                // quiet; the older builder has no such call.
                startForeground(NOTIFICATION_ID,notification);
            } else {
                //Android version below 8.0
                notification = new Notification.Builder(this)
                        .setSmallIcon(R.drawable.alvovex_round_logo)
                        .setContentTitle("Alvovex SOS")
                        .setColor(getResources().getColor(R.color.teal_200))
                        .setContentText(contentText)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .addAction(R.drawable.ic_baseline_cancel_24, "Cancel SOS", pendingIntent)
                        .setCategory(Notification.CATEGORY_ALARM)
                        .build();
                startForeground(NOTIFICATION_ID,notification);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Sends and posts the sent notice while loopCount is below 1; at 1 it sends the last SOS and
     * ends the run through stopTimer().
     */
    public void SOSSentNoti() {
        Log.d(TAG, "SOSSentNoti: loopCount: "+loopCount);
        // Finishes at loopCount -9 through 0 take this branch: ten sends, each with the sent
        // notice. The finish at 1 takes the else branch. After that, onFinish still posts the
        // delayed startTimer, which finds continueLoop false.
        if (loopCount < 1) {
                //Trigger sending of messages to emergency contacts
                TriggerSOS();
                Log.d(TAG, "SOSSentNoti: SOS sent notification");
                //Create SOS sent notification
                try {
                    //Show another notification stop sos
                    notificationManager = NotificationManagerCompat.from(this);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        String CHANNEL_ID = "channel1";
                        String contentText = "SOS sent to emergency contacts";

                        // On Android 8+ this notice uses a different icon, default priority and no
                        // alarm category. It has no Cancel action, so the button is back only
                        // after the next countdown's first tick.
                        notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                                .setSmallIcon(R.drawable.ic_launcher_foreground)
                                .setContentTitle("Alvovex SOS")
                                .setColor(getResources().getColor(R.color.teal_200))
                                .setContentText(contentText)
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .build();
                        startForeground(NOTIFICATION_ID,notification);
                    } else {
                        //Android version below 8.0
                        String contentText = "SOS sent to emergency contacts";
                        notification = new Notification.Builder(this)
                                .setSmallIcon(R.drawable.alvovex_round_logo)
                                .setContentTitle("Alvovex SOS")
                                .setColor(getResources().getColor(R.color.teal_200))
                                .setContentText(contentText)
                                .setPriority(NotificationCompat.PRIORITY_HIGH)
                                .setCategory(Notification.CATEGORY_ALARM)
                                .build();
                        startForeground(NOTIFICATION_ID,notification);

                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            } else {
                TriggerSOS();
                stopTimer();
            }
    }

    public void TriggerSOS() {
        //Get cursor of saved data
        OfflineDBHelper dbHelper = new OfflineDBHelper(getApplicationContext());
        // Collects column 0 of every row from getData. An empty table gives an empty list, which
        // is still handed to LocationSender.
        ArrayList<String> arrayList = new ArrayList<>();
        Cursor cursor = dbHelper.getData();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                arrayList.add(cursor.getString(0));
                Log.d("LOCATIONDATA", "TriggerSOS: " + cursor.getString(0));
            }
        }
        // The cursor and helper are closed before sending, so LocationSender works only from the
        // copied list.
        cursor.close();
        dbHelper.close();
        //Start the sending of location to emergency contacts
        LocationSender locationSender = new LocationSender(arrayList,this);
        locationSender.sendLocation();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: Service destroyed");
        // Runs stopTimer on every destroy, so the cancelled notice and the listener update happen
        // however the service ends, including right after stopTimer already ran.
        stopTimer();
        isCancelled = true;
        updateValue(true);
        stopForeground(true);
    }



    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null refuses binding.
        return null;
    }
}
