/*
 * A screen holding a map fragment. Once the map has loaded asynchronously, it gets a single marker
 * at latitude -34, longitude 151, and the camera is centred on that marker.
 */
package com.callevik.android.staging;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.png.android.R;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Stays null until onMapReady runs, so it cannot be used from onCreate.
     */
    private GoogleMap map;

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        map = googleMap;

        LatLng sydney = new LatLng(-34, 151);

        map.addMarker(new MarkerOptions().position(sydney).title("Marker in Sydney"));
        map.moveCamera(CameraUpdateFactory.newLatLng(sydney));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through this activity's onMapReady. The lookup depends on the
        // layout set just above containing a fragment with this id.
        mapFragment.getMapAsync(this);
    }





}
