/*
 * Downloads a GIF for a media answer as a persistent background job that needs the network, writes
 * it under the app's media directory, and then announces it on the event bus. startGIFDownload
 * queues the job, and onRun performs an authenticated GET. If the server answers 301, 302 or 303,
 * the code follows one redirect by hand, then hands the resulting URL to downloadFile.
 * downloadFile streams the body to a timestamped file, fills in the answer's local path, size and
 * thumbnail, clears its remote URL, and posts a GroupSelection event carrying the group, contact,
 * answer and selected members. Failures and cancellation post OperationFailed together with an
 * error-message event.
 */
package com.callevik.android;

import com.birbit.android.jobqueue.Params;
import com.png.android.R;
import com.callevik.android.Jobs.SPJob;
import com.callevik.android.events.GroupSelection;
import com.callevik.android.events.IntHolder;
import com.callevik.android.events.OperationFailed;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.types.UserSession;
import com.callevik.android.utils.log.Logger;
import com.callevik.android.utils.validation.ValidationUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class JobDownloadGIF extends SPJob {

    /**
     * downloadFile changes this object in place, so the answer posted afterwards carries the local
     * file details.
     */
    private MediaAnswer mediaAnswer;
    private ModelContact modelContact;
    private ModelGroup modelGroup;
    private ArrayList<ModelGroupMember> finalSelectedMembers;

    public JobDownloadGIF(ModelGroup modelGroup, ModelContact modelContact, MediaAnswer mediaAnswer, ArrayList<ModelGroupMember> finalSelectedMembers) {
        super(createJobParams(mediaAnswer));
        this.mediaAnswer = mediaAnswer;
        this.modelContact=modelContact;
        this.modelGroup=modelGroup;
        this.finalSelectedMembers=finalSelectedMembers;
    }

    private static Params createJobParams(MediaAnswer mediaAnswer) {
        // Uses priority 4. The job requires a network connection and is persisted so the queue
        // keeps it across restarts. It is tagged with the local media id so it can be looked up or
        // cancelled by that tag.
        Params jobParams = new Params(4);
        jobParams.requireNetwork();
        jobParams.persist();
        jobParams.addTags(mediaAnswer.getLocalMediaId());
        return jobParams;
    }


    private void downloadFile(URL url) throws IOException {
        String fileName = mediaAnswer.getName();
        OutputStream output = null;
        InputStream input;
        Long timeStamp = System.currentTimeMillis();
        File callevikDirectory = MediaFileUtils.getCallevikDirectory();
        // The file name is the answer name plus a millisecond timestamp. For example, the name
        // "cat" at time 123 gives "<media dir>/cat_123.gif".
        String pathToWrite = callevikDirectory.getAbsolutePath() + "/" + fileName + "_" + timeStamp + ".gif";
        // Canonicalising resolves any "../" inside the answer name, and a path that ends up
        // outside the media directory is rejected before anything is read from the network. The
        // trailing separator stops a sibling directory such as "media2" from passing a prefix
        // check against "media".
        String basePath = callevikDirectory.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!new File(pathToWrite).getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid media file name");
        }
        // A new connection is opened here, so the request headers set in startDownLoad apply only
        // to that earlier connection.
        HttpURLConnection httpCon = (HttpURLConnection) url.openConnection();
        input = httpCon.getInputStream();
        output = new FileOutputStream(pathToWrite);

        int read = 0;
        // The body is copied in 1 KB chunks, with a cancellation check before each write. A
        // cancelled job closes both streams and returns, leaving the partial file behind and
        // posting no event.
        byte[] bytes = new byte[1024];
        long lastProgress = System.currentTimeMillis();
        while ((read = input.read(bytes)) != -1) {
            if (isCancelled()) {
                output.flush();
                input.close();
                output.close();
                return;
            }

            output.write(bytes, 0, read);
            long currentTime = System.currentTimeMillis();
            // A second cancellation check runs at most once every 200 ms of elapsed time between
            // chunks.
            if (currentTime - lastProgress > 200) {

                if (isCancelled()) {
                    output.flush();
                    input.close();
                    output.close();
                    return;
                }
                lastProgress = currentTime;
            }else{
                Logger.debugWithTag("XNXNXNX", " out of 200");
            }

        }



        // The local path is recorded only after the whole body has been copied, so a cancelled
        // download never gets a local URI.
        mediaAnswer.setLocalUri(pathToWrite);
        output.flush();
        input.close();
        output.close();
        File mediaFile = new File(mediaAnswer.getLocalUri());
        mediaAnswer.setDisplaySize(MediaFileUtils.getReadableSize(mediaFile));
        mediaAnswer.setSize(mediaFile.length());
        // A thumbnail is made only when the content type contains "image", ignoring case;
        // "image/gif" qualifies, for example. The content type must not be null.
        if (mediaAnswer.getContentType().toLowerCase().contains("image")) {
            mediaAnswer.setThumbnail(MediaFileUtils.getImageThumbnail(mediaAnswer.getLocalUri()));
        }
        // The remote URL is cleared once the file exists locally.
        mediaAnswer.setUrl(null);

        if(ValidationUtils.isNotNull(mediaAnswer.getLocalUri())){
            EventBus.getDefault().post(new GroupSelection(modelGroup, modelContact, mediaAnswer, finalSelectedMembers));
        }

    }
    private void startDownLoad() throws IOException {
        try {
            UserSession userSession=new UserSession(ApplicationFile.getInstance());
            String fileUrl = mediaAnswer.getUrl();
            URL url = new URL(fileUrl);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            conn.setInstanceFollowRedirects(true);
            HttpURLConnection.setFollowRedirects(true);
            boolean redir = false;
            conn.setRequestMethod("GET");
            conn.setRequestProperty("auth", userSession.getActiveUserToken());
            conn.setRequestProperty("Accept", "*/*");
            conn.connect();
            int state = conn.getResponseCode();
            InputStream response = null;
            // Only one redirect hop is handled. For a status of 400 or above, the original URL is
            // passed on unchanged, and reading its body in downloadFile throws, which ends up in
            // the catch below.
            if (state >= 400) {
                response = conn.getErrorStream();
            } else if (state != 200) {
                if (state == 302 || state == 301 || state == 303)
                    redir = true;
            }

            if (redir) {
                String redirectUrl = conn.getHeaderField("Location");
                url = new URL(redirectUrl);
            }

            downloadFile(url);

        } catch (Exception e) {
            // Any failure, including a malformed URL or a missing Location header, posts the
            // failure events, logs the error and rethrows it so the job queue counts the run as
            // failed.
            EventBus.getDefault().post(new OperationFailed());
            EventBus.getDefault().post(new IntHolder(R.string.some_error_occurred_please_try_again));
            Logger.debugWithTag("XNXNXNX"," ex");
            PhoneHelper.logError(e);
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * The entry point for callers. It only queues the job; the download runs later on the job
     * manager's thread.
     */
    public static void startGIFDownload(ModelGroup modelGroup, ModelContact modelContact, MediaAnswer mediaAnswer, ArrayList<ModelGroupMember> finalSelectedMembers){
        JobDownloadGIF jobDownloadGIF = new JobDownloadGIF(modelGroup,modelContact,mediaAnswer,finalSelectedMembers);
        ApplicationFile.getInstance()
                .getPrimaryJobManager()
                .addJobInBackground(jobDownloadGIF);

    }

    @Override
    protected int getRetryLimit() {
        // Caps the attempts counted by the job queue at 1. Once they are used up the job is
        // cancelled and onCancel reports it.
        return 1;
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        super.onCancel(cancelReason, throwable);
        // These events come on top of the ones posted from startDownLoad's catch, so listeners may
        // see OperationFailed twice for one failed job.
        EventBus.getDefault().post(new OperationFailed());
        EventBus.getDefault().post(new IntHolder(R.string.some_error_occurred_please_try_again));
    }

    @Override
    public void onRun() throws IOException {
        startDownLoad();
    }
}
