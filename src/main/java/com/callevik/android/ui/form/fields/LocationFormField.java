/*
 * Renders a form field that holds one geographic point as a map {"lonlat": [longitude, latitude],
 * "address": text}, either picked in a separate activity or taken from the device's fused location
 * updates. In edit mode with manual picking off, renderWithRespectToMode goes through
 * updateManualPickVisibility to the API client, a Dexter permission request, a settings check and
 * then startLocationUpdates. Each new fix reaches onLocationChanged, which reverse-geocodes off
 * the main thread and calls setValue. The update methods read the stored value back into the
 * coordinate and address texts, a static map image and lastLocation, which a tap on the map opens.
 * The shared disposables collect background work and are disposed together with the location
 * updates when the view leaves the window.
 */
package com.callevik.android.ui.form.fields;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.AttachLocationOnFormFieldActivity;
import com.callevik.android.ValidationObject;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.scheduler.rx.AsyncTaskRunner;
import com.callevik.android.widgets.GlideLoader;
import com.callevik.android.widgets.RoundedCorners;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the LocationListener whose onLocationChanged receives fixes; the fused-provider callback
 * built in startLocationUpdates forwards to it, and the other three listener methods do nothing.
 */
public class LocationFormField extends FormField implements LocationListener {

   /**
    * Kept so that the same callback instance can be removed from the fused provider on detach.
    */
   private com.google.android.gms.location.LocationCallback locationCallback;
   private LocationRequest locationRequest;
   /**
    * Built and connected by initLocationClient; checkLocationSettings sends its request through
    * this client.
    */
   private com.google.android.gms.common.api.GoogleApiClient apiClient;
   private com.google.android.gms.location.LocationSettingsRequest.Builder settingsRequestBuilder;
   private LayoutInflater layoutInflater;
   /**
    * Created in renderWithRespectToMode and disposed on detach; it holds the permission follow-up
    * and geocoding tasks so they stop with the view.
    */
   private io.reactivex.disposables.CompositeDisposable disposables;
   private Context context;
   /**
    * Set only by the update methods from the stored value; openLocationInMaps reads it.
    */
   private Location lastLocation;
   /**
    * Holds the last result of reverseGeocode and keeps its earlier text when a lookup finds
    * nothing or fails.
    */
   private String address = "";
   View rootView;
   /**
    * Gates loadMapImage so that the automatically located map is only requested while the view is
    * attached.
    */
   private boolean attachedToWindow=false;

   @BindView(R.id.text_view_latitude_longitude)
   TextView mTextViewLatitudeLongitude;

   @BindView(R.id.locationName)
   TextView mTextViewLocation;

   @BindView(R.id.image_button_select)
   Button mButtonSelect;
   @BindView(R.id.linear_layout_location_information)
   LinearLayout linearLayoutLocationInformation;

   @BindView(R.id.image_view_map)
   ImageView imageViewMap;

   @BindView(R.id.progress_bar_map_image)
   ProgressBar progressBarMapImage;

   private Unbinder unbinder;

   public LocationFormField(ModelSchemaProperty modelSchemaProperty,
                            Object currentValue,
                            String renderMode,
                            ParentFieldFragment parentFieldFragment,
                            Context context) {
      super(modelSchemaProperty, currentValue, renderMode, parentFieldFragment, context);
      this.context = context;
   }


   /**
    * The null check makes repeat calls reuse the first client instead of building and connecting
    * another one.
    */
   private void initLocationClient() {

      if (apiClient == null) {
         com.google.android.gms.common.api.GoogleApiClient.Builder builder = new com.google.android.gms.common.api.GoogleApiClient.Builder(getContext());
         builder.addApi(com.google.android.gms.location.LocationServices.API);
         apiClient = builder.build();
         apiClient.connect();
      }
   }

   private void applyMapOutline() {
      // View outlines and setClipToOutline exist from API 21 onward, so older devices show the map
      // unclipped.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         imageViewMap.setOutlineProvider(new RoundedCorners.RoundedOutlineProvider(0, 4, 0));
         imageViewMap.setClipToOutline(true);
      }
   }

   private void setupSelectButton() {
      mButtonSelect.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Records on the shared delegate which field and fragment started the pick before
            // leaving, so the picked result can be routed back to this field.
            parentFieldFragment.getFieldDelegate().setCurrentFieldKey(modelSchemaProperty.getFieldCompositeKey());
            parentFieldFragment.getFieldDelegate().setFormFragment(parentFieldFragment);

            Intent intent = new Intent(getContext(), AttachLocationOnFormFieldActivity.class);
            // Tells the picker whether the location may be edited. The result comes back through
            // startActivityForResult with request code 1331 on the hosting activity, and
            // getContext() must be an Activity or the cast throws.
            intent.putExtra(getContext().getString(R.string.is_location_editable),
                    modelSchemaProperty.isEditable());
            ((Activity) getContext()).startActivityForResult(intent, 1331);
         }
      });
   }

   private void updateManualPickVisibility() {
      // Manual picking shows only the select button. Otherwise the information block is shown and
      // automatic location starts, with the client connected before the permission step that leads
      // to checkLocationSettings.
      if (modelSchemaProperty.isPickManually()) {
         mButtonSelect.setVisibility(View.VISIBLE);
         linearLayoutLocationInformation.setVisibility(View.GONE);
      } else {
         mButtonSelect.setVisibility(View.GONE);
         linearLayoutLocationInformation.setVisibility(View.VISIBLE);
         initLocationClient();
         requestLocationPermissions();
      }
   }

   /**
    * This rebuilds the request and the settings builder that checkLocationSettings reads through
    * settingsRequestBuilder.
    */
   private void buildSettingsRequest() {
      locationRequest = createLocationRequest();
      settingsRequestBuilder = new com.google.android.gms.location.LocationSettingsRequest.Builder();
      settingsRequestBuilder.addLocationRequest(locationRequest);
   }

   private void startLocationUpdates() {
      buildSettingsRequest();
      com.google.android.gms.location.LocationSettingsRequest builder = settingsRequestBuilder.build();
      com.google.android.gms.location.LocationServices.getSettingsClient(getContext()).checkLocationSettings(builder);

      // Returns only when both fine and coarse permission are denied; either one of them is enough
      // to request updates.
      if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
              != PackageManager.PERMISSION_GRANTED) {
         return;
      }

      locationCallback = new com.google.android.gms.location.LocationCallback() {
         @Override
         public void onLocationResult(LocationResult locationResult) {
            // The stored value is tested as a HashMap; the LinkedHashMap from buildLocationValue
            // passes this test.
            if(!(getValue()!=null && getValue() instanceof HashMap)) {
//               getValue is null or is not instance of hashMap return LocationChanged
               onLocationChanged(locationResult.getLastLocation());
               return;
            }

            HashMap<String,Object> value=(HashMap<String,Object>) getValue();
            try {
               ArrayList<Double> loc=(ArrayList<Double>) value.get("lonlat");

               if(ObjectUtils.isNotEmpty(loc) ){

                  // Scaling by 100000 and truncating to int compares coordinates to five decimal
                  // places. For example, a stored longitude of 77.5945612 gives 7759456 and a new
                  // fix of 77.5945698 also gives 7759456. If the latitude matches as well, the fix
                  // is dropped and neither geocoding nor setValue runs.
                  int modalLong=(int)(loc.get(0) * 100000);
                  int modalLat=(int)(loc.get(1) * 100000);
                  int asyncUpdatedLong=(int)(locationResult.getLastLocation().getLongitude() * 100000);
                  int asyncUpdatedLat=(int)(locationResult.getLastLocation().getLatitude() * 100000);

                  if(modalLat==asyncUpdatedLat &&
                          modalLong==asyncUpdatedLong){
                     return;
                  }
                     onLocationChanged(locationResult.getLastLocation());
               }
               else onLocationChanged(locationResult.getLastLocation());
            }catch (Exception e){
               // Any failure while reading the stored list, such as a wrong element type, falls
               // back to treating the fix as new.
               onLocationChanged(locationResult.getLastLocation());
               e.printStackTrace();
            }

         }
      };
      // Updates are delivered on the looper of the thread that calls this method.
      com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(getContext()).requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
   }


   private void showLocationText(Location location, String placeName) {
      try {
         // Rounds each coordinate to at most two decimals with no trailing zeros. Longitude
         // 77.5945 and latitude 12.9716 show as "77.59 12.97", with longitude first to match the
         // lonlat order.
         DecimalFormat df = new DecimalFormat("#.##");
         mTextViewLatitudeLongitude.setText(new StringBuilder()
                 .append(df.format(location.getLongitude()))
                 .append(' ')
                 .append(df.format(location.getLatitude()))
                 .toString());
         mTextViewLocation.setText(placeName);
      } catch (Exception e) {
         // A formatting or view failure is only logged, and the texts keep whatever was already
         // set.
         e.printStackTrace();
      }
   }

   // get validation status
   public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty metaDataProperty) {
      ValidationObject validationObject = new ValidationObject();
      // Any non-null value whose text is non-empty counts as filled; only an empty field is
      // checked for being mandatory.
      if (value != null && !value.toString().isEmpty()) {
         validationObject.setValid(true);
      } else {

         boolean mIsRequiredField = metaDataProperty.isRequiredField() != null &&
                 metaDataProperty.isRequiredField();
         boolean mIsMandatory;

         mIsMandatory = mIsRequiredField && metaDataProperty.isRequiredField();
         // A non-null isMandatory in the access matrix overrides the required flag. Required true
         // with isMandatory false is valid, while required false with isMandatory true returns the
         // mandatory message.
         mIsMandatory = metaDataProperty.getAccessMatrix() != null &&
                 metaDataProperty.getAccessMatrix().isMandatory() != null ? metaDataProperty.getAccessMatrix().isMandatory() : mIsMandatory;
         if (mIsMandatory) {
            validationObject.setValid(false);
            validationObject.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.this_field_mandatory));
         } else {
            validationObject.setValid(true);
         }
      }
      return validationObject;
   }

   private void requestLocationPermissions() {
      // Skipped while another Dexter permission request is in progress.
      if (ObjectUtils.isFalse(Dexter.isRequestOngoing())) {
         Dexter.checkPermissions(new MultiplePermissionsListener() {

            @Override
            @SuppressLint("MissingPermission")
            public void onPermissionsChecked(MultiplePermissionsReport report) {

               // Runs whether or not the permissions were granted; startLocationUpdates repeats
               // the permission check before it requests updates.
               AsyncTaskRunner<Boolean, Boolean> AsyncTaskRunner = new AsyncTaskRunner<>();
               disposables.add(AsyncTaskRunner.runOnIo(new AsyncTaskRunner.AsyncTaskCallback() {
                  @Override
                  public void onComplete() {
                     // Rebuilds the settings builder, which checkLocationSettings then reads
                     // through the field; startLocationUpdates in onSuccess rebuilds it once more.
                     buildSettingsRequest();
                     checkLocationSettings(settingsRequestBuilder);
                  }

                  @Override
                  public void onSuccess() {
                     super.onSuccess();
                     startLocationUpdates();
                  }

                  @Override
                  public void onError(Throwable e) {
                     e.printStackTrace();
                  }
               }));
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
               // Continues straight to the system permission prompt without showing a rationale
               // first.
               permissionToken.continuePermissionRequest();
            }

         }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
      }
   }

   private LocationRequest createLocationRequest() {
      // Asks for high accuracy, an update about every 50 s (50000 ms), and none more often than
      // every 10 s (10000 ms).
      LocationRequest locationRequest = LocationRequest.create();
      locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
      locationRequest.setInterval(50000);
      locationRequest.setFastestInterval(10000);
      return locationRequest;
   }

   private void checkLocationSettings(com.google.android.gms.location.LocationSettingsRequest.Builder builder) {
      // Uses the GoogleApiClient from initLocationClient, so that method must have run first; the
      // outcome is handled asynchronously in onResult.
      com.google.android.gms.location.LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build())
              .setResultCallback(new ResultCallback<com.google.android.gms.location.LocationSettingsResult>() {
         @Override
         public void onResult(com.google.android.gms.location.LocationSettingsResult locationSettingsResult) {
            final Status status = locationSettingsResult.getStatus();
            locationSettingsResult.getLocationSettingsStates();
            switch (status.getStatusCode()) {
               case LocationSettingsStatusCodes.SUCCESS:
                  break;
               // Location is off but can be fixed: the progress bar hides and, when a parent
               // fragment and its delegate exist, the system dialog opens on the parent's activity
               // with request code 1332.
               case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                  try {

                     progressBarMapImage.setVisibility(View.GONE);
                     if (ObjectUtils.isNotNull(parentFieldFragment) &&
                             ObjectUtils.isNotNull(parentFieldFragment.getFieldDelegate())) {
                        status.startResolutionForResult(parentFieldFragment.getActivity(), 1332);
                     }

                  } catch (IntentSender.SendIntentException e) {
                     // Ignore the error.
                  }
                  break;
               // When no dialog can fix the settings, the system location settings screen opens
               // instead; any other status code does nothing.
               case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                  Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                  context.startActivity(intent);
                  break;
            }

         }
      });
   }


   private void reverseGeocode(double lat, double lon) {
      // Geocoder lookups block on the network, which is why callers run this method on the IO
      // runner.
      Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
      List<Address> addresses = null;

      try {
         // Asks for at most one match and takes the first address line of that match.
         addresses = geocoder.getFromLocation(lat, lon, 1);
      } catch (IOException e) {
         e.printStackTrace();
      }
      if (addresses != null && addresses.size() > 0) {
         address = addresses.get(0).getAddressLine(0);
      }
   }

   private void fetchAddressAndSetValue(double lat, double lon) {
      // When offline, the no-internet text is stored as the address instead of geocoding; the
      // read-only update later shows it as the not-available text.
      if (isNetworkAvailable()) {
         AsyncTaskRunner<Void, Void> asyncTaskRunner = new AsyncTaskRunner<>();
         disposables.add(asyncTaskRunner.runOnIo(new AsyncTaskRunner.AsyncTaskCallback() {
            @Override
            public void onComplete() {
               reverseGeocode(lat, lon);
            }

            @Override
            public void onSuccess() {
               super.onSuccess();
               // A field whose access-matrix visibility is "GONE" keeps its value unchanged, both
               // online and offline.
               if(ObjectUtils.isNotNull(modelSchemaProperty.getAccessMatrix()) &&
                       ObjectUtils.isEqual(getModelSchemaProperty().getAccessMatrix().getVisibility(), "GONE")) {
                  return;
               }
               // Uses the address field written by reverseGeocode, so a lookup that returns
               // nothing stores the previous address with the new coordinates.
               setValue(buildLocationValue(lon, lat, address));
            }

            @Override
            public void onError(Throwable e) {

            }

         }));
      } else
      {
         if(ObjectUtils.isNotNull(modelSchemaProperty.getAccessMatrix()) &&
                 ObjectUtils.isEqual(getModelSchemaProperty().getAccessMatrix().getVisibility(), "GONE")) {
            return;
         }
         setValue(buildLocationValue(lon, lat, getContext().getString(R.string.no_internet)));
      }
   }

   public static LinkedHashMap<String, Object> buildLocationValue(Double longitude, Double latitude, String address) {

      // Longitude goes first in the list, and readers take index 0 as longitude and index 1 as
      // latitude. For example, buildLocationValue(77.59, 12.97, "A") gives {lonlat=[77.59, 12.97],
      // address=A}, and the LinkedHashMap keeps the keys in that order.
      List<Double> doubleList = new ArrayList<>();
      doubleList.add(longitude);
      doubleList.add(latitude);
      LinkedHashMap<String, Object> locationValue = new LinkedHashMap<>();
      locationValue.put("lonlat", doubleList);
      locationValue.put("address", address);
      return locationValue;
   }

   private String buildStaticMapUrl(Double latitude, Double longitude, int width, int height, int zoom) {

      // Centers the map on latitude,longitude and puts one marker there; %7C is the URL-encoded
      // pipe that separates the marker options. All callers ask for 100x100 pixels at zoom 16.
      return "https://maps.googleapis.com/maps/api/staticmap?center=" + latitude + ","
              + longitude + "&zoom=" + zoom + "&size=" + width + "x" + height
              + "&markers=size:mid%7Ccolor:red%7Clabel:S%7C" + latitude + "," + longitude
              + "&key=" + getContext().getString(R.string.google_maps_key);
   }

   private boolean isNetworkAvailable() {
      ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      // True only when an active network exists and reports that it is connected.
      return activeNetworkInfo != null && activeNetworkInfo.isConnected();
   }

   private void loadMapImage(final ImageView imageView, String mapUrl) {
      // Skipped when the view is detached, so no load starts for a view that is gone. The progress
      // bar stays visible until the load fails or a bitmap arrives.
      if(ObjectUtils.isNotNull(imageView) && attachedToWindow) {
         progressBarMapImage.setVisibility(View.VISIBLE);
         GlideLoader.with(imageView.getContext()).asBitmap().load(mapUrl)
                 .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                       super.onLoadFailed(errorDrawable);
                       progressBarMapImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                       if (ObjectUtils.isNotNull(imageView)) {
                          imageView.setImageBitmap(resource);
                          progressBarMapImage.setVisibility(View.GONE);
                       }
                    }
                 });
      }
   }

   private void loadMapImageWithProgress(final ImageView imageView, String mapUrl, final ProgressBar progressBar) {
      // Unlike loadMapImage, this method does not check window attachment; every caller passes
      // progressBarMapImage as the bar.
      progressBar.setVisibility(View.VISIBLE);
      GlideLoader.with(imageView.getContext()).asBitmap().load(mapUrl)
              .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                 @Override
                 public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    progressBarMapImage.setVisibility(View.GONE);

                 }

                 @Override
                 public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    if (ObjectUtils.isNotNull(imageView)) {
                       imageView.setImageBitmap(resource);
                       progressBar.setVisibility(View.GONE);

                    }
                 }
              });
   }

   private void openLocationInMaps()
   {
      // Does nothing until an update method has set lastLocation; the loc: query drops a pin at
      // the exact coordinates in the map app or browser.
      if(lastLocation!=null){
         final String url="http://maps.google.com/maps?q=loc:"+
                 lastLocation.getLatitude()+","+lastLocation.getLongitude();
         Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
         getContext().startActivity(intent);

      }
   }

   private void clearLocationViews() {
      mTextViewLocation.setText("");
      mTextViewLatitudeLongitude.setText("");
      // Resets the map to the placeholder icon when a manually picked field has no value.
      imageViewMap.setImageResource(R.drawable.ic_location_48);
   }

   /**
    * Updates are removed for any host context.
    */
   private void removeLocationUpdates(Context mContext, com.google.android.gms.location.LocationCallback locationCallback) {
      // If either argument is null this does nothing, which covers detaching before updates ever
      // started.
      if (mContext!=null) {
         if(locationCallback!=null){
              com.google.android.gms.location.LocationServices
                      .getFusedLocationProviderClient(mContext)
                      .removeLocationUpdates(locationCallback);
         }
      }
   }

   private void setMapClickListener(){
      imageViewMap.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            openLocationInMaps();
         }
      });
   }

   public void commonInitializer() {
      layoutInflater = ((LayoutInflater) getContext()
              .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
      // Inflation and binding happen only once. Both initialize methods call this, and later calls
      // only fetch the inflater again.
      if (rootView == null) {
         rootView = layoutInflater.inflate(R.layout.tab_form_location_field, this);
         // Binds the annotated view fields, which must be bound before any render or update method
         // touches them.
         unbinder = ButterKnife.bind(this, rootView);
         applyMapOutline();
      }
   }

   @Override
   public void initializeFormFieldInEditMode() {
      commonInitializer();
      renderWithRespectToMode(false);

   }

   @Override
   public void initializeFormFieldInReadOnlyMode() {
      commonInitializer();
      renderWithRespectToMode(true);
   }

   @Override
   public boolean isSameValue(Object newValue, Object oldValue) {
       return ObjectUtils.isEqual(newValue, oldValue);
   }


   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Lets loadMapImage start loads again after the view is reattached.
      attachedToWindow = true;
   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      attachedToWindow = false;
      // Stops the fused updates and disposes pending tasks so that their callbacks no longer touch
      // this view.
      removeLocationUpdates(getContext(), locationCallback);
      disposables.dispose();
   }

   @Override
   public void onLocationChanged(Location location) {
      // isFromMockProvider exists from API 18 onward, so on older devices fixes are ignored
      // entirely.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
         // A mock fix shows a red warning and is not stored; the next real fix restores the normal
         // colour and goes on to geocoding.
         if (ObjectUtils.isTrue(location.isFromMockProvider())) {
            mTextViewLocation.setText(R.string.please_disable_your_mock_location);
            mTextViewLocation.setTextColor(getContext().getResources().getColor(R.color.red));
         } else {
            mTextViewLocation.setTextColor(getContext().getResources().getColor(R.color.light_black));
            fetchAddressAndSetValue(location.getLatitude(), location.getLongitude());

         }
      }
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

   @Override
   public void renderWithRespectToMode(boolean viewOnlyMode) {
      // Read-only mode only hides the select button and sets up the map tap. Edit mode shows
      // placeholder texts until a fix or a value arrives, then starts either picking or automatic
      // location.
      if (viewOnlyMode) {


         mButtonSelect.setVisibility(GONE);
         setMapClickListener();
         disposables = new io.reactivex.disposables.CompositeDisposable();

      } else {
         if (!isNetworkAvailable()) {
            mTextViewLocation.setText(getContext().getString(R.string.no_internet));
         } else {
            mTextViewLocation.setText(getContext().getString(R.string.fetching_address));
         }
         // Both coordinates show the unknown text until showLocationText replaces them.
         mTextViewLatitudeLongitude.setText(getContext().getString(R.string.unknown) + " " +
                 getContext().getString(R.string.unknown));
         updateManualPickVisibility();
         setupSelectButton();
         setMapClickListener();
         disposables = new io.reactivex.disposables.CompositeDisposable();

      }

   }

   @Override
   public void updateFormFieldInEditMode() {
      if (rootView != null && getValue() != null) {

         // The value is cast to a LinkedHashMap, the type that buildLocationValue creates; lonlat
         // holds longitude at index 0 and latitude at index 1.
         LinkedHashMap<String, Object> reinitiazedValue = (LinkedHashMap<String, Object>) getValue();
         ArrayList<Double> location = (ArrayList<Double>) reinitiazedValue.get("lonlat");
         linearLayoutLocationInformation.setVisibility(VISIBLE);

         lastLocation = new Location("");
         if(ObjectUtils.isNotEmpty(location)) {
            lastLocation.setLatitude(location.get(1));
            lastLocation.setLongitude(location.get(0));
         }

         String address = (String) reinitiazedValue.get("address");

         // Both branches show the same text and the same map URL; only the manual branch loads the
         // map without the attachment check.
         if (modelSchemaProperty.isPickManually()) {
            showLocationText(lastLocation, address);
            String mapUrl = buildStaticMapUrl(lastLocation.getLatitude(), lastLocation.getLongitude(), 100, 100, 16);
            loadMapImageWithProgress(imageViewMap, mapUrl, progressBarMapImage);
         } else {
            showLocationText(lastLocation, address);
            String mapUrl = buildStaticMapUrl(lastLocation.getLatitude(), lastLocation.getLongitude(), 100, 100, 16);
            loadMapImage(imageViewMap, mapUrl);
         }
      }


      // Only manually picked fields are cleared on a null value; an automatic field keeps its
      // previous texts while it waits for a fix.
      if (rootView != null && getValue() == null && modelSchemaProperty.isPickManually()) {
         clearLocationViews();
      }
   }



   @Override
   public void updateFormFieldInReadOnlyMode() {
      // read_only render mode is required here. As in the edit path, an empty lonlat leaves 0,0.
      if (rootView != null && getRenderMode().equals("read_only") && rootView != null && getValue() != null) {
         LinkedHashMap<String, Object> reinitiazedValue = (LinkedHashMap<String, Object>) getValue();
         ArrayList<Double> location = (ArrayList<Double>) reinitiazedValue.get("lonlat");
         String address = (String) reinitiazedValue.get("address");
         // A value stored while offline shows the not-available text rather than the no-internet
         // message.
         String addressReplaced = getContext().getString(R.string.no_internet).equalsIgnoreCase(address) ? getContext().getString(R.string.text_na) : address;
         linearLayoutLocationInformation.setVisibility(VISIBLE);
         lastLocation = new Location("");
         if(ObjectUtils.isNotEmpty(location)) {
            lastLocation.setLatitude(location.get(1));
            lastLocation.setLongitude(location.get(0));
         }
         showLocationText(lastLocation, addressReplaced);
         String mapUrl = buildStaticMapUrl(lastLocation.getLatitude(), lastLocation.getLongitude(), 100, 100, 16);
         loadMapImageWithProgress(imageViewMap, mapUrl, progressBarMapImage);
      }

      if (rootView != null && getValue() == null && modelSchemaProperty.isPickManually()) {
         clearLocationViews();
      }

   }

}
