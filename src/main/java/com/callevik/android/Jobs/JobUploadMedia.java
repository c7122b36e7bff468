/*
 * Uploads a local media file in a persisted background job, then attaches the resulting URL to the
 * object that owns the media: a chat, a directory media entry or a news feed post.
 * startMediaUploadJob stamps the MediaAnswer with ids and the parent's class name, then queues the
 * job. onRun checks the network and the local file and asks the server for a put/get URL pair,
 * choosing the endpoint by parent type. uploadMediaOnServer then streams the file to the put URL,
 * with progress arriving through onProgressUpdate, and on success runs the step for that parent
 * type. The mediaAnswer and parentObject fields are shared and changed across these steps,
 * outcomes are reported to MediaTransferManager, and a failed run is never retried.
 */
package com.callevik.android.Jobs;

import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.analytics.logger.CallevikLogger;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.BlobStorageApi;
import com.callevik.android.api.CommentService;
import com.callevik.android.api.DirectoryApi;
import com.callevik.android.api.FileUploadTask;
import com.callevik.android.api.MediaApi;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.events.DirectoryChangedEvent;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.helpers.MediaTransferManager;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.MediaUploadPojo;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.connectivity.monitor.NetworkUtils;
import com.callevik.android.utils.FormUtils;
import com.callevik.android.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Receives byte-level upload progress from FileUploadTask through onProgressUpdate.
 */
public class JobUploadMedia extends SPJob implements FileUploadTask.ProgressListener {
    /**
     * Describes the file being uploaded; size and URL are written into it during the run, and it
     * is passed to each MediaTransferManager callback.
     */
    MediaAnswer mediaAnswer;
    /**
     * Owner of the media. ModelMedia and SPNewsFeedModel get their own endpoints and finishing
     * steps, and ModelChat its own finishing step. Any other owner uses the group or user media
     * endpoint, depending on whether the upload has a group id.
     */
    Object parentObject;
    private int notificationId;
    /**
     * Highest percentage already reported, so the progress shown never moves backwards.
     */
    private int lastProgressNumber;

    public JobUploadMedia(Object parentObject, MediaAnswer mediaAnswer) {
        // Priority 3, runs only with a network, is kept across app restarts, and is tagged with
        // the local media id so the job can be found by that id.
        super(new Params(3).requireNetwork().persist().addTags(mediaAnswer.getLocalMediaId()));
        this.parentObject = parentObject;
        this.mediaAnswer = mediaAnswer;
        // Derived from a hash of the local media id, so one media item always maps to the same int
        // id.
        notificationId = PhoneHelper.sha256(mediaAnswer.getLocalMediaId()).intValue();
        lastProgressNumber = 0;
    }

    /**
     * Sends a news feed post to the server. On success the local post is replaced by the server's
     * copy, marked SENT and given the local media info. On error the local post is kept and marked
     * RETRY. Returns whether the success callback ran.
     */
    private Boolean apiToAppPost(final SPNewsFeedModel post) {
        final List<Boolean> result = new ArrayList<>();
        final Call<SPResult> addPostCall = ApiClient.getRetrofit().create(CommentService.class).addPost(post.getPostId(), post);
        ApiClient.executeQuietly(addPostCall, R.string.adding_post, new ResponseCallback2() {
            @Override
            public void onSuccess(SPResult response) {
                Object responseObject = response.getResponse();
                SPNewsFeedModel serverPost = ApplicationFile.getInstance().getObjectMapper().convertValue(responseObject, SPNewsFeedModel.class);
                SPNewsFeedModel.deletePost(post);
                serverPost.setPostState("SENT");

                serverPost.setMediaInfo(post.getMediaInfo());
                SPNewsFeedModel.upsertPost(serverPost);

                result.add(true);
            }

            @Override
            public void onError(SPResult response) {
                Log.d("", "");
                result.add(false);
                post.setPostState("RETRY");
                SPNewsFeedModel.upsertPost(post);
            }
        });
        // If neither callback has added a value by the time executeQuietly returns, the result
        // counts as false.
        if (result.size() == 0) {
            result.add(false);
        }
        return result.get(0);
    }

    /**
     * Builds a label such as "(Photo : a.b)" for failure messages, from a schema title of "Photo"
     * and a composite key of "a.b". Any exception, or a key with no matching schema property,
     * yields an empty string.
     */
    private String getFormFieldName(MediaAnswer mediaAnswer, ModelChat modelChat) {
        String value = "";
        try {
            String compostiteKey = mediaAnswer.getFormAnswerFieldKeyName();
            // The form answer is looked up by the chat's id, and the form by the answer's form and
            // group ids.
            ModelFormAnswer modelFormAnswer = RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().findById(modelChat.getChatId());
            ModelForm modelForm = RepositoryHolder.Companion.getOrCreate().getModelFormRepository().getForm(modelFormAnswer.getFormId(), modelFormAnswer.getGroupId());
            ModelSchemaProperty schemaProperty = FormUtils.SchemaUtils.findSchemaProperty(compostiteKey, ApplicationFile.getInstance().getObjectMapper().convertValue(modelForm.getSchema(), ModelSchemaProperty.class), modelFormAnswer);
            if (schemaProperty != null) {
                value = "(" + schemaProperty.getTitle() + " : " + schemaProperty.getFieldCompositeKey() + ")";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Registers an uploaded file with its directory. It runs only after the blob upload succeeded,
     * when mediaAnswer already holds the get URL.
     */
    private void sendUploadFileToDirectory() throws Exception {
        MediaApi mediaApi = ApiClient.getRetrofit().create(MediaApi.class);
        HashMap<String, Object> mediaInfoMap = ApplicationFile.getInstance().getObjectMapper().convertValue(mediaAnswer, HashMap.class);
        ModelMedia modelMedia = (ModelMedia) parentObject;
        modelMedia.setMediaInfo(mediaInfoMap);
        modelMedia.setGroupId(modelMedia.getGroupId());
        Call<SPResult> addToDir = mediaApi.addMediaToDirectory(modelMedia);
        Response<SPResult> responseDir = ApiClient.executeOrThrow(addToDir);
        // On a failed response, failure is reported and throwException sends an analytics event
        // and throws. onRun's catch then reports the failure again and rethrows.
        if (!ApiClient.isSuccessful(responseDir)) {
            MediaTransferManager.getInstance().onUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getAppResources().getString(R.string.upload_failed) + ": Add Media to directory failed");
            throwException();
        }
        // 100% is reported here because onProgressUpdate never reports 100.
        MediaTransferManager.getInstance().onUploadProgress(mediaAnswer, parentObject, 100);
        ModelMedia serverMedia = ApplicationFile.getInstance().getObjectMapper().convertValue(responseDir.body().getResponse(), ModelMedia.class);
        // The local row is removed, given the server's URL and media id, and then saved again. The
        // stored record therefore ends up keyed by the server's id.
        RepositoryHolder.Companion.getOrCreate().getModelMediaRepository().getDao().delete(modelMedia);

        MediaAnswer serverMediaAnswer = ModelMedia.getMediaAnswerObject(serverMedia.getMediaInfo());
        MediaAnswer localMediaAnswer = ModelMedia.getMediaAnswerObject(modelMedia.getMediaInfo());
        localMediaAnswer.setUrl(serverMediaAnswer.getUrl());
        modelMedia.setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(localMediaAnswer, HashMap.class));

        serverMediaAnswer.setLocalUri(localMediaAnswer.getLocalUri());
        modelMedia.deleteFromDb();
        modelMedia.setMediaId(serverMedia.getMediaId());
        RepositoryHolder.Companion.getOrCreate().getModelMediaRepository().getDao().createOrUpdate(modelMedia);

        // Tells subscribers that this directory's contents changed.
        EventBus.getDefault().post(new DirectoryChangedEvent(modelMedia.getDirectoryId()));
    }

    /**
     * Entry point for uploads. The local media id is filled in before the job is built, because
     * the constructor uses it as the job tag and for the notification id.
     */
    public static void startMediaUploadJob(Object parentObject, MediaAnswer mediaAnswer) {
        if (AppUtils.ObjectUtils.isEmpty(mediaAnswer.getLocalMediaId())) {
            mediaAnswer.setLocalMediaId(UUID.randomUUID().toString());
        }
        boolean chatMedia = false;
        if (parentObject instanceof ModelChat) {
            chatMedia = true;
            // parentId records the owner's id: the chat id for chats, the media id for directory
            // media.
            mediaAnswer.setParentId(((ModelChat) parentObject).getChatId().toString());
        } else if (parentObject instanceof ModelMedia) {
            mediaAnswer.setParentId(((ModelMedia) parentObject).getMediaId().toString());
        }
        // The owner's class name is stored on the media answer.
        if (AppUtils.ObjectUtils.isNotNull(parentObject) && AppUtils.ObjectUtils.isNotNull(parentObject.getClass())) {
            mediaAnswer.setParentClassForMedia(parentObject.getClass().getName());
        }
        mediaAnswer.setQueued(true);

        Job job = new JobUploadMedia(parentObject, mediaAnswer);
        // For chats without a job id, the new job's id is stored on the chat and the chat is
        // saved.
        if (chatMedia) {
            ModelChat modelChat = (ModelChat) parentObject;
            if (AppUtils.ObjectUtils.isEmpty(modelChat.getJobId())) {
                modelChat.setMediaJobId(job.getId());
                RepositoryHolder.Companion.getOrCreate().getModelChatRepository().saveChatWithSync(modelChat, false);
            }
        }

        // Queues the job without blocking the caller; onRun later executes on the job queue's
        // thread.
        ApplicationFile.getInstance().getJobManager().addJobInBackground(job);
    }

    /**
     * Uploads the file to the "putUrl" from the map, then stores the map's "getUrl" as the media
     * URL. The network is checked again because time has passed since onRun's check.
     */
    private void uploadMediaOnServer(HashMap<String, String> getPutUrlMap, MediaUploadPojo mediaUploadPojo, File local) throws Exception {
        if (AppUtils.ObjectUtils.isNull(NetworkUtils.getActiveNetworkInfo(ApplicationFile.getInstance().getApplicationContext()))) {
            MediaTransferManager.getInstance().onUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getAppResources().getString(R.string.not_connected_to_network));
        } else {
            String putUrl = getPutUrlMap.get("putUrl");
            String getUrl = getPutUrlMap.get("getUrl");
            // The task gets a reference to its own call so onProgressUpdate can cancel the upload
            // mid-stream.
            FileUploadTask fileUploadTask = new FileUploadTask(local, JobUploadMedia.this);
            Call<Void> call = ApiClient.getRetrofit().create(BlobStorageApi.class).uploadBlob(mediaUploadPojo.getContentType(), "BlockBlob", putUrl, fileUploadTask);
            fileUploadTask.call = call;

            Long startTime = System.currentTimeMillis();
            CallevikLogger.getInstance().logEvent("Media uploaded: 0% for url: "+mediaAnswer.getUrl());
            // Runs synchronously on the job thread; progress callbacks fire while the body is
            // written.
            Response<Void> response = call.execute();
            Long uploadTime = System.currentTimeMillis() - startTime;
            CallevikLogger.getInstance().logEvent("Media Upload time: " + String.valueOf(uploadTime));
            if (!response.isSuccessful()) {
                MediaTransferManager.getInstance().onUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getAppResources().getString(R.string.upload_failed) + ": Upload Api Failed");
            } else {
                // Set before the owner-specific step so that step, and the directory registration,
                // carry the final URL.
                mediaAnswer.setUrl(getUrl);
                // Directory media returns early because sendUploadFileToDirectory reports 100%
                // itself.
                if (this.parentObject instanceof ModelMedia) {
                    sendUploadFileToDirectory();
                    return;
                } else if (this.parentObject instanceof ModelChat) {
                    // CRUD chats update the chat from the media answer. Other chats write the
                    // media into the answer under its composite key and save the chat's answer.
                    if (SendChatJob.isCRUDCall((ModelChat) (parentObject))) {
                        ModelChat.updateModelChatForMediaAnswer(mediaAnswer, (ModelChat) (parentObject), ((ModelChat) (parentObject)).getModelFormAnswer());
                    } else {
                        ModelFormAnswer.updateFormAnswerByCompositeKey(((ModelChat) (parentObject)).getActionValue().getAnswer(), mediaAnswer, mediaAnswer.getFormAnswerFieldKeyName());
                        RepositoryHolder.Companion.getOrCreate().getModelChatRepository().updateChatAnswer((ModelChat) (parentObject));
                    }
                }
                MediaTransferManager.getInstance().onUploadProgress(mediaAnswer, parentObject, 100);

                // News feed posts are sent only after the file is uploaded and the post carries
                // its media info and URL.
                if (this.parentObject instanceof SPNewsFeedModel) {
                    SPNewsFeedModel appToApiPost123 = (SPNewsFeedModel) (this.parentObject);
                    appToApiPost123.setMediaInfo(mediaAnswer);
                    appToApiPost123.setUrl(mediaAnswer.getUrl());
                    apiToAppPost(appToApiPost123);
                }

            }
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        MediaTransferManager.getInstance().onUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getAppResources().getString(R.string.upload_failed) + ": Upload Job Cancelled onCancel" + ((throwable != null && throwable.getMessage() != null) ? throwable.getMessage() : "ERROR"));
    }

    @Override
    public void onProgressUpdate(int progress, Call<Void> call) {
        if (isCancelled()) {
            call.cancel();
            if ((AppUtils.ObjectUtils.isNotNull(mediaAnswer.isUploading()) && mediaAnswer.isUploading()) || (AppUtils.ObjectUtils.isNotNull(mediaAnswer.isDownloading()) && mediaAnswer.isDownloading())) {
                MediaTransferManager.getInstance().onUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getAppResources().getString(R.string.upload_failed) + ": Upload canceled onProgressUpdate");
            }
        } else if (progress > lastProgressNumber) {
            lastProgressNumber = progress;
            if (progress != 100) {
                MediaTransferManager.getInstance().onUploadProgress(mediaAnswer, parentObject, progress);
            }
        }
        if (progress%10 == 0) {
            CallevikLogger.getInstance().logEvent("Media uploaded: "+progress+"% for url: "+mediaAnswer.getUrl());
        }
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Exception {
        try {

            if (AppUtils.ObjectUtils.isNull(NetworkUtils.getActiveNetworkInfo(ApplicationFile.getInstance().getApplicationContext()))) {
                MediaTransferManager.getInstance().onUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getAppResources().getString(R.string.not_connected_to_network));
                return;
            }

            // The file is treated as ready, so the compressing flag is cleared and the
            // video-compressed flag is set.
            mediaAnswer.setCompressing(false);
            mediaAnswer.setVideoCompressed(true);

            // report zero progress before the upload URLs are fetched
            MediaTransferManager.getInstance().onUploadProgress(mediaAnswer, parentObject, 0);


            // An existing URL means the file was already uploaded.
            if (mediaAnswer == null || mediaAnswer.getUrl() != null) {
                // not upload again
                return;
            }

            // With no local file the job ends as failed. For chats, the message names the form
            // field.
            if (mediaAnswer.getLocalUri() == null) {
                if (parentObject instanceof ModelChat) {
                    MediaTransferManager.getInstance().onUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getAppResources().getString(R.string.upload_failed_due_to_local_uri_does_not_exist) + ": " + getFormFieldName(mediaAnswer, (ModelChat) parentObject));
                } else {
                    MediaTransferManager.getInstance().onUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getAppResources().getString(R.string.upload_failed_due_to_local_uri_does_not_exist));
                }
                return;
            }
            File local = new File(mediaAnswer.getLocalUri());
            // Size is set before MediaUploadPojo is built from mediaAnswer.
            mediaAnswer.setDisplaySize(MediaFileUtils.getReadableSize(local));
            mediaAnswer.setSize(local.length());
            MediaUploadPojo mediaUploadPojo = new MediaUploadPojo(mediaAnswer, parentObject);

            Call<SPResult> uploadApicall = null;
            // Endpoint by owner: directory media, company documents (with the company id and
            // profile type COMPANY), group media when a group id exists, and otherwise user media.
            if (this.parentObject instanceof ModelMedia) {
                uploadApicall = ApiClient.getRetrofit().create(DirectoryApi.class).uploadDirectoryMedia(mediaUploadPojo);
            } else if (this.parentObject instanceof SPNewsFeedModel) {
                mediaUploadPojo.setCompanyId(((SPNewsFeedModel) this.parentObject).getCompanyId());
                mediaUploadPojo.setProfileType("COMPANY");
                uploadApicall = ApiClient.getRetrofit().create(DirectoryApi.class).uploadCompanyDoc(mediaUploadPojo);
            } else if (mediaUploadPojo.getGroupId() != null) {
                uploadApicall = ApiClient.getRetrofit().create(MediaApi.class).uploadGroupMedia(mediaUploadPojo);
            } else {
                uploadApicall = ApiClient.getRetrofit().create(MediaApi.class).uploadUserMedia(mediaUploadPojo);
            }

            Long startTime = System.currentTimeMillis();
            Response<SPResult> responseWeb = ApiClient.executeOrThrow(uploadApicall);
            if (ApiClient.isSuccessful(responseWeb)) {
                // The success payload is a map holding the put and get URLs.
                HashMap<String, String> getPutUrlMap = (HashMap<String, String>) (responseWeb.body().getResponse());
                Long uploadTime = System.currentTimeMillis() - startTime;
                CallevikLogger.getInstance().logEvent("Fetch GET/PUT url time: " + String.valueOf(uploadTime));
                uploadMediaOnServer(getPutUrlMap, mediaUploadPojo, local);
            } else {
                // Uses the server's error message when one can be extracted, and a generic message
                // otherwise.
                String errorMsg = ApiClient.extractErrorMessage(responseWeb, ApiClient.getRetrofit(), null);
                if (errorMsg != null) {
                    CallevikLogger.getInstance().logDebug(errorMsg);
                    MediaTransferManager.getInstance().onUploadFailed(mediaAnswer, parentObject, errorMsg);
                } else {
                    MediaTransferManager.getInstance().onUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getAppResources().getString(R.string.upload_failed_due_get_remote_url_failed));
                }
            }
        } catch (Exception e) {
            // Any exception is reported as a failure and logged, then rethrown so the job queue
            // sees the run as failed.
            MediaTransferManager.getInstance().onUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getAppResources().getString(R.string.upload_failed) + ": " + e.getMessage());
            LogUtils.reportException(e);
            throw e;
        }
    }


    @Override
    protected int getRetryLimit() {
        return 1;
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {

        // Reports a final failure and declines any rerun.
        MediaTransferManager.getInstance().onUploadFailed(mediaAnswer, parentObject, ApplicationFile.getInstance().getAppResources().getString(R.string.upload_failed) + ": Upload Job Cancelled shouldReRunOnThrowable" + ((throwable.getMessage() != null) ? throwable.getMessage() : "ERROR"));
        return new RetryConstraint(false);
    }
}
