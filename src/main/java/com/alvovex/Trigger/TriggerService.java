/*
 * Polls one GATT characteristic of the device passed in the start Intent: onStartCommand sets up
 * fastble and a thread that, every 200 ms while reading is true and the device is connected,
 * issues a read and logs the bytes as hex. onDestroy clears reading, which ends the loop at its
 * next check, and binding returns a binder that hands back this service.
 */
package com.alvovex.Trigger;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;

public class TriggerService extends Service {
    BleManager manager;
    SmsManager smsmanager;
    BleDevice bleDevice ;
    /**
     * Set by onStartCommand and onDestroy and read by the polling thread; volatile makes the false
     * from onDestroy visible to that loop.
     */
    volatile boolean reading;
    public TriggerService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        //initialize smsmanager
        smsmanager = SmsManager.getDefault();

        //read the device passed in the intent, through the BleManager
        bleDevice = intent.getParcelableExtra("bledevice");
        manager = BleManager.getInstance();
        manager.init(getApplication());

        //loop on a thread of its own until onDestroy, so onStartCommand returns: while bleDevice is
        //set and connected, read its characteristic every 200 milliseconds
        reading = true;
        new Thread(() -> {
        while (reading) {
            if (bleDevice != null) {
                if (manager.isConnected(bleDevice)) {
                    // The first string is the service UUID and the second the characteristic UUID.
                    // The read is asynchronous, so the loop does not wait for a callback before
                    // sleeping and issuing the next.
                    manager.read(bleDevice, "4fafc201-1fb5-459e-8fcc-c5c9c331914b"
                            ,"beb5483e-36e1-4688-b7f5-ea07361b26a8", new BleReadCallback() {
                                @Override
                                public void onReadSuccess(byte[] data) {
                                    // 读特征值数据成功
                                    //format string hex
                                    Log.d("BLEDATA", "onReadSuccess: " + HexUtil.formatHexString(data));
                                }
                                @Override
                                public void onReadFailure(BleException exception) {
                                    Log.d("BLEFAILED", "onReadFailure: " + exception.getDescription());

                                }

                    });
                }
            }
            try {
                // An interrupt is only printed and the loop goes on, so clearing reading is what
                // ends it.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        }).start();
        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        reading = false;
    }

    @Override
    public IBinder onBind(Intent intent) {

        return  new myServiceBinder();
    }
    class myServiceBinder extends Binder{
        public TriggerService myServiceBinder(){
            return TriggerService.this;

        }
    }

}
