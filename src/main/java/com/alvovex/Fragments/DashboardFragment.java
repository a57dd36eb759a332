/*
 * Builds the dashboard screen from locally stored data: the user's name, the counts of trusted
 * contacts and trigger uses, a list of emergency contacts, and two progress views set to a fixed
 * value. A background thread started in onCreateView polls BluetoothFragmnet.connectedDevice and
 * updates the connection label until onDestroyView interrupts it. When a location permission is
 * held, a separate thread reverse-geocodes the last known location into the shared volatile
 * addresses field. A main-thread handler reads that field two seconds later to fill the address
 * label.
 */
package com.alvovex.Fragments;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.alvovex.Adapter.ContactRecyclerAdapter;
import com.alvovex.CustomViews.CircularProgressBar;
import com.alvovex.CustomViews.SmoothPercentageView;
import com.alvovex.DatabaseHelpers.OfflineDBHelper;
import com.alvovex.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class DashboardFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Button button;
    private LinearLayout noEmergencyContact;
    private TextView textView, triggerUsage, trustedContacts;
    private SmoothPercentageView percentageView;
    /**
     * Host activity that the polling thread and the geocoder use to reach the UI thread and the
     * application context; onCreateView always reassigns it, so it is set whichever constructor
     * built the fragment.
     */
    private Activity activity;
    /**
     * Written by the geocoder thread and read by the delayed handler on the main thread; volatile
     * makes the worker's write visible to that read. It stays null until a lookup returns and also
     * if the lookup throws.
     */
    private volatile List<Address> addresses;
    /**
     * Kept so onDestroyView can interrupt it; a new thread replaces it each time the view is
     * created.
     */
    private Thread linkPoller;

    public DashboardFragment() {
    }

    public DashboardFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_blank, container, false);
        // A fragment that the system recreates comes through the no-argument constructor.
        activity = requireActivity();
        textView = (TextView) rootView.findViewById(R.id.text_view_1);
        TextView locationText = (TextView) rootView.findViewById(R.id.textView10);
        triggerUsage = (TextView) rootView.findViewById(R.id.trigger_usage);
        trustedContacts = (TextView) rootView.findViewById(R.id.trusted_contacts);

        noEmergencyContact = (LinearLayout) rootView.findViewById(R.id.no_emergency_contact_dialog);
        percentageView = (SmoothPercentageView) rootView.findViewById(R.id.percentageView);
        final String name = OfflineDBHelper.getUserName(getActivity());
        // The leading space separates the name from the text placed before it in the layout.
        textView.setText(" " + name);
        TextView connectionStatus = (TextView) rootView.findViewById(R.id.button_ble_connected);

        // The stroke width scales with screen density through integer division, so 420 dpi gives
        // 420 / 14 = 30 pixels.
        final int mStrokeWidth = getResources().getDisplayMetrics().densityDpi / 14;
        final CircularProgressBar circularProgressBar = (CircularProgressBar) rootView.findViewById(R.id.circularProgressBar_1);
        //draw percentage view
        percentageView.setSmoothValue(87f);
        circularProgressBar.setStrokeWidth(mStrokeWidth);
        circularProgressBar.setPercentage(87f);

        //setup recycler view contacts
        RecyclerView emergencyContactDashboard = (RecyclerView) rootView.findViewById(R.id.emergency_contact_dashboard);
        // The size of this list drives both the trusted-contact count and whether the recycler or
        // the placeholder is shown; an empty list shows "0" and the placeholder.
        List list = OfflineDBHelper.getContactDataset(getContext());
        String s = list.size()+"";
        // The count is turned into a string before setText because an int argument would be read
        // as a resource id.
        String trigger_c=OfflineDBHelper.getTriggerCount(getContext())+"";
        trustedContacts.setText(s);
        triggerUsage.setText(trigger_c);
        Log.d("dashboard", "onCreateView: "+list.size());
        if (list.size() > 0) {
            noEmergencyContact.setVisibility(View.GONE);
            ContactRecyclerAdapter adapter = new ContactRecyclerAdapter(getContext(), list);
            emergencyContactDashboard.setAdapter(adapter);
            // A one-column grid lays the contacts out as a single vertical list.
            emergencyContactDashboard.setLayoutManager(new GridLayoutManager(getContext(), 1));
            adapter.notifyDataSetChanged();
        } else {
            noEmergencyContact.setVisibility(View.VISIBLE);
        }
        // Polls BluetoothFragmnet.connectedDevice once a second until the view is destroyed. Each
        // label change is posted to the UI thread, because views may only be touched there.
        linkPoller = new Thread(() -> {
            while (true) {
                // The static field is read again on each pass, so a connection made or dropped on
                // another screen shows up within about a second.
                if (BluetoothFragmnet.connectedDevice != null) {
                    activity.runOnUiThread(()->{
                        connectionStatus.setText("Connected");
                    });
                } else {
                    activity.runOnUiThread(()->{
                        connectionStatus.setText("Not Connected");
                    });
                }
                // onDestroyView interrupts the thread, which ends the polling.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt that arrives while the thread is outside sleep leaves the flag
                    // set, so the next sleep throws at once and the loop still ends.
                    return;
                }
            }
        });
        linkPoller.start();



       // get last location to display address
        FusedLocationProviderClient fusedLocationProviderClient= LocationServices.getFusedLocationProviderClient(getActivity());
        // A request is made only when both fine and coarse location are denied, and request code
        // 44 identifies it in the activity's result callback. The last location is not read in
        // this pass, so the address label keeps its layout text until the view is created again.
        if (ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 44);
        }else{
            // With the activity passed in, the listener is removed once that activity stops, so no
            // callback arrives after it stops.
            fusedLocationProviderClient.getLastLocation().addOnSuccessListener(getActivity(), location -> {
                if(location!=null){
                    double latitude = location.getLatitude(), longitude = location.getLongitude();
                    Geocoder geocoder= new Geocoder(activity.getApplicationContext(), Locale.getDefault());
                    try{
                        // getFromLocation can block on a network lookup, so it runs off the main
                        // thread and asks for at most one address.
                        Thread t_addresses=new Thread(()->{
                            try {
                                addresses= geocoder.getFromLocation(latitude,longitude, 1);
                                if (addresses != null && !addresses.isEmpty()) {
                                    System.out.println(addresses.get(0).getAddressLine(0));
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        });
                        t_addresses.start();

                        // The handler is bound to the looper of the thread that creates it, which
                        // is the main thread here. The 2000 ms delay is the only wait for the
                        // geocoder: a lookup that takes longer leaves "No Address Found" on
                        // screen, and its later result is never shown.
                        Handler handler=new Handler();
                        handler.postDelayed(()->{
                            if(addresses!=null && !addresses.isEmpty()){
                                locationText.setText(addresses.get(0).getAddressLine(0));
                            }else{
                                locationText.setText("No Address Found");
                            }
                        },2000);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    System.out.println("Location is null");
                }
            });
        }




        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Interrupting the thread ends its loop at the next sleep, so polling stops with the view.
        linkPoller.interrupt();
    }

}
