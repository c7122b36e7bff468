package com.callevik.android;

import android.os.Bundle;
import android.widget.Toast;

import com.callevik.android.Fragments.RouteMapFragment;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.FormApi;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.TrackerData;
import com.fasterxml.jackson.core.type.TypeReference;
import com.png.android.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

/**
 * The tracked route of one group member for one tracker: the points of the day (from midnight to
 * now) are fetched from the server and shown by RouteMapFragment as a route or a heat map.
 * Extras: "bundleModelGroupMember" (the member as JSON) and "trackerId" (UUID string).
 */
public class ActivityTrackerInfo extends BaseActivity {

    public ModelGroupMember groupMember;
    public String title;
    /** The form picker the map opens; kept here so it outlives the map's click handler. */
    public SelectionFragment selectFormFragment;
    UUID trackerId;

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectTrackerInfo(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_info);
        try {
            groupMember = ApplicationFile.getInstance().getObjectMapper()
                    .readValue(getIntent().getStringExtra("bundleModelGroupMember"), ModelGroupMember.class);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        String trackerIdString = getIntent().getStringExtra("trackerId");
        if (groupMember == null || trackerIdString == null) {
            Toast.makeText(this, R.string.tracker_info_missing, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        trackerId = UUID.fromString(trackerIdString);
        title = groupMember.getGroupMemberName();
        loadTrackerData();
    }

    private void loadTrackerData() {
        Calendar startOfDay = Calendar.getInstance();
        startOfDay.set(Calendar.HOUR_OF_DAY, 0);
        startOfDay.set(Calendar.MINUTE, 0);
        startOfDay.set(Calendar.SECOND, 0);
        startOfDay.set(Calendar.MILLISECOND, 0);
        FormApi formApi = ApiClient.getRetrofit().create(FormApi.class);
        ApiClient.enqueueWithProgress(formApi.getTrackerData(groupMember.getGroupId(), trackerId, groupMember.getUserId(),
                String.valueOf(startOfDay.getTimeInMillis()), String.valueOf(System.currentTimeMillis())),
                R.string.loading_tracker_data, result -> {
                    ArrayList<TrackerData> points = ApplicationFile.getInstance().getObjectMapper()
                            .convertValue(result.getResponse(), new TypeReference<ArrayList<TrackerData>>() {
                            });
                    if (points == null || points.isEmpty()) {
                        Toast.makeText(ActivityTrackerInfo.this, R.string.no_tracker_data, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    RouteMapFragment routeMapFragment = new RouteMapFragment();
                    routeMapFragment.setTrackerData(points);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.frameLayout, routeMapFragment)
                            .commitAllowingStateLoss();
                });
    }
}
