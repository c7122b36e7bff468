/*
 * Keeps one process-wide set of connectivity monitors. Callers get the shared checker and add
 * monitors, each with a callback and a network type. The factory builds either a real
 * broadcast-driven monitor or a no-op one. Adding a monitor also starts every monitor held, and
 * stopAll stops them all.
 */
package com.callevik.android.utils.connectivity;

import android.content.Context;
import android.util.Log;

import com.callevik.android.utils.connectivity.monitor.NetworkMonitorFactory;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * Example of use:
 * ConnectivityChecker
 *      .getInstance(context)
 *      .addDefaultMonitor((type, isConnected, isFast) -> {
 *          if(isConnected)
 *              showNoInternetLayoutMonitor.setValue(false);
 *       })
 *       .startAll();
 */
public class ConnectivityChecker {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile ConnectivityChecker instance = null;
    private static final Object lock = new Object();

    /**
     * Weak so the singleton does not keep the first context alive; once it is cleared, addMonitor
     * adds nothing.
     */
    private WeakReference<Context> contextRef;
    private Set<ConnectivityMonitor> monitors = new HashSet<>();

    private ConnectivityChecker(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public static ConnectivityChecker getInstance(Context context) {
        // Only the first call's context is kept; contexts passed in later calls are ignored.
        if(instance == null) {
            synchronized (lock) {
                if(instance == null) {
                    instance = new ConnectivityChecker(context);
                }
            }
        }
        return instance;
    }

    public ConnectivityChecker addMonitor(int networkType, ConnectivityMonitor.Callback callback){
        Context context = contextRef.get();
        if(context != null) {
            monitors.add(new NetworkMonitorFactory().create(context, networkType, callback));
        }
        // Starting again does nothing for NetworkMonitors already registered, since each one
        // checks its own flag.
        startAll();
        return instance;
    }

    public ConnectivityChecker addDefaultMonitor(ConnectivityMonitor.Callback callback){
        // -1 watches any network type
        return addMonitor(-1, callback);
    }

    public void startAll(){
        for(ConnectivityMonitor monitor : monitors){
            monitor.start();
        }
        if(monitors.size() > 0){
            Log.i("ConnectivityChecker", "started ConnectivityChecker");
        }
    }
    public void stopAll(){
        for(ConnectivityMonitor monitor : monitors){
            monitor.stop();
        }
    }

}
