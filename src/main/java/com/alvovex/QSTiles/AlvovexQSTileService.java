/*
 * Runs a Quick Settings tile that starts location sending through LocationSenderLoop and keeps the
 * tile state in line with TrackingService.isRunning. Lifecycle callbacks and clicks store the
 * current Tile in the static tile field. A single background thread reads that field once a
 * second; whichever of onCreate or onStartCommand first finds tileThread null starts it. The
 * thread marks the tile active or inactive from TrackingService.isRunning, or forces it inactive
 * while isCancelled is set. onClick flips the tile and sets or clears isCancelled, so the thread
 * either follows the service or holds the tile inactive.
 */
package com.alvovex.QSTiles;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.alvovex.LocationService.LocationSenderLoop;
import com.alvovex.LocationService.TrackingService;

public class AlvovexQSTileService extends TileService {

    /**
     * Shared by all instances; neither method here clears it, so once it is set, later instances
     * skip creating another poll thread.
     */
    public static Thread tileThread;
    public static final String TAG = "AlvovexQSTileService";

    private static final int NOTIFICATION_ID = 102;

    public NotificationManagerCompat notificationManager;

    /**
     * Static so the poll thread sees the Tile stored by the latest callback; it can be null, which
     * the loop only logs.
     */
    private static Tile tile;
    private BleManager manager;
    public Notification notification;
    public boolean continueLoop = true;

    // For the countdown timer
    private static final int COUNTDOWN_DURATION = 30000; // 30 seconds
    private static final int REPEAT_DURATION  = 150000; // 2.5 minutes
    public static BleDevice connectedDevice;

    /**
     * Global variable for cancelling the thread
     */
    public static boolean isCancelled = false;

    /**
     * Countdown timer and observer
     */
    public static boolean isThreadInterrupted;
    public CountDownTimer countDownTimer;
    private boolean isTileActive;
    private int loopCount;

    @Override
    public void onStartListening() {
        super.onStartListening();
        Log.d(TAG, "onStartListening: is listening ");
    }

    @Override
    public void onStopListening() {
        super.onStopListening();
        Log.d(TAG, "onStopListening: is not listening ");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tile = getQsTile();
        Log.d(TAG, "onCreate: ");

        // Start a thread that keeps the tile state in sync with the tracking service
        if(tileThread == null){
            // The lambda reads the static tile field, so the thread keeps updating whatever Tile
            // the latest instance stored.
            tileThread = new Thread(() -> {
                // Each pass takes about a second, so a change in TrackingService.isRunning, say
                // true to false, shows on the tile within roughly one second unless isCancelled
                // holds it inactive.
                while (true) {
                    if (tile != null) {
                        if (!isCancelled) {
                            Log.d(TAG, "onCreate: Tile Thread Running ");
                            if (TrackingService.isRunning) {
                                tile.setState(Tile.STATE_ACTIVE);
                                tile.updateTile();
                            } else {
                                tile.setState(Tile.STATE_INACTIVE);
                                tile.updateTile();
                            }
                        } else {
                            tile.setState(Tile.STATE_INACTIVE);
                            tile.updateTile();
                            tileThread.interrupt();
                        }
                    } else {
                        Log.d(TAG, "onCreate: " + " Tile is null");
                    }

                    try {
                        Thread.sleep(1000); // Sleep for 1000 ms
                    } catch (InterruptedException e) {
                    }
                }
            });
            tileThread.start();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Refreshes the shared tile and clears isCancelled, so a running poll thread goes back to
        // following TrackingService.isRunning.
        tile = getQsTile();
        isCancelled = false;

        // Start a thread that keeps the tile state in sync with the tracking service
        if(tileThread == null){
            // Same loop as in onCreate; the null check means only the first of the two callbacks
            // creates it.
            tileThread = new Thread(() -> {
                while (true) {
                    if (tile != null) {
                        if (!isCancelled) {
                            Log.d(TAG, "onStartCommand: Tile Thread Running ");
                            if (TrackingService.isRunning) {
                                tile.setState(Tile.STATE_ACTIVE);
                                tile.updateTile();
                            } else {
                                tile.setState(Tile.STATE_INACTIVE);
                                tile.updateTile();
                            }
                        } else {
                            tile.setState(Tile.STATE_INACTIVE);
                            tile.updateTile();
                            tileThread.interrupt();
                        }
                    } else {
                        Log.d(TAG, "onStartCommand: " + " Tile is null");
                    }

                    try {
                        Thread.sleep(1000); // Sleep for 1000 ms
                    } catch (InterruptedException e) {
                    }
                }
            });
            tileThread.start();
        }
        return START_STICKY;
    }

    @Override
    public void onTileAdded() {
        super.onTileAdded();
        // A newly added tile starts inactive; the poll thread raises it to active within a second
        // if the service is running and isCancelled is false.
        getQsTile().setState(Tile.STATE_INACTIVE);
        getQsTile().updateTile();
        tile = getQsTile();
    }

    @Override
    public void onTileRemoved() {
        super.onTileRemoved();
        tile = getQsTile();
    }

    @Override
    public void onClick() {
        super.onClick();
        Tile tile = getQsTile();
        // The local tile shadows the static field, which this.tile sets; both hold the same
        // getQsTile() result.
        this.tile = getQsTile();
        Intent intent = new Intent(this, LocationSenderLoop.class);
        if(tile != null) {
            Log.d(TAG, "onClick: Tile is not null");
            // Branches on tile state and TrackingService.isRunning together; a tile in any other
            // state, such as STATE_UNAVAILABLE, matches no branch and the click does nothing.
            if (tile.getState() == Tile.STATE_INACTIVE && !TrackingService.isRunning) {
                isCancelled = false;
                Log.d(TAG, "onClick: Tile is inactive and Tracking Service is not running");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On Android 8 and later the tile turns active at once; below that it stays as
                    // it is until the poll thread sees TrackingService.isRunning.
                    startForegroundService(intent);
                    tile.setState(Tile.STATE_ACTIVE);
                    tile.updateTile();
                } else {
                    startService(intent);
                }
            } else if (tile.getState() == Tile.STATE_ACTIVE && TrackingService.isRunning) {
                Log.d(TAG, "onClick: Tile is Active and Tracking Service is Running");
                // Stopping only sets flags: the loop's cancel flag, TrackingService.isRunning, and
                // this class's isCancelled, which makes the poll thread hold the tile inactive.
                LocationSenderLoop.isCancelled = true;
                isCancelled = true;
                TrackingService.isRunning = false;
                tile.setState(Tile.STATE_INACTIVE);
                tile.updateTile();

            } else if (tile.getState() == Tile.STATE_INACTIVE && TrackingService.isRunning) {
                // If the tile is inactive and service is still running logic
                Log.d(TAG, "onClick: Tile is inactive but service is running");
                isCancelled = false;
                tile.setState(Tile.STATE_ACTIVE);
                tile.updateTile();
            }else if (tile.getState() == Tile.STATE_ACTIVE && !TrackingService.isRunning){
                // If the tile is still active and the service is stopped logic
                Log.d(TAG, "onClick: Tile is active but service is not running");
                // Setting isCancelled makes the poll thread keep the tile inactive until a later
                // start clears the flag.
                isCancelled = true;
                tile.setState(Tile.STATE_INACTIVE);
                tile.updateTile();
            }

        }else{
            Log.d(TAG, "onClick: Tile is null");
        }
    }
}
