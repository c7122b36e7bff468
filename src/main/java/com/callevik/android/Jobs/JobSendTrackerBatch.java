/*
 * Uploads a list of a tracker's location points to the server in a single request. On success it
 * marks each point as sent and updates its stored row instead of deleting it. If the server
 * answers 403 or 404, the local tracker is unregistered and deleted, and the job finishes without
 * retrying. Any other failure throws, and shouldReRunOnThrowable and getRetryLimit then decide
 * when the job runs again.
 */
package com.callevik.android.Jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.TrackerManager.TrackerRegistry;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.FormApi;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.models.TrackerData;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;

import java.util.ArrayList;
import java.util.UUID;

import retrofit2.Response;

public class JobSendTrackerBatch extends Job {

    public static final String GROUP_ID = "groupId", TRACKER_ID = "trackerId";
    ArrayList<TrackerData> trackerDatas;
    UUID groupId, trackerId;
    ModelGroup modelGroup;
    ModelTracker modelTracker;

    public JobSendTrackerBatch(ModelGroup modelGroup, ModelTracker modelTracker, ArrayList<TrackerData> trackerDatas) {
        // Priority 1; the queue waits for a network connection before onRun, and persist keeps the
        // job, with these fields, across app restarts.
        super(new Params(1).requireNetwork().persist());
        this.trackerId = modelTracker.getTrackerId();
        this.groupId = modelGroup.getGroupId();
        this.modelGroup = modelGroup;
        this.modelTracker = modelTracker;
        this.trackerDatas = trackerDatas;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Exception {
        try {
            ModelChat.sendDebugChat("Submitting Data for Tracker " + modelTracker.getName() + " in group " + modelGroup.getLocalisedName());
            UserSession userSession = new UserSession(ApplicationFile.getInstance());
            FormApi formApi = ApiClient.getRetrofit().create(FormApi.class);
            // The whole list goes in one request, and no split by date is made here.
            Response<SPResult> result = ApiClient.executeOrThrow(formApi.postTrackerData(groupId, trackerId, trackerDatas));
            if (ApiClient.isSuccessful(result)) {
                ModelChat.sendDebugChat("Details submitted for tracker " + modelTracker.getName() + " in group " + modelGroup.getLocalisedName());
                for (TrackerData trackerData : trackerDatas) {
                    // The rows stay in storage and only their sent flag is set, and each change is
                    // written back through the DAO.
                    trackerData.setSent(true);
                    RepositoryHolder.Companion.getInstance().getModelTrackerDataRepository().getDao().update(trackerData);
                }
            } else {
                //if forbidden
                if (result.code() == 403 || result.code() == 404) {//user not a part of group or no group
                    ModelTracker tracker = RepositoryHolder.Companion.getInstance().getModelTrackerRepository().findByGroupIdAndTrackerId(groupId, trackerId);
                    TrackerRegistry.unregister(tracker);
                    RepositoryHolder.Companion.getInstance().getModelTrackerRepository().getDao().delete(tracker);
                    return;
                }
                // Any other failing status code throws, and the throw sends the job into the retry
                // logic.
                throwException();
            }
        } catch (Exception e) {
            PhoneHelper.logError(e);
            e.printStackTrace();
            // The exception is rethrown after logging so that the queue counts the run as failed.
            throw e;
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        ModelChat.sendDebugChat("Tracker Submission Failed for tracker " + modelTracker.getName() + " in group " + modelGroup.getLocalisedName() + " " + throwable.getLocalizedMessage() + "Retrying shortly");
        // Runs one to five use exponential backoff from a 1000 ms base. From the sixth run on,
        // each retry waits a fixed 30 seconds.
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
        // Up to 25 runs are allowed. onCancel is empty, so the stored points keep their sent flag
        // unchanged when the queue gives up.
        return 25;
    }

    private void throwException() throws Exception {
        throw new Exception("In-Valid Response");
    }
}
