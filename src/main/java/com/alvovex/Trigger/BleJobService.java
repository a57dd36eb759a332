/*
 * Runs as a scheduled job that links to the stored alvovex BLE device and polls one
 * characteristic, sending the user's location to stored contacts when the trigger value appears.
 * onStartJob checks the Bluetooth adapter. makeConnection then either polls an already connected
 * device at once or calls connect, which scans and polls after a connection succeeds.
 * doInBackground reads every 50 ms for up to 15 minutes and ends the job once isRunning turns
 * false. onStopJob, a disconnect or the timer's finish clear that flag. Every jobFinished call
 * here passes true, asking for a reschedule.
 */
package com.alvovex.Trigger;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.alvovex.DatabaseHelpers.OfflineDBHelper;
import com.alvovex.LocationService.LocationSender;
import com.alvovex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BleJobService extends JobService {

    private final String TAG = "BleJobService";

    /**
     * The device startListening reads from; connect sets it to the newly connected device.
     */
    public static BleDevice device;

    private BleManager manager;
    /**
     * True while a poll run should continue; the 50 ms timer checks it on every tick and ends the
     * job once it is false.
     */
    private boolean isRunning = false;
    /** The last read was the trigger value, so a value held across polls sends only once. */
    private boolean wasTriggered = false;

    @Override
    public boolean onStartJob(JobParameters params) {

        Log.d(TAG, "onStartJob:  Starting job");

        // Set before connecting, so a timer started by either connection path keeps running until
        // something clears it.
        isRunning = true;

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        // getDefaultAdapter gives null when the hardware has no Bluetooth; both that case and a
        // disabled adapter end the job at once with a reschedule request.
        if (adapter != null) {
            if (adapter.isEnabled()) {
                // Bluetooth is enabled
                makeConnection(params);
            } else {
                Log.d(TAG, "onStartJob:  NOt enabled");
                jobFinished(params, true);
            }
        } else {

            Log.d(TAG, "onStartJob:  Not available");
            // Bluetooth is not available on this device
            jobFinished(params, true);
        }
        // Returning true tells the scheduler that work continues after this method returns. The
        // job stays open until jobFinished is called, which happens at once when Bluetooth is off
        // or absent or no trigger is stored.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d(TAG, "onStopJob: Stopping job ");

        isRunning = false;
        // Returning true asks the scheduler to reschedule the job; clearing isRunning makes the
        // running timer stop on its next tick.
        return true;
    }

    public void doInBackground(JobParameters jobParameters) {
        // 900000 ms is 15 minutes; at one tick per 50 ms that is up to 18000 reads per run, each
        // started by startListening.
        new CountDownTimer(900000, 50) {
            @Override
            public void onTick(long l) {
                // This will be called every 50 ms
                startListening();
                // startListening runs before this check, so one more read is issued on the tick
                // that notices the stop.
                if (!isRunning) {
                    this.cancel();
                    jobFinished(jobParameters, true);
                }
            }

            @Override
            public void onFinish() {
                // This will be called after 15 minutes
                isRunning = false;
                // The full 15 minutes ended without a stop; the job finishes and asks to be
                // rescheduled.
                jobFinished(jobParameters, true);
            }
        }.start();
    }


    public void startListening() {

        // The read is asynchronous, so its result is handled in the callback below rather than
        // here.
        BleManager.getInstance().read(
                device,
                "4fafc201-1fb5-459e-8fcc-c5c9c331914b",
                "beb5483e-36e1-4688-b7f5-ea07361b26a8",
                new BleReadCallback() {
                    @Override
                    public void onReadSuccess(byte[] data) {
                        String message = HexUtil.formatHexString(data);
                        if (message != null) {

                            Log.d(TAG, "onReadSuccess: Read sucess data inst null");
                            // Edge detection: with reads other, trigger, trigger, other, trigger,
                            // the location is sent on the second and fifth reads only, because the
                            // third sees repeated as true.
                            boolean repeated = wasTriggered;
                            wasTriggered = message.equals("8d000000");
                            if (wasTriggered && !repeated) {
                                // Collects every number stored under the number column; an empty
                                // table gives an empty list, which is still passed to
                                // LocationSender.
                                OfflineDBHelper helper = new OfflineDBHelper(getApplicationContext());
                                Cursor result = helper.getData();
                                ArrayList<String> contacts = new ArrayList<>();
                                while (result.moveToNext()) {
                                    String number = result.getString(result.getColumnIndex("number"));
                                    contacts.add(number);
                                    Log.d("bleRead", "bleRead: " + number);
                                }
                                result.close();
                                helper.close();
                                LocationSender sender = new LocationSender(contacts, getApplicationContext());
                                sender.sendLocation();

                                // A Message Sent notification follows each send; its id is random
                                // in 0 to 998, so sends usually get separate entries, but two can
                                // share an id and the later one replaces the earlier.
                                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                Notification notification;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "channel2")
                                            .setSmallIcon(R.drawable.alvovex_round_logo) // sets the small icon for the notification
                                            .setContentTitle("Message Sent!") // sets the notification title
                                            .setColor(getResources().getColor(R.color.teal_200))
                                            .setContentText("Your Location has been sent to your emergency contacts") // sets the notification text content
                                            .setPriority(Notification.PRIORITY_HIGH) // sets the notification priority to high
                                            .setCategory(Notification.CATEGORY_ALARM); // sets the notification category to alarm
                                    notification = notificationBuilder.build();

                                } else {
                                    Log.d(TAG, "createNotification: Creating Notification for below Oreo");

                                    Notification.Builder notificationBuilder = new Notification.Builder(getApplicationContext())
                                            .setContentTitle("Message Sent!")
                                            .setContentText("Your Location has been sent to your emergency contacts")
                                            .setPriority(Notification.PRIORITY_HIGH)
                                            .setSmallIcon(R.drawable.ic_launcher_foreground);

                                    notification = notificationBuilder.build();

                                }
                                // sends the notification to the notification tray
                                manager.notify(new Random().nextInt(999), notification);
                            }

                        }

                    }

                    @Override
                    public void onReadFailure(BleException exception) {
                        // Read failures are only logged; the next tick, 50 ms later, tries again.
                        Log.d("BLETEST", "onReadFailure: Failed " + exception.getDescription());
                    }
                });
    }

    public boolean makeConnection(JobParameters jobParameters) {
        // Sets up the shared BleManager, then checks the stored MAC. Returns true only when that
        // MAC is already connected and polling has started; onStartJob does not use the result.
        manager = BleManager.getInstance();
        manager.init(getApplication());

        manager
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setSplitWriteNum(20)
                .setConnectOverTime(10000)
                .setOperateTimeout(5000);

        String macAddr = OfflineDBHelper.getMacAddress(getApplicationContext());

        if (macAddr != null) {
            if (manager.isConnected(macAddr)) {
                Log.d(TAG, "isConnected: is connected to mac ");
                // Connection is succesful listen for changes
                doInBackground(jobParameters);
                return true;
            } else {
                Log.d(TAG, "isConnected:  is not connected to mac");
                // Reconnect to mac
                connect(jobParameters);
            }

        } else {
            Log.d(TAG, "isConnected:  mac is null");
            // With no stored MAC there is nothing to connect to, so the job ends with a reschedule
            // request.
            jobFinished(jobParameters, true);
        }

        // Also reached after connect starts a scan, whose outcome comes later in callbacks.
        return false;
    }

    public void connect(JobParameters jobParameters) {
        manager = BleManager.getInstance();
        manager.init(getApplication());

        manager
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setSplitWriteNum(20)
                .setConnectOverTime(10000)
                .setOperateTimeout(5000);

        // Read once before scanning, so every scan result is matched against the same stored
        // value.
        final String storedMac = OfflineDBHelper.getMacAddress(getApplicationContext());

        // onScanFinished only logs, so a scan with no matching device starts no polling.
        manager.scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                Log.d(TAG, "onScanStarted: Scan success");

            }

            @Override
            public void onScanning(BleDevice device) {

                if (device == null) {
                    return;
                }

                // Unnamed results are skipped because the name check below needs a name.
                if (device.getName() == null){
                    return;
                }

                // Only reconnect to the device that was previously registered
                if (storedMac != null && !storedMac.equalsIgnoreCase(device.getMac())) {
                    return;
                }

                // The name match is case-insensitive because the scanned name is lowered; each
                // result that passes the filters starts a connect.
                if (device.getName().toLowerCase().equals("alvovex")) {
                    manager.connect(device, new BleGattCallback() {
                        @Override
                        public void onStartConnect() {
                            Log.d(TAG, "onStartConnect: Scan started");
                        }

                        @Override
                        public void onConnectFail(BleDevice bleDevice, BleException exception) {
                            Log.d(TAG, "onConnectFail: Connect Failed");
                        }

                        @Override
                        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                            Log.d(TAG, "onConnectSuccess: Connect Success");

                            // device here is the onScanning parameter, which shadows the static
                            // field; its MAC and name are saved for later runs of makeConnection.
                            OfflineDBHelper.setMacAddress(getApplicationContext(), device.getMac());
                            OfflineDBHelper.setDeviceName(getApplicationContext(), device.getName());
                            // Poll the device just connected, which is not yet published after a restart
                            BleJobService.device = bleDevice;

                            // Polling starts only after a successful connect; a failed connect is
                            // logged and starts no timer.
                            doInBackground(jobParameters);
                        }

                        @Override
                        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                            Log.d(TAG, "onDisConnected: Disconnected");
                           // A disconnect ends this run: the polling timer's next tick cancels
                           // itself and asks for a reschedule.
                           isRunning = false;
                        }
                    });
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                Log.d(TAG, "onScanFinished: Scan finished");
            }
        });
    }
}
