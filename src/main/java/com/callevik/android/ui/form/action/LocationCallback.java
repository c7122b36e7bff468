/*
 * Receives the latitude and longitude picked for a field id.
 */
package com.callevik.android.ui.form.action;

public interface LocationCallback {
    void onLocationPicked(String fieldId, double latitude, double longitude);
}
