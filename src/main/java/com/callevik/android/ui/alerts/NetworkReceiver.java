/*
 * Tracks whether a network is up from connectivity broadcasts and passes each update to the
 * registered listeners. The state stays unknown until the first broadcast that carries extras.
 * Listeners added before then hear nothing until it arrives. Listeners added later are told the
 * current state at once.
 */
package com.callevik.android.ui.alerts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class NetworkReceiver extends BroadcastReceiver {
    protected Set<Listener> listeners;
    /**
     * Null means no usable broadcast has been seen yet, and notifyListener stays silent while it
     * is null.
     */
    protected Boolean isConnected;

    public NetworkReceiver() {
        listeners = new HashSet<Listener>();
        isConnected = null;
    }

    private void notifyListener(Listener listener) {
        if (isConnected == null || listener == null) {
            return;
        }
        if (isConnected) {
            listener.onNetworkConnected();
        } else {
            listener.onNetworkDisconnected();
        }
    }

    private void notifyAllListeners() {
        Iterator<Listener> i = listeners.iterator();
        while (i.hasNext()) {
            Listener listener = i.next();
            notifyListener(listener);
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
        notifyListener(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (intent.getExtras() != null) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                // The state is connected when the active network reports CONNECTED, and
                // disconnected only when the intent flags no connectivity. Otherwise the last
                // value is kept and sent to every listener again.
                if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
                    isConnected = true;
                } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                    isConnected = false;
                }
                notifyAllListeners();
            }
        }
    }

    public interface Listener {
        void onNetworkConnected();
        void onNetworkDisconnected();
    }
}
