/*
 * Uploads a local image file as a group's picture in two network steps, then records the new image
 * on the device. onRun sends the file's metadata to get a pair of URLs.
 * uploadAndUpdateGroupImageProfile then PUTs the bytes to the put URL, with onProgressUpdate
 * driving a progress notification, and registers the get URL with the group. A rejected response
 * goes through throwException, which replaces the progress notification with a failure notice
 * before throwing, so the job queue's retry policy decides whether to run again. Every
 * notification here shares notificationId.
 */
package com.callevik.android.Jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.BlobStorageApi;
import com.callevik.android.api.FileUploadTask;
import com.callevik.android.api.GroupApi;
import com.callevik.android.api.MediaApi;
import com.callevik.android.events.GroupUpdateEvent2;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.MediaUploadPojo;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.repository.RepositoryHolder;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import retrofit2.Response;

public class GroupImageUploadJob extends Job implements FileUploadTask.ProgressListener {

    final String groupId;
    String imageUri;
    /**
     * Generated once per job instance, so progress, failure and cancellation all address the same
     * notification.
     */
    int notificationId;
    public GroupImageUploadJob(String imageUri,String groupId) {
        super(createJobParams());
        this.imageUri=imageUri;
       this.groupId=groupId;
        notificationId=NotificationHelper.generateNotificationId();
    }

    private static Params createJobParams() {
        // Priority 3; persist() keeps the job across app restarts, and requireNetwork() holds it
        // until the device is online.
        Params jobParams = new Params(3);
        jobParams.requireNetwork();
        jobParams.persist();
        return jobParams;
    }


    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Exception {
        try {
            NotificationHelper.showProgressNotification(null, "Upload Download",
                    "Uploading profile image", "", notificationId, 0,
                    android.R.drawable.stat_sys_upload);
            MediaApi mediaApi = ApiClient.getRetrofit().create(MediaApi.class);
            final File file = new File(imageUri);
            // The metadata sent to get upload URLs: MIME type and extension from the path, the
            // file's own name, its size as text, and the group id.
            MediaUploadPojo mediaUploadPojo = new MediaUploadPojo();
            mediaUploadPojo.setContentType(MediaFileUtils.getMimeType(imageUri));
            mediaUploadPojo.setFileName(file.getName());
            mediaUploadPojo.setFileExtension(MediaFileUtils
                    .getExtension(imageUri));
            mediaUploadPojo.setFileSize(MediaFileUtils.getFileSize(file).toString());
            mediaUploadPojo.setGroupId(groupId);
            Response response = ApiClient.executeOrThrow(mediaApi.getUploadUrls(mediaUploadPojo));
            if (ApiClient.isSuccessful(response)) {
                // A successful body carries a map in which putUrl is where the bytes go and getUrl
                // is what the group will point at.
                HashMap responseData = (HashMap) ((SPResult) response.body()).getResponse();
                uploadAndUpdateGroupImageProfile(responseData,mediaUploadPojo,file);
            }
            else{
                throwException("In-Valid Response");
            }

        }
        catch (Exception e){
            // Logged and rethrown so the failure still reaches shouldReRunOnThrowable.
            PhoneHelper.logError(e);
            e.printStackTrace();
            throw e;
        }
    }

    private void uploadAndUpdateGroupImageProfile(HashMap responseData, MediaUploadPojo mediaUploadPojo, File file) throws Exception {
        String url=  (String)responseData.get("putUrl");
        String fileName=  (String) responseData.get("getUrl");
        // The task streams the file and reports its progress back to this job through
        // onProgressUpdate.
        FileUploadTask fileUploadTask = new FileUploadTask(file,GroupImageUploadJob.this);
        // upload the file to blob storage, then register its url with the group
        if (ApiClient
                .getRetrofit()
                .create(BlobStorageApi.class)
                .uploadBlob(mediaUploadPojo.getContentType(),"BlockBlob", url, fileUploadTask).execute().isSuccessful()) {
            GroupApi groupApi=  ApiClient.getRetrofit().create(GroupApi.class);
            // The same pojo is reused for the update call, with its file name replaced by the get
            // URL.
            mediaUploadPojo.setFileName(fileName);
            Response<SPResult> response=ApiClient.executeOrThrow(groupApi.updateGroupImage(mediaUploadPojo));
            if(ApiClient.isSuccessful(response)){
                ModelGroup group = RepositoryHolder.Companion.getInstance().getModelGroupRepository().findById(UUID.fromString(groupId));
                // If the group is not stored locally, the server is still updated, but no local
                // save, event or toast follows.
                if(group!=null) {
                    group.setImageUrl(fileName);
                    RepositoryHolder.Companion.getInstance().getModelGroupRepository().getDao().createOrUpdate(group);
                    // Posted only after the local row is saved, so subscribers that reload the
                    // group see the new URL.
                    GroupUpdateEvent2 event2 = new GroupUpdateEvent2("GROUP",fileName,groupId);
                    EventBus.getDefault().post(event2);
                    // onRun executes on the job queue's worker thread, so the toast is posted to
                    // the main thread.
                    ApplicationFile.getInstance().postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastFromResource(R.string.group_image_updated);
                        }
                    });
                }
            }
            else {
                throwException("InValid Response");
            }
        }
        else {
            throwException("InValid Response");

        }
        // Reached only when no step threw, so after a failure the "Upload Failed" notice stays in
        // place.
        NotificationHelper.cancelNotification(notificationId);
    }

    private void throwException(String message) throws Exception{
        // Reuses notificationId, so the failure notice replaces the progress bar before the
        // exception propagates.
        NotificationHelper.showSimpleNotification(null, "Upload Download",
                "Upload Failed", "", notificationId);
         throw new Exception(message);
    }

    @Override
    protected void onCancel(int reason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Runs after the fifth wait a fixed 30 seconds between attempts, while earlier runs use
        // exponential backoff starting from 1000 ms; getRetryLimit caps the total at 25 runs.
        if (runCount > 5) {
            RetryConstraint simpleRetryLimitExceededRetryConstraint
                    = new RetryConstraint(true);
            simpleRetryLimitExceededRetryConstraint.setNewDelayInMs(30 * 1000L);
            return simpleRetryLimitExceededRetryConstraint;
        }
        return RetryConstraint.createExponentialBackoff(runCount, 1000);
    }

    @Override
    protected int getRetryLimit() {
        return 25;
    }

    @Override
    public void onProgressUpdate(int percentage, retrofit2.Call<Void> call) {
       // Called by FileUploadTask during the PUT; percentage drives the same notification that
       // onRun opened at 0.
       NotificationHelper.showProgressNotification(null,"Upload Download","Updating group image","",notificationId,percentage,android.R.drawable.stat_sys_upload);
    }
}
