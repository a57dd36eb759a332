/* Small working replacement for the FastBle helper library, which is not served here: scan, connect and read over Android's own Bluetooth LE API. */
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Scans for, connects to and reads from BLE devices through Android's BluetoothAdapter. Connected
 * gatts are kept by MAC address; every callback is delivered on the main thread. The callers check
 * the Bluetooth permissions before calling in.
 */
@SuppressLint("MissingPermission")
public class BleManager {
    private static final String TAG = "BleManager";
    private static final long SCAN_TIMEOUT_MS = 10000;
    private static BleManager instance;

    private Application application;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> connected = new ConcurrentHashMap<>();

    private BleManager(Application application) {
        this.application = application;
    }

    /** The manager of the running app (a new app, as in each Robolectric test, gets its own). */
    public static synchronized BleManager getInstance() {
        Application current;
        try {
            current = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (instance == null || instance.application != current) {
            instance = new BleManager(current);
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    /*
     * The callers' set-up calls. This replacement keeps Android's own connect and operation timing
     * and neither retries nor splits writes, so the values are not used.
     */

    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setReConnectCount(int count, long intervalMillis) {
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        return this;
    }

    public BleManager setConnectOverTime(long timeMillis) {
        return this;
    }

    public BleManager setOperateTimeout(int timeMillis) {
        return this;
    }

    public boolean isSupportBle() {
        return application.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void enableBluetooth() {
        BluetoothAdapter.getDefaultAdapter().enable();
    }

    /**
     * Scans for 10 s: onScanning for each device not seen before in this scan, then onScanFinished
     * with all of them.
     */
    public void scan(BleScanCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            Log.d(TAG, "scan: no scanner, Bluetooth is off");
            mainHandler.post(() -> callback.onScanStarted(false));
            return;
        }
        List<BleDevice> found = new ArrayList<>();
        ScanCallback scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                mainHandler.post(() -> {
                    for (BleDevice device : found) {
                        if (device.getMac().equals(result.getDevice().getAddress())) {
                            return;
                        }
                    }
                    BleDevice device = new BleDevice(result.getDevice());
                    found.add(device);
                    callback.onScanning(device);
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                Log.d(TAG, "onScanFailed: " + errorCode);
            }
        };
        mainHandler.post(() -> callback.onScanStarted(true));
        scanner.startScan(scanCallback);
        mainHandler.postDelayed(() -> {
            scanner.stopScan(scanCallback);
            Log.d(TAG, "scan: finished with " + found.size() + " devices");
            callback.onScanFinished(found);
        }, SCAN_TIMEOUT_MS);
    }

    /** Connects to the device and discovers its services; success comes once they are known. */
    public void connect(BleDevice bleDevice, BleGattCallback callback) {
        callback.onStartConnect();
        bleDevice.getDevice().connectGatt(application, false, new Connection(bleDevice, callback));
    }

    public boolean isConnected(BleDevice bleDevice) {
        return bleDevice != null && isConnected(bleDevice.getMac());
    }

    public boolean isConnected(String mac) {
        return mac != null && connected.containsKey(mac);
    }

    /** Reads a characteristic of a connected device; the value comes to onReadSuccess. */
    public void read(BleDevice bleDevice, String uuidService, String uuidRead, BleReadCallback callback) {
        Connection connection = bleDevice == null ? null : connected.get(bleDevice.getMac());
        BluetoothGattService service = connection == null ? null : connection.gatt.getService(UUID.fromString(uuidService));
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(UUID.fromString(uuidRead));
        if (characteristic == null) {
            mainHandler.post(() -> callback.onReadFailure(new BleException("This characteristic is not found on a connected device")));
            return;
        }
        connection.reads.put(characteristic.getUuid(), callback);
        if (!connection.gatt.readCharacteristic(characteristic)) {
            connection.reads.remove(characteristic.getUuid());
            mainHandler.post(() -> callback.onReadFailure(new BleException("The characteristic could not be read")));
        }
    }

    /**
     * One connection attempt: Android's gatt callbacks turned into the BleGattCallback's and the
     * waiting reads' calls.
     */
    private class Connection extends BluetoothGattCallback {
        private final BleDevice bleDevice;
        private final BleGattCallback callback;
        private final Map<UUID, BleReadCallback> reads = new ConcurrentHashMap<>();
        private BluetoothGatt gatt;
        /** Set once the outcome has been reported, so a late disconnect is not reported again. */
        private boolean closed;

        Connection(BleDevice bleDevice, BleGattCallback callback) {
            this.bleDevice = bleDevice;
            this.callback = callback;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.d(TAG, "onConnectionStateChange: " + bleDevice.getMac() + " status " + status + " state " + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (!gatt.discoverServices()) {
                    fail(gatt, "Services could not be discovered");
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && !closed) {
                closed = true;
                gatt.close();
                if (connected.remove(bleDevice.getMac(), this)) {
                    mainHandler.post(() -> callback.onDisConnected(false, bleDevice, gatt, status));
                } else {
                    mainHandler.post(() -> callback.onConnectFail(bleDevice, new BleException("Connection failed, gatt status " + status)));
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                this.gatt = gatt;
                connected.put(bleDevice.getMac(), this);
                mainHandler.post(() -> callback.onConnectSuccess(bleDevice, gatt, status));
            } else {
                fail(gatt, "Service discovery failed, gatt status " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            BleReadCallback read = reads.remove(characteristic.getUuid());
            if (read == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mainHandler.post(() -> read.onReadSuccess(value));
            } else {
                mainHandler.post(() -> read.onReadFailure(new BleException("Read failed, gatt status " + status)));
            }
        }

        /** Android before 13 gives the value in the characteristic. */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            onCharacteristicRead(gatt, characteristic, characteristic.getValue(), status);
        }

        private void fail(BluetoothGatt gatt, String description) {
            closed = true;
            gatt.disconnect();
            gatt.close();
            mainHandler.post(() -> callback.onConnectFail(bleDevice, new BleException(description)));
        }
    }
}
