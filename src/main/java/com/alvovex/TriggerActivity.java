/*
 * Scans for Bluetooth LE devices as soon as the screen opens and lists the results in a
 * RecyclerView. BleManager is first initialised with the application context and configured with
 * its connection settings, then one scan starts. The list is filled only when the scan finishes,
 * through a new TriggerAdapter built from the devices found.
 */
package com.alvovex;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.alvovex.Trigger.TriggerAdapter;
import com.alvovex.databinding.ActivityTriggerBinding;

import java.util.List;

public class TriggerActivity extends AppCompatActivity {
    TriggerAdapter adapter;
    ActivityTriggerBinding binding;
    BleManager manager;
    private BluetoothAdapter bluetoothAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTriggerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        manager = BleManager.getInstance();
        // The application context is passed so the manager does not hold on to this activity.
        manager.init(getApplication());
        // Sets one reconnect attempt 5000 ms apart, splits writes into 20-byte chunks, and uses a
        // 10000 ms connect timeout and a 5000 ms timeout for other operations.
        manager
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setSplitWriteNum(20)
                .setConnectOverTime(10000)
                .setOperateTimeout(5000);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter changes.
        binding.recyclerTrigger.setHasFixedSize(true);
        binding.recyclerTrigger.setLayoutManager(new LinearLayoutManager(this));
        manager.scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                Toast.makeText(TriggerActivity.this, "Started to Scan", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onScanning(BleDevice result) {

            }

            @Override
            public void onScanFinished(List<BleDevice> devices) {
                // A new adapter is set each time a scan finishes, replacing any earlier list.
                adapter  = new TriggerAdapter(devices, TriggerActivity.this);
                binding.recyclerTrigger.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });

    }
}
