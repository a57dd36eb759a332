/*
 * Each time its view is created, this fragment shows or hides a connected banner based on the
 * static connectedDevice. It then asks for any Bluetooth permissions it lacks, and either prompts
 * the user to switch Bluetooth on or starts a FastBle scan. When the scan finds a device, it
 * connects through BleManager. The GATT callbacks set connectedDevice, BleJobService.device and,
 * from API 24, AlvovexQSTileService.connectedDevice on connect start and success, and clear them
 * on failure or disconnect. A successful connection also schedules job 123 for BleJobService,
 * shows the banner and stores the device MAC through OfflineDBHelper.
 */
package com.alvovex.Fragments;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.alvovex.DatabaseHelpers.OfflineDBHelper;
import com.alvovex.QSTiles.AlvovexQSTileService;
import com.alvovex.R;
import com.alvovex.Trigger.BleJobService;
import com.alvovex.Trigger.TriggerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for BLE devices whose name is "alvovex" in any letter case and connects to them. The
 * connected device is published into static fields that BleJobService and AlvovexQSTileService also
 * read.
 */
public class BluetoothFragmnet extends Fragment {
    /**
     * Static and assigned only when the scan branch of onCreateView runs. Until then it stays
     * null, and every instance of the fragment shares it.
     */
    public static BleManager manager;
    /**
     * Whatever the constructor stored here is overwritten with the activity's application just
     * before the scan starts. With the no-argument constructor it stays null until that point.
     */
    Application application;

    public interface OnTriggerDisconnect{
        void onDisconnect();
    }
    /**
     * Static, so it outlives the fragment. It is set as early as onStartConnect, so a view created
     * while a connection attempt is still pending already shows the banner.
     */
    public static BleDevice connectedDevice = null;
    private String TAG = "BluetoothFragmnet";
    /**
     * The framework uses this constructor when it recreates the fragment, so application starts
     * out null.
     */
    public BluetoothFragmnet(){

    }
    private TextView connected;
    private LinearLayout fab_effect;
    private Animation fab_anim;
    private Animation alpha_anim;
    public OnTriggerDisconnect onTriggerDisconnect;
    private BluetoothAdapter bluetoothAdapter;
    TriggerAdapter adapter;
    public BluetoothFragmnet(Application application){
        this.application = application;
    }
    public void setOnTriggerDisconnect(OnTriggerDisconnect onTriggerDisconnect) {
        this.onTriggerDisconnect = onTriggerDisconnect;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_bluetooth_fragmnet, container, false);
        connected = view.findViewById(R.id.connected_text);
        fab_effect = view.findViewById(R.id.ble_conncected_layout);
        fab_anim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_fab_anim);
        alpha_anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // The banner reflects the static device from an earlier connection attempt, not a fresh
        // check of the link.
        if(connectedDevice ==null){
            connected.setVisibility(View.GONE);
            fab_effect.setVisibility(View.GONE);
        }else{
            connected.setVisibility(View.VISIBLE);
            fab_effect.setVisibility(View.VISIBLE);
            fab_effect.startAnimation(fab_anim);
            connected.startAnimation(alpha_anim);
        }
        // Every request here uses code 203, and onRequestPermissionsResult only reacts to
        // REQUEST_BLUETOOTH_PERMISSION, so these results produce no toast. The missing permissions
        // are asked in one request, as a request made while another is pending is dropped.
        List<String> missing = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.BLUETOOTH_ADMIN);
        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.BLUETOOTH);
        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are added only from API 31 (S), the level that
            // introduced them. Below it, the list holds at most BLUETOOTH_ADMIN and BLUETOOTH.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            missing.add(Manifest.permission.BLUETOOTH_SCAN);
        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                missing.add(Manifest.permission.BLUETOOTH_CONNECT);
            
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(getActivity(), missing.toArray(new String[0]), 203);
        }
        // The builder is only used when Bluetooth is off.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // When Bluetooth is off, this view never scans. After the user turns Bluetooth on,
        // scanning happens only in a later onCreateView.
        if(!bluetoothAdapter.isEnabled()){
            builder.setTitle("Turn on Bluetooth");
            builder.setMessage("Turn on your bluetooth first to connect with your Alvovex trigger. Do you want to turn on your bluetooth");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // From API 31 the enable request needs BLUETOOTH_CONNECT, so without it that
                    // permission is asked for instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 203);
                    }else{
                        // The result of the enable request is not handled here, so switching
                        // Bluetooth on does not start a scan by itself.
                        startActivity(enableBtIntent);
                    }

                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }else{

            // From API 31 the scan runs only when BLUETOOTH_SCAN already reports granted at this
            // moment (below it there is no such permission). A grant that arrives later does not
            // start it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.BLUETOOTH_SCAN}, 203);
            }else {
                // BleManager is a singleton. It is initialised again, with the same settings,
                // every time this branch runs.
                manager = BleManager.getInstance();
                // The connection callbacks may come after this screen is left, so they use the
                // application and not the fragment's activity or context.
                application = getActivity().getApplication();
                manager.init(application);
                // One reconnect attempt after 5000 ms, writes split into 20-byte packets, a 10 s
                // connect timeout and a 5 s operation timeout.
                manager.enableLog(true).setReConnectCount(1, 5000L).setSplitWriteNum(20)
                        .setConnectOverTime(10000L).setOperateTimeout(5000);

                // No scan rule is set here, so every device the scan reports reaches onScanning
                // and is filtered by name there.
                manager.scan(new BleScanCallback() {
                    @Override
                    public void onScanStarted(boolean success) {

                    }

                    @Override
                    public void onScanning(BleDevice device) {
                        // Devices that advertise no name report null and are skipped. The match is
                        // exact apart from letter case, so "Alvovex-2" is not matched.
                        if (device.getName() != null) {
                            if (device.getName().toLowerCase().equals("alvovex")) {
                                // The scan is not stopped on a match, so each matching device that
                                // onScanning reports gets its own connect call. All of those calls
                                // write the same static fields.
                                manager.connect(device, new BleGattCallback() {
                                    @Override
                                    public void onStartConnect() {
                                        // The fields are published before the link is up, so
                                        // readers may see a device that is still connecting.
                                        connectedDevice = device;
                                        BleJobService.device = device;
                                        // AlvovexQSTileService is only touched from API 24 (N)
                                        // onwards.
                                        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
                                            AlvovexQSTileService.connectedDevice = device;
                                        }

                                    }

                                    @Override
                                    public void onConnectFail(BleDevice bleDevice, BleException exception) {
                                        // A failed attempt clears the fields even if an earlier
                                        // device had set them.
                                        connectedDevice = null;
                                        BleJobService.device = null;
                                        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
                                            AlvovexQSTileService.connectedDevice = null;
                                        }
                                        Toast.makeText(application, exception.getDescription(), Toast.LENGTH_SHORT).show();


                                    }

                                    @Override
                                    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                                        Toast.makeText(application, "Connected With Alvovex", Toast.LENGTH_SHORT).show();
                                        // This uses the scan result captured by the callback;
                                        // bleDevice refers to the same connection.
                                        connectedDevice = device;
                                        BleJobService.device = device;
                                        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
                                            AlvovexQSTileService.connectedDevice = device;
                                        }
                                        ComponentName componentName = new ComponentName(application,BleJobService.class);
                                        // Scheduling again under id 123 replaces any pending job
                                        // with that id. The job waits for an unmetered network,
                                        // and setPersisted keeps it across reboots, which requires
                                        // the app to hold RECEIVE_BOOT_COMPLETED.
                                        JobInfo jobInfo = new JobInfo.Builder(123, componentName)
                                                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
                                                .setPersisted(true)
                                                .build();
                                        JobScheduler jobScheduler = (JobScheduler) application.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                                        jobScheduler.schedule(jobInfo);

                                        Log.d(TAG, "onConnectSuccess: started job ");
                                        // These are the banner views of the view this scan was
                                        // started from.
                                        fab_effect.setVisibility(View.VISIBLE);
                                        fab_effect.startAnimation(fab_anim);
                                        connected.setVisibility(View.VISIBLE);
                                        connected.startAnimation(alpha_anim);
                                        // The MAC comes from the callback's bleDevice and is kept
                                        // for later use by OfflineDBHelper's readers.
                                        OfflineDBHelper.setMacAddress(application, bleDevice.getMac());
                                    }

                                    @Override
                                    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                                        Log.d(TAG, "onDisConnected: Disconnected");
                                        // Only the static fields are cleared. The banner stays
                                        // visible until a later onCreateView finds connectedDevice
                                        // null.
                                        connectedDevice = null;
                                        BleJobService.device = null;
                                        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
                                            AlvovexQSTileService.connectedDevice = null;
                                        }
                                    }
                                });
                            }
                        }

                    }

                    @Override
                    public void onScanFinished(List<BleDevice> scanResultList) {
                        // Nothing follows the end of the scan; a device that was not found is not
                        // looked for again.
                        Log.d(TAG, "onScanFinished: Scan finished");
                    }
                });
            }



        }
        return view;
    }
    /**
     * Request code 1 is the only one onRequestPermissionsResult reacts to.
     */
    private static final int REQUEST_BLUETOOTH_PERMISSION = 1;

    /**
     * Asks for BLUETOOTH and BLUETOOTH_ADMIN together under code 1, so the result carries two
     * entries in that order.
     */
    private void checkBluetoothPermissions() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {

            // Add both BLUETOOTH and BLUETOOTH_ADMIN to the request
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN},
                    REQUEST_BLUETOOTH_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults follows the order of checkBluetoothPermissions' array: index 0 is BLUETOOTH
        // and index 1 is BLUETOOTH_ADMIN. Both must be granted for the "Permission Granted" toast.
        if (requestCode == REQUEST_BLUETOOTH_PERMISSION) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(getActivity(), "Permission Granted", Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
