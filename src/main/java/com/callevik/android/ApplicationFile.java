/*
 * Process-wide application object that, on creation, sets up emoji, Giphy, Firebase, permissions
 * and the image picker, builds the dependency component that fills its public fields, then copies
 * those fields into private caches and opens the on-disk Lucene index. Other code reaches it
 * through the static getInstance, set in the constructor, and its many getters, several of which
 * return the same injected session or job manager. The static indexWriter is shared by the search
 * helpers, and getSearcherManager opens it lazily from the saved context when onCreate has not. It
 * also stores location fixes in the static lastLocation, schedules tracker alarms plus a repeating
 * sync broadcast, and counts started activities to tell foreground from background.
 */
package com.callevik.android;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.CursorWindow;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.birbit.android.jobqueue.JobManager;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.giphy.sdk.ui.Giphy;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.png.android.R;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.TrackerManager.TrackerUtilities;
import com.callevik.android.analytics.events.AnalyticsEvent;
import com.callevik.android.di.component.ComponentFactory;
import com.callevik.android.di.component.file.AppComponent;
import com.callevik.android.helpers.ImageLoader;
import com.callevik.android.helpers.PermissionHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.tracking.AnalyticsTracker;
import com.callevik.android.types.UserSession;
import com.callevik.android.utils.locale.LocaleManager;
import com.callevik.android.utils.Logs;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.search.SearcherManager;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;

/**
 * Also acts as its own LocationListener, so fixes requested in requestLocationUpdates arrive in
 * onLocationChanged.
 */
public class ApplicationFile extends Application implements LocationListener {

    /**
     * Filled by appComponent.injectFile in onCreate, which then copies it into cachedJobManager,
     * the value getJobManager and getSecondaryJobManager return.
     */
    public JobManager jobManager;
    /**
     * Returned as is by getSyncJobManager; unlike the other job managers it has no cached copy.
     */
    public JobManager syncJobManager;
    /**
     * Copied in onCreate into cachedPrimaryJobManager, which getPrimaryJobManager returns.
     */
    public JobManager primaryJobManager;
    /**
     * Serializes models to JSON, for example group members into fragment arguments;
     * getObjectMapper and getJsonMapper both return it.
     */
    public ObjectMapper objectMapper;
    /**
     * Copied into settingsCache in onCreate.
     */
    public HashMap settingsMap;
    /**
     * Set by setContext at the start of onCreate; the static getSearcherManager reads it to open
     * the index, so it is null before onCreate.
     */
    private Context context;
    public FirebaseAnalytics firebaseAnalytics;

    public ArrayList<ModelContact> contacts = new ArrayList<>();
    public DisplayImageOptions displayImageOptions;
    public com.nostra13.universalimageloader.core.ImageLoaderConfiguration imageLoaderConfiguration;

    /**
     * startLocationService and scheduleTrackerSync read the tracker table through it.
     */
    RepositoryHolder databaseHelper;
    /**
     * Copied into locationManager in onCreate; all request and removal calls go through that copy.
     */
    public LocationManager systemLocationManager;

    /**
     * In-memory cache keyed by schema id, filled only by putSchemaProperty; getSchemaProperty
     * returns null for an id never put.
     */
    private HashMap<String, ModelSchemaProperty> schemaProperties = new HashMap<>();

    /**
     * Set in the constructor, so getInstance works before onCreate, though the injected fields are
     * still null then.
     */
    private static ApplicationFile instance;

    public HashMap settingsCache;

    /**
     * Null until onCreate copies systemLocationManager into it, so the location methods need
     * onCreate to have run.
     */
    private LocationManager locationManager;
    private JobManager cachedJobManager;
    private JobManager cachedPrimaryJobManager;

    /**
     * Latest fix from onLocationChanged, null until the first one arrives; static so it can be
     * read without the instance.
     */
    public static Location lastLocation;

    public ActivityAssociatedUserAndGroupList userAndGroupList;

    protected AppComponent appComponent;
    /**
     * Shared by getIndexWriter, createSearcherManager and getSearcherManager; stays null if
     * opening the index failed.
     */
    private static IndexWriter indexWriter;
    public UserSession sessionManager;

    /** The activity in front, or null when none is started. */
    private android.app.Activity currentActivity;
    /** How many activities are started; none means the app is in the background. */
    private int startedActivities;

    /**
     * Android creates one Application per process, so from construction onward the static instance
     * points at it.
     */
    public ApplicationFile() {
        instance = this;
    }

    /**
     * Null until onCreate or getSearcherManager has opened the index, or if opening failed.
     */
    public static IndexWriter getIndexWriter() {
        return indexWriter;
    }

    /**
     * Opens or creates the Lucene index in a lucene folder under the app's external files
     * directory and returns a new writer without setting the static field; callers assign it. Any
     * failure, including a preference that does not parse as a number, is logged and yields null
     * instead of an exception.
     */
    public static IndexWriter createIndexWriter(Context context) {
        IndexWriter indexWriter = null;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        try {

            StandardAnalyzer analyzer = new StandardAnalyzer(Version.LUCENE_44);
            IndexWriterConfig writerConfig = new IndexWriterConfig(Version.LUCENE_44, analyzer);
            // The lucene_memory_size preference is stored as a string of megabytes, default 5.0;
            // for example a stored "16" lets 16 MB of added documents build up in memory before a
            // flush to disk.
            writerConfig.setRAMBufferSizeMB(Double.valueOf(settings.getString("lucene_memory_size", "5.0")));

            // CREATE_OR_APPEND keeps the documents already indexed across launches and creates the
            // index on first use.
            writerConfig.setOpenMode(IndexWriterConfig.OpenMode.CREATE_OR_APPEND);
            FSDirectory fsDirectory = FSDirectory.open(new File(context.getExternalFilesDir(null), "lucene"));

            indexWriter = new IndexWriter(fsDirectory, writerConfig);

        } catch (Exception e) {
            PhoneHelper.logError(e);
        }

        return indexWriter;
    }


    public static ApplicationFile getInstance() {
        return instance;
    }

    /**
     * Builds a near-real-time searcher over the shared writer, applying deletes (true) with the
     * default searcher factory (null). Unlike getSearcherManager it does not open the writer
     * first, so it relies on indexWriter already being set; on failure it logs and returns null.
     */
    public static SearcherManager createSearcherManager() {

        SearcherManager searcherManager = null;
        try {

            searcherManager = new SearcherManager(indexWriter, true, null);
            searcherManager.maybeRefresh();

        } catch (Exception e) {
            PhoneHelper.logError(e);
            e.printStackTrace();
        }

        return searcherManager;
    }

    /**
     * Opens the shared writer first when needed, using the context saved in onCreate. Each call
     * builds a new SearcherManager that the caller owns; on failure it logs and returns null.
     */
    public static SearcherManager getSearcherManager() {

        if (indexWriter == null) {
            indexWriter = createIndexWriter(ApplicationFile.getInstance().context);
        }

        SearcherManager searcherManager = null;
        try {

            searcherManager = new SearcherManager(indexWriter, true, null);
            searcherManager.maybeRefresh();

        } catch (Exception e) {
            PhoneHelper.logError(e);
            e.printStackTrace();
        }

        return searcherManager;

    }

    /**
     * Drops the event without error when the instance or its analyticsTracker is missing, so
     * callers need no null checks.
     */
    public static void trackEvent(AnalyticsEvent event) {
        if (getInstance() != null && getInstance().analyticsTracker != null) {
            getInstance().analyticsTracker.track(event);
        }
    }

    AnalyticsTracker analyticsTracker;

    /**
     * With location permission already granted it starts updates at once. Otherwise it asks for
     * coarse and fine location only when at least one tracker is stored and no Dexter request is
     * under way; granting both starts updates, anything else shows a toast and removes updates. A
     * database error is printed and nothing is requested. The log line runs on every path except
     * the early return for an ongoing request.
     */
    public void startLocationService() {

        if (PermissionHelper.hasLocationPermission()) {
            getInstance().requestLocationUpdates();

        } else {

            try {
                if (databaseHelper.getModelTrackerRepository().getDao().queryForAll().size() > 0) {

                    if (Dexter.isRequestOngoing())
                        return;

                    Dexter.checkPermissions(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {

                            if (multiplePermissionsReport.areAllPermissionsGranted()) {
                                ApplicationFile.getInstance().requestLocationUpdates();
                            } else {
                                ToastUtils.showToastFromResource(R.string.location_permission);
                                ApplicationFile.getInstance().stopLocationUpdates();

                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                            // Goes straight on to the system dialog without showing a rationale
                            // first.
                            permissionToken.continuePermissionRequest();
                        }
                    }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        Log.d("Schedule Service", "Start Location Service");
    }

    /**
     * Wraps the base context in the app's chosen locale before anything reads resources;
     * MultiDex.install runs here, before classes from secondary dex files are loaded.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.INSTANCE.applyLocale(base));
        MultiDex.install(this);
    }

    public AnalyticsTracker getAnalyticsTracker() {
        return analyticsTracker;
    }

    public AppComponent getAppComponent() {
        return this.appComponent;
    }


    public HashMap getSettingsCache() {
        return settingsCache;
    }

    /**
     * The app-wide injected map from phone number to the contact's display name.
     */
    public HashMap<String, String> getContactNameMap() {
        return settingsCache;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public Context getApplicationContext() {
        return LocaleManager.INSTANCE.applyLocale(super.getApplicationContext()).getApplicationContext();
    }

    public synchronized JobManager getPrimaryJobManager() {
        return cachedPrimaryJobManager;
    }

    /**
     * Locale-applied context, so resources read through it, as in getAppResources and
     * getNameColors, follow the locale LocaleManager applies rather than the raw device setting.
     */
    public Context getAppContext() {
        return LocaleManager.INSTANCE.applyLocale(super.getApplicationContext());
    }

    public ModelSchemaProperty getSchemaProperty(String schemaId) {
        return schemaProperties.get(schemaId);
    }


    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    public UserSession getSessionManager() {
        return sessionManager;
    }

    /**
     * Like createSearcherManager but for the given writer and without the first refresh; on
     * failure it logs and returns null.
     */
    public SearcherManager openSearcherManager(IndexWriter indexWriter) {

        SearcherManager searcherManager = null;
        try {

            searcherManager = new SearcherManager(indexWriter, true, null);

        } catch (Exception e) {
            PhoneHelper.logError(e);
            e.printStackTrace();
        }

        return searcherManager;
    }

    /**
     * Order matters: the context is saved before anything can call getContext, the lifecycle
     * callback is registered before any activity starts, and injectFile must run before its fields
     * are copied and before sessionManager is read. Any exception in the setup block is logged and
     * rethrown, so startup stops instead of going on half-initialized.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // getContext() (strings of the presenters and helpers, the search index) reads this
        setContext(this);
        // Forces the light theme whatever the system night setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        EmojiManager.install(new GoogleEmojiProvider());

        Giphy.INSTANCE.configure(this, "YOUR_GIPHY_API_KEY", true, null);
        FirebaseApp.initializeApp(this);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        Logs.disable();
        // Registered here, before any activity is created, so currentActivity and
        // startedActivities see every activity.
        registerActivityLifecycleCallbacks(new CurrentActivityTracker());

        try {
            Dexter.initialize(this);
            new HashMap<>();

            EasyImage.ImagePickerBuilder builder = EasyImage.configure(this);
            builder.setFolderName("Callevik");
            builder.setPublicTemp(true);

            // Builds the dependency graph and fills this object's public injected fields.
            appComponent = ComponentFactory.createFileComponent(this);
            appComponent.injectFile(this);
            // The getters read these private copies, so they hold the injected values as they
            // stand at this point.
            this.locationManager = systemLocationManager;
            this.cachedPrimaryJobManager = primaryJobManager;
            this.settingsCache = settingsMap;
            this.cachedJobManager = jobManager;
            // Opened eagerly so that getIndexWriter returns a writer after startup whenever
            // opening succeeds.
            indexWriter = createIndexWriter(getApplicationContext());
            this.openSearcherManager(indexWriter);

            // Crashlytics user, tracker and sync alarms and the image loader are set up only for a
            // signed-in user; a null sessionManager here throws and is rethrown below.
            if (sessionManager.getLoggedInUserUuid() != null) {
                PhoneHelper.setCrashlyticsUser();
                scheduleTrackerSync();
                ImageLoader.initImageLoader();
            }

            try {
                // Sets a hidden platform field by reflection to raise the per-window cursor limit
                // to 3 × 1024 × 1024 = 3,145,728 bytes, so larger rows fit in one window. Where
                // the field is missing or blocked, the error is printed and startup goes on.
                Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
                field.setAccessible(true);
                field.set(null, 3 * 1024 * 1024); // enlarge the cursor window to 3 MB
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            PhoneHelper.logError(e);
            throw e;
        }

    }


    /**
     * Only records the fix in the static lastLocation; no one is notified.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.d("location update", "location update application file");
        lastLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Returns the same cached manager as getJobManager.
     */
    public synchronized JobManager getSecondaryJobManager() {
        return cachedJobManager;
    }

    /**
     * Builds a Handler on the main looper for each call, so it works from any thread; the runnable
     * always runs later on the main thread, even when called from it.
     */
    public void postToMainThread(Runnable runnable) {
        new Handler(this.getMainLooper()).post(runnable);
    }

    public void postToMainThreadDelayed(Runnable runnable, long delay) {
        new Handler(this.getMainLooper()).postDelayed(runnable, delay);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void putSchemaProperty(String schemaId, ModelSchemaProperty schemaProperty) {
        this.schemaProperties.put(schemaId, schemaProperty);
    }

    /**
     * Resets the alarms of every stored tracker: each one is cancelled first, so rescheduling
     * never stacks a duplicate, and only trackers whose state is on get a new alarm. A database
     * error skips the tracker part but still sets the sync alarm. The ServiceSync broadcast starts
     * at once (trigger time 0 has already passed), wakes the device and repeats inexactly every
     * 600 × 1000 = 600,000 ms. Request code 40001 with FLAG_UPDATE_CURRENT makes later calls
     * replace that alarm rather than add another.
     */
    public void scheduleTrackerSync() {
        try {
            List<ModelTracker> trackerList = databaseHelper.getModelTrackerRepository().getDao().queryForAll();
            for (ModelTracker tracker : trackerList) {
                TrackerUtilities.cancelAlarm(tracker);
                if (tracker.isTrackerStateOn()) {
                    TrackerUtilities.scheduleAlarm(tracker);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        Intent alarmIntent = new Intent("ServiceSync");
        PendingIntent pIntent = PendingIntent.getBroadcast(this, 40001, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT
        );

        // Repeat the sync broadcast every 10 minutes
        AlarmManager alarm = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        alarm.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0, 600 * 1000, pIntent);
    }

    /**
     * Prefers GPS when the device has it, with updates at most every 1000 ms and after 3 metres of
     * movement; if the GPS request throws, it falls back to the network provider when one exists.
     * Devices without GPS use the network provider directly. Only the GPS path checks permission,
     * and it returns without requesting when neither fine nor coarse location is granted.
     */
    public void requestLocationUpdates() {
        if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            try {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 3, this);

            } catch (Exception e) {
                e.printStackTrace();
                PhoneHelper.logError(e);

                if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER))
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 3, this);
            }
        } else if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER))
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 3, this);
    }

    /**
     * Removes every request registered with this listener, whether GPS or network.
     */
    public void stopLocationUpdates() {
        locationManager.removeUpdates(this);
    }

    /**
     * Null before any activity is created and after the recorded activity is destroyed.
     */
    public android.app.Activity getCurrentActivity() {
        return currentActivity;
    }

    public android.content.res.Resources getAppResources() {
        return getAppContext().getResources();
    }

    public synchronized JobManager getJobManager() {
        return cachedJobManager;
    }

    public JobManager getSyncJobManager() {
        return syncJobManager;
    }

    /**
     * The same injected session object is also returned by getSessionManager, getSession,
     * getPreferences, getUserPreferences, getCurrentUser, getDeviceInfo, getUserManager,
     * getSettings and getAuthState.
     */
    public UserSession getUserSession() {
        return sessionManager;
    }

    public UserSession getSession() {
        return sessionManager;
    }

    public UserSession getPreferences() {
        return sessionManager;
    }

    public UserSession getUserPreferences() {
        return sessionManager;
    }

    /** The signed-in user's session: id, name and download settings. */
    public UserSession getCurrentUser() {
        return sessionManager;
    }

    /** The state of the app itself: isConnected and isInBackground. */
    public ApplicationFile getAppSettings() {
        return this;
    }

    public boolean isConnected() {
        return com.callevik.android.utils.connectivity.monitor.NetworkUtils.isOnline(this);
    }

    /**
     * For example, with one activity started the count is 1 and this returns false; after it
     * stops, the count is 0 and this returns true.
     */
    public boolean isInBackground() {
        return startedActivities <= 0;
    }

    /** The colors names are drawn in, as color strings. */
    public String[] getNameColors() {
        return getAppResources().getStringArray(R.array.name_colors_array);
    }

    public de.greenrobot.event.EventBus getEventBus() {
        return de.greenrobot.event.EventBus.getDefault();
    }

    public UserSession getDeviceInfo() {
        return sessionManager;
    }

    /** Gives the signed-in user (getLoggedInUser) from the session. */
    public UserSession getUserManager() {
        return sessionManager;
    }

    public UserSession getSettings() {
        return sessionManager;
    }

    public UserSession getAuthState() {
        return sessionManager;
    }

    public ObjectMapper getJsonMapper() {
        return objectMapper;
    }

    /**
     * Returns the front activity when one is recorded, else the locale-applied app context.
     */
    public Context getCurrentContext() {
        return currentActivity != null ? currentActivity : getAppContext();
    }

    /**
     * The delay is in milliseconds, as with Handler.postDelayed.
     */
    public void postDelayed(Runnable runnable, long delay) {
        postToMainThreadDelayed(runnable, delay);
    }

    /** Runs the work on a background thread. */
    public void execute(Runnable runnable) {
        // Runs on the shared AsyncTask pool, so several runnables may run at the same time and
        // finish in any order.
        android.os.AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
    }

    /** Keeps the activity in front, for getCurrentActivity. */
    private class CurrentActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(android.app.Activity activity, Bundle savedInstanceState) {
            currentActivity = activity;
        }

        @Override
        public void onActivityStarted(android.app.Activity activity) {
            // The started count changes only here and in onActivityStopped; created and resumed
            // update currentActivity only.
            currentActivity = activity;
            startedActivities++;
        }

        @Override
        public void onActivityResumed(android.app.Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(android.app.Activity activity) {
        }

        @Override
        public void onActivityStopped(android.app.Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivitySaveInstanceState(android.app.Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(android.app.Activity activity) {
            // Clears the reference only if the destroyed activity is still the recorded one, so a
            // late destroy of an older activity keeps the newer one.
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }
}
