/*
 * Runs a self-repeating WorkManager job that uploads the app's log files. scheduleSync enqueues
 * unique one-time work named "JobSyncWorker" that waits for a network connection. Each doWork
 * uploads pending logs and then calls scheduleSync(false), so the next run follows after
 * syncIntervalMillis. Logs are read and uploaded on the logger's single-thread executor, and the
 * log directory is deleted only when an upload succeeds.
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
import com.callevik.android.analytics.logger.CallevikLogger;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.HeaderInterceptor;
import com.callevik.android.api.LoggerApi;
import com.callevik.android.helpers.MediaOpener;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.utils.Logs;
import com.callevik.android.utils.validation.ValidationUtils;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class JobSyncWorker extends Worker {
	/**
	 * 900000 ms is 15 minutes; the field is public and mutable, and each scheduleSync(false) reads
	 * its current value.
	 */
	public static long syncIntervalMillis=900000L;

	public JobSyncWorker(Context context, WorkerParameters params) {
		super(context, params);
	}

	public static void scheduleSync(boolean runImmediately) {
		try {
			OneTimeWorkRequest.Builder request = new OneTimeWorkRequest.Builder(JobSyncWorker.class)
					.addTag("JobSyncWorker");
			Constraints.Builder constraintsBuilder = new Constraints.Builder()
					.setRequiredNetworkType(NetworkType.CONNECTED);
			request.setConstraints(constraintsBuilder.build());

			//schedule
			if(ValidationUtils.not(runImmediately))
				request.setInitialDelay(syncIntervalMillis, TimeUnit.MILLISECONDS);

			WorkManager
					.getInstance(ApplicationFile.getInstance().getApplicationContext())
					.enqueueUniqueWork("JobSyncWorker",
							ExistingWorkPolicy.APPEND_OR_REPLACE,
							request.build());
		} catch (Exception ex) {
			ex.printStackTrace();
			PhoneHelper.logError(ex);
		}
	}

	@Override
	public ListenableWorker.Result doWork() {
		try {
			uploadPendingLogs();

			scheduleSync(false);
		} catch (Exception e) {
			PhoneHelper.logError(e);
			e.printStackTrace();
		}

		// Success is returned even after an exception, so WorkManager never retries; the schedule
		// continues only through the scheduleSync call above.
		return ListenableWorker.Result.success();
	}

	private boolean uploadLogs(final StringBuilder logData) throws java.io.IOException {
		// With no log text there is no network call, and the false result keeps the log files in
		// place.
		if (logData.toString().isEmpty()) return false;
		Logs.debugWithTag("JobSyncWorker", logData.toString());

		// A new Retrofit instance and OkHttp client are built for each upload, with
		// HeaderInterceptor adding request headers and Jackson converting bodies.
		Retrofit.Builder builder = new Retrofit.Builder();
		builder.baseUrl(ApiClient.getBaseUrl());
		builder.addConverterFactory(retrofit2.converter.jackson.JacksonConverterFactory.create());
		OkHttpClient.Builder okClientBuilder = new OkHttpClient.Builder();

		okClientBuilder.addInterceptor(new HeaderInterceptor());
		builder.client(okClientBuilder.build());
		// true is returned only if executeOrThrow returns normally; a thrown exception reaches the
		// Callable, so the logs are not deleted.
		ApiClient.executeOrThrow(builder.build().create(LoggerApi.class).postLogs(logData.toString()));
		return true;
	}

	private void deleteLogs() {
		File logDir = new File(CallevikLogger.getLogDirectory());
		MediaOpener.deleteRecursively(logDir);
	}

	private StringBuilder collectLogs() {
		StringBuilder logs = new StringBuilder();
		File[] files = MediaOpener.listFiles2(CallevikLogger.getLogDirectory());
		if (files != null) {
			for (File file_entry : files) {
				// A file that cannot be read is skipped and the rest are still appended, one
				// newline after each file.
				try { logs.append(MediaOpener.readFileToString(file_entry.getAbsolutePath())).append("\n"); } catch (Exception ex) { ex.printStackTrace(); }
			}
		}
		return logs;
	}

	private void uploadPendingLogs() {
		// Upload needs a connection and a non-empty active user token; without them the logs wait
		// for a later run.
		if (ValidationUtils.not(PhoneHelper.isNetworkConnected())) return;
		if (ApplicationFile.getInstance().getSessionManager() == null) return;
		if (ApplicationFile.getInstance().getSessionManager().getActiveUserToken() == null) return;
		if (ApplicationFile.getInstance().getSessionManager().getActiveUserToken().isEmpty()) return;

		try {
			// upload on the logger's thread and wait up to five minutes; logs are deleted only after a successful upload
			CallevikLogger.getInstance().getSingleThreadPoolExecutor().submit(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					StringBuilder logData = collectLogs();
					boolean uploadSuccess = uploadLogs(logData);
					if (uploadSuccess) deleteLogs();
					return uploadSuccess;
				}
			}).get(300000L, TimeUnit.MILLISECONDS);
		} catch (Exception ex) { ex.printStackTrace(); }
	}
}
