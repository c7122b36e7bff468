/*
 * Loads the route view off the main thread. doInBackground zeroes the shared total and posts a
 * marker refresh. It then computes the distance, which makes blocking Directions requests, and
 * posts the label update. onPostExecute then draws the route line, removes the heat layer and
 * closes the progress dialog.
 */
package com.callevik.android.Fragments;

import android.os.AsyncTask;

import com.callevik.android.helpers.PhoneHelper;

class RouteLoadTask extends AsyncTask<Void, Void, Void> {
    final RouteMapFragment fragment;
    final Boolean showAll;

    RouteLoadTask(RouteMapFragment fragment, Boolean showAll){
        this.fragment = fragment;
        this.showAll = showAll;
    }

    @Override
    protected Void doInBackground(Void... aVoid) {
        RouteMapFragment.totalDistance = 0;
        // Posted before the distance is computed, so markers appear while the Directions requests
        // are still running.
        PhoneHelper.runOnMainThread(new RouteRefreshRunnable(this));
        try {
            // The float kilometre total is cast to int, so the fraction is dropped; 3.7 km becomes
            // 3.
            RouteMapFragment.totalDistance = (int) RouteMapFragment.computeTotalDistance(fragment.getTrackerData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        float temp = RouteMapFragment.totalDistance;
        PhoneHelper.runOnMainThread(new DistanceUpdateRunnable(this, temp));
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        fragment.drawRoutePolyline();
        // Runs on the main thread after doInBackground, once routePoints has been filled by the
        // distance computation.
        fragment.heatOverlay.remove();
        PhoneHelper.dismissProgressDialog();
    }
}
