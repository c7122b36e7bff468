/*
 * Keeps a repeating WorkManager job named "NotificationSyncWorker" that runs SyncDataJob.start
 * about two minutes after each scheduling, once the device is connected. doWork logs start and end
 * times around the sync and then schedules the next run, so the cycle continues as long as each
 * sync returns normally.
 */
package com.callevik.android.services.worker;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.callevik.android.ApplicationFile;
import com.callevik.android.Jobs.SyncDataJob;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.utils.FormatUtils;
import com.callevik.android.utils.Logs;

import java.util.concurrent.TimeUnit;

public class NotificationSyncWorker extends Worker {
	public NotificationSyncWorker(Context context, WorkerParameters params) {
		super(context, params);
	}

	public static void scheduleSync() {
		try {
			OneTimeWorkRequest.Builder request = new OneTimeWorkRequest.Builder(NotificationSyncWorker.class)
					.addTag("NotificationSyncWorker");
			Constraints.Builder constraintsBuilder = new Constraints.Builder()
					.setRequiredNetworkType(NetworkType.CONNECTED);
			request.setConstraints(constraintsBuilder.build());

			//schedule
			request.setInitialDelay(120000L, TimeUnit.MILLISECONDS);
			OneTimeWorkRequest oneTimeWorkRequest = request.build();

			WorkManager
					.getInstance(ApplicationFile.getInstance().getApplicationContext())
					.enqueueUniqueWork("NotificationSyncWorker",
							ExistingWorkPolicy.REPLACE,
							oneTimeWorkRequest);
		} catch (Exception ex) {
			ex.printStackTrace();
			PhoneHelper.logError(ex);
		}
	}

	@Override
	public ListenableWorker.Result doWork() {
		try {
			Logs.debugWithTag("NotificationSyncWorker", " Start time - " + FormatUtils.formatDate("dd MMM yyyy hh:mm a", System.currentTimeMillis()));
			// If the sync throws, the scheduleSync call below is skipped and no further run is
			// queued from this worker.
			SyncDataJob.start();
			Logs.debugWithTag("NotificationSyncWorker", " End time - " + FormatUtils.formatDate("dd MMM yyyy hh:mm a", System.currentTimeMillis()));
			scheduleSync();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Success is always returned, so WorkManager does not retry a failed sync.
		return ListenableWorker.Result.success();
	}
}
