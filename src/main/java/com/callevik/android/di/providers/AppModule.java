/*
 * Creates the raw objects for the application graph; the factory classes call these methods and
 * the component caches most results. The three JobManagers come from one private builder and
 * differ only in their tag, and each has exactly one consumer and its own logger. The ObjectMapper
 * ignores unknown properties and invalid subtypes and leaves nulls out when writing. Exposed lists
 * the accessors that components built on this module make available.
 */
package com.callevik.android.di.providers;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.util.Log;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.log.CustomLogger;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.callevik.android.tracking.AnalyticsTracker;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.permissions.FeaturePermissionManager;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.store.FSDirectory;

/**
 * Dagger module that creates the application-wide objects.
 * These objects are tied to the {@link android.app.Application} object given to the constructor.
 */
public class AppModule {

    /**
     * getApplicationContext returns this as the Context, so every Context handed out through
     * ContextFactory is the Application itself.
     */
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    /**
     * The tag is used both as the configuration id and as the log tag. That means log lines can be
     * told apart by "JobManager", "SpareJobManager" or "SyncJobManager".
     */
    private JobManager buildJobManager(String tag, Context context) {

        Configuration.Builder builder = new Configuration.Builder(context);

        builder.customLogger(
                new CustomLogger() {

                    // Set from tag in the instance initializer below, which runs when the
                    // anonymous logger is constructed.
                    private final String logTag;

                    @Override
                    public final void d(String text, Object... params) {
                        // String.format fills params into text. A specifier without a matching
                        // param throws MissingFormatArgumentException, and a literal percent sign
                        // must be written as %%.
                        Log.d(logTag, String.format(text, params));
                    }

                    @Override
                    public final void v(String text, Object... params) {
                        Log.v(logTag, String.format(text, params));
                    }

                    @Override
                    public final void e(String text, Object... params) {
                        Log.e(logTag, String.format(text, params));
                    }

                    @Override
                    public final void e(Throwable throwable, String text, Object... params) {
                        Log.e(logTag, String.format(text, params), throwable);
                    }

                    @Override
                    public final boolean isDebugEnabled() {
                        // Reports debug logging as disabled to the job queue library, even though
                        // d and v are implemented.
                        return false;
                    }

                    {
                        logTag = tag;
                    }
                }
        );
        // A minimum and maximum of 1 fix the consumer count at one, so each manager runs its jobs
        // one after another; the load factor cannot add consumers past that maximum.
        builder.minConsumerCount(1);
        builder.maxConsumerCount(1);
        builder.loadFactor(1);
        builder.id(tag);
        Configuration configuration = builder.build();

        return new JobManager(configuration);
    }

    /**
     * Opens the index stored in the "lucene" folder under the app's external files directory. If
     * opening throws IOException, it logs the error and returns null.
     */
    public DirectoryReader provideLuceneReader(Context context) {
        DirectoryReader directoryReader = null;
        try {
            directoryReader = IndexReader.open(
                    FSDirectory.open(new File(context.getExternalFilesDir(null), "lucene")));

        } catch (IOException e) {
            PhoneHelper.logError(e);
            e.printStackTrace();
        }
        return directoryReader;
    }

    public AnalyticsTracker provideAnalyticsTracker(Context context) {

        return new AnalyticsTracker(context);
    }

    /**
     * Ignores context and returns a new, empty, raw-typed map on each call.
     */
    public HashMap provideHashMap(Context context) {
        return new HashMap();
    }

    /**
     * @return Application context that was used to initialize this module.
     */
    Context getApplicationContext() {
        return application;
    }

    public RepositoryHolder provideRepository(Context context, ObjectMapper objectMapper, UserSession sp) {
        return RepositoryHolder.Companion.create(context, objectMapper, sp);
    }

    public FirebaseAnalytics provideAnalytics(Context context) {

        return FirebaseAnalytics.getInstance(context);
    }

    public JobManager provideJobManager(final Context context) {
        return buildJobManager("JobManager", context);
    }

    public LocationManager provideLocationManager(Context context) {
        // getSystemService returns Object, so the result is cast to LocationManager.
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /*Object mapper to map obtained data*/
    public ObjectMapper provideObjectMapper() {
        // With these settings, unknown JSON fields and unresolvable subtype ids no longer throw
        // during reading, and null-valued fields are left out when writing.
        return new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .configure(DeserializationFeature.FAIL_ON_INVALID_SUBTYPE, false)
                .setSerializationInclusion(JsonInclude.Include.NON_NULL);
    }

    public FeaturePermissionManager provideFeaturePermissionManager(UserSession sp) {
        return FeaturePermissionManager.create(sp);
    }

    public UserSession provideUserSession(Context context) {
        return new UserSession(context);
    }


    public JobManager provideSpareJobManager(final Context context) {
        return buildJobManager("SpareJobManager", context);
    }

    public JobManager provideSyncJobManager(final Context context) {
        return buildJobManager("SyncJobManager", context);
    }

    /**
     * These are the accessors a component built on this module must implement; AppComponent and
     * FragmentComponent both extend this interface.
     */
    public interface Exposed {

        AnalyticsTracker getAnalyticsTracker();

        UserSession getUserSession();

        RepositoryHolder getRepository();

        Context getContext();

        FeaturePermissionManager getFeaturePermissionManager();

        ObjectMapper getObjectMapper();
    }
}
