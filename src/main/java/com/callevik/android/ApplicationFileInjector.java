package com.callevik.android;

import android.location.LocationManager;

import com.birbit.android.jobqueue.JobManager;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.callevik.android.tracking.AnalyticsTracker;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;

import java.util.HashMap;

/**
 * Field setters for the application object. jobManager, jobScheduler and taskQueue each take a
 * JobManager, so passing the wrong instance still compiles.
 */
public final class ApplicationFileInjector {
  public static void setRouter(ApplicationFile instance, AnalyticsTracker router) {
    instance.analyticsTracker = router;
  }

  public static void setSettingsMap(ApplicationFile instance, HashMap settingsMap) {
    instance.settingsMap = settingsMap;
  }

  public static void setStorage(ApplicationFile instance, RepositoryHolder storage) {
    instance.databaseHelper = storage;
  }

  public static void setAnalytics(ApplicationFile instance, FirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }

  public static void setJobManager(ApplicationFile instance, JobManager jobManager) {
    instance.jobManager = jobManager;
  }

  /**
   * Same type as setJobManager, so the callers must keep the three queues apart.
   */
  public static void setJobScheduler(ApplicationFile instance, JobManager jobScheduler) {
    instance.syncJobManager = jobScheduler;
  }

  public static void setLocationManager(ApplicationFile instance, LocationManager locationManager) {
    instance.systemLocationManager = locationManager;
  }

  public static void setJsonMapper(ApplicationFile instance, ObjectMapper jsonMapper) {
    instance.objectMapper = jsonMapper;
  }

  public static void setPreferences(ApplicationFile instance, UserSession preferences) {
    instance.sessionManager = preferences;
  }

  public static void setTaskQueue(ApplicationFile instance, JobManager taskQueue) {
    instance.primaryJobManager = taskQueue;
  }
}
