/*
 * Registers this device's Firebase instance-id token with the server, but only while a user
 * session token is present. onRun waits for the token on the job's thread and then calls
 * sendTokenToServer. sendTokenToServer posts the device type, the token and the stored device id.
 * A failed lookup or a non-successful response surfaces as a RuntimeException, and the queue then
 * retries the job.
 */
package com.callevik.android.Jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.callevik.android.ApplicationFile;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.NotificationApi;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.types.UserSession;
import com.callevik.android.utils.ObjectUtils;

import java.util.HashMap;
import java.util.Map;

public class JobSendGCMTokenToServer extends Job {

    public JobSendGCMTokenToServer() {
        // Priority 1; the queue waits for a network connection before onRun, and persist keeps the
        // job across app restarts.
        super(new Params(1).requireNetwork().persist());
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        UserSession userSession = new UserSession(ApplicationFile.getInstance());
        // With no session token, or an empty one, onRun returns at once and the job counts as done
        // without contacting the server.
        if (userSession.getActiveUserToken() != null && !userSession.getActiveUserToken().isEmpty()) {
            InstanceIdResult instanceIdResult;
            try {
                // Tasks.await blocks until Firebase delivers the instance id. Its checked
                // exceptions are wrapped because onRun declares none, and the throw sends the job
                // to the retry logic.
                instanceIdResult = Tasks.await(FirebaseInstanceId
                        .getInstance()
                        .getInstanceId());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            sendTokenToServer(instanceIdResult);
        }
    }

    private void sendTokenToServer(InstanceIdResult instanceIdResult) {
        try {
            HashMap<String, Object> tokens = new HashMap<>();
            tokens.put("deviceType", "ANDROID");
            tokens.put("token", instanceIdResult.getToken());
            // A missing or empty device id is sent as an empty string, never left out of the map.
            tokens.put("deviceId", ObjectUtils.isNotEmpty(ApplicationFile.getInstance().getPreferences().getDeviceId()) ? ApplicationFile.getInstance().getPreferences().getDeviceId() : "");
            if (ApiClient.isSuccessful(ApiClient.executeOrThrow(ApiClient.getRetrofit().create(NotificationApi.class).registerNotificationToken(tokens)))) {
                ApplicationFile.getInstance().postToMainThread(() -> {
                });
            } else {
                // This exception is caught just below, logged and rethrown so a failed registration
                // reaches the retry logic.
                throwException();
            }
        } catch (Exception e) {
            PhoneHelper.logError(e);
            e.printStackTrace();
            // The exception is wrapped in a RuntimeException because onRun declares no checked
            // exceptions.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Runs one to five use exponential backoff from a 1000 ms base. After that, each retry
        // waits a fixed 30 seconds.
        if (runCount > 5) {
            RetryConstraint retryConstraint = new RetryConstraint(true);
            retryConstraint.setNewDelayInMs(30000L);
            return retryConstraint;
        } else {
            return RetryConstraint.createExponentialBackoff(runCount, 1000);
        }
    }

    @Override
    protected int getRetryLimit() {
        // Up to 25 runs are allowed before the queue gives up.
        return 25;
    }

    private void throwException() throws Exception {
        throw new Exception("In-Valid Response");
    }
}
