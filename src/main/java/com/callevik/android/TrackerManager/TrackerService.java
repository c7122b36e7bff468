package com.callevik.android.TrackerManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.birbit.android.jobqueue.JobManager;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jobs.JobEndOFDayDistance;
import com.callevik.android.Jobs.JobSendTrackerBatch;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.models.TrackerCount;
import com.callevik.android.models.TrackerData;
import com.callevik.android.repository.RepositoryHolder;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Receives the trackers' alarms (see TrackerUtilities). While a tracker's hours last, each tick
 * stores the last location fix as a TrackerData point and, every submitFrequency minutes, sends
 * the unsent points (JobSendTrackerBatch). After the hours, what is left is sent and the day's
 * distance is submitted (JobEndOFDayDistance). Also reports the device's network and metadata
 * for the form fields of type network.
 */
public class TrackerService extends BroadcastReceiver {

    public static final String DEVICE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    /** Trackers whose end of day has been queued since their hours ended. */
    private static final Set<UUID> dayClosed = Collections.newSetFromMap(new ConcurrentHashMap<UUID, Boolean>());

    @Override
    public void onReceive(Context context, Intent intent) {
        String trackerIdString = intent.getStringExtra(TrackerUtilities.EXTRA_TRACKER_ID);
        String groupIdString = intent.getStringExtra(TrackerUtilities.EXTRA_GROUP_ID);
        if (trackerIdString == null) {
            return;
        }
        UUID trackerId = UUID.fromString(trackerIdString);
        UUID groupId = groupIdString != null ? UUID.fromString(groupIdString) : null;
        RepositoryHolder repositoryHolder = RepositoryHolder.Companion.getOrCreate();

        ModelTracker tracker = groupId != null
                ? repositoryHolder.getModelTrackerRepository().findByGroupIdAndTrackerId(groupId, trackerId) : null;
        ModelGroup group = groupId != null ? repositoryHolder.getModelGroupRepository().findById(groupId) : null;
        if (tracker == null || group == null || !tracker.isTrackerStateOn()) {
            // removed or switched off meanwhile: the alarm goes
            if (tracker == null) {
                tracker = new ModelTracker();
                tracker.setTrackerId(trackerId);
                tracker.setGroupId(groupId);
            }
            TrackerUtilities.cancelAlarm(tracker);
            return;
        }
        TrackerRegistry.register(tracker);

        if (TrackerUtilities.isTrackerActiveNow(tracker)) {
            dayClosed.remove(trackerId);
            TrackerUtilities.startLocationUpdates();
            recordLocation(tracker, group);

            int count = repositoryHolder.getModelTrackerCountRepository().getCountByTrackerId(trackerId) + 1;
            if (count * Math.max(1, tracker.getFrequency()) >= Math.max(1, tracker.getSubmitFrequency())) {
                sendUnsentData(tracker, group);
                count = 0;
            }
            saveCount(trackerId, count);
        } else if (dayClosed.add(trackerId)) {
            sendUnsentData(tracker, group);
            sendEndOfDayDistance(tracker, group);
            saveCount(trackerId, 0);
        }
    }

    private static void recordLocation(ModelTracker tracker, ModelGroup group) {
        Location location = ApplicationFile.lastLocation;
        if (location == null) {
            // no fix yet: tell the user when location is off or not permitted
            NotificationHelper.checkTrackerLocationSettings(null, tracker, group);
            return;
        }
        TrackerData data = new TrackerData();
        data.setClientDataId(UUID.randomUUID());
        data.setTrackerId(tracker.getTrackerId());
        data.setGroupId(tracker.getGroupId());
        data.setProvider(location.getProvider());
        data.setLatitude(location.getLatitude());
        data.setLongitude(location.getLongitude());
        data.setAccuracy(location.getAccuracy());
        data.setNetwork(getNetworkType());
        data.setWifi(getWifiName());
        data.setDeviceTime(new SimpleDateFormat(DEVICE_TIME_FORMAT, Locale.ENGLISH).format(new Date()));
        data.setSent(false);
        try {
            data.setTrackingDate();
            RepositoryHolder.Companion.getOrCreate().getModelTrackerDataRepository().getDao().create(data);
        } catch (ParseException | SQLException e) {
            e.printStackTrace();
        }
    }

    private static void sendUnsentData(ModelTracker tracker, ModelGroup group) {
        List<TrackerData> unsent = RepositoryHolder.Companion.getOrCreate().getModelTrackerDataRepository()
                .findUnsentByGroupIdAndTrackerId(tracker.getGroupId(), tracker.getTrackerId());
        if (unsent != null && unsent.size() > 0) {
            getJobManager().addJobInBackground(new JobSendTrackerBatch(group, tracker, new ArrayList<>(unsent)));
        }
    }

    private static void sendEndOfDayDistance(ModelTracker tracker, ModelGroup group) {
        List<TrackerData> all = RepositoryHolder.Companion.getOrCreate().getModelTrackerDataRepository()
                .findByGroupIdAndTrackerId(tracker.getGroupId(), tracker.getTrackerId());
        if (all != null && all.size() > 0) {
            ArrayList<TrackerData> ordered = new ArrayList<>(all);
            // JobEndOFDayDistance groups neighbouring points by date
            Collections.sort(ordered, new Comparator<TrackerData>() {
                @Override
                public int compare(TrackerData a, TrackerData b) {
                    String first = a.getDeviceTime() == null ? "" : a.getDeviceTime();
                    String second = b.getDeviceTime() == null ? "" : b.getDeviceTime();
                    return first.compareTo(second);
                }
            });
            getJobManager().addJobInBackground(new JobEndOFDayDistance(tracker, group, ordered));
        }
    }

    private static void saveCount(UUID trackerId, int count) {
        try {
            RepositoryHolder.Companion.getOrCreate().getModelTrackerCountRepository().getDao()
                    .createOrUpdate(new TrackerCount(trackerId, count));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private static JobManager getJobManager() {
        return ApplicationFile.getInstance().getPrimaryJobManager();
    }

    private static NetworkInfo getActiveNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ApplicationFile.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }

    /**
     * "WIFI", "MOBILE 2G" / "MOBILE 3G" / "MOBILE 4G" / "MOBILE 5G", the type name of another
     * network, or "NONE" when the device is offline.
     */
    public static String getNetworkType() {
        NetworkInfo networkInfo = getActiveNetwork();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "NONE";
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return "MOBILE 2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return "MOBILE 3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return "MOBILE 4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "MOBILE 5G";
                default:
                    return "MOBILE";
            }
        }
        return networkInfo.getTypeName();
    }

    /**
     * The Wi-Fi network's name, or null when not on Wi-Fi or when it can't be read.
     */
    public static String getWifiName() {
        NetworkInfo networkInfo = getActiveNetwork();
        if (networkInfo == null || networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            return null;
        }
        try {
            WifiManager wifiManager = (WifiManager) ApplicationFile.getInstance().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
            if (wifiInfo == null || wifiInfo.getSSID() == null) {
                return null;
            }
            return wifiInfo.getSSID().replace("\"", "");
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * The current network: its type, the mobile operator, the Wi-Fi name and whether it roams.
     */
    public static LinkedHashMap<String, Object> getNetworkInfo() {
        LinkedHashMap<String, Object> info = new LinkedHashMap<>();
        info.put("networkType", getNetworkType());
        TelephonyManager telephonyManager = (TelephonyManager) ApplicationFile.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager == null ? null : telephonyManager.getNetworkOperatorName();
        if (operator != null && !operator.isEmpty()) {
            info.put("operator", operator);
        }
        String wifi = getWifiName();
        if (wifi != null) {
            info.put("wifi", wifi);
        }
        NetworkInfo networkInfo = getActiveNetwork();
        info.put("roaming", networkInfo != null && networkInfo.isRoaming());
        return info;
    }

    /**
     * The network info plus the last location fix, the battery level, the device and the time.
     */
    public static LinkedHashMap getMetaData() {
        LinkedHashMap<String, Object> meta = new LinkedHashMap<>(getNetworkInfo());
        Location location = ApplicationFile.lastLocation;
        if (location != null) {
            meta.put("latitude", location.getLatitude());
            meta.put("longitude", location.getLongitude());
            meta.put("accuracy", location.getAccuracy());
        }
        Intent battery = ApplicationFile.getInstance().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level >= 0 && scale > 0) {
                meta.put("battery", (level * 100 / scale) + "%");
            }
        }
        meta.put("device", Build.MANUFACTURER + " " + Build.MODEL);
        meta.put("os", "Android " + Build.VERSION.RELEASE);
        meta.put("deviceTime", new SimpleDateFormat(DEVICE_TIME_FORMAT, Locale.ENGLISH).format(new Date()));
        return meta;
    }
}
