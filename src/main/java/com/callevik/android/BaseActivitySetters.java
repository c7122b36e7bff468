/*
 * Static setters that store each injected dependency in the matching field of a BaseActivity, one
 * method per field, so that code outside that class can fill them in.
 */
package com.callevik.android;

import com.callevik.android.base.BaseActivity;
import com.callevik.android.permissions.FeaturePermissionManager;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.tracking.AnalyticsTracker;
import com.callevik.android.types.UserSession;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Sets the injected members of {@link BaseActivity}; used by the activity component.
 */
public final class BaseActivitySetters {

    /**
     * Only static methods live here, so the class is never instantiated.
     */
    private BaseActivitySetters() {
    }

    /**
     * Each setter writes the given value into the field as it is, replacing any earlier value,
     * with no null check.
     */
    public static void setObjectMapper(BaseActivity instance, ObjectMapper objectMapper) {
        instance.objectMapper = objectMapper;
    }

    public static void setUserSession(BaseActivity instance, UserSession userSession) {
        instance.userSession = userSession;
    }

    public static void setAnalyticsTracker(BaseActivity instance, AnalyticsTracker analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }

    public static void setRepositoryHolder(BaseActivity instance, RepositoryHolder repositoryHolder) {
        instance.repositoryHolder = repositoryHolder;
    }

    public static void setFeaturePermissionManager(BaseActivity instance, FeaturePermissionManager featurePermissionManager) {
        instance.featurePermissionManager = featurePermissionManager;
    }
}
