/* Small working replacement for the FastBle helper library, which is not served here: scan, connect and read over Android's own Bluetooth LE API. */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

/**
 * Told on the main thread when a scan starts, for each new device, and with all devices at its end.
 */
public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
