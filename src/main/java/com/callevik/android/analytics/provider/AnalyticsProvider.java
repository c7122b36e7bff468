/*
 * Enumerates analytics destinations; trackers pass one to trackEventToProvider to decide whether
 * to send an event.
 */
package com.callevik.android.analytics.provider;

public enum AnalyticsProvider {
    FABRIC_ANALYTICS,
    FIREBASE_ANALYTICS,
    CALLEVIK_ANALYTICS;
}
