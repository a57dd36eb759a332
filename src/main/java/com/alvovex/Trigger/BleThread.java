/*
 * Runs an SOS countdown for a connected device: run() posts to the main looper, which posts the
 * first notice and starts a 30 s CountDownTimer. Each second the timer either stops on the shared
 * isCancelled flag or rewrites the notice with the seconds left and a cancel action. On finish it
 * bumps loopCount and sends an SOS to each contact read from OfflineDBHelper via LocationSender.
 * Five seconds later it starts a 150 s timer, and this repeats until the third send calls
 * stopTimer. continueLoop, loopCount and the notification fields are shared by these callbacks.
 */
package com.alvovex.Trigger;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.clj.fastble.data.BleDevice;
import com.alvovex.BroadCasts.SOSCanceller;
import com.alvovex.DatabaseHelpers.OfflineDBHelper;
import com.alvovex.LocationService.LocationSender;
import com.alvovex.R;

import java.util.ArrayList;

public class BleThread implements Runnable {
    /**
     * Every notify call in this class passes this ID, so each new notice replaces the one shown
     * rather than adding another.
     */
    private static final int NOTIFICATION_ID = 989;
    /**
     * Static and public, so one flag serves every BleThread instance; onTick reads it once a
     * second, and once it is true the next tick ends the loop.
     */
    public static boolean isCancelled = false;
    /**
     * Length in ms of each countdown after the first, 150 s. With the 5 s pause in onFinish, the
     * sends land at about 30 s, 185 s (30 + 5 + 150) and 340 s (185 + 5 + 150) after run.
     */
    private static final int REPEAT_DURATION = 150000;
    /**
     * Length in ms of the first countdown, 30 s, matching the text CreateNotification shows.
     */
    private static final int COUNTDOWN_DURATION = 30000;
    /**
     * Count of finished countdowns, starting at 0, so UpdateNotification says "Sending SOS" before
     * the first send and "Sending another SOS" after it.
     */
    private int loopCount;
    private BleDevice bleDevice;
    private Context context;
    private boolean isActive;

    /**
     * Cleared by both stopTimer overloads; startTimer checks it, so a delayed restart posted
     * before the stop does nothing.
     */
    public boolean continueLoop = true;
    public NotificationManagerCompat notificationManager;
    public Notification notification;
    /**
     * Holds the latest timer so the stopTimer overloads can cancel it; it is null until startTimer
     * first runs with continueLoop true.
     */
    public CountDownTimer countDownTimer;

    /**
     * Starts a countdown of duration ms that ticks every 1000 ms on the looper of the calling
     * thread, here always the main one; it does nothing once continueLoop is false.
     */
    public void startTimer(long duration) {
        Log.d("LocationSender", "startTimer: Starting timer");
        if (continueLoop) {
            countDownTimer = new CountDownTimer(duration, 1000) {
                @Override
                public void onTick(long l) {
                    Log.d("LocationSender", "onTick: " + l);
                    if (isCancelled) {
                        Log.d("LocationSender", "onTick: Timer cancelled");
                        // Cancelling here means onFinish never runs for this timer, so no SOS is
                        // sent and no further timer is queued.
                        stopTimer("Operation Cancelled");
                    } else {
                        // l is the ms left; for example 29400 shows as 29 seconds after integer
                        // division.
                        UpdateNotification(l);
                    }
                }

                @Override
                public void onFinish() {
                    Log.d("LocationSender", "onFinish: Timer finished");
                    isActive = false;
                    Log.d("LocationSender", "onFinish: Timer finished and Tile is now inactive");
                    // This is incremented before SOSSentNoti, so the first and second finish see
                    // loopCount 1 and 2 and send, and the third sees 3, sends and stops.
                    loopCount = loopCount + 1;
                    SOSSentNoti();
                    // This runs 5 s after SOSSentNoti, which keeps the sent notice up that long.
                    // If that called stopTimer, continueLoop is already false and no new timer
                    // starts.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> startTimer(REPEAT_DURATION), 5000);
                }
            }.start();
        }


    }

    /**
     * Ends the loop after the third send: it blocks further timers, cancels the current one and
     * replaces the notice with a fixed summary. startTimer must have run first, since
     * countDownTimer is cancelled here.
     */
    public void stopTimer() {
        continueLoop = false;
        Log.d("LocationSender", "stopTimer: Stopping timer");
        countDownTimer.cancel();
        notificationManager = NotificationManagerCompat.from(context);
        // The two branches differ only in the accent color, which is set on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new NotificationCompat.Builder(context, "channel1")
                    .setSmallIcon(R.drawable.alvovex_round_logo)
                    .setContentTitle("Alvovex SOS")
                    .setColor(context.getResources().getColor(R.color.teal_200))
                    .setContentText("Sent SOS 3 times to your emergency contacts")
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_ALARM)
                    .build();
        }else{
            notification = new NotificationCompat.Builder(context, "channel1")
                    .setSmallIcon(R.drawable.alvovex_round_logo)
                    .setContentTitle("Alvovex SOS")
                    .setContentText("Sent SOS 3 times to your emergency contacts")
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_ALARM)
                    .build();
        }
        notificationManager.notify(NOTIFICATION_ID, notification);

    }

    /**
     * Same as stopTimer() but shows the given text; onTick passes "Operation Cancelled" when
     * isCancelled is set.
     */
    public void stopTimer(String message) {
        continueLoop = false;
        Log.d("LocationSender", "stopTimer: Stopping timer");
        countDownTimer.cancel();
        notificationManager = NotificationManagerCompat.from(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new NotificationCompat.Builder(context, "channel1")
                    .setSmallIcon(R.drawable.alvovex_round_logo)
                    .setContentTitle("Alvovex SOS")
                    .setColor(context.getResources().getColor(R.color.teal_200))
                    .setContentText(message)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_ALARM)
                    .build();
        }else{
            notification = new NotificationCompat.Builder(context, "channel1")
                    .setSmallIcon(R.drawable.alvovex_round_logo)
                    .setContentTitle("Alvovex SOS")
                    .setContentText(message)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_ALARM)
                    .build();
        }
        notificationManager.notify(NOTIFICATION_ID, notification);

    }

    /**
     * Posts the first notice before the first tick replaces it; errors are printed and swallowed,
     * so run still starts the timer if posting fails.
     */
    public void CreateNotification() {
        Log.d("LocationSender", "CreateNotification: Creating notification");
        try {
            notificationManager = NotificationManagerCompat.from(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = new NotificationCompat.Builder(context, "channel1")
                        .setSmallIcon(R.drawable.alvovex_round_logo)
                        .setContentTitle("Alvovex SOS")
                        .setColor(context.getResources().getColor(R.color.teal_200))
                        .setContentText("SOS will be sent in 30 seconds")
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(NotificationCompat.CATEGORY_ALARM)
                        .build();
            }else{
                notification = new NotificationCompat.Builder(context, "channel1")
                        .setSmallIcon(R.drawable.alvovex_round_logo)
                        .setContentTitle("Alvovex SOS")
                        .setContentText("SOS will be sent in 30 seconds")
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(NotificationCompat.CATEGORY_ALARM)
                        .build();
            }

            notificationManager.notify(NOTIFICATION_ID, notification);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the notice on each tick with the seconds left and a "Cancel SOS" action that
     * broadcasts to SOSCanceller with a toastMessage extra.
     */
    public void UpdateNotification(long millisUntilFinished) {
        Log.d("LocationSender", "UpdateNotification: Updating notification");
        try {
            String message = "Sending SOS in " + (millisUntilFinished / 1000) + " seconds...";
            if  (loopCount > 0) {
                message = "Sending another SOS in " + (millisUntilFinished / 1000) + " seconds...";
            }

            Intent cancelIntent = new Intent(context, SOSCanceller.class);
            cancelIntent.putExtra("toastMessage", "Cancel SOS");
            // Request code 10 and an equal Intent on every tick let the system return the same
            // PendingIntent each second rather than a new one.
            PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context, 10, cancelIntent, PendingIntent.FLAG_IMMUTABLE);
            notificationManager = NotificationManagerCompat.from(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = new NotificationCompat.Builder(context, "channel1")
                        .setSmallIcon(R.drawable.alvovex_round_logo)
                        .setContentTitle("Alvovex SOS")
                        .setColor(context.getResources().getColor(R.color.teal_200))
                        .setContentText(message)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(NotificationCompat.CATEGORY_ALARM)
                        .addAction(R.drawable.ic_baseline_cancel_24, "Cancel SOS", cancelPendingIntent)
                        .build();
            }else{
                notification = new NotificationCompat.Builder(context, "channel1")
                        .setSmallIcon(R.drawable.alvovex_round_logo)
                        .setContentTitle("Alvovex SOS")
                        .setContentText(message)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(NotificationCompat.CATEGORY_ALARM)
                        .addAction(R.drawable.ic_baseline_cancel_24, "Cancel SOS", cancelPendingIntent)
                        .build();
            }
            notificationManager.notify(NOTIFICATION_ID, notification);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onFinish after loopCount is incremented; it sends the SOS first, then shows
     * either the sent notice or, on the last round, the stop summary.
     */
    public void SOSSentNoti() {
        // loopCount 1 and 2 send. A higher count sends once more and stops the timer, ending the
        // loop after the third SOS.
        if (loopCount < 3) {
            TriggerSOS();
            Log.d("LocationSender", "SOSSentNoti: SOS sent notification");
            try {
                notificationManager = NotificationManagerCompat.from(context);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notification = new NotificationCompat.Builder(context, "channel1")
                            .setSmallIcon(R.drawable.alvovex_round_logo)
                            .setContentTitle("Alvovex SOS")
                            .setColor(context.getResources().getColor(R.color.teal_200))
                            .setContentText("SOS sent to your emergency contacts")
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setCategory(NotificationCompat.CATEGORY_ALARM)
                            .build();
                }else{
                    notification = new NotificationCompat.Builder(context, "channel1")
                            .setSmallIcon(R.drawable.alvovex_round_logo)
                            .setContentTitle("Alvovex SOS")
                            .setContentText("SOS sent to your emergency contacts")
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setCategory(NotificationCompat.CATEGORY_ALARM)
                            .build();
                }
                notificationManager.notify(NOTIFICATION_ID, notification);
            }catch (Exception e) {
                e.printStackTrace();
            }

        }else {
            // Sending before stopTimer means the third SOS still goes out; stopTimer then clears
            // continueLoop, so the restart posted in onFinish is skipped.
            TriggerSOS();
            stopTimer();
        }

    }

    /**
     * Reads column 0 of every row from OfflineDBHelper into a list and hands it to a new
     * LocationSender. With no rows the list is empty and sendLocation is still called.
     */
    public void TriggerSOS() {

        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
        ArrayList<String> contacts = new ArrayList<>();
        Cursor data = offlineDBHelper.getData();
        if (data.getCount() > 0) {
            while (data.moveToNext()) {
                contacts.add(data.getString(0));
            }
        }
        // The cursor and helper are closed before sending, since only the copied strings are used
        // afterwards.
        data.close();
        offlineDBHelper.close();

        LocationSender locationSender = new LocationSender( contacts, context);
        locationSender.sendLocation();

    }

    public BleThread(BleDevice bleDevice, Context context) {
        this.bleDevice = bleDevice;
        this.context = context;
    }


    @Override
    public void run() {
        // CountDownTimer needs a Looper, which this thread has not, so the countdown runs on the
        // main one.
        new Handler(Looper.getMainLooper()).post(() -> {
            CreateNotification();
            startTimer(COUNTDOWN_DURATION);
        });
    }
}
