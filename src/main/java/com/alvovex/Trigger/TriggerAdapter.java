package com.alvovex.Trigger;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.alvovex.Dashboard;
import com.alvovex.R;

import java.util.List;

/**
 * Lists scanned BLE devices and connects to one when its button is tapped.
 */
public class TriggerAdapter extends  RecyclerView.Adapter<TriggerAdapter.TriggerViewHolder>{
    //List of the BLE devices to show
    List<BleDevice> arrayList;

    Context context;

    BleManager manager = BleManager.getInstance();

    //Constructor of this class
    public TriggerAdapter(List<BleDevice> arrayList, Context context){
        // The caller's list is kept by reference, so changes to it only show after the matching
        // notify calls.
        this.arrayList= arrayList;
        this.context = context;

    }

    @Override
    public TriggerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TriggerViewHolder(  LayoutInflater.from
                (context).inflate(R.layout.device_adapter,parent, false)
        );
    }

    @Override
    public void onBindViewHolder(TriggerViewHolder holder,
                                 int position) {

        //Getting current position item and storing it in device variable
        BleDevice device =  arrayList.get(position);


        //For each item set the device name and MAC address
        holder.deviceName.setText(device.getName());
        holder.MAC.setText(device.getMac());
        //get deviceName as lowercase and check if its equals alvovex
        if(device.getName()!=null && device.getName().toLowerCase().equals("alvovex")){
            holder.icon.setImageResource(R.mipmap.ic_launcher_round);
        }

        //Connect to the device when the connect button is clicked
        holder.connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new connect attempt. Failures and disconnects are ignored by
                // the empty callbacks below.
                manager.connect(device, new BleGattCallback() {
                    @Override
                    public void onStartConnect() {


                    }

                    @Override
                    public void onConnectFail(BleDevice bleDevice, BleException exception) {


                    }

                    @Override
                    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                        Toast.makeText(context, "Device Connected", Toast.LENGTH_SHORT).show();
                        //start a BleThread for the connected device and open the dashboard


                        BleThread bleThread = new BleThread(bleDevice, context);
                        // A new BleThread and thread are created on every successful connect.
                        new Thread(bleThread).start();

                        // The dashboard opens only after the connection succeeds.
                        context.startActivity(new Intent(context, Dashboard.class));

                    }

                    @Override
                    public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {


                    }



                });
            }
        });

    }


    //Number of devices in the list

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * for variables to hold the value from the device_adapter.xml file
     * The Views in the layout are represented by its corresponding View class
     */
    public class TriggerViewHolder extends RecyclerView.ViewHolder{

        TextView deviceName;
        TextView MAC;
        ImageView connect;
        ImageView icon;



        /**
         * The views are looked up once per holder, so binding only sets values.
         */
        public TriggerViewHolder( View itemView) {
            super(itemView);
            //Link those objects with their respective
            //Later this data will be binded to the recyclerview
            //from the onBindViewHolder Method
            deviceName = (TextView) itemView.findViewById(R.id.device_name);
            MAC = (TextView) itemView.findViewById(R.id.device_mac_address);
            connect = (ImageView) itemView.findViewById(R.id.button_connect);
            icon = (ImageView) itemView.findViewById(R.id.device_icon);
        }
    }
}
