package com.alvovex.BroadCasts;

import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.clj.fastble.data.BleDevice;
import com.alvovex.Fragments.BluetoothFragmnet;
import com.alvovex.HelperClasses.BLE;
import com.alvovex.HelperClasses.BleCallback;
import com.alvovex.QSTiles.AlvovexQSTileService;
import com.alvovex.Trigger.BleForeground;
import com.alvovex.Trigger.BleJobService;

/**
 * Fired every minute by the Dashboard's repeating alarm. While no trigger is connected it tries
 * to connect to the stored one; on connect it publishes the device and starts BleForeground.
 */
public class AlarmReciever extends BroadcastReceiver {
    private static final String TAG = "AlarmReciever";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothFragmnet.connectedDevice != null) {
            Log.d(TAG, "onReceive: Trigger already connected");
            return;
        }
        Log.d(TAG, "onReceive: Trigger not connected, connecting");
        BLE.connectBLE(context, new BleCallback() {
            @Override
            public void onDeviceConnect(BleDevice device, BluetoothGatt gatt, int status) {
                Log.d(TAG, "onDeviceConnect: Trigger connected");
                BluetoothFragmnet.connectedDevice = device;
                BleJobService.device = device;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    AlvovexQSTileService.connectedDevice = device;
                }
                Intent bleService = new Intent(context, BleForeground.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(bleService);
                } else {
                    context.startService(bleService);
                }
            }
        });
    }
}
