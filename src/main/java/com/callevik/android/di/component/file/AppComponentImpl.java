/*
 * Builds the application-level object graph from one AppModule. The Builder requires the module,
 * the constructor calls initialize once, and initialize wires the factory providers to each other
 * before anything is requested. Most providers are wrapped in DoubleCheck, so the first get
 * creates the object and later gets return that same instance for this component. Context,
 * FirebaseAnalytics and the settings HashMap are not cached and are fetched through static factory
 * methods on every call. injectFile and injectService push resolved objects into an
 * ApplicationFile or SPGCMListenerService through their injector helpers, and the Exposed getters
 * return the same cached instances.
 */
package com.callevik.android.di.component.file;

import android.content.Context;
import android.location.LocationManager;

import com.birbit.android.jobqueue.JobManager;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ApplicationFileInjector;
import com.callevik.android.tracking.AnalyticsTracker;
import com.callevik.android.di.providers.AppModule;
import com.callevik.android.di.providers.AnalyticsTrackerFactory;
import com.callevik.android.di.providers.ContextFactory;
import com.callevik.android.di.providers.FirebaseAnalyticsFactory;
import com.callevik.android.di.providers.HashMapFactory;
import com.callevik.android.di.providers.JobManagerFactory;
import com.callevik.android.di.providers.JobQueueFactory;
import com.callevik.android.di.providers.SyncJobManagerFactory;
import com.callevik.android.di.providers.LocationManagerFactory;
import com.callevik.android.di.providers.LuceneReaderFactory;
import com.callevik.android.di.providers.ObjectMapperFactory;
import com.callevik.android.di.providers.RepositoryFactory;
import com.callevik.android.di.providers.FeaturePermissionManagerFactory;
import com.callevik.android.di.providers.UserSessionFactory;
import com.callevik.android.permissions.FeaturePermissionManager;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.services.ListenerServiceInjector;
import com.callevik.android.services.SPGCMListenerService;
import com.callevik.android.types.UserSession;

import java.util.HashMap;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class AppComponentImpl implements AppComponent {

    private Provider<ObjectMapper> provideObjectMapperProvider;

    /**
     * Read only by the uncached paths (getContext, getHashMap, firebaseAnalytics); it is assigned
     * partway through initialize, but no earlier step there reads it.
     */
    private AppModule module;

    private Provider<UserSession> provideUserSessionProvider;

    private Provider<LocationManager> provideLocationManagerProvider;

    private Provider<RepositoryHolder> provideRepositoryProvider;

    /**
     * Not wrapped in DoubleCheck, so every get goes back to the module, which returns the
     * Application passed to AppModule.
     */
    private ContextFactory contextProvider;

    private Provider<AnalyticsTracker> provideAnalyticsTrackerProvider;

    /**
     * Each of the three JobManager providers is its own singleton; which ApplicationFileInjector
     * setter receives which one is fixed in injectFile2.
     */
    private Provider<JobManager> provideSyncJobManagerProvider;

    private Provider<JobManager> provideSpareJobManagerProvider;

    private Provider<JobManager> provideJobManagerProvider;

    private Provider<FeaturePermissionManager> provideFeaturePermissionManagerProvider;

    /**
     * This is the only way to get a Builder, because the Builder constructor is private.
     */
    public static AppComponentImpl.Builder builder() {

        return new AppComponentImpl.Builder();
    }

    /**
     * Resolved again on each call instead of being cached; AppModule.provideAnalytics hands the
     * application context to FirebaseAnalytics.getInstance.
     */
    private FirebaseAnalytics firebaseAnalytics() {

        return FirebaseAnalyticsFactory.provideAnalytics(module, getContext());
    }

    /**
     * Order matters because each factory captures the provider objects it is given at creation.
     * contextProvider must exist before the factories that take it, and the mapper and session
     * providers must exist before RepositoryFactory; otherwise a factory would hold null and fail
     * on its first get.
     */
    private void initialize(final AppComponentImpl.Builder builder) {

        this.contextProvider = ContextFactory.create(builder.module);
        // DoubleCheck makes the mapper a per-component singleton, so the repository and the
        // listener service share one configured ObjectMapper.
        this.provideObjectMapperProvider = DoubleCheck.provider(ObjectMapperFactory.create(builder.module));
        this.provideUserSessionProvider = DoubleCheck.provider(UserSessionFactory.create(builder.module, contextProvider));
        // The repository receives the cached session and mapper providers rather than fresh
        // factories, so it sees the same instances as every other consumer.
        this.provideRepositoryProvider =
                DoubleCheck.provider(RepositoryFactory.create(builder.module, contextProvider, provideObjectMapperProvider, provideUserSessionProvider));
        this.provideLocationManagerProvider =
                DoubleCheck.provider(LocationManagerFactory.create(builder.module, contextProvider));
        this.module = builder.module;
        this.provideSyncJobManagerProvider =
                DoubleCheck.provider(SyncJobManagerFactory.create(builder.module, contextProvider));
        this.provideSpareJobManagerProvider =
                DoubleCheck.provider(JobQueueFactory.create(builder.module, contextProvider));
        this.provideJobManagerProvider =
                DoubleCheck.provider(JobManagerFactory.create(builder.module, contextProvider));
        this.provideAnalyticsTrackerProvider =
                DoubleCheck.provider(AnalyticsTrackerFactory.create(builder.module, contextProvider));
        DoubleCheck.provider(LuceneReaderFactory.create(builder.module, contextProvider));
        // Reads the session through the same cached provider, so permission checks and the rest of
        // the graph share one UserSession.
        this.provideFeaturePermissionManagerProvider =
                DoubleCheck.provider(FeaturePermissionManagerFactory.create(builder.module, provideUserSessionProvider));
    }

    /**
     * The first injection triggers creation of the repository, session, mapper, location manager,
     * job managers and tracker, in the order listed here. Later injections reuse those instances,
     * while the settings map and analytics are fetched anew.
     */
    private ApplicationFile injectFile2(final ApplicationFile file) {

        ApplicationFileInjector.setDatabaseHelper(file, provideRepositoryProvider.get());
        ApplicationFileInjector.setSessionManager(file, provideUserSessionProvider.get());
        ApplicationFileInjector.setJsonMapper(file, provideObjectMapperProvider.get());
        // A new empty map is passed on every injection, so calling injectFile twice gives the file
        // a different map the second time.
        ApplicationFileInjector.setSettingsMap(file, getHashMap());
        ApplicationFileInjector.setLocationManager(file, provideLocationManagerProvider.get());
        ApplicationFileInjector.setAnalytics(file, firebaseAnalytics());
        ApplicationFileInjector.setJobManager(file, provideSyncJobManagerProvider.get());
        ApplicationFileInjector.setPrimaryJobManager(file, provideSpareJobManagerProvider.get());
        ApplicationFileInjector.setSyncJobManager(file, provideJobManagerProvider.get());
        ApplicationFileInjector.setAnalyticsTracker(file, provideAnalyticsTrackerProvider.get());
        return file;
    }

    /**
     * The mapper and session come from the cached providers, so the service holds the same
     * instances as the application file.
     */
    private SPGCMListenerService injectService2(final SPGCMListenerService service) {

        ListenerServiceInjector.injectObjectMapper(service, provideObjectMapperProvider.get());
        ListenerServiceInjector.injectUserSession(service, provideUserSessionProvider.get());
        return service;
    }

    @Override
    public final AnalyticsTracker getAnalyticsTracker() {

        return provideAnalyticsTrackerProvider.get();
    }

    @Override
    public final UserSession getUserSession() {

        return provideUserSessionProvider.get();
    }

    @Override
    public final RepositoryHolder getRepository() {

        return provideRepositoryProvider.get();
    }

    /**
     * Not cached; this returns the Application given to AppModule, and throws NullPointerException
     * through ContextFactory's not-null check if that was null.
     */
    @Override
    public final Context getContext() {

        return ContextFactory.provideContext(module);
    }

    @Override
    public final void injectService(final SPGCMListenerService service) {

        this.injectService2(service);
    }

    @Override
    public final void injectFile(final ApplicationFile appFile) {

        this.injectFile2(appFile);
    }

    /**
     * Returns a fresh empty map on every call, because AppModule.provideHashMap builds a new one
     * each time.
     */
    public HashMap getHashMap() {

        return HashMapFactory.provideHashMap(this.module, this.getContext());
    }

    @Override
    public final FeaturePermissionManager getFeaturePermissionManager() {

        return provideFeaturePermissionManagerProvider.get();
    }

    @Override
    public final ObjectMapper getObjectMapper() {

        return provideObjectMapperProvider.get();
    }

    /**
     * Private, so instances come only from Builder.build, which has already checked the module.
     */
    private AppComponentImpl(final AppComponentImpl.Builder builder) {

        super();
        this.initialize(builder);
    }

    public static final class Builder {

        private AppModule module;

        public AppComponentImpl.Builder setModule(AppModule module) {

            // A null module throws NullPointerException here at the setter instead of reaching
            // build.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public AppComponent build() {

            // This catches a builder whose setModule was never called. Calling build again yields
            // another component with its own separate set of singletons.
            if (this.module == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            } else {

                return new AppComponentImpl(this);
            }
        }

        private Builder() {

            super();
        }
    }
}
