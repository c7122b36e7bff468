package com.callevik.android.ui.base;

import com.callevik.android.base.BaseFragment;
import com.callevik.android.permissions.FeaturePermissionManager;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.tracking.AnalyticsTracker;
import com.callevik.android.types.UserSession;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Sets the injected members of {@link BaseFragment}; used by the fragment component.
 */
public final class BaseFragment_MembersInjector {

    private BaseFragment_MembersInjector() {
    }

    public static void injectObjectMapper(BaseFragment instance, ObjectMapper objectMapper) {
        instance.objectMapper = objectMapper;
    }

    public static void injectUserSession(BaseFragment instance, UserSession userSession) {
        instance.userSession = userSession;
    }

    public static void injectAnalytics(BaseFragment instance, AnalyticsTracker analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }

    public static void injectDataManager(BaseFragment instance, RepositoryHolder dataManager) {
        instance.dataManager = dataManager;
    }

    public static void injectFeaturePermissionManager(BaseFragment instance, FeaturePermissionManager featurePermissionManager) {
        instance.featurePermissionManager = featurePermissionManager;
    }
}
