/*
 * Shows the computed distance on the fragment's distance label, with two decimals and a Km suffix,
 * when RouteLoadTask posts it to the main thread.
 */
package com.callevik.android.Fragments;

import android.view.View;

class DistanceUpdateRunnable implements Runnable{
    final RouteLoadTask task;
    final float distance;

    DistanceUpdateRunnable(RouteLoadTask task, float distance){
        this.task = task;
        this.distance = distance;
    }

    @Override
    public void run() {
        task.fragment.distanceTextView.setVisibility(View.VISIBLE);
        task.fragment.distanceTextView.setText("Distance Covered : " + String.format("%.02f", distance) + "  Km");
    }
}
