/*
 * Drives tracker handling on the device from end to end under Robolectric. A push message carrying
 * tracker JSON goes through the listener service, which stores the tracker and schedules an alarm.
 * Each simulated GPS fix, followed by one alarm firing, becomes one local tracker point. A stop
 * push then makes the app send the points and a daily distance to the test server, clear its local
 * points and cancel the alarm. The second test seeds points on the server through the REST client,
 * pushes the tracker to another signed-in user, and walks from the group chat through the members
 * screen into the route map. Both tests share push and trackerAlarm, and they idle the main looper
 * after each step so that posted work runs before anything is asserted.
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.callevik.android.Fragments.RouteMapFragment;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.models.TrackerData;
import com.png.android.R;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.services.SPGCMListenerService;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import server.PushStoreAccess;
import server.TrackerStoreAccess;

/**
 * Job 45: a location tracker that the server configures for the group reaches the member by push; its alarm
 * records the device's location fixes as tracker points, and when the tracker is stopped the points and the
 * day's distance are sent to the server. A group member's route of today opens from their options on the members screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTrackingTest {

    /**
     * SignIn, ServerClient and push all take this rule, so every request in the tests goes to the
     * server it holds, and every store check reads that server's store.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Latitude/longitude pairs in degrees, in route order. Both tests expect the points back in
     * this order and count, but the first test writes the count as a literal 3 in two places, so a
     * new row here means changing those too.
     */
    static final double[][] ROUTE = {{28.6139, 77.2090}, {28.6145, 77.2101}, {28.6152, 77.2113}};

    @Test
    public void trackerRecordsFixesAndSendsThemWithTheDayDistance() throws Exception {
        SignIn.as(backend, "+919800000002", "secret22");
        ApplicationFile app = ApplicationFile.getInstance();
        // Robolectric reports permissions as denied until they are granted, so both location
        // permissions are granted before the tracker push arrives.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        RepositoryHolder repos = RepositoryHolder.Companion.getInstance();

        String trackerId = UUID.randomUUID().toString();
        // The alarm check below expects a 60 000 ms interval, so a frequency of 1 is read as one
        // minute. trackerState ON is what makes the stored copy report isTrackerStateOn.
        ObjectNode tracker = app.getObjectMapper().createObjectNode().put("trackerId", trackerId)
                .put("groupId", Seed.GROUP.toString()).put("name", "Field route").put("onDemand", false)
                .put("frequency", 1).put("submitFrequency", 30).put("trackerState", "ON");
        push(backend, "TRACKER_ADDED", tracker);
        // The lookup parses the id back from the string sent in the push, so it finds the tracker
        // only if the local copy keeps the server's id.
        ModelTracker stored = repos.getModelTrackerRepository().findByGroupIdAndTrackerId(Seed.GROUP, UUID.fromString(trackerId));
        assertNotNull("the tracker is kept locally", stored);
        assertTrue(stored.isTrackerStateOn());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // trackerAlarm skips the login's sync alarm, so a null here means the push scheduled
        // nothing of its own.
        ShadowAlarmManager.ScheduledAlarm tick = trackerAlarm(alarms);
        assertNotNull("the tracker's alarm is set", tick);
        assertEquals(60_000L, tick.interval);

        // each alarm tick stores the last fix the location manager delivered
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Each turn first delivers a fix and idles, so the app has seen it, and only then fires
        // the alarm and idles again, so the tick stores that fix. If the alarm fired first, the
        // tick would record the previous fix, or none on the first turn.
        for (double[] p : ROUTE) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(p[0]);
            fix.setLongitude(p[1]);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            // Both the wall-clock time and the elapsed-realtime stamp are set to now, so the fix
            // carries the clock values a live fix would.
            fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf(locations).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idle();
            alarms.fireAlarm(trackerAlarm(alarms));   // a repeating alarm comes back as a new entry
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Three fixes and three ticks should give exactly three stored rows: one per tick, with no
        // duplicates and none dropped.
        assertEquals(3, repos.getModelTrackerDataRepository()
                .findByGroupIdAndTrackerId(Seed.GROUP, UUID.fromString(trackerId)).size());

        // the server stops the tracker: the points go up, then the day's distance
        push(backend, "TRACKER_STOPPED", tracker);
        // The upload runs off the test thread, so the test polls the server store until all three
        // points are there before reading them.
        Backend.await(() -> TrackerStoreAccess.points(backend.server.getStore(), trackerId).size() == 3);
        List<ObjectNode> points = TrackerStoreAccess.points(backend.server.getStore(), trackerId);
        // Points are compared by index against ROUTE, within 1e-6 degrees, so the upload must keep
        // the order in which the ticks stored them.
        for (int i = 0; i < ROUTE.length; i++) {
            assertEquals(ROUTE[i][0], points.get(i).path("latitude").asDouble(), 1e-6);
            assertEquals(ROUTE[i][1], points.get(i).path("longitude").asDouble(), 1e-6);
            assertEquals(Seed.GROUP.toString(), points.get(i).path("groupId").asText());
        }
        Backend.await(() -> !TrackerStoreAccess.distances(backend.server.getStore(), trackerId).isEmpty());
        ObjectNode day = TrackerStoreAccess.distances(backend.server.getStore(), trackerId).get(0);
        // The distance row is keyed by the device's current date as yyyyMMdd: a four-digit year,
        // then a two-digit month and a two-digit day, with no separators.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), day.path("date").asText());
        // Only the type of the distance is checked, not its value.
        assertTrue(day.path("distance").isNumber());
        // the submitted points are dropped on the device, and the alarm is gone
        Backend.await(() -> repos.getModelTrackerDataRepository()
                .findByGroupIdAndTrackerId(Seed.GROUP, UUID.fromString(trackerId)).isEmpty());
        // Null here means that only the sync alarm is left, so stopping the tracker cancelled its
        // repeating alarm.
        assertNull(trackerAlarm(alarms));
    }

    @Test
    public void membersRouteOfTodayOpensFromTheirOptions() throws Exception {
        // Ravi's device sent the points of his route today
        String trackerId = UUID.randomUUID().toString();
        // Each point is shaped like the body the device sends: a fresh clientDataId, the
        // coordinates from ROUTE, and deviceTime as a string of epoch milliseconds.
        List<Map<String, Object>> points = new java.util.ArrayList<>();
        for (double[] p : ROUTE) {
            points.add(Map.of("clientDataId", UUID.randomUUID().toString(), "latitude", p[0], "longitude", p[1],
                    "deviceTime", String.valueOf(System.currentTimeMillis())));
        }
        // The points are posted under the member whose route is viewed, before the other account
        // signs in on the device, so the route already exists on the server when the screen asks
        // for it.
        ServerClient.login(backend, "+919800000002", "secret22").call("POST", "api/core/tracker/data/" + Seed.GROUP + "/" + trackerId, points);
        SignIn.as(backend, "+919800000001", "secret11");
        // the group's tracker of its members (role USER) reaches Asha's device too
        ObjectNode tracker = ApplicationFile.getInstance().getObjectMapper().createObjectNode().put("trackerId", trackerId)
                .put("groupId", Seed.GROUP.toString()).put("name", "Field route").put("onDemand", false)
                .put("frequency", 1).put("submitFrequency", 30).put("trackerState", "ON");
        tracker.putArray("target").add("USER");
        push(backend, "TRACKER_ADDED", tracker);

        // the members screen: Ravi's options offer his route of today
        ChatConversationTest conversation = new ChatConversationTest();
        conversation.openGroupChat();
        ActivityGroupMembers members = Robolectric.buildActivity(ActivityGroupMembers.class, GroupsTest.membersOf(conversation.controller.get()).intent).setup().get();
        Tap.on(GroupsTest.optionsOf(members, "Ravi Field").findViewById(R.id.member_route_text_view));
        // FormsListTest.next takes the intent the members screen started for ActivityTrackerInfo,
        // and that intent is replayed here to build the activity.
        ActivityTrackerInfo route = Robolectric.buildActivity(ActivityTrackerInfo.class, FormsListTest.next(members, ActivityTrackerInfo.class)).setup().visible().get();
        // The route fragment is attached only after its data loads, so the test polls for it
        // before casting.
        Backend.await(() -> route.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof RouteMapFragment);
        List<TrackerData> shown = ((RouteMapFragment) route.getSupportFragmentManager().findFragmentById(R.id.frameLayout)).getTrackerData();
        assertEquals(ROUTE.length, shown.size());
        // Besides the count, only the last point's longitude is compared, which shows that the map
        // received the points in ROUTE order.
        assertEquals(ROUTE[2][1], shown.get(2).getLongitude(), 1e-6);
    }

    /** The tracker's alarm, beside the repeating "ServiceSync" alarm that the login sets. */
    static ShadowAlarmManager.ScheduledAlarm trackerAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (!"ServiceSync".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) return alarm;
        }
        return null;
    }

    /**
     * Delivers a tracker event to the app as a Firebase data message and returns only after the
     * app has marked the message processed and the main looper has drained.
     */
    static void push(Backend backend, String type, ObjectNode tracker) {
        // The id comes from the server store so that it matches a notification the server knows
        // about. Parsing it as a UUID makes a malformed id fail here rather than later in the
        // wait.
        UUID notificationId = UUID.fromString(PushStoreAccess.newNotificationId(backend.server.getStore()));
        SPGCMListenerService service = Robolectric.buildService(SPGCMListenerService.class).create().get();
        RemoteMessage message = new RemoteMessage.Builder("push@fcm.googleapis.com")
                .setData(Map.of("type", type, "data", tracker.toString(), "notificationId", notificationId.toString()))
                .build();
        // Firebase hands data messages to the service on a background thread
        try {
            // get() blocks until the handler returns. Any exception the handler throws arrives
            // wrapped in ExecutionException and becomes an AssertionError that fails the test.
            CompletableFuture.runAsync(() -> service.onMessageReceived(message)).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new AssertionError(e);
        }
        // The handler returning is not taken as the end of its work; the processed flag on this
        // notification id is what the test waits for.
        Backend.await(() -> RepositoryHolder.Companion.getInstance().getModelNotificationRepository().isNotificationProcessed(notificationId));
        shadowOf(Looper.getMainLooper()).idle();   // what the handler posted to the main thread (location updates)
    }
}
