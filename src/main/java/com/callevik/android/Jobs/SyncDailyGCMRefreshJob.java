/*
 * Re-registers the device's Firebase messaging token with the server about once a day and records
 * the result as an analytics event. Each successful run ends by throwing on purpose, and
 * shouldReRunOnThrowable turns that into a rerun 24 hours later. Other failures rerun after an
 * hour, with no practical limit on the number of runs.
 */
package com.callevik.android.Jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.google.firebase.iid.FirebaseInstanceId;
import com.callevik.android.ApplicationFile;
import com.callevik.android.analytics.events.AnalyticsEvent;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.NotificationApi;
import com.callevik.android.tracking.AnalyticsTracker;
import com.callevik.android.utils.AppUtils;

import java.util.HashMap;

import retrofit2.Response;

public class SyncDailyGCMRefreshJob extends Job {

	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms.
	 */
	private static final long mDay = 24 * 60 * 60 * 1000L;
	private static final long mHour = 60 * 60 * 1000L;

	public SyncDailyGCMRefreshJob() {
		super(new Params(1).requireNetwork().persist());
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {

		// skip if user is not logged in
		if (ApplicationFile.getInstance().getPreferences().getActiveUserToken() == null || ApplicationFile.getInstance().getPreferences().getActiveUserToken().isEmpty()){
			// Returning normally completes the job, so this path schedules no rerun.
			return;
		}

		HashMap<String, String> queryParam = new HashMap<>();
		queryParam.put("deviceType","ANDROID");
		queryParam.put("token", FirebaseInstanceId.getInstance().getToken());
		// Sends an empty string when no device id is stored.
		queryParam.put("deviceId",(AppUtils.ObjectUtils.isNotEmpty(ApplicationFile.getInstance().getPreferences().getDeviceId())) ? ApplicationFile.getInstance().getPreferences().getDeviceId() : "" );
		NotificationApi notificationApi = ApiClient.getRetrofit().create(NotificationApi.class);
		Response spResult = ApiClient.executeOrThrow(notificationApi.registerNotificationToken(queryParam));
		// Only the HTTP success flag is recorded; the body is not read.
		boolean result = spResult.isSuccessful();

		sendGSMRefreshEvent(result);

		// rescheduled through shouldReRunOnThrowable
		throw new NullPointerException();
	}

	@Override
	protected int getRetryLimit() {
		// Integer.MAX_VALUE lets the daily rescheduling repeat without end.
		return Integer.MAX_VALUE;
	}

	@Override
	protected void onCancel(int i, Throwable throwable) {

	}

	@Override
	protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
		// The NullPointerException thrown on purpose by onRun marks a finished refresh, so the
		// next one waits a day. Any other throwable, such as a failed request, retries in an hour.
		if (throwable instanceof NullPointerException) {
			RetryConstraint chatConstraint = new RetryConstraint(true);
			chatConstraint.setNewDelayInMs(mDay);
			return chatConstraint;
		}
		RetryConstraint errorConstraint = new RetryConstraint(true);
		errorConstraint.setNewDelayInMs(mHour);
		return errorConstraint;
	}

	/**
	 * Sends the success property as the string "true" or "false". Nothing is tracked when no
	 * tracker exists.
	 */
	private void sendGSMRefreshEvent(boolean result){
		HashMap<String, Object> properties = new EventProperty.EventPropertyBuilder()
				.withSuccess(result ? "true" : "false")
				.build();
		AnalyticsTracker analyticsTracker = ApplicationFile.getInstance().getAnalyticsTracker();
		if (analyticsTracker != null)
			analyticsTracker.track(new AnalyticsEvent(Event.GCM_REFRESH,properties));
	}
}
