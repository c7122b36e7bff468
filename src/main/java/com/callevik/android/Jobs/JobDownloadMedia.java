/*
 * Downloads an attachment of a chat, post, media item or form answer into the app's media
 * directory and reports progress through MediaTransferManager. startMediaDownloadJob prepares the
 * MediaAnswer in an AsyncTaskRunner: it gives it a fresh local id and its parent, then checks
 * network access and storage permissions before it enqueues a job. onRun resolves the source URL,
 * including redirects and directory media URLs. downloadFile then streams the body to a uniquely
 * named file and sets the local URI, and startDownLoad reports 100%. Failures and cancellations go
 * to onDownloadFailed, and a failed job is not retried.
 */
package com.callevik.android.Jobs;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.helpers.MediaTransferManager;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.BrushSettings;
import com.callevik.android.types.UserSession;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.Logs.Logger;
import com.callevik.android.utils.scheduler.rx.AsyncTaskRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

public class JobDownloadMedia extends SPJob {
    private static final int MEGABYTE = 1024 * 1024;
    /**
     * parentObject is the entity the attachment belongs to; startDownLoad may replace a form
     * answer with its stored copy.
     */
    MediaAnswer mediaAnswer;
    Object parentObject;
    /**
     * Derived from a hash of the local media id, so it stays fixed for one download.
     */
    private int notificationId;

    public JobDownloadMedia(Object parentObject, MediaAnswer mediaAnswer) {
        super(createJobParams(mediaAnswer));
        this.mediaAnswer = mediaAnswer;
        this.parentObject = parentObject;
        notificationId = PhoneHelper.hashToId(mediaAnswer.getLocalMediaId().toString());
    }

    private static Params createJobParams(MediaAnswer mediaAnswer) {
        // Priority 4, persisted and waiting for network; tagging with the local media id lets the
        // queue find this download's job by that id.
        Params jobParams = new Params(4);
        jobParams.requireNetwork();
        jobParams.persist();
        jobParams.addTags(mediaAnswer.getLocalMediaId());
        return jobParams;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws IOException {

        startDownLoad();
    }


    private void downloadFile(URL url) throws IOException {
        try {
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            // The base name is the text before the last dot, with colons turned into dots; e.g.
            // "a:b.mp4" becomes "a.b".
            String fileName = (mediaAnswer.getName().contains("."))
                    ? mediaAnswer.getName().substring(0, mediaAnswer.getName().lastIndexOf("."))
                    : mediaAnswer.getName();
            fileName = fileName.replace(":", ".");
            Long current = System.currentTimeMillis();
            long count = 0;
            // Content length reported by the server; the progress percentage below divides by it.
            int fileSize = c.getContentLength();
            InputStream is = c.getInputStream();
            File mediaDir = MediaFileUtils.getMediaDirectory();

            // The extension is the text from the last dot, e.g. ".mp4". A name without a dot gets
            // ".gif" for image/gif; otherwise the whole name is appended again, so "photo" ends as
            // "photo_<millis>photo".
            String extention = mediaAnswer.getName().contains(".") ? mediaAnswer.getName().substring(mediaAnswer.getName().lastIndexOf(".")) :
                    (AppUtils.ObjectUtils.isNotEmpty(mediaAnswer.getContentType()) && AppUtils.ObjectUtils.isEqual(mediaAnswer.getContentType(), "image/gif")) ? ".gif" : mediaAnswer.getName();
            String path = mediaDir.getAbsolutePath() + "/" + fileName + "_"
                    + String.valueOf(current) + extention;
            // The path built from the server-supplied name must resolve inside the media
            // directory; otherwise the stream is closed and the download fails before any file is
            // created.
            if (!isInsideDirectory(mediaDir, new File(path))) {
                is.close();
                throw new IOException("Invalid media file name");
            }
            FileOutputStream out = new FileOutputStream(path);
            byte buf[] = new byte[1024];
            long watcher = System.currentTimeMillis();
            // Reads 1 KB chunks until end of stream. Cancellation is checked for each chunk and
            // again before each progress report. A cancelled job reports failure, closes both
            // streams and returns without setting the local URI.
            do {
                int numread = is.read(buf);
                if (numread == -1) {
                    break;
                }
                if (isCancelled()) {
                    MediaTransferManager.getInstance().onDownloadFailed(mediaAnswer, parentObject);
                    out.flush();
                    is.close();
                    out.close();
                    return;
                }
                count += numread;
                out.write(buf, 0, numread);
                // report progress at most every 200 ms
                if (System.currentTimeMillis() - watcher > 200) {
                    watcher = System.currentTimeMillis();
                    // Bytes so far over the total, e.g. 524288 of 2097152 bytes gives 25.
                    int percent = (int) (count * 100 / fileSize);
                    {
                        if (isCancelled()) {
                            MediaTransferManager.getInstance().onDownloadFailed(mediaAnswer, parentObject);
                            out.flush();
                            is.close();
                            out.close();
                            return;
                        }
                        MediaTransferManager.getInstance().onDownloadProgress(mediaAnswer, parentObject, percent);
                    }
                } else {
                    Logger.debug("XNXNXNX"," out of 200");
                }
            } while (true);

            // Set only after the loop reaches end of stream; startDownLoad treats a non-empty
            // local URI as success.
            mediaAnswer.setLocalUri(path);
            out.flush();
            is.close();
            out.close();
        } catch (Exception e) {
            Logger.debug("XNXNXNX"," ex");
            // Logged and rethrown; shouldReRunOnThrowable then reports the failure.
            PhoneHelper.logError(e);
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The base gets a trailing
     * separator so that a sibling directory such as media2 does not pass as inside media.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    private void onDownloadComplete() {
        MediaTransferManager.getInstance().onDownloadProgress(mediaAnswer, parentObject, 100);
    }

    private void onDownloadFailed() {
        MediaTransferManager.getInstance().onDownloadFailed(mediaAnswer, parentObject);
    }


    private void startDownLoad() throws IOException {
        // A form answer is replaced by its stored copy, looked up by answer id, when one exists;
        // otherwise the given object stays.
        if (parentObject instanceof ModelFormAnswer) {
            ModelFormAnswer formAnswer = (ModelFormAnswer) parentObject;
            formAnswer = RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository().findById(((ModelFormAnswer) parentObject).getAnswerId());
            if (formAnswer != null) parentObject = formAnswer;
        }
        MediaTransferManager.getInstance().onDownloadProgress(mediaAnswer, parentObject, 0);
        final UserSession session = new UserSession(ApplicationFile.getInstance());
        URL url;
        // For directory media the URL is built from the media URL, the group id and the media id;
        // other parents use the media URL directly.
        if (parentObject instanceof ModelMedia) {
            String mediaUrl = BrushSettings.getDirectoryMediaUrl(mediaAnswer.getUrl(), ((ModelMedia) parentObject).getGroupId(), ((ModelMedia) parentObject).getMediaId().toString());
            url = new URL(mediaUrl);
        } else {
            url = new URL(mediaAnswer.getUrl());
        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setInstanceFollowRedirects(true);
        HttpURLConnection.setFollowRedirects(true);
        conn.setRequestMethod("GET");
        // The token header is sent only on this first request; downloadFile opens a new connection
        // to the resolved URL without it.
        conn.setRequestProperty("auth", session.getActiveUserToken());
        conn.setRequestProperty("Accept", "*/*");
        conn.connect();
        int responseString;
            responseString = conn.getResponseCode();
        final boolean redirect;

        // Error statuses are not thrown here; they fall through with redirect false.
        if (responseString >= 400) {
            InputStream err = conn.getErrorStream();

            redirect = false;

        } else {
            if (responseString == HttpURLConnection.HTTP_OK) {
                redirect = false;
            } else {
                // Only 301, 302 and 303 count as redirects; any other status below 400 is handled
                // like 200.
                redirect = responseString == HttpURLConnection.HTTP_MOVED_TEMP ||
                        responseString == HttpURLConnection.HTTP_MOVED_PERM ||
                        responseString == HttpURLConnection.HTTP_SEE_OTHER;

            }
        }
        // A redirect switches to the Location header. Without one, directory media takes
        // conn.getURL(), the URL the connection ended on after followed redirects, and other
        // parents keep the original URL.
        if (redirect) {
            // get redirect url from "location" header field
            String newUrl = conn.getHeaderField("Location");

            url = new URL(newUrl);

        } else if (parentObject instanceof ModelMedia)
        {
            String newUrl = conn.getURL().toString();
            url = new URL(newUrl);

        }
        downloadFile(url);
        // A cancelled download returns without a local URI, so it skips the 100% report.
        if (AppUtils.ObjectUtils.isNotEmpty(mediaAnswer.getLocalUri())) {
            onDownloadComplete();
        }

    }

    @Override
    protected void onCancel(int reason, Throwable throwable) {
        // Cancellation by the queue is reported the same way as a failed download.
        MediaTransferManager.getInstance().onDownloadFailed(mediaAnswer, parentObject);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Any throwable reports failure once and is not retried; getRetryLimit also allows a
        // single run.
        onDownloadFailed();
        return new RetryConstraint(false);
    }

    @Override
    protected int getRetryLimit() {

        return 1;
    }

    /**
     * Returns true when context or the permission list is null, and false at the first permission
     * that is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * viewTag is the parent entity; onError reports against it directly, since the prepared pair
     * is not passed to onError.
     */
    public static void startMediaDownloadJob(final Object viewTag, final MediaAnswer mediaAnswer) {
        AsyncTaskRunner<androidx.core.util.Pair<Object, MediaAnswer>, androidx.core.util.Pair<Object, MediaAnswer>> runner = new AsyncTaskRunner<>();
        runner.runUseCase(new AsyncTaskRunner.AsyncTask2<androidx.core.util.Pair<Object, MediaAnswer>, androidx.core.util.Pair<Object, MediaAnswer>>(new androidx.core.util.Pair<Object, MediaAnswer>(viewTag, mediaAnswer)) {
            @Override
            public androidx.core.util.Pair<Object, MediaAnswer> transform(androidx.core.util.Pair<Object, MediaAnswer> data) {
                Object entity = data.first;
                MediaAnswer mediaAnswer = data.second;
                // A new local id on every call, so each request gets its own job tag and
                // notification id.
                mediaAnswer.setLocalMediaId(UUID.randomUUID().toString());
                if (AppUtils.ObjectUtils.isNotEmpty(entity) && AppUtils.ObjectUtils.isNotEmpty(entity.getClass()))
                    mediaAnswer.setParentClassForMedia(entity.getClass().getName());
                // The parent id comes from the chat, post, media or form answer id; other entity
                // types get no parent id.
                if (entity instanceof ModelChat)
                    mediaAnswer.setParentId(((ModelChat) entity).getChatId().toString());
                else if (entity instanceof SPNewsFeedModel)
                    mediaAnswer.setParentId(((SPNewsFeedModel) entity).getPostId().toString());
                else if (entity instanceof ModelMedia)
                    mediaAnswer.setParentId(((ModelMedia) entity).getMediaId().toString());
                else if (entity instanceof ModelFormAnswer) {
                    ModelFormAnswer modelFormAnswer = (ModelFormAnswer) entity;
                    mediaAnswer.setParentId(modelFormAnswer.getAnswerId().toString());
                    // For form answers the media is written into the answer under its field key
                    // and the answer is saved; a SQL failure is logged and preparation continues.
                    ModelFormAnswer.updateFormAnswerByCompositeKey(modelFormAnswer.getAnswer(), mediaAnswer, mediaAnswer.getFormAnswerFieldKeyName());
                    try {
                        RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository().getDao().createOrUpdate(modelFormAnswer);
                    } catch (SQLException throwable) {
                        PhoneHelper.logError(throwable);
                        throwable.printStackTrace();
                    }
                }
                mediaAnswer.setQueued(true);
                // The storage permission result is stored on the MediaAnswer, so onResult decides
                // from it without checking again.
                mediaAnswer.setPermissionGranted(hasPermissions(ApplicationFile.getInstance().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE));
                return new androidx.core.util.Pair<>(entity, mediaAnswer);
            }

            @Override
            public void onResult(androidx.core.util.Pair<Object, MediaAnswer> data) {
                super.onResult(data);
                final Object entity = data.first;
                final MediaAnswer mediaAnswer = data.second;
                // Without network the download is reported as failed at once instead of being
                // queued.
                if (PhoneHelper.isNetworkConnected()) {
                    if (mediaAnswer.isPermissionGranted()) {
                        // media marked as external is not downloaded
                        if (entity instanceof ModelMedia && ((ModelMedia) entity).getMediaInfo() != null) {
                            // Media whose info marks externalMedia as true is skipped with no
                            // progress or failure report.
                            Boolean externalMedia = (Boolean) ((ModelMedia) entity).getMediaInfo().get("externalMedia");
                            if (externalMedia != null && externalMedia) return;
                        }
                        JobDownloadMedia job = new JobDownloadMedia(entity, mediaAnswer);
                        ApplicationFile.getInstance().getJobManager().addJobInBackground(job);
                        // Reports 0% right after enqueuing; the job reports 0% again when
                        // startDownLoad begins.
                        MediaTransferManager.getInstance().onDownloadProgress(mediaAnswer, entity, 0);
                    } else {
                        // If a permission request is already in progress, this call returns and
                        // reports nothing.
                        if (Dexter.isRequestOngoing()) return;
                        Dexter.checkPermissions(new MultiplePermissionsListener() {

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                                // The rationale step is skipped and the system request continues.
                                permissionToken.continuePermissionRequest();
                            }

                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // Granted permissions enqueue the job as in the branch above; a
                                // refusal reports failure.
                                if (report.areAllPermissionsGranted()) {
                                    JobDownloadMedia job = new JobDownloadMedia(entity, mediaAnswer);
                                    ApplicationFile.getInstance().getJobManager().addJobInBackground(job);
                                    MediaTransferManager.getInstance().onDownloadProgress(mediaAnswer, entity, 0);
                                } else {
                                    MediaTransferManager.getInstance().onDownloadFailed(mediaAnswer, entity);
                                }
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    }


                } else {
                    MediaTransferManager.getInstance().onDownloadFailed(mediaAnswer, entity);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                MediaTransferManager.getInstance().onDownloadFailed(mediaAnswer, viewTag);
                PhoneHelper.logError(new Exception(throwable));
                throwable.printStackTrace();
            }
        });
    }
}
