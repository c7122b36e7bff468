/*
 * Refreshes route markers on the main thread for RouteLoadTask, passing its showAll flag to
 * showDistanceMarkers.
 */
package com.callevik.android.Fragments;

class RouteRefreshRunnable implements Runnable{
    final RouteLoadTask task;

    RouteRefreshRunnable(RouteLoadTask task){
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.showDistanceMarkers(task.showAll);
    }
}
