/*
 * Chooses a real monitor when the app holds network-state permission, otherwise a monitor that
 * does nothing.
 */
package com.callevik.android.utils.connectivity.monitor;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.callevik.android.utils.connectivity.ConnectivityMonitor;

public class NetworkMonitorFactory {
    public ConnectivityMonitor create(Context context, int networkType, ConnectivityMonitor.Callback callback) {

        // check permission
        boolean hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;

        if (hasPermission) {
            return new NetworkMonitor(context, callback, networkType);
        } else {
            // Without permission the callback is never invoked, since start and stop are empty.
            return new NoOpConnectivityMonitor();
        }
    }
}
