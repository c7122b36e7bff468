/*
 * Displays a tracked member's location history on a Google Map, either as a heat map or as a
 * route. onCreateView wires the radio buttons and check box, then requests the map. onMapReady
 * stores the map and shows the heat map from trackerData. Choosing the route starts RouteLoadTask,
 * which filters the points by distance and speed and sends them in groups of ten to the Directions
 * service. That fills the static routePoints and total distance before the polyline is drawn.
 * Markers come from filteredData, computed once, and the show-less box thins them to every fourth
 * point.
 */
package com.callevik.android.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.heatmaps.Gradient;
import com.google.maps.android.heatmaps.HeatmapTileProvider;
import com.google.maps.android.ui.IconGenerator;
import com.callevik.android.ActivityTrackerInfo;
import com.callevik.android.ApplicationFile;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.api.BlobStorageApi;
import com.callevik.android.api.ApiClient;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.RouteDistanceCalculator;
import com.callevik.android.models.ModelOverlay;
import com.callevik.android.models.TrackerData;
import com.callevik.android.repository.RepositoryHolder;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class RouteMapFragment extends Fragment implements OnMapReadyCallback {
    /**
     * Set only in onMapReady; every drawing method dereferences it, so none may run before the map
     * is ready.
     */
    public GoogleMap map;
    /**
     * Supplied by setTrackerData; the heat map, distance filtering and route loading all read from
     * this raw list.
     */
    ArrayList<TrackerData> trackerData;
    /**
     * Computed once by showDistanceMarkers and reused on later check-box toggles, so a new
     * trackerData list is not refiltered while this is set.
     */
    ArrayList<TrackerData> filteredData;
    /**
     * Holds the last heat-map tile overlay so RouteLoadTask can remove it once the route is drawn.
     */
    TileOverlay heatOverlay;
    RadioButton heatMapButton;
    RadioButton showRouteButton;
    TextView distanceTextView;
    TextView overlayTextView;
    CheckBox showLessCheckBox;
    ActivityTrackerInfo trackerActivity;
    /**
     * Static, so shared by every instance; RouteLoadTask zeroes it and then stores the kilometre
     * total truncated to a whole number.
     */
    static int totalDistance;
    /**
     * Base of the Directions request; fetchRouteDistance appends origin, destination, waypoints
     * and mode as query parameters.
     */
    static String directionsUrl = "https://maps.googleapis.com/maps/api/directions/json?";
    /**
     * Static path shared by the background load and main-thread drawing. It is reset by
     * startRouteLoad and computeTotalDistance, passed to the directions parser while distances are
     * fetched, and drawn by drawRoutePolyline.
     */
    static List<LatLng> routePoints;
    PolylineOptions routePolyline = null;

    /**
     * Called from the route button. Clears the map and shared path, resets the toggles, and shows
     * a progress dialog that RouteLoadTask dismisses in onPostExecute. It then starts that task,
     * whose first marker refresh uses showAll.
     */
    private void startRouteLoad(Boolean showAll) {
        showLessCheckBox.setVisibility(View.VISIBLE);
        showLessCheckBox.setChecked(false);
        heatMapButton.setChecked(false);
        map.clear();
        routePoints = new ArrayList<>();
        PhoneHelper.showProgressDialog("Loading Route Map");
        RouteLoadTask loadingRouteTask = new RouteLoadTask(this, showAll);
        loadingRouteTask.execute();
    }

    /**
     * Returns the straight-line distance in metres via Location.distanceTo; the Location objects
     * get an empty provider name because only their coordinates are used.
     */
    public static float distanceBetween(LatLng point1, LatLng point2) {
        Location location1 = new Location("");
        location1.setLatitude(point1.latitude);
        location1.setLongitude(point1.longitude);
        Location location2 = new Location("");
        location2.setLatitude(point2.latitude);
        location2.setLongitude(point2.longitude);
        return location1.distanceTo(location2);
    }

    /**
     * Thins the track to points more than 1 km apart, then passes them to filterBySpeed. For
     * points along a line at 0, 600, 1200 and 1500 m, it keeps 0 and 1200, then appends 1500 as
     * the last point.
     */
    public static ArrayList<TrackerData> filterByDistance(ArrayList<TrackerData> trackerData) {
        ArrayList<TrackerData> filteredData = new ArrayList<>();
        // The input must hold at least one point; an empty list makes get(0) throw.
        TrackerData previous = trackerData.get(0);
        filteredData.add(previous);

        for (int i = 1; i < trackerData.size(); i++) {
            TrackerData current = trackerData.get(i);
            float distance = distanceBetween(current.getLatLong(), previous.getLatLong());
            Log.d("distance in meters", "distance :" + distance);

            // Measured from the last kept point, not the one just before, so short steps add up
            // until they pass 1000 m.
            if (distance > 1000) {
                filteredData.add(current);
                previous = current;
            }
        }
        // The final point is always appended so the track ends at its last fix; if the loop
        // already kept it, it appears twice.
        filteredData.add(trackerData.get(trackerData.size() - 1));
        Log.d("total points", filteredData.size() + "");
        filteredData = filterBySpeed(filteredData);
        Log.d("total points-filtering", filteredData.size() + "");
        return filteredData;
    }

    // Drops points whose speed deviates too far from the running speed measured from the first point
    public static ArrayList<TrackerData> filterBySpeed(ArrayList<TrackerData> trackerData) {
        // previousIndex marks the last kept entry of filteredData. Each candidate is measured
        // against it, and on rejection the index steps back so the entry before becomes the
        // reference.
        ArrayList<TrackerData> filteredData = new ArrayList<>();
        filteredData.add(trackerData.get(0));
        int previousIndex = 0;
        // Timestamps are first parsed in this ISO-like form with milliseconds and a zone offset;
        // parseTimestamp falls back to epoch milliseconds when that fails.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        Float prevSpeed = 0.0f;

        for (int i = 1; i < trackerData.size(); i++) {
            // Reached only after rejections have removed every kept point; the next candidate
            // becomes the new start and the speed baseline is reset.
            if (previousIndex < 0) {
                filteredData.add(trackerData.get(i));
                previousIndex = 0;
                prevSpeed = 0.0f;
                continue;
            }
            Float offsetDistance = distanceBetween(filteredData.get(previousIndex).getLatLong(), trackerData.get(i).getLatLong());
            Long startTime = parseTimestamp(filteredData.get(previousIndex).getDeviceTime(), formatter);
            Long endTime = parseTimestamp(trackerData.get(i).getDeviceTime(), formatter);
            // Equal timestamps would make the divisor zero, giving an infinite or NaN speed.
            // Instead the filter stops and returns the points kept so far, dropping the rest of
            // the track.
            if (startTime.equals(endTime)) {
                return filteredData;
            }

            // Order of subtraction does not matter because of abs; startTime comes from the filtered
            // list at previousIndex, the same point the distance is measured from.
            Float newSpeed = Math.abs(offsetDistance / (startTime - endTime));
            // While only the start point is kept, the baseline equals the new speed, so the
            // increase is zero and the first segment passes whenever it is under 30 m/s.
            if (previousIndex == 0) {
                prevSpeed = newSpeed;
            }
            // The allowed increase depends on the baseline speed truncated to whole metres per
            // second.
            int thresholdValue = thresholdForCount(prevSpeed.intValue());
            // Only increases are limited: a slower candidate passes whenever it stays under 30
            // m/s. With a baseline of 4 m/s the allowed increase is 25, so 12 m/s passes, while 31
            // m/s fails on the cap.
            if ((newSpeed - prevSpeed) < thresholdValue && newSpeed < 30) {
                filteredData.add(trackerData.get(i));
                previousIndex += 1;

                // After acceptance the baseline becomes the average speed from the first kept
                // point to this one, so a single fast segment shifts it less than a per-segment
                // speed would.
                offsetDistance = distanceBetween(filteredData.get(0).getLatLong(), trackerData.get(i).getLatLong());
                startTime = parseTimestamp(filteredData.get(0).getDeviceTime(), formatter);
                endTime = parseTimestamp(trackerData.get(i).getDeviceTime(), formatter);
                if (startTime.equals(endTime)) {
                    return filteredData;
                }
                prevSpeed = Math.abs(offsetDistance / (startTime - endTime));
            } else {
                // On rejection the last kept point, not the candidate, is removed, and the
                // candidate is not added; the next candidate is then measured from the point
                // before.
                filteredData.remove(previousIndex);
                previousIndex = previousIndex - 1;
            }
        }
        return filteredData;
    }

    /**
     * Asks the Directions service for a route through the given points and returns the distance
     * the parser reports, which computeTotalDistance treats as metres. The call is synchronous, so
     * it must run off the main thread, as it does inside RouteLoadTask. An empty list, a failed
     * response, or a JSON or IO error yields 0.
     */
    private static float fetchRouteDistance(ArrayList<TrackerData> trackerDataList) {
        StringBuilder strBuilder = new StringBuilder();
        float distanceCovered = 0.0f;
        if (trackerDataList.size() > 0) {
            int lastIndex = trackerDataList.size() - 1;
            strBuilder.append("origin=" + trackerDataList.get(0).getLatitude() + "," + trackerDataList.get(0).getLongitude());
            strBuilder.append("&destination=" + trackerDataList.get(lastIndex).getLatitude() + "," + trackerDataList.get(lastIndex).getLongitude());
            strBuilder.append("&sensor=false");
            strBuilder.append("&waypoints=");
            // Sends every point between origin and destination as a waypoint; each waypoint is
            // followed by an encoded '|' separator.
            for (int i = 1; i < lastIndex; i++) {
                TrackerData trackerData = trackerDataList.get(i);
                strBuilder.append(trackerData.getLatitude() + "," + trackerData.getLongitude() + "%7C");
            }

            String url = directionsUrl + strBuilder.toString();
            BlobStorageApi blobStorageApi = ApiClient.getRetrofit().create(BlobStorageApi.class);
            Call<HashMap> call = blobStorageApi.getFromUrl(url + "&mode=" + "walking");
            try {
                Response<HashMap> response = call.execute();
                if (response.isSuccessful()) {
                    // The Retrofit body is a generic map, so it is written back to JSON text and
                    // reparsed with org.json to read the routes array.
                    String jsonStr = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(response.body());
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONArray jArray = jsonObject.getJSONArray("routes");
                    // When no walking route is found, the same points are retried in driving mode.
                    if (jArray.length() == 0) {
                        response = blobStorageApi.getFromUrl(url + "&mode=" + "driving").execute();
                    }
                    // If the driving request fails, the walking response with its empty routes is
                    // parsed instead.
                    if (response.isSuccessful()) {
                        jsonStr = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(response.body());
                        jsonObject = new JSONObject(jsonStr);
                    }
                    // The parser receives the shared routePoints list together with the chosen
                    // response; its result becomes this chunk's distance.
                    distanceCovered = RouteDistanceCalculator.parseDirections(jsonObject, routePoints);
                }
            } catch (JSONException | IOException e) {
                PhoneHelper.logError(e);
                e.printStackTrace();
            }

        }
        return distanceCovered;
    }

    /**
     * Filters the track, then requests directions in chunks of ten points. Each new chunk starts
     * with the last point of the previous one, so consecutive routes join. With 25 filtered points
     * the chunks are 0–9, 9–18 and 18–24, giving three requests.
     */
    public static float computeTotalDistance(ArrayList<TrackerData> trackerDataList) {
        routePoints = new ArrayList<LatLng>();
        trackerDataList = filterByDistance(trackerDataList);
        ArrayList<TrackerData> tempList = new ArrayList<>();
        // The int sum truncates each chunk's float distance to whole metres before adding.
        int totalDistance = 0;
        for (int i = 0; i < trackerDataList.size(); i++) {
            if (tempList.size() == 10 && i > 0) {
                totalDistance += fetchRouteDistance(tempList);
                TrackerData lastValue = tempList.get(9);
                tempList = new ArrayList<>();
                tempList.add(lastValue);
            }
            tempList.add(trackerDataList.get(i));
        }
        // Sends the final partial chunk, which after any earlier flush holds the carried-over
        // point plus at least one new one.
        if (tempList.size() > 0) {
            totalDistance += fetchRouteDistance(tempList);
        }
        // Dividing by 1000 converts metres to kilometres, so 12345 becomes 12.345.
        return (float) totalDistance / 1000;
    }

    /**
     * Returns seconds since the epoch. A string that does not match the formatter is read as epoch
     * milliseconds; one that is neither makes Long.parseLong throw NumberFormatException.
     */
    public static Long parseTimestamp(String strTime, SimpleDateFormat formatter) {
        try {
            return formatter.parse(strTime).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return Long.parseLong(strTime) / 1000;
        }
    }



    /**
     * Adds a red marker labelled A for each form answer, titled with the form name and described
     * by its author and creation time. The camera moves to each in turn and ends on the last. The
     * info-window adapter and click listener are set again on every pass; the map keeps only the
     * latest, and all of them behave the same.
     */
    public void showFormMarkers(ArrayList<ModelOverlay> overlays) {
        for (ModelOverlay overlay : overlays) {
            map.moveCamera(CameraUpdateFactory.newLatLng(overlay.latLng));
            Date date = overlay.modelFormAnswer.getCreatedOn();

            IconGenerator iconFactory = new IconGenerator(getContext());
            iconFactory.setColor(Color.RED);
            iconFactory.setTextAppearance(com.png.android.R.style.MapTextView);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon("A"));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:SS");
            GoogleMap googleMap = map;
            MarkerOptions mo = new MarkerOptions().icon(icon);
            mo = mo.position(overlay.latLng);
            mo = mo.title(overlay.modelFormAnswer.getName());
            mo = mo.snippet(overlay.modelFormAnswer.getCreatedByName() + " on " + format.format(date));
            googleMap.addMarker(mo);

            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                @Override
                public View getInfoContents(Marker marker) {

                    LinearLayout layoutInfoWindow = new LinearLayout(getActivity());
                    layoutInfoWindow.setOrientation(LinearLayout.VERTICAL);

                    TextView txtTitle = new TextView(getActivity());

                    txtTitle.setTextColor(Color.BLACK);
                    txtTitle.setGravity(Gravity.CENTER);
                    txtTitle.setTypeface(null, Typeface.BOLD);
                    txtTitle.setText(marker.getTitle());

                    TextView txtSnippet = new TextView(getActivity());
                    txtSnippet.setTextColor(Color.GRAY);
                    txtSnippet.setText(marker.getSnippet());

                    layoutInfoWindow.addView(txtTitle);
                    layoutInfoWindow.addView(txtSnippet);

                    // Returning the view containing InfoWindow contents
                    return layoutInfoWindow;

                }

                @Override
                public View getInfoWindow(Marker marker) {

                    return null;
                }


            });


            map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {

                    // Tapping an open info window shows the marker title as a long toast.
                    Toast.makeText(getActivity(), marker.getTitle(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }


    public void setTrackerData(ArrayList<TrackerData> trackerData) {
        this.trackerData = trackerData;
    }


    /**
     * Adds numbered markers, 1 upward in list order, zooming to level 11 and moving the camera to
     * each point so it ends on the last. Unlike parseTimestamp, deviceTime is read here only as
     * epoch milliseconds, so a formatted time string throws NumberFormatException.
     */
    public void showMarkers(ArrayList<TrackerData> trackerData) {
        Integer index = 1;
        CameraUpdate update = CameraUpdateFactory.zoomTo(11f);
        for (TrackerData data : trackerData) {
            LatLng point = new LatLng(data.getLatitude(), data.getLongitude());
            map.moveCamera(CameraUpdateFactory.newLatLng(point));
            map.animateCamera(update);
            Date date = new Date(Long.parseLong(data.getDeviceTime()));

            IconGenerator iconFactory = new IconGenerator(getContext());
            iconFactory.setColor(com.png.android.R.color.colorAccent);
            iconFactory.setTextAppearance(com.png.android.R.style.MapTextView);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(index.toString()));
            GoogleMap googleMap = map;
            MarkerOptions mo = new MarkerOptions().icon(icon);
            mo = mo.position(point);
            mo = mo.title(data.getWifi());
            // The snippet's lines hold the device time, network, provider and accuracy, which the
            // info window below shows under the Wi-Fi title.
            mo = mo.snippet(date.toString() + "\n" + data.getNetwork() + "\n" + data.getProvider() + "\n" + "Accuracy : " + data.getAccuracy() + "\n");
            googleMap.addMarker(mo);

            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                @Override
                public View getInfoContents(Marker marker) {

                    LinearLayout layoutInfoWindow = new LinearLayout(getActivity());
                    layoutInfoWindow.setOrientation(LinearLayout.VERTICAL);

                    TextView txtTitle = new TextView(getActivity());

                    txtTitle.setTextColor(Color.BLACK);
                    txtTitle.setGravity(Gravity.CENTER);
                    txtTitle.setTypeface(null, Typeface.BOLD);
                    txtTitle.setText(marker.getTitle());

                    TextView txtSnippet = new TextView(getActivity());
                    txtSnippet.setTextColor(Color.GRAY);
                    txtSnippet.setText(marker.getSnippet());

                    layoutInfoWindow.addView(txtTitle);
                    layoutInfoWindow.addView(txtSnippet);

                    // Returning the view containing InfoWindow contents
                    return layoutInfoWindow;

                }

                @Override
                public View getInfoWindow(Marker marker) {

                    return null;
                }


            });


            map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {

                    Toast.makeText(getActivity(), marker.getTitle(), Toast.LENGTH_LONG).show();
                }
            });
            index++;
        }

    }

    /**
     * Maps the baseline speed, truncated to whole m/s, to the largest increase filterBySpeed
     * allows. 1–5 gives 25, 6–10 gives 20, 11–20 gives 10, and 0 or over 20 gives 5. A baseline of
     * 0.8 m/s truncates to 0 and so allows only 5.
     */
    private static int thresholdForCount(int prevIndex) {
        if (prevIndex > 0 && prevIndex <= 5) return 25;
        if (prevIndex > 5 && prevIndex <= 10) return 20;
        if (prevIndex > 10 && prevIndex <= 20) return 10;
        return 5;
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        showHeatMap();
    }

    /**
     * Switches to heat-map mode, hiding the route controls, and draws every tracked point as a
     * heat layer coloured blue at half intensity and red at full. The camera moves to each point
     * in turn, so it ends on the last one at zoom 11.
     */
    public void showHeatMap() {
        showLessCheckBox.setVisibility(View.GONE);
        distanceTextView.setVisibility(View.INVISIBLE);
        showRouteButton.setChecked(false);
        List<LatLng> heatPoints = new ArrayList<LatLng>();
        CameraUpdate update = CameraUpdateFactory.zoomTo(11f);

        for (TrackerData data : ListHelper.orEmpty(trackerData)) {
            LatLng point = new LatLng(data.getLatitude(), data.getLongitude());

            LatLng latlng = new LatLng(data.getLatitude(), data.getLongitude());
            map.moveCamera(CameraUpdateFactory.newLatLng(latlng));
            map.animateCamera(update);
            heatPoints.add(point);
        }

        int[] colors = {
                Color.BLUE,
                Color.RED,
        };
        float[] startPoints = {
                0.5f, 1f
        };

        Gradient gradient = new Gradient(colors, startPoints);
        // With no points the map is just cleared and no provider is built, so heatOverlay keeps
        // its previous value.
        if (heatPoints.isEmpty()) {
            map.clear();
            return;
        }
        HeatmapTileProvider.Builder provider = new HeatmapTileProvider.Builder();
        provider.data(heatPoints);
        provider.gradient(gradient);
        HeatmapTileProvider tileProvider = provider.build();
        // Clearing removes the route line and markers before the heat layer is added.
        map.clear();
        TileOverlayOptions mo = new TileOverlayOptions();
        mo = mo.tileProvider(tileProvider);
        heatOverlay = map.addTileOverlay(mo);
    }


    // Function to show markers on the Map as per the filter selected...
    public void showDistanceMarkers(Boolean allMarkers) {
        // Clearing drops the heat layer and old markers, so the route line is drawn again from
        // routePoints before markers are added.
        map.clear();
        drawRoutePolyline();

        // Filtered once and cached; trackerData must then be non-empty.
        if (filteredData == null) {
            filteredData = filterByDistance(trackerData);
        }

        // The reduced set keeps the first and last points and every interior index divisible by 4;
        // with 10 filtered points that is indices 0, 4, 8 and 9.
        if (!allMarkers) {
            ArrayList<TrackerData> displayMarkers = new ArrayList<>();
            displayMarkers.add(filteredData.get(0));

            for (int i = 1; i < filteredData.size() - 1; i = i + 1) {
                if (i % 4 == 0) {
                    displayMarkers.add(filteredData.get(i));
                }
            }
            displayMarkers.add(filteredData.get(filteredData.size() - 1));
            showMarkers(displayMarkers);

        } else {
            showMarkers(filteredData);

        }
    }


    // Method to draw the polyline
    public void drawRoutePolyline() {
        // Each call adds a new 15-pixel line over the current routePoints in a translucent ARGB
        // colour. It runs both after marker refreshes and when RouteLoadTask finishes, so the map
        // can hold more than one line until it is cleared.
        routePolyline = new PolylineOptions();
        routePolyline.addAll(routePoints);
        routePolyline.width(15f);
        routePolyline.color(Color.parseColor("#644D9EB6"));
        map.addPolyline(routePolyline);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must be an ActivityTrackerInfo that is also a BaseActivity, as the
        // casts below assume.
        final View view = inflater.inflate(com.png.android.R.layout.activity_maps, container, false);

        final Toolbar mapToolBar = (Toolbar) view.findViewById(com.png.android.R.id.toolbar);
        heatMapButton = (RadioButton) view.findViewById(com.png.android.R.id.heatMapBtn);
        showRouteButton = (RadioButton) view.findViewById(com.png.android.R.id.showRouteMap);
        showLessCheckBox = (CheckBox) view.findViewById(com.png.android.R.id.showLessCheckBox);

        heatMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The heat-map button shows the form-overlay link, which the route button hides
                // again.
                overlayTextView.setVisibility(View.VISIBLE);
                showHeatMap();

            }
        });

        overlayTextView = (TextView) view.findViewById(com.png.android.R.id.overLaytextView);
        // Opens a selection dialog listing the forms visible to the tracked member's group, read
        // from the repository on the main thread when tapped.
        overlayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ((ActivityTrackerInfo) getActivity()).selectFormFragment = new SelectionFragment();
                SelectionFragment formSelectFragment = ((ActivityTrackerInfo) getActivity()).selectFormFragment;

                ArrayList formInfos = (ArrayList) RepositoryHolder.Companion.getInstance().getModelFormRepository().findVisibleByGroupId(((ActivityTrackerInfo) getActivity()).groupMember.getGroupId());
                ArrayAdapter groupInfoArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, formInfos);

                formSelectFragment.setAdapter(groupInfoArrayAdapter);
                formSelectFragment.setSearchEnabled(Boolean.FALSE);
                formSelectFragment.setTitle("Select a form to Join");
                formSelectFragment.show(getActivity().getFragmentManager(), "selectFormFragment");
                formSelectFragment.setAdapter(groupInfoArrayAdapter);


            }
        });

        showRouteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayTextView.setVisibility(View.INVISIBLE);
                // Every route-button press reloads the route from scratch and shows all filtered
                // markers first.
                startRouteLoad(Boolean.TRUE);
            }
        });

        showLessCheckBox.setChecked(false);

        // Checked shows the reduced marker set, unchecked shows every filtered point.
        showLessCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showLessCheckBox.isChecked()) {
                    showDistanceMarkers(false);
                } else {
                    showDistanceMarkers(true);
                }

            }
        });

        trackerActivity = ((ActivityTrackerInfo) getActivity());
        distanceTextView = (TextView) view.findViewById(com.png.android.R.id.distanceCoveredTextView);
        // Toolbar init
        ((BaseActivity) getActivity()).setSupportActionBar(mapToolBar);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(trackerActivity.title);

        SupportMapFragment supportMapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(com.png.android.R.id.map));
        // Requested last so every view field is assigned before onMapReady calls showHeatMap,
        // which uses them.
        supportMapFragment.getMapAsync(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Read by RouteLoadTask on its background thread to compute the distance.
     */
    public ArrayList<TrackerData> getTrackerData() {
        return trackerData;
    }

    public void attachListener(androidx.fragment.app.FragmentManager supportFragmentManager) {

    }

}
