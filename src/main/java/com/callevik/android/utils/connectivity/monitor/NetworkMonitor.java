/*
 * Watches system connectivity broadcasts for one network type and reports changes to a callback on
 * the main thread. start registers the receiver after seeding the current state. Each broadcast
 * recomputes the state and notifies only when it flips, and stop unregisters.
 */
package com.callevik.android.utils.connectivity.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.callevik.android.utils.connectivity.ConnectivityMonitor;

public class NetworkMonitor implements ConnectivityMonitor {
    private final Context context;
    private final ConnectivityMonitor.Callback callback;
    private final int networkType;

    private final Handler handler;
    /**
     * Guards register and unregister so repeated start or stop calls do nothing.
     */
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean wasConnected = connected;
            connected = NetworkUtils.isConnectedForType(context, networkType);

            if (wasConnected != connected) {
                notifyNetworkChange();
            }
        }
    };

    /**
     * Starts true so register reports at once only when the network is already down; a connected
     * start stays silent.
     */
    private boolean connected = true;

    public NetworkMonitor(Context context, ConnectivityMonitor.Callback callback, int networkType) {
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.callback = callback;
        this.networkType = networkType;
    }

    private void notifyNetworkChange() {
        Log.i("Monitor", "Network change");

        // Posting to the main looper means the callback may touch UI.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Read when the post runs, so the values reflect state at delivery rather than at
                // the broadcast.
                boolean isFastConnected = connected && NetworkUtils.isFastConnected(context);
                callback.onConnectivityChanged(networkType, connected, isFastConnected);
            }
        });
    }

    private void register() {
        if (registered) return;

        Log.i("Monitor", "Registering");
        connected = NetworkUtils.isConnectedForType(context, networkType);
        if(!connected) {
            notifyNetworkChange();
        }
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        registered = true;
    }

    private void unregister() {
        if (!registered) return;

        try {
            Log.i("Monitor", "Unregistering");
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared even if unregistering throws, so a later start can register again.
            registered = false;
        }
    }

    @Override
    public void start() {
        register();
    }

    @Override
    public void stop() {
        unregister();
    }


}
