/*
 * Writes each dependency straight into a field of the application object, with one static setter
 * per field. Nothing here checks for null or enforces any order between the setters.
 */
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
 * Field setters for the application object. jobManager, syncJobManager and primaryJobManager each take a
 * JobManager, so passing the wrong instance still compiles.
 */
public final class ApplicationFileInjector {
  public static void setAnalyticsTracker(ApplicationFile instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  /**
   * The map is raw, so no key or value types are checked when it is stored.
   */
  public static void setSettingsMap(ApplicationFile instance, HashMap settingsMap) {
    instance.settingsMap = settingsMap;
  }

  public static void setDatabaseHelper(ApplicationFile instance, RepositoryHolder databaseHelper) {
    instance.databaseHelper = databaseHelper;
  }

  /**
   * Stores into the firebaseAnalytics field, whose name differs from the setter's.
   */
  public static void setAnalytics(ApplicationFile instance, FirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }

  public static void setJobManager(ApplicationFile instance, JobManager jobManager) {
    instance.jobManager = jobManager;
  }

  public static void setSyncJobManager(ApplicationFile instance, JobManager syncJobManager) {
    instance.syncJobManager = syncJobManager;
  }

  /**
   * Stores into systemLocationManager, not a field named locationManager.
   */
  public static void setLocationManager(ApplicationFile instance, LocationManager locationManager) {
    instance.systemLocationManager = locationManager;
  }

  /**
   * Stores into the objectMapper field.
   */
  public static void setJsonMapper(ApplicationFile instance, ObjectMapper jsonMapper) {
    instance.objectMapper = jsonMapper;
  }

  public static void setSessionManager(ApplicationFile instance, UserSession sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void setPrimaryJobManager(ApplicationFile instance, JobManager primaryJobManager) {
    instance.primaryJobManager = primaryJobManager;
  }
}
