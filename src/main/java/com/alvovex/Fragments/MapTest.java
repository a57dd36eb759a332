/*
 * Standalone map activity that inflates its layout through view binding and finds the map fragment
 * declared in it. Once the map is ready, it places one titled marker at fixed coordinates and
 * centers the camera on that marker.
 */
package com.alvovex.Fragments;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alvovex.R;
import com.alvovex.databinding.ActivityMapTestBinding;

public class MapTest extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    private ActivityMapTestBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMapTestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // getMapAsync calls onMapReady on the main thread once the map can be used. A layout
        // without a fragment with id map makes this lookup null.
        mapFragment.getMapAsync(this);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Add a marker in Sydney and move the camera
        LatLng sydney = new LatLng(-34, 151);
        mMap.addMarker(new MarkerOptions().position(sydney).title("Marker in Sydney"));
        // moveCamera jumps without animation and keeps the default zoom level.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));

    }

}
