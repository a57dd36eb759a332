/*
 * Keeps a pointer view from the host activity placed over the device's position on a styled map.
 * All setup happens in the map-ready callback, which checks location permission, centers the map
 * on the last known location, registers a LocationManager listener for live fixes, and wires the
 * host's help button. moveMarker projects mLatLng to screen pixels, and it runs for every new fix
 * and every camera move, so the pointer follows both the position and any panning. The help button
 * starts or stops SOS tracking depending on the static TrackingService.isRunning flag.
 * onDestroyView unregisters the location listener.
 */
package com.alvovex.Fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.alvovex.CustomViews.VictimPointerView;
import com.alvovex.LocationService.LocationSenderLoop;
import com.alvovex.LocationService.TrackingService;
import com.alvovex.QSTiles.AlvovexQSTileService;
import com.alvovex.R;

/**
 * Map screen that follows the device's GPS position (the network position when only approximate
 * location is granted), keeps a pointer view over it, and toggles SOS tracking from a help button
 * owned by the host.
 */
public class MapsFragment2 extends Fragment implements GoogleMap.OnCameraMoveListener{

    private Tile tile;
    private Button btnHelp;
    private GoogleMap mMap;
    private Context context;
    private LatLng mLatLng;
    private Handler mHandler;
    private Runnable mRunnable;
    private Marker mMarker;
    private TileService tileService;
    private double lastLatitude, lastLongitude;
    public static Thread thread;
    /**
     * Button labels for the two SOS states, loaded from resources once the map is ready.
     */
    private String sendSOS,stopSOS;
    private VictimPointerView victimPointerView;
    private Thread animationThread;
    /**
     * The display size in pixels, used by moveMarker as the bounds in which the pointer is shown.
     */
    private int mMapHeight;
    private int mMapWidth;
    private Point lastPoint;
    private LocationListener locationListener;


    public MapsFragment2() {
    }

    /**
     * Both values are replaced in onCreateView, so this constructor and the no-argument one end up
     * in the same state.
     */
    public MapsFragment2(Context context, Button btnHelp) {
        this.context = context;
        this.btnHelp = btnHelp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment that the system recreates comes through the no-argument constructor, so the
        // context and the activity's help button are taken from the host.
        context = requireContext();
        // The help button belongs to the activity layout rather than this fragment's view, so it
        // is found through the host activity.
        btnHelp = requireActivity().findViewById(R.id.call_for_help);
        btnHelp.setVisibility(View.VISIBLE);
        return inflater.inflate(R.layout.fragment_maps2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map is nested in fragment_maps2, so it is found through the child fragment manager.
        // If the lookup is null, the map is never set up and the button is never wired.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if(mapFragment!=null){
            Log.d("Map", "onViewCreated: mapFragment not null");
            mapFragment.getMapAsync(callback);
        }else {
            Log.d("Map", "onViewCreated: mapFragment null");
        }
    }

    private OnMapReadyCallback callback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(@NonNull GoogleMap googleMap) {
            // A map that becomes ready after the fragment has left its activity is not set up.
            if(!isAdded()){
                return;
            }

            // The labels are read here rather than in a field initializer because getResources
            // needs an attached fragment, which the isAdded check has just confirmed.
            sendSOS=getResources().getString(R.string.emergency_btn);
            stopSOS=getResources().getString(R.string.stop_sos);
            mMap = googleMap;
            victimPointerView = (VictimPointerView) getActivity().findViewById(R.id.victimPointerView);
            // The bounds come from the whole display rather than the map view, so a point under a
            // toolbar or a bar still counts as inside.
            mMapHeight = getResources().getDisplayMetrics().heightPixels;
            mMapWidth = getResources().getDisplayMetrics().widthPixels;
            lastPoint =new Point();

            FusedLocationProviderClient fusedLocationProviderClient= LocationServices.getFusedLocationProviderClient(context);


            // Without either permission, setup stops here, before the listener and the click
            // handler are set. The button then keeps whatever text and handler it already had.
            if(ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)!=PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)!=PackageManager.PERMISSION_GRANTED){
                Log.d("MapFragment", "onMapReady: Permission not granted");
                return;
            }
            Log.d("MapFragment", "onMapReady: ");

            try {


                // A style that fails to load is logged and shown in a toast, and setup goes on
                // with the default style.
                googleMap.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map));
            } catch (Exception e) {
                Log.d("MapFragment", "onMapReady: "+e.getMessage());
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            Log.d("MapFragment", "onMapReady: Making Location Request" );
            // The last location can be null, for example when the device has no recent fix; the
            // camera then stays put and the pointer waits for the first live fix.
            fusedLocationProviderClient.getLastLocation().addOnSuccessListener(location -> {
                // A result that comes after the fragment has left its activity is not shown.
                if(location!=null && isAdded()){
                    Log.d("MapFragment", "onMapReady: Location is not null" );
                    mLatLng = new LatLng(location.getLatitude(),location.getLongitude());
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(mLatLng));
                    // moveCamera centers the map at once, and the animation then zooms to level 15
                    // around that center.
                    googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));

//                    screen coordinates from latlng
                    moveMarker(mLatLng);

                }else{
                    Log.d("MapFragment", "onMapReady: Location is null" );
                }
            });



            btnHelp.setVisibility(View.VISIBLE);

            Log.d("MapFragment", "onMapReady: Starting Location Listener");
            LocationManager locationManager= (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);


            locationListener= new LocationListener() {
                @Override
                public void onLocationChanged(@NonNull Location location) {
                    double latitude  =location.getLatitude(), longitude=location.getLongitude();
                    Log.d("MapFragment2", "onLocationChanged: "+" "+latitude+" "+longitude+" "+location.getAccuracy());

                    // A change in either coordinate counts as a move.
                    if(mLatLng == null || (mLatLng.latitude!=latitude || mLatLng.longitude!=longitude)){
                        mLatLng=new LatLng(latitude,longitude);
                        // Only the center is animated here, so any zoom the user has chosen is
                        // kept.
                        googleMap.animateCamera(CameraUpdateFactory.newLatLng(mLatLng));
                        moveMarker(mLatLng);
                    }



                }

                @Override
                public void onProviderEnabled(@NonNull String provider) {
                }

                @Override
                public void onProviderDisabled(@NonNull String provider) {
                }

                @Override
                public void onStatusChanged(@NonNull String provider, int status, @Nullable Bundle extras) {

                }
            };

            Log.d("MapFragment", "onMapReady: Requesting Location Updates");
            // A minimum time of 0 and a minimum distance of 0 deliver every fix. GPS needs fine
            // permission; with coarse alone the network provider is used.
            String provider = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            // A listener registered without a looper gets its callbacks on the calling thread's
            // looper, which is the main thread here, so it can touch views directly.
            locationManager.requestLocationUpdates(provider,0,0, locationListener);
            Log.d("MapFragment", "onMapReady: Location Updates Requested");
            // Each camera step during a pan or zoom calls onCameraMove, which moves the pointer
            // back over the location.
            googleMap.setOnCameraMoveListener(MapsFragment2.this);


            // The label shows the tracking state as it is when the map becomes ready.
            if(TrackingService.isRunning==true){
                btnHelp.setText(stopSOS);
            }
            else {
                btnHelp.setText(sendSOS);
            }
            // Starting tracking launches the tile service on API 24 and above, where TileService
            // exists, and LocationSenderLoop, which runs as a foreground service from API 26.
            // TrackingService.isRunning is not set in this branch.
            btnHelp.setOnClickListener(v->{
                if(TrackingService.isRunning==false){
                    btnHelp.setText(stopSOS);
                    Intent trackingIntent=new Intent(context,LocationSenderLoop.class);

                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                        Intent tr = new Intent(context, AlvovexQSTileService.class);
                        context.startService(tr);
                    }

                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                        context.startForegroundService(trackingIntent);
                    }
                    else{
                        context.startService(trackingIntent);

                    }
                }
                else{
                    btnHelp.setText(sendSOS);

                    // Stopping only sets flags for LocationSenderLoop and the tile service to
                    // read; no stopService call is made here.
                    LocationSenderLoop.isCancelled=true;
                    TrackingService.isRunning=false;
                    // The tile flag is set only on API 24 and above, the same versions on which
                    // the tile service is started.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                        AlvovexQSTileService.isCancelled=true;
                    }
                }



            });


        }


    };

    /**
     * Projects the location to pixels relative to the map view and puts the pointer's bottom
     * center on that point, so a 40 by 60 pointer at point (500, 800) is placed at x 480 and y
     * 740. Before the pointer is laid out, its width and height are 0, so its top-left corner
     * lands on the point instead.
     */
    private void moveMarker(LatLng latlng) {
        Point screenPos = mMap.getProjection().toScreenLocation(latlng);
        int x = screenPos.x;
        int y = screenPos.y;
        // Both bounds are inclusive, so a point exactly on the right or bottom edge still shows
        // the pointer.
        if (x < 0 || y < 0 || x > mMapWidth || y > mMapHeight) {
            //triangle outside map
            Log.d("MapFragment", "onMapReady: " + x + " " + y + "outside bounds");
            victimPointerView.setVisibility(View.GONE);
            return;
        } else {
            //triangle inside map
            Log.d("MapFragment", "onMapReady: " + x + " " + y + "within bounds");
            victimPointerView.setVisibility(View.VISIBLE);
            victimPointerView.setX(x - (victimPointerView.getWidth() / 2.0F));
            victimPointerView.setY(y - victimPointerView.getHeight());
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener exists only once the map was ready with a location permission.
        if (locationListener != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        }
    }

    /**
     * Runs on the main thread for each camera step; the same mLatLng projects to a new screen
     * point as the map moves.
     */
    @Override
    public void onCameraMove() {
        // This is called when the camera has moved
        Log.d("MapFragment", "onCameraMove: ");
        // no position is known until the first location arrives
        if (mLatLng != null) {
            moveMarker(mLatLng);
        }

    }

}
