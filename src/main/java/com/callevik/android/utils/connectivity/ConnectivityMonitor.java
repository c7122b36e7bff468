/*
 * Start/stop contract plus a callback reporting network type, connection and speed.
 */
package com.callevik.android.utils.connectivity;

public interface ConnectivityMonitor extends Lifecycle2 {
    interface Callback{
        void onConnectivityChanged(int type, boolean isConnected, boolean isFast);
    }
}
