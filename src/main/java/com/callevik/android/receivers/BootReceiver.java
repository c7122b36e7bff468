/*
 * Handles a received broadcast by asking the application singleton to schedule tracker
 * synchronization, and ignores the intent's contents.
 */
package com.callevik.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callevik.android.ApplicationFile;

public class BootReceiver
        extends BroadcastReceiver
{
    @Override
    public void onReceive(Context c, Intent i) {
        ApplicationFile.getInstance().scheduleTrackerSync();

    }
}
