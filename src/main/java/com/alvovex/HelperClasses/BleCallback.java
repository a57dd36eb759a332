/*
 * Receives BLE events; both methods are empty defaults, so implementers override only what they
 * need.
 */
package com.alvovex.HelperClasses;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;

public interface BleCallback {
    default void onDeviceConnect(BleDevice device, BluetoothGatt gatt, int status) {

    };
    //Device triggered SOS
    default void  onTriggered() {

    }
}
