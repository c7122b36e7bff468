/*
 * Uploads one tracker's stored location points to the server as per-day distance totals, and
 * deletes the rows the server accepts or rejects as bad. onRun walks the list once and cuts it
 * into runs of entries that share a tracking date. Each run goes to
 * sendTrackerDistanceByTrackerDate, which logs a debug chat, sums the run's distance with
 * RouteMapFragment.computeTotalDistance and posts that total with the run's points. Any exception
 * leaves onRun, and the queue then uses shouldReRunOnThrowable and getRetryLimit to schedule
 * further runs.
 */
package com.callevik.android.Jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Fragments.RouteMapFragment;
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

import java.util.ArrayList;
import java.util.UUID;

import retrofit2.Response;

public class JobEndOFDayDistance extends Job {

    UUID groupId, trackerId;
    ModelGroup modelGroup;
    ModelTracker modelTracker;
    ArrayList<TrackerData> trackerDatas;
    String date;

    public JobEndOFDayDistance(ModelTracker modelTracker, ModelGroup modelGroup, ArrayList<TrackerData> trackerDatas) {
        // Priority 1; the queue waits for a network connection before onRun, and persist keeps the
        // job, with these fields, across app restarts.
        super(new Params(1).requireNetwork().persist());
        this.modelGroup = modelGroup;
        this.modelTracker = modelTracker;
        this.groupId = modelGroup.getGroupId();
        this.trackerId = modelTracker.getTrackerId();
        this.trackerDatas = trackerDatas;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Exception {
        try {
            FormApi formApi = ApiClient.getRetrofit().create(FormApi.class);
            // An empty list posts nothing, and the job finishes without error.
            if (trackerDatas.size() > 0) {
                // group consecutive entries by tracking date and submit one batch per date
                TrackerData prev = trackerDatas.get(0);
                ArrayList<TrackerData> data = new ArrayList<>();
                data.add(prev);
                // Each entry's tracking date is set before it is compared, so the comparisons
                // below use freshly derived dates.
                prev.setTrackingDate();

                for (int i = 1; i < trackerDatas.size(); i++) {
                    TrackerData next = trackerDatas.get(i);
                    next.setTrackingDate();
                    // prev moves only when the date changes, so each entry is compared with the
                    // first entry of the current run. Only adjacent entries are merged: dates A,
                    // A, B, A give three posts, [A, A], [B] and [A].
                    if (prev.getTrackingDate().equals(next.getTrackingDate())) {
                        data.add(next);
                    } else {
                        if (data.size() > 0) {
                            sendTrackerDistanceByTrackerDate(formApi, data);
                        }
                        data = new ArrayList<>();
                        data.add(next);
                        prev = next;
                    }
                }

                // The loop posts a run only when the date changes, so the final run is posted
                // here.
                if (data.size() > 0) {
                    sendTrackerDistanceByTrackerDate(formApi, data);
                }
            }
        } catch (Exception e) {
            PhoneHelper.logError(e);
            e.printStackTrace();
            // The exception is rethrown after logging so that the queue treats the run as failed
            // and asks shouldReRunOnThrowable about a retry.
            throw e;
        }
    }

    private void sendTrackerDistanceByTrackerDate(FormApi formApi, ArrayList<TrackerData> data) throws Exception {

        String msg = "Submitting distance for tracker : " + modelTracker.getName() + " in group " + modelGroup.getLocalisedName() + " with tracker info : " + "size : " + data.size() + " info : " + ApplicationFile.getInstance().getObjectMapper().writeValueAsString(data);
        // The debug message is capped: a message of 1500 characters is cut to its first 998.
        if (msg.length() > 999) {
            msg = msg.substring(0, 998);
        }

        ModelChat.sendDebugChat(msg);

        float totalDistance = RouteMapFragment.computeTotalDistance(data);
        // Every entry in a run shares one tracking date, so the first entry's date stands for the
        // whole run. The field is overwritten for each run.
        date = data.get(0).getTrackingDate();
        // The distance covers only this date's batch, and only this batch's points are posted
        // with it.
        Response<SPResult> result = ApiClient.executeOrThrow(formApi.postTrackerDistance(groupId, trackerId, date, totalDistance, data));
        // The posted rows are deleted only after the server accepts them.
        if (ApiClient.isSuccessful(result)) {
            ModelChat.sendDebugChat("distance " + totalDistance + " km submitted for tracker : " + modelTracker.getName() + " in group " + modelGroup.getLocalisedName());
            //delete submitted data
            for (TrackerData trackerData : data) {
                RepositoryHolder.Companion.getInstance().getModelTrackerDataRepository().getDao().delete(trackerData);
            }
        } else {
            // On 404 the local tracker is looked up, unregistered and deleted.
            if (result.code() == 404) {//tracker not found
                ModelTracker tracker = RepositoryHolder.Companion.getInstance().getModelTrackerRepository().findByGroupIdAndTrackerId(groupId, trackerId);
                TrackerRegistry.unregister(tracker);
                RepositoryHolder.Companion.getInstance().getModelTrackerRepository().getDao().delete(tracker);
            }


            //bad request
            if (result.code() == 400) {
                for (TrackerData trackerData : data) {
                    RepositoryHolder.Companion.getInstance().getModelTrackerDataRepository().getDao().delete(trackerData);
                }
            } else {
                throwException();
            }
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        ModelChat.sendDebugChat("Distance Submission Failed for tracker " + modelTracker.getName() + " in group " + modelGroup.getLocalisedName() + " " + throwable.getLocalizedMessage() + "Retrying shortly");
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
        // The queue stops rerunning the job after 15 runs. onCancel does nothing, so the job ends
        // with no cleanup.
        return 15;
    }

    private void throwException() throws Exception {
        throw new Exception("In-Valid Response");
    }
}
