/*
 * Shows the device's location on a map and lets the user pick a place and share it. onCreate binds
 * the views, warns when no location provider is on, asks for location permission and connects a
 * GoogleApiClient; onConnected then starts fused location updates. Each fix goes through
 * onLocationChanged into selectedLatLng and asks the map to redraw. onMapReady draws the marker,
 * reverse-geocodes the address into locationNameText, and on its first run loads nearby places
 * once, guarded by nearbyLoaded. A submitted search loads candidates near selectedLatLng into the
 * same list. showMapForLocation, restoreSavedLocation and sendLocation resize the map and stop
 * updates, and sendLocation hands the address and coordinates to a LocationShareSheet.
 */
package com.callevik.android;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.BlobStorageApi;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.scheduler.rx.AsyncTaskRunner;

import java.io.IOException;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Activity used to share a user's location
 */

public class LocationAttachmentActivity extends BaseActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        MaterialSearchView.OnQueryTextListener, MaterialSearchView.SearchViewListener {


    /**
     * Point where the nearby list was first loaded; restoreSavedLocation moves the map back to it.
     */
    LatLng savedLatLng;
    /**
     * Point the map is centred on. It is set by nonzero fixes, showMapForLocation and
     * restoreSavedLocation, and read by onMapReady and by the search URL.
     */
    LatLng selectedLatLng;
    LocationCallback locationCallback;
    public Toolbar toolbar;
    GoogleMap googleMap;
    LinearLayout attachmentLayout;
    /**
     * Coordinates of the last fix, written even when a coordinate is 0.0; sendLocation checks and
     * shares these, not selectedLatLng.
     */
    double latitude, longitude;
    /**
     * First address line from the latest successful reverse geocode; it stays null until one
     * succeeds and is passed to the share sheet.
     */
    String address;
    SupportMapFragment mapFragment;
    LinearLayout mainLayout;
    RecyclerView nearByPlacesRecyclerView;
    /**
     * Place maps from the "results" array of the nearby search, kept so the label click can show
     * them again after a search.
     */
    ArrayList<HashMap> nearByPlaces;
    /**
     * Place maps from the "candidates" array of the text search.
     */
    ArrayList<HashMap> candidatePlaces;
    NearByPlacesAdapter placesAdapter;
    View divider;
    LinearLayout mapLayout;
    private TextView nearByPlacesLabel, locationNameText, searchResultsText;
    private LocationRequest locationRequest;
    /**
     * Becomes true after the first nearby fetch, so later map refreshes keep the original nearby
     * list.
     */
    Boolean nearbyLoaded = false;
    private GoogleApiClient apiClient;
    /**
     * Measured once in onCreate; onLocationChanged only reverse-geocodes when this is true.
     */
    Boolean hasInternet = false;

    /**
     * Checks if device has internet connection
     */
    private boolean isNetworkConnected() {
        // Reports no connection when there is no active network, since netInfo is then null.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Fetches places from the given url and shows them in the places list
     *
     * @param url    places api url
     * @param nearBy true for nearby places, false for search results
     */
    private void fetchPlaces(String url, Boolean nearBy) {
        // The URL is fetched asynchronously as a JSON object map. Only a successful response
        // changes the list; failures and unsuccessful responses leave the current adapter in
        // place.
        Retrofit retrofit = ApiClient.getRetrofit();
        BlobStorageApi blobStorageApi = retrofit.create(BlobStorageApi.class);
        Call<HashMap> call = blobStorageApi.fetchText(url);
        call.enqueue(new Callback<HashMap>() {
            @Override
            public void onFailure(Call<HashMap> call, Throwable t) {
                Log.d("", "");
            }

            @Override
            public void onResponse(Call<HashMap> call, Response<HashMap> response) {
                if (response.isSuccessful()) {
                    Log.d("", "");
                    // Nearby results hide the search header. Search results show the divider and
                    // the header, and turn the label into a back link that onCreate's click
                    // listener handles.
                    if (nearBy) {
                        searchResultsText.setVisibility(View.GONE);
                        nearByPlaces = (ArrayList<HashMap>) response.body().get("results");
                        placesAdapter = new NearByPlacesAdapter(LocationAttachmentActivity.this, nearByPlaces, nearBy);
                    } else {
                        divider.setVisibility(View.VISIBLE);
                        searchResultsText.setVisibility(View.VISIBLE);
                        nearByPlacesLabel.setText(R.string.back_to_near_by_places);
                        candidatePlaces = (ArrayList<HashMap>) response.body().get("candidates");
                        placesAdapter = new NearByPlacesAdapter(LocationAttachmentActivity.this, candidatePlaces, nearBy);
                    }
                    // A new adapter is set on every response, so the latest response replaces
                    // whatever list was shown.
                    nearByPlacesRecyclerView.setAdapter(placesAdapter);
                    nearByPlacesRecyclerView.setLayoutManager(new LinearLayoutManager(LocationAttachmentActivity.this));
                }
            }
        });

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    // Checks the location settings and, when permitted, starts receiving location updates
    private void startLocationUpdates() {
        // High-accuracy updates are requested every 5000 ms, and the fastest interval is the same
        // value, so fixes are not accepted more often than every 5 seconds.
        this.locationRequest = new LocationRequest();
        this.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        this.locationRequest.setInterval(5000);
        this.locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();
        SettingsClient client = LocationServices.getSettingsClient(this);
        client.checkLocationSettings(locationSettingsRequest);
        // If neither fine nor coarse location is granted, no request is made. Only an onConnected
        // that runs after the grant gets past this check.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Kept in a field so that onPause, showMapForLocation, restoreSavedLocation and
        // sendLocation can remove this same instance. It is made once: onCreate and onResume both
        // connect, and a second request for the same callback replaces the first one.
        if (locationCallback == null) locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                onLocationChanged(locationResult.getLastLocation());
            }
        };
        // Results are delivered on the looper of the calling thread, and each one is forwarded to
        // onLocationChanged.
        LocationServices.getFusedLocationProviderClient(this)
                .requestLocationUpdates(this.locationRequest, this.locationCallback,
                        Looper.myLooper());
    }


    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectLocationAttachment(this);
    }

    /**
     * Callback method for google map, shows the selected location on map
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is always stored, but nothing is drawn until a location has been selected.
        this.googleMap = googleMap;
        if (this.selectedLatLng != null) {
            // Clearing first leaves a single marker. The camera moves to the point and then
            // animates to zoom level 15.
            googleMap.clear();
            this.googleMap.addMarker(new MarkerOptions().position(this.selectedLatLng));
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(selectedLatLng));
            this.googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
            // Without location permission, this returns before the my-location layer, the
            // geocoding and the nearby fetch.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            googleMap.setMyLocationEnabled(true);
            reverseGeocode(this.selectedLatLng.latitude, this.selectedLatLng.longitude, this);
            // Runs only on the first draw. For a point at 51.5,-0.12 the query becomes
            // location=51.5,-0.12&radius=1500, which searches within 1500 metres.
            if (!nearbyLoaded) {
                savedLatLng = selectedLatLng;
                String apiUrl = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=" + this.selectedLatLng.latitude + "," + this.selectedLatLng.longitude + "&radius=1500"
                        + "&key=YOUR_PLACES_API_KEY";
                fetchPlaces(apiUrl, true);
                nearbyLoaded = true;
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Callback method for place search, looks up places matching the given text
     */
    @Override
    public boolean onQueryTextSubmit(String newText) {
        // The text is escaped with Uri.encode, so "coffee shop" becomes coffee%20shop. Results are
        // biased to a circle of 10000 metres around selectedLatLng, and only the listed fields are
        // requested.
        String apiUrl = "https://maps.googleapis.com/maps/api/place/findplacefromtext/json?input=" + Uri.encode(newText) + "&inputtype=textquery" +
                "&fields=photos,formatted_address,name,opening_hours,rating,geometry&locationbias=circle:10000@" + selectedLatLng.latitude + "," + selectedLatLng.longitude + "&key=YOUR_PLACES_API_KEY";
        fetchPlaces(apiUrl, false);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        Log.d("", "");
        return false;
    }

    @Override
    public void onLocationChanged(Location location) {
        // A zero latitude or longitude is treated as no fix: for (0.0, 10.0) selectedLatLng keeps
        // its old value, but the raw fields are still overwritten. The map is asked to redraw on
        // every fix.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        if (latitude != 0.0 && longitude != 0.0) {
            this.selectedLatLng = new LatLng(latitude, longitude);
        }
        mapFragment.getMapAsync(this);
        if (hasInternet) {
            reverseGeocode(latitude, longitude, this);
        }
    }

    /**
     * Enlarges the map, shows the given location on it and stops location updates
     */
    public void showMapForLocation(LatLng locationLatLng) {
        // With a weight sum of 7, a height of 0 and a weight of 6, the map takes six sevenths of
        // the main layout's height.
        mainLayout.setWeightSum(7);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = 0;
        layoutParams.weight = 6;
        mapLayout.setLayoutParams(layoutParams);
        selectedLatLng = locationLatLng;
        mapFragment.getMapAsync(this);
        // Updates stop so that later fixes cannot move the map away from the chosen place. The
        // stored callback instance identifies the request to remove.
        LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(this.locationCallback);
        attachmentLayout.setVisibility(View.GONE);
    }

    /**
     * Asks for at most one address. An IOException leaves addresses null, so the label and the
     * address field keep their previous values.
     */
    public void reverseGeocode(double latitude, double longitude, Context context) {
        // The lookup runs in the background; its result is shown on the main thread.
        new AsyncTaskRunner<>().runOnIo(new AsyncTaskRunner.AsyncTaskCallback() {
            List<Address> addresses = null;

            @Override
            public void onComplete() {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                try {
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }

            @Override
            public void onSuccess() {
                // A null or empty result keeps the current text, such as the "fetching address"
                // message set in onCreate.
                if (addresses != null && addresses.size() > 0) {
                    address = addresses.get(0).getAddressLine(0);
                    locationNameText.setText(address);
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    @Override
    public void onSearchViewClosed() {

    }

    @Override
    public void onSearchViewShown() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_location_attachment);
        checkGpsEnabled();
        Intent intent = getIntent();
        intent.getStringExtra("IsModelGroup");
        intent.getStringExtra("Id");
        locationNameText = (TextView) findViewById(R.id.locationName);
        nearByPlacesRecyclerView = (RecyclerView) findViewById(R.id.nearByPlacesRecyclerView);
        nearByPlacesLabel = (TextView) findViewById(R.id.nearByPlacesTextView);
        attachmentLayout = (LinearLayout) findViewById(R.id.linearLayoutLocationAttachment);
        mapLayout = (LinearLayout) findViewById(R.id.linearLayoutMapFragment);
        mainLayout = (LinearLayout) findViewById(R.id.linearLayoutMain);
        divider = (View) findViewById(R.id.line);
        divider.setVisibility(View.GONE);
        searchResultsText = (TextView) findViewById(R.id.searchResults);
        searchResultsText.setVisibility(View.GONE);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.share_location);

        this.mapFragment =
                (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.googleMap);

        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The first label text reflects connectivity; a later geocode result replaces it.
        hasInternet = isNetworkConnected();
        if (!hasInternet) {
            this.locationNameText.setText(R.string.internet_is_not_available);
        } else {
            this.locationNameText.setText(R.string.fetching_address);
        }
        // Connecting leads to onConnected, which starts the location updates.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(LocationServices.API);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        apiClient = builder.build();
        apiClient.connect();
        // Both location permissions are requested, and a rationale prompt simply continues the
        // request. Updates begin only on a later onConnected, once permission is held.
        Dexter.checkPermissions(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

        // Switches from search results back to the stored nearby list; nothing changes if that
        // list was never loaded.
        nearByPlacesLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchResultsText.setVisibility(View.GONE);
                nearByPlacesLabel.setText(R.string.nearby_places);
                divider.setVisibility(View.GONE);
                if (AppUtils.ValidationUtils.isNotNull(nearByPlaces)) {
                    placesAdapter = new NearByPlacesAdapter(LocationAttachmentActivity.this, nearByPlaces, true);
                    nearByPlacesRecyclerView.setAdapter(placesAdapter);
                    nearByPlacesRecyclerView.setLayoutManager(new LinearLayoutManager(LocationAttachmentActivity.this));
                }
            }
        });
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public String getScreenName() {
        return "LocationAttachmentActivity";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled; the home arrow behaves like back.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates are removed only if a callback exists, which means startLocationUpdates got past
        // its permission check at least once.
        if (AccessController.getContext() != null && locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        }
    }

    @Override
    protected void onResume() {
        // A fresh client is built and connected on every resume, so onConnected and
        // startLocationUpdates run again each time the activity returns.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(LocationServices.API);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        apiClient = builder.build();
        apiClient.connect();
        super.onResume();
    }


    /**
     * Warns only when both the GPS and network providers are off. An exception while querying a
     * provider counts as that provider being off.
     */
    public void checkGpsEnabled() {
        LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) {
        }
        if (!gps_enabled && !network_enabled) {
            // notify user
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(R.string.gps_is_not_enabled);
            dialog.setPositiveButton(R.string.open_location_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    // Opens the system location settings screen; the cancel button only closes the
                    // dialog.
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    LocationAttachmentActivity.this.startActivity(myIntent);
                }
            });
            dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                }
            });
            dialog.show();
        }
    }

    /**
     * Restores the split layout: map weight 3 and panel weight 4 out of 7, which is 3/7 and 4/7 of
     * the height. The map then returns to the point where the nearby list was loaded.
     */
    public void restoreSavedLocation() {
        mainLayout.setWeightSum(7);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = 0;
        layoutParams.weight = 3;
        mapLayout.setLayoutParams(layoutParams);
        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = 0;
        layoutParams.weight = 4;
        attachmentLayout.setLayoutParams(layoutParams);
        attachmentLayout.setVisibility(View.VISIBLE);
        selectedLatLng = savedLatLng;
        mapFragment.getMapAsync(this);
        LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(this.locationCallback);
    }

    public void sendLocation(View view) {
        // Both raw coordinates must differ from 0.0. A fix of 48.85,0.0 takes the else branch,
        // which shows the GPS dialog only if both providers are off.
        if (AppUtils.ValidationUtils.isDifferentDouble(latitude, 0.0) && AppUtils.ValidationUtils.isDifferentDouble(longitude, 0.0)) {
            FragmentManager fragmentManager = LocationAttachmentActivity.this.getSupportFragmentManager();
            mapFragment.getMapAsync(this);
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(this.locationCallback);
            attachmentLayout.setVisibility(View.GONE);
            // The map fills the screen, and the toolbar and panel are hidden behind the share
            // sheet. The address may still be null if no geocode has succeeded yet.
            toolbar.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mapLayout.setLayoutParams(layoutParams);
            LocationShareSheet locationShareSheet = new LocationShareSheet(this.address, this.latitude, this.longitude, this);
            locationShareSheet.show(fragmentManager, "");
        } else {
            checkGpsEnabled();
        }
    }
}
