package com.callevik.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.textfield.TextInputEditText;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.scheduler.rx.AsyncTaskRunner;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Screen that shows the device's current position on a map and returns the chosen latitude,
 * longitude and address to the caller as "lat", "lng" and "address" extras.
 */
public class AttachLocationOnFormFieldActivity extends BaseActivity
	implements OnMapReadyCallback,LocationListener {

	/* Interface variables */
	TextView addressText;
	TextView stateText;
	TextInputEditText latitudeInput;
	TextInputEditText longitudeInput;
	Button selectButton;
	ImageView stateImage;
	Button editButton;

	/* Map */
	private SupportMapFragment mapFragment;
	private GoogleMap map;

	/* Location variables */
	Location lastLocation;
	private LocationManager locationManager;

	/* Location intermediate variables */
	LatLng selectedLatLng;
	String address;
	/**
	 * Read once in onCreate; no address lookup is attempted in this screen while it is false.
	 */
	Boolean isOnline = false;


	private LocationRequest locationRequest;

	// used for checking the location settings
	private GoogleApiClient apiClient;
	LocationSettingsRequest.Builder settingsBuilder;
	private LocationCallback locationCallback;

	@Override
	protected void injectComponent(ActivityComponent activityComponent) {
		activityComponent.injectAttachLocationOnFormField(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attach_location_on_form);
		addressText = (TextView) findViewById(R.id.locationName);
		stateText = (TextView) findViewById(R.id.text_view_state);
		LinearLayout locationBarLayout = (LinearLayout) findViewById(R.id.linear_layout_location_information);
		LinearLayout mapContainer = (LinearLayout) findViewById(R.id.linear_layout_map_fragment);
		latitudeInput = (TextInputEditText) findViewById(R.id.text_input_edit_text_latitute);
		longitudeInput = (TextInputEditText) findViewById(R.id.text_input_edit_text_longitude);
		selectButton = (Button) findViewById(R.id.button_select_location);
		stateImage = (ImageView) findViewById(R.id.image_view_state_color);
		editButton = (Button) findViewById(R.id.button_edit);
		mapFragment = (SupportMapFragment) getSupportFragmentManager()
			.findFragmentById(R.id.fragment_google_map);
		setSelectButtonListener();
		setupToolbar();
		// Starts in the red searching state with inputs locked until the first usable fix arrives.
		showSearchingState();
		disableInputs();
		// The edit button only works when the caller passed the is_location_editable extra as
		// true; otherwise it stays hidden.
		if (isLocationEditable()) {
			setEditButtonListener();
		} else {
			editButton.setVisibility(View.INVISIBLE);
		}
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		isOnline = isNetworkAvailable();
		if (!isOnline) {
			addressText.setText(R.string.no_internet);
		} else {
			addressText.setText(R.string.fetching_address);
		}
		buildApiClient();
		// Location updates start once the permission check completes, whether or not the
		// permissions were granted; startLocationUpdates itself returns early when neither is
		// held.
		Dexter.checkPermissions(new MultiplePermissionsListener() {

				@Override
				public void onPermissionsChecked(MultiplePermissionsReport report) {
					// access locations
					startLocationUpdates();
				}

				@Override
				public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
						PermissionToken token) {
					token.continuePermissionRequest();
				}
			}, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION);
	}

	@Override
	public void onLocationChanged(Location location) {
		lastLocation = location;
		// A fix with a latitude or longitude of exactly zero is ignored, so points on the equator
		// or the prime meridian are never taken from the device.
		if (lastLocation.getLatitude() == 0 || lastLocation.getLongitude() == 0) {
			return;
		} else {
			selectedLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
		}

		// Every accepted fix re-runs onMapReady, which redraws the marker, recentres the camera
		// and refreshes the address.
		mapFragment.getMapAsync(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asks again for the updates onStop stopped; edit mode clears the callback, so none restart there.
		if (locationCallback != null) {
			LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates
				(locationRequest, locationCallback, Looper.myLooper());
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Updates stop whenever the screen leaves view, and onResume asks for them again.
		stopLocationUpdates();
	}
	@Override
	public void onStatusChanged(String s, int i, Bundle bundle) {
	}

	@Override
	public void onProviderEnabled(String s) {
	}

	@Override
	public void onProviderDisabled(String s) {

	}

	/**
	 * Stopping updates here keeps incoming fixes from overwriting the coordinates the user is
	 * typing or tapping; clearing the callback keeps onResume from asking for them again.
	 */
	private void enterEditMode() {
		setMapClickEnabled(true);
		stopLocationUpdates();
		locationCallback = null;
		enableInputs();
		editButton.setText(R.string.cancel);
		selectButton.setText(R.string.done);
		stateText.setText(R.string.enter_latitude_and_longitude);
	}

	private void enableInputs() {
		latitudeInput.setEnabled(true);
		// Puts the cursor at the end of the latitude text so typing appends to it.
		latitudeInput.setSelection(latitudeInput.getText().length());

		longitudeInput.setEnabled(true);
	}

	/**
	 * This function checks the device's location settings
	 * and asks the user to resolve them if needed
	 */
	private void checkLocationSettings() {
		PendingResult<LocationSettingsResult> result =
			LocationServices.SettingsApi.checkLocationSettings(apiClient, settingsBuilder.build());
		result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

			@Override
			public void onResult(LocationSettingsResult locationSettingsResult) {
				final Status status = locationSettingsResult.getStatus();
				LocationSettingsStates state = locationSettingsResult.getLocationSettingsStates();
				switch (status.getStatusCode()) {
					// With RESOLUTION_REQUIRED the system dialog is shown and the user's answer
					// comes back with request code 1000.
					case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
						try {
							status.startResolutionForResult(AttachLocationOnFormFieldActivity.this, 1000);

						} catch (IntentSender.SendIntentException e) {
						}
						break;

					// For this status code the device's location settings screen is opened
					// directly instead.
					case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
						break;

					}
			}
		});
	}

	/**
	 * The function to do a reverse geocoding of the location
	 *
	 * @param latitude given latitude of the location
	 * @param longitude longitude of the location
	 */
	private void reverseGeocode(double latitude, double longitude) {
		Geocoder geocoder = new Geocoder(this, Locale.getDefault());
		List<Address> addresses = null;
		try {
			// Asks for at most one address; only its first address line is kept.
			addresses = geocoder.getFromLocation(latitude, longitude, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// On a failed or empty lookup the previous address and label text stay unchanged.
		if (addresses != null && addresses.size() > 0) {
			address = addresses.get(0).getAddressLine(0);
			// This runs from the background task, so the label is updated on the main thread.
			runOnUiThread(() -> addressText.setText(address));
		}
	}

	/**
	 * Do reverse geocoding in the background
	 *
	 * @param latitude latitude of the given location
	 * @param longitude longitude of the given location
	 */
	private void reverseGeocodeAsync(double latitude, double longitude) {
		// Skipped offline; the online flag is only set in onCreate and does not follow later
		// connectivity changes.
		if (!isOnline) {
			return;
		}
		new AsyncTaskRunner<>().runOnIo(new AsyncTaskRunner.AsyncTaskCallback() {
			@Override
			public void onComplete() {
				reverseGeocode(latitude, longitude);

			}

			@Override
			public void onError(Throwable throwable) {

			}
		});
	}

	/**
	 * The function to check if the location can be edited or not
	 */
	private boolean isLocationEditable() {
		return getIntent().getBooleanExtra(getString(R.string.is_location_editable), false);
	}

	/**
	 * Parse the LatLng instance from given latitude and longitude
	 *
	 * @param latitude Latitude of the location
	 * @param longitude longitude of the location
	 * @return LatLng instance
	 */
	private LatLng parseLatLng(String latitude, String longitude) {
		// Throws NumberFormatException for empty or non-numeric input; the values are not
		// range-checked.
		double lat = Double.parseDouble(latitude);
		double lng = Double.parseDouble(longitude);
		return new LatLng(lat, lng);
	}

	/**
	 * Check if the user is connected to some network
	 *
	 * @return True if connected to some network or
	 * False if not connected to any network
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager
			= (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * This function sets the state text to accurate and
	 * sets the image background to green
	 */
	private void showAccurateState() {
		stateImage.setBackgroundResource(R.drawable.circle_green);
		// Uses the accuracy of the last device fix, for example "Location accurate to 12.5
		// metres".
		stateText.setText("Location accurate to " + lastLocation.getAccuracy() + " metres");
	}

	/**
	 * This function sets the state text to trying to get location and
	 * sets the image background to red
	 */
	private void showSearchingState() {
		stateImage.setBackgroundResource(R.drawable.circle_red);
		stateText.setText(R.string.trying_to_get_location);
	}

	/**
	 * The function to return the result of the selected location
	 * to the calling activity
	 */
	private void returnResult() {
		setMapClickEnabled(false);
		Intent intent = new Intent();
		// Coordinates and address are each added only when present, so the caller may receive a
		// result with none of them.
		if(ObjectUtils.isNotNull(selectedLatLng)) {
			intent.putExtra("lat", selectedLatLng.latitude);
			intent.putExtra("lng", selectedLatLng.longitude);
		}
		if(ObjectUtils.isNotEmpty(address)) {
			intent.putExtra("address", address);
		}
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * This function stops the location updates from user's device
	 */
	private void stopLocationUpdates() {
		// The callback is set only once updates were actually requested, so this does nothing
		// before the first successful start, nor in edit mode, which clears it.
		if (locationCallback != null) {
			locationManager.removeUpdates(this);
			LocationServices.getFusedLocationProviderClient(this)
				.removeLocationUpdates(locationCallback);
		}
	}

	/**
	 * Adds on click listener to the edit/cancel button
	 * which enters or leaves the editing mode
	 */
	private void setEditButtonListener() {
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The mode is read from the button's own label, so these strings have to match the
				// edit and cancel labels case-insensitively.
				if (ObjectUtils.equalsIgnoreCase(editButton.getText().toString(), "edit")) {
					enterEditMode();
				} else {
					if (ObjectUtils.equalsIgnoreCase(editButton.getText().toString(), "cancel")) {
						showViewState();
					}
				}
			}
		});
	}

	/**
	 * The function to show the LatLng values
	 * onto the Edit Text boxes
	 */
	private void showLatLng(LatLng selectedLatLng) {
		Double latitude = selectedLatLng.latitude;
		Double longitude = selectedLatLng.longitude;
		latitudeInput.setText(latitude.toString());
		longitudeInput.setText(longitude.toString());
	}

	/**
	 * This function listens for click on
	 * the select/done button
	 */
	private void setSelectButtonListener() {
		selectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same rule for the select button: "ok" returns the result and "done" confirms
				// typed coordinates.
				if (ObjectUtils.equalsIgnoreCase(selectButton.getText().toString(), "ok")) {
					returnResult();
				} else {
					if (ObjectUtils.equalsIgnoreCase(selectButton.getText().toString(), "done")) {
						confirmSelectedLocation();
					}
				}
			}
		});
	}


	/**
	 * API Client is used to access Google Play Api
	 */
	private void buildApiClient() {
		// Built and connected once per activity instance; later calls reuse the same client.
		if (apiClient == null) {
			GoogleApiClient.Builder builder =
				new GoogleApiClient.Builder(this);
			builder.addApi(LocationServices.API);
			apiClient = builder.build();
			apiClient.connect();
		}

	}

	/**
	 * Sets up the toolbar for the activity
	 */
	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.share_location);
	}

	/**
	 * This starts location callbacks and asks the user to keep on getting their location
	 */
	private void startLocationUpdates() {
		// This asks for permissions again and checks the settings in the background before the
		// update request below is made.
		requestLocationPermissions();

		locationRequest = createLocationRequest();
		settingsBuilder = new LocationSettingsRequest.Builder();
		settingsBuilder.addLocationRequest(locationRequest);
		LocationSettingsRequest locationSettingsRequest = settingsBuilder.build();
		LocationServices.getSettingsClient(this).checkLocationSettings(locationSettingsRequest);
		if (
			ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED
				&& ContextCompat
				.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			// Updates are only requested when at least one of fine or coarse location is granted.
			return;
		} else {
			locationCallback = new LocationCallback() {

				@Override
				public void onLocationResult(LocationResult locationResult) {
					onLocationChanged(locationResult.getLastLocation());
				}
			};
			LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates
				(locationRequest, locationCallback, Looper.myLooper());
		}
	}

	private void configureMap(GoogleMap googleMap) {
		googleMap.clear();
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions
			.position(selectedLatLng);
		googleMap.addMarker(markerOptions).setDraggable(true);
		googleMap.moveCamera(CameraUpdateFactory.newLatLng(selectedLatLng));
		// Moves the camera to the point first, then applies zoom level 15.
		googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
	}

	/**
	 * Shows the view showing the latitude longitude values
	 */
	private void showViewState() {
		setMapClickEnabled(false);
		// Cancelling restarts device updates, so the next fix replaces any coordinates the user
		// had picked.
		startLocationUpdates();
		editButton.setText(R.string.edit);
		selectButton.setText(R.string.ok);
	}

	/**
	 * request location permissions via dexter and
	 * then check the location settings
	 */
	private void requestLocationPermissions() {
		Dexter.checkPermissions(new MultiplePermissionsListener() {

			@Override
			public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list,
					PermissionToken permissionToken) {
				permissionToken.continuePermissionRequest();
			}

			@Override
			@SuppressLint("MissingPermission")
			public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
				new AsyncTaskRunner<>().runOnIo(new AsyncTaskRunner.AsyncTaskCallback() {
					@Override
					public void onComplete() {
						checkLocationSettings();
					}

					@Override
					public void onError(Throwable throwable) {

					}
				});
			}
		}, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/**
	 * create location request builder
	 *
	 * @return LocationRequest instance
	 */
	private LocationRequest createLocationRequest() {
		LocationRequest mLocationRequest = LocationRequest.create();
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		// Requests high accuracy with the two interval values given here, both in milliseconds.
		mLocationRequest.setInterval(50000);
		mLocationRequest.setFastestInterval(1000);
		return mLocationRequest;
	}

	/**
	 * This function clears the focus of the latitude and longitude
	 * inputs and disables them
	 */
	private void disableInputs() {
		longitudeInput.clearFocus();
		latitudeInput.clearFocus();
		latitudeInput.setEnabled(false);
		longitudeInput.setEnabled(false);
	}

	/**
	 * This function is called after the user successfully
	 * end editing the LatLng values
	 */
	private void confirmSelectedLocation() {
		setMapClickEnabled(false);
		selectButton.setText(R.string.ok);
		// Typed values replace the selection and the map is redrawn through onMapReady; a box left
		// empty or not a number keeps the screen in edit mode, asking for both values again.
		try {
			selectedLatLng = parseLatLng(latitudeInput.getText().toString(), longitudeInput.getText().toString());
		} catch (NumberFormatException e) {
			enterEditMode();
			return;
		}
		mapFragment.getMapAsync(this);
		editButton.setText(R.string.edit);
		disableInputs();
	}

	@Override
	public void onMapReady(GoogleMap map) {
		// Nothing is drawn until a position exists, whether from the device, a tap or typed input.
		if (selectedLatLng == null) {
			return;
		}
		configureMap(map);
		setMap(map);
		showLatLng(selectedLatLng);
		disableInputs();
		// Accuracy is only shown in view mode, because in edit mode the point may not come from
		// the device, and only once the device has given a fix.
		if (lastLocation != null && ObjectUtils.equalsIgnoreCase(editButton.getText().toString(), "edit")) {
			showAccurateState();
		}
		if (isOnline) {
			reverseGeocodeAsync(selectedLatLng.latitude, selectedLatLng.longitude);
		}
		// The my-location layer is turned on only when a location permission is held.
		if (ContextCompat
			.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
			!= PackageManager.PERMISSION_GRANTED
			&& ContextCompat.checkSelfPermission(AttachLocationOnFormFieldActivity.this,
			Manifest.permission.ACCESS_COARSE_LOCATION)
			!= PackageManager.PERMISSION_GRANTED) {
			return;
		}
		map.setMyLocationEnabled(true);
	}

	public void setMap(GoogleMap map) {
		this.map = map;
	}

	public void setMapClickEnabled(Boolean enabled) {
		// Does nothing before the first onMapReady has stored the map.
		if(ObjectUtils.isNotNull(map)) {
			if (enabled) {
				map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
					@Override
					public void onMapClick(LatLng latLng) {
						// A tap replaces the selection, clears the map and drops a single marker
						// at the tapped point.
						selectedLatLng = latLng;
						showLatLng(latLng);
						map.clear();
						MarkerOptions markerOptions = new MarkerOptions();
						markerOptions
								.position(selectedLatLng);
						map.addMarker(markerOptions).setDraggable(true);
						reverseGeocodeAsync(selectedLatLng.latitude, selectedLatLng.longitude);
					}
				});

			} else {
				map.setOnMapClickListener(null);
			}
		}

	}
}
