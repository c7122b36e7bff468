/*
 * Handles a notification action for a tracker: it dismisses that tracker's notification and opens
 * the system location settings screen.
 */
package com.callevik.android.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callevik.android.helpers.PhoneHelper;

public class ReceiverOpenLocationSettings extends BroadcastReceiver
{
    static public String locationSettingsPage = "LOCATION_SETTINGS_PAGE";
    public static final String ACTION_OPEN_LOCATION_SETTINGS = "LOCATION_SETTINGS_PAGE";

    @Override
    public void onReceive(Context context, Intent i) {
        // The id comes from hashing the TRACKER_ID extra, truncating the hash to an int and taking
        // the absolute value. The posting code must derive the same number, or the cancel below
        // will not find the notification.
        int notificationId = PhoneHelper.sha256(i.getStringExtra("TRACKER_ID")).intValue();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(Math.abs(notificationId));

        Intent callGPSSettingIntent = new Intent(
                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // A receiver's context has no task of its own, so starting an activity from it requires
        // NEW_TASK.
        callGPSSettingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(callGPSSettingIntent);
    }
}
