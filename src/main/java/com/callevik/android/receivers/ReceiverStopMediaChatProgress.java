/*
 * Stops a media chat transfer by its tag. The tag's hash gives the id of the progress notification
 * to cancel, and the same tag selects the queued jobs to cancel in the background. The receiver
 * reads the tag from the JOB_TAG extra, and other code can call stopProgressByTag directly.
 */
package com.callevik.android.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.birbit.android.jobqueue.CancelResult;
import com.birbit.android.jobqueue.TagConstraint;
import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.utils.log.Logger;

public class ReceiverStopMediaChatProgress extends BroadcastReceiver
{
    static public void stopProgressByTag(String jobTag) {
        int notificationId = PhoneHelper.sha256(jobTag).intValue();
        NotificationManager notificationManager = (NotificationManager)
                ApplicationFile.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(Math.abs(notificationId));
        // TagConstraint.ANY cancels jobs that carry the given tag. Cancellation finishes
        // asynchronously, after this method has returned.
        ApplicationFile.getInstance().getPrimaryJobManager().cancelJobsInBackground(new CancelResult.AsyncCancelCallback() {
            @Override
            public void onCancelled(CancelResult cancelResult) {
                Logger.debugWithTag("ReceiverStopMediaChatProgress", "jobTag");
            }
        }, TagConstraint.ANY, jobTag);
    }

    @Override
    public void onReceive(Context c, Intent i) {
        stopProgressByTag(i.getExtras().getString("JOB_TAG"));
    }
}
