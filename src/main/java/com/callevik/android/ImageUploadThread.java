/*
 * Uploads the picked profile image file off the main thread and, once storage accepts it, asks the
 * server to set the user's image URL. It takes the write URL, the read URL, the content type and
 * the progress-reporting upload body that ProfileActivity.startBlobUpload prepares, and blocks on
 * the PUT request. On success it enqueues a user update whose body comes from
 * ProfileActivity.buildImageUrlPatch and whose result goes to SaveImageUrlCallback. Failures
 * dismiss the progress dialog and show an error toast, and the upload notification is cancelled
 * once the upload has succeeded or failed.
 */
package com.callevik.android;

import com.png.android.R;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.AuthApi;
import com.callevik.android.api.BlobStorageApi;
import com.callevik.android.api.FileUploadTask;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.MediaUploadPojo;
import com.callevik.android.utils.ObjectUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

class ImageUploadThread extends Thread {
    final ProfileActivity    profileActivity;
    final MediaUploadPojo    pojo;
    final String             putUrl;
    final FileUploadTask     uploadTask;
    final String             getUrl;

    ImageUploadThread(
            final ProfileActivity activity,
            final MediaUploadPojo mediaUploadPojo,
            String             putUrl,
            FileUploadTask     uploadTask,
            String getUrl) {
        this.profileActivity = activity;
        this.pojo = mediaUploadPojo;
        this.putUrl = putUrl;
        this.uploadTask = uploadTask;
        this.getUrl = getUrl;
    }

    @Override
    public void run() {
        // The body goes out with the file's MIME type and the blob type "BlockBlob", and
        // uploadTask reports progress to the activity, which is its ProgressListener.
        Call<Void> call = ApiClient.getRetrofit().create(BlobStorageApi.class)
                .uploadBlob(pojo.getContentType(), "BlockBlob", putUrl, uploadTask);
        Response<Void> voidResponse = null;
        try {
            // execute() blocks until the response arrives, so this must stay off the main thread.
            voidResponse = call.execute();
        } catch (IOException io) {
            // A thrown IOException leaves voidResponse null, so after this post to the UI thread
            // the null branch below also runs.
            profileActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PhoneHelper.dismissProgressDialog();
                    ToastUtils.showToastFromResource(R.string.some_error_occurred);
                }
            });
        }

        if (ObjectUtils.isNotNull(voidResponse)) {
            // isSuccessful is true only for 2xx statuses, so the user record is patched only after
            // the file is stored.
            if (voidResponse.isSuccessful()) {
                ApiClient.enqueueWithProgress(
                        ApiClient.getRetrofit().create(AuthApi.class).updateUser(
                                ApplicationFile.getInstance().getUserSession().getLoggedInUserUuid(),
                                profileActivity.buildImageUrlPatch(getUrl)),
                        null,
                        new SaveImageUrlCallback(this)
                );
            } else {
                PhoneHelper.dismissProgressDialog();
                ToastUtils.showToastFromResource(R.string.some_error_occurred);
            }
        } else {
            PhoneHelper.dismissProgressDialog();
            ToastUtils.showToastFromResource(R.string.some_error_occurred);
        }
        NotificationHelper.cancelNotification(profileActivity.uploadNotificationId);
    }
}
