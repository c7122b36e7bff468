/*
 * Wraps one ConnectivityMonitor built by NetworkMonitorFactory. from() binds the context,
 * monitor() builds and starts a monitor that reports to the callback, and stop() ends it.
 */
package com.callevik.android.utils;

import android.content.Context;

import com.callevik.android.utils.connectivity.ConnectivityMonitor;
import com.callevik.android.utils.connectivity.monitor.NetworkMonitorFactory;

/**
 * One screen's watch on the network: made for a context, started by monitor(), ended by stop().
 * Unlike ConnectivityChecker it keeps no shared set of monitors, so a stopped one never restarts.
 */
public class NetworkStatusMonitor {

    private final Context context;
    private ConnectivityMonitor monitor;

    private NetworkStatusMonitor(Context context) {
        this.context = context;
    }

    public static NetworkStatusMonitor from(Context context) {
        return new NetworkStatusMonitor(context);
    }

    /**
     * Watches any network type (-1); the callback gets the type, whether connected and whether fast.
     */
    public NetworkStatusMonitor monitor(ConnectivityMonitor.Callback callback) {
        // Each call builds a new monitor and replaces the field, so stop() reaches only the one
        // from the latest call.
        monitor = new NetworkMonitorFactory().create(context, -1, callback);
        monitor.start();
        return this;
    }

    public void stop() {
        // monitor() must have run first; until then the field is null.
        monitor.stop();
    }
}
