/* Small working replacement for the FastBle helper library, which is not served here: scan, connect and read over Android's own Bluetooth LE API. */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/**
 * Told on the main thread what a characteristic read gave.
 */
public abstract class BleReadCallback {

    public abstract void onReadSuccess(byte[] data);

    public abstract void onReadFailure(BleException exception);
}
