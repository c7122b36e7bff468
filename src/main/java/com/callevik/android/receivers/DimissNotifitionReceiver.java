/*
 * Broadcast handler that reads the notification id from its intent and cancels that notification
 * through the system NotificationManager.
 */
package com.callevik.android.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Dismiss action of a notification: cancels the notification whose id came as the
 * "notificationId" extra.
 */
public class DimissNotifitionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int notificationId = intent.getIntExtra("notificationId", -1);
        // -1 is also the default when the extra is absent, so an intent without the id, or with
        // -1, cancels nothing.
        if (notificationId == -1) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }
}
