/*
 * Base class for the app's queue jobs, with no-op lifecycle hooks plus shared helpers for retry
 * timing and for turning failed API responses into exceptions. handleException and throwException
 * both send an analytics error event through sendExceptionEvent before throwing, so each failure
 * they raise is tracked once.
 */
package com.callevik.android.Jobs;

import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.analytics.events.AnalyticsEvent;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.api.ApiClient;
import com.callevik.android.helpers.NotificationHelper;

import java.util.HashMap;

import retrofit2.Response;

public class SPJob extends Job {

	protected SPJob(Params params) {
		super(params);
	}

	public static final String UNKNOWN_EXCEPTION = "UNKNOWN_EXCEPTION";

	/**
	 * Matches the HTTP 409 Conflict status.
	 */
	public static final int ALREADY_EXIST = 409;

	// once the job is added to queue
	@Override
	public void onAdded() {

	}

	// the job is actually being run
	@Override
	public void onRun() throws Exception {
	}

	// decides whether the job runs again after it threw
	@Override
	protected RetryConstraint shouldReRunOnThrowable(
			Throwable throwable, int runCount, int maxRunCount) {
		return null;
	}

	// last chance to handle cancellation
	@Override
	protected void onCancel(int cancelReason, Throwable throwable) {
	}

	/**
	 * Runs 1 to 5 use exponential backoff from 1000 ms, with the delay doubling as the run count
	 * grows. From run 6 onward a fixed 30-second delay is used.
	 */
	public RetryConstraint getRetryConstraint(int run_count) {
		RetryConstraint retryConstraint;
		if (run_count > 5) {
			retryConstraint = new RetryConstraint(true);
			retryConstraint.setNewDelayInMs(30000L);
		} else {
			retryConstraint = RetryConstraint.createExponentialBackoff(
					run_count, 1000L);
		}
		return retryConstraint;
	}

	/**
	 * A null body means the HTTP call failed, so the message comes from the error body. A body
	 * present means HTTP success with a failing status, so the serialized body becomes the
	 * message. Either path sends an event and throws.
	 */
	public void handleException(Response<SPResult> response) throws Exception {
		Log.e("handleException", "handleException");
		if (response.body() == null) {
			throwException(ApiClient.extractErrorMessage(response,
					ApiClient.getRetrofit(), null));
		} else {
			NotificationHelper.emptyHook("Error",
					"HTTP CODE - SUCCESS but status code "
							+ response.body().getStatus());
			throwException(ApplicationFile.getInstance().getObjectMapper()
					.writeValueAsString(response.body()));
		}

	}

	public void sendExceptionEvent(String exceptionName) {
		EventProperty.EventPropertyBuilder eventPropertyBuilder = new EventProperty.EventPropertyBuilder();
		eventPropertyBuilder.withError(exceptionName);
		// Session lookups are guarded so the error event is still sent, with only the error set,
		// if reading the session fails.
		try {
			eventPropertyBuilder.setUserId(ApplicationFile.getInstance().getSession()
					.getLoggedInUserUuid());
			eventPropertyBuilder.setCompanyId(ApplicationFile.getInstance().getSession()
					.getCompanyId());
			eventPropertyBuilder.withPhone(ApplicationFile.getInstance().getSession()
					.getLoggedInUserPhone());
		} catch (Exception e) {
			e.printStackTrace();
		}
		HashMap<String, Object> eventProperties = eventPropertyBuilder.build();
		ApplicationFile.getInstance().trackEvent(new AnalyticsEvent(Event.ERROR_LOG,
				eventProperties));
	}

	/**
	 * Sends an event and throws with the generic UNKNOWN_EXCEPTION message.
	 */
	public void throwException() throws Exception {
		sendExceptionEvent(UNKNOWN_EXCEPTION);
		throw new Exception(UNKNOWN_EXCEPTION);

	}

	private void throwException(String exceptionName) throws Exception {
		sendExceptionEvent(exceptionName);
		throw new Exception(exceptionName);

	}
}
