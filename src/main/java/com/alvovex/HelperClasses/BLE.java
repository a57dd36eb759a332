/*
 * Finds, connects to and reads a single BLE peripheral whose MAC address is kept by
 * OfflineDBHelper, using the FastBle BleManager singleton. connectBLE runs a chain of guards: a
 * stored MAC is present, the Android 12+ permissions are granted, scan permission and the BLE
 * feature are present, the adapter supports BLE and the adapter is on. It then scans and connects
 * to a named device whose MAC matches the stored one, handing the device and GATT to
 * BleCallback.onDeviceConnect. startListening needs that connected BleDevice and makes one
 * characteristic read per call, firing BleCallback.onTriggered on the expected value. Failures
 * reach the log at most, and the callback is never told of them.
 */
package com.alvovex.HelperClasses;

import android.Manifest;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.alvovex.DatabaseHelpers.OfflineDBHelper;

import java.util.List;

/**
 * Holds only static methods and the log tag, so no state survives between calls except what
 * BleManager and OfflineDBHelper keep.
 */
public class BLE {
    private static final String TAG = "BLE";
    /**
     * Each guard returns quietly on failure, so a caller cannot tell a missing MAC from missing
     * permissions. When Bluetooth is off, the method only asks to enable it and does not scan, so
     * it must be called again once the adapter is on.
     */
    public static void connectBLE(Context context, BleCallback bleCallback) {
        if (OfflineDBHelper.getMacAddress(context) == null) {
            Log.d(TAG, "connectBLE: Mac address is null");
            return;
        }
        //Android 12+ needs the new Bluetooth permissions
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            Log.d(TAG, "connectBLE: Checking for permissions for SDKS+");
            if (!blePermissionCheckSDKSPlus(context)) {
                Log.d(TAG, "connectBLE: Permissions not granted");
                return;
            }
        }
        // Runs on every version, after the Android 12+ check. BLUETOOTH_SCAN (from Android 12 on,
        // as older versions have no such permission) and the BLE hardware feature are required.
        if (!blePermissionCheck(context)) {
            Log.d(TAG, "connectBLE: Permissions not granted");
            return;
        }
        BleManager bleManager = BleManager.getInstance();

        if (!bleManager.isSupportBle()) {
            Log.d(TAG, "connectBLE: BLE not supported");
        } else {
            Log.d(TAG, "connectBLE: BLE supported");

            if (!bleManager.isBlueEnable()) {
                Log.d(TAG, "connectBLE: BLE not enabled");
                bleManager.enableBluetooth(); // Enable Bluetooth if it's not enabled
            } else {
                Log.d(TAG, "connectBLE: BLE enabled amd scanning");
                // Configures the shared manager before every scan: one reconnect attempt after
                // 5000 ms, writes split into 20-byte chunks, a 10000 ms connect timeout and a 5000
                // ms timeout per operation. The setters chain because each one returns the
                // manager.
                bleManager.enableLog(true)
                        .setReConnectCount(1, 5000)
                        .setSplitWriteNum(20)
                        .setConnectOverTime(10000)
                        .setOperateTimeout(5000);
                // Only onScanning acts, while start and finish are just logged. A scan that never
                // sees the stored MAC therefore ends without any report to bleCallback.
                bleManager.scan(new BleScanCallback() {

                    @Override
                    public void onScanFinished(List<BleDevice> scanResultList) {
                        Log.d(TAG, "onScanFinished: Scan finished");

                    }

                    @Override
                    public void onScanStarted(boolean success) {
                        Log.d(TAG, "onScanStarted: Scan started");

                    }

                    @Override
                    public void onScanning(BleDevice bleDevice) {
                        Log.d(TAG, "onScanning: Scanning");
                        if (bleDevice == null) {
                            Log.d(TAG, "onScanning: Device is null");
                            return;
                        }
                        // Devices without an advertised name are skipped here, even when their MAC
                        // matches the stored one.
                        if (bleDevice.getName() == null) {
                            Log.d(TAG, "onScanning: Device name is null");
                            return;
                        }
                        if (bleDevice.getName() != null) {
                            Log.d(TAG, "onScanning: Device name is not null " + bleDevice.getName());
                            //Compare mac address with stored Mac Address
                            String macAddress = OfflineDBHelper.getMacAddress(context);
                            // Both MACs are lowercased and trimmed, so addresses that differ only
                            // in letter case or surrounding spaces still match.
                            if (bleDevice.getMac().toString().toLowerCase().trim().equals(macAddress.toString().toLowerCase().trim())) {
                                bleManager.connect(bleDevice, new BleGattCallback() {
                                    @Override
                                    public void onStartConnect() {
                                        Log.d(TAG, "onStartConnect: Connecting to Alvovex");
                                    }

                                    @Override
                                    public void onConnectFail(BleDevice bleDevice, BleException exception) {
                                        Log.d(TAG, "onConnectFail: Failed to connect");
                                    }

                                    @Override
                                    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                                        Log.d(TAG, "onConnectSuccess: Connected to Alvovex");
                                        bleCallback.onDeviceConnect(bleDevice, gatt,status);
                                        //Store BleDevice mac
                                        OfflineDBHelper.setMacAddress(context,bleDevice.getMac());
                                    }

                                    @Override
                                    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                                        Log.d(TAG, "onDisConnected: Disconnected");

                                    }
                                });
                            }
                        } else {
                            Log.d(TAG, "onScanning: Device name is null");
                        }
                    }
                });
            }
        }
    }

    //Read the BLE data once; the caller calls again for each poll
    public static void startListening(BleDevice bleDevice,BleCallback caller) {
        //Start listening for data
        // Each successful read is formatted as a hex string. Only an exact match with the
        // value below calls onTriggered; any other value is ignored. Read failures are only
        // logged.
        BleManager.getInstance().read(bleDevice, "4fafc201-1fb5-459e-8fcc-c5c9c331914b", "beb5483e-36e1-4688-b7f5-ea07361b26a8", new BleReadCallback() {
            // Runs once per call of startListening, because read is a single request and not a
            // subscription. Polling means calling startListening again.
            @Override
            public void onReadSuccess(byte[] data) {
                // The hex text is compared exactly and case-sensitively with the constant below.
                // Data of another length, or with any differing byte, is ignored apart from the
                // log line.
                String dataString = HexUtil.formatHexString(data);
                //trigger event
                if (dataString != null) {
                    Log.d(TAG, "onReadSuccess: Read sucess data inst null");
                    if (dataString.equals("8d000000")) {
                        caller.onTriggered();
                    }

                }

            }

            // Failures are logged under a different tag than the rest of the class, so filter on
            // both tags when tracing reads.
            @Override
            public void onReadFailure(BleException exception) {
                Log.d("BLETEST", "onReadFailure: Failed " + exception.getDescription());
            }
        });
    }
    //Bluetooth permission check for Android 12 and above
    public static boolean blePermissionCheckSDKSPlus(Context context) {
        // Check BLUETOOTH_ADMIN permission
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "blePermissionCheckSDKSPlus: BLUETOOTH_ADMIN not granted ");
            // The checks stop at the first missing permission, so only that one is logged and the
            // later ones are never looked at.
            return false;
        }

        // Check BLUETOOTH permission
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "blePermissionCheckSDKSPlus: BLUETOOTH not granted ");
            return false;
        }

        // Check BLUETOOTH_SCAN permission
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "blePermissionCheckSDKSPlus: BLUETOOTH_SCAN not granted ");
            return false;
        }

        // Check BLUETOOTH_CONNECT permission
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "blePermissionCheckSDKSPlus: BLUETOOTH_CONNECT not granted ");
            return false;
        }

        // All necessary permissions are granted!
        return true;
    }
    /**
     * Returns false if BLUETOOTH_SCAN is not granted on Android 12 or later, or the device lacks
     * the BLE feature. The missing-permission case is not logged.
     */
    public static boolean blePermissionCheck(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        // Check if the device supports Bluetooth LE
        PackageManager packageManager = context.getPackageManager();
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Log.d(TAG, "blePermissionCheck: BLE not supported");
            return false;
        }

        // All necessary permissions are granted and the device supports BLE!
        return true;
    }


}
