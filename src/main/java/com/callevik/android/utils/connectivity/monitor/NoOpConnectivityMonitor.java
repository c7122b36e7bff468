package com.callevik.android.utils.connectivity.monitor;

import com.callevik.android.utils.connectivity.ConnectivityMonitor;

/**
 * In case we are forced to return a monitor
 * but there is no permission to detect connectivity,
 * this is the monitor that will be returned and basically does nothing.
 */
public class NoOpConnectivityMonitor implements ConnectivityMonitor {
    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
