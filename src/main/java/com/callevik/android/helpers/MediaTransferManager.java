/*
 * Drives how media answers moving to or from the device are shown, and keeps their state up to
 * date. Bind methods pick an upload, download or finished state from an answer's local path,
 * progress and flags, then wire a DownloadProgressView whose toggle stops or restarts transfer
 * jobs. The progress and failure callbacks update the answer and its owner: in-flight progress
 * goes through a debounced subject, while complete or failed transfers reach notifyAnswerChanged
 * at once. One shared instance from getInstance holds that subject, its executor and the single
 * video player.
 */
package com.callevik.android.helpers;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jobs.JobDownloadMedia;
import com.callevik.android.Jobs.JobUploadMedia;
import com.callevik.android.events.FormAnswerEvent;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.receivers.ReceiverStopMediaChatProgress;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ui.CircularProgress.ProgressListener;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.utils.FileUtils2;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.Logs.Logger;
import com.callevik.android.widgets.GlideLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class MediaTransferManager {

    /**
     * Set once by getInstance under the class lock; volatile so a thread that skips the lock still
     * sees a fully constructed instance.
     */
    private static volatile MediaTransferManager instance;

    /**
     * Carries intermediate progress as (answer, owner) pairs into the debounced pipeline built in
     * the constructor; onDownloadProgress and onUploadProgress push here only when
     * isTransferComplete is false.
     */
    final private PublishSubject<Pair<MediaAnswer, Object>> answerUpdates;
    /**
     * Single-thread executor handed to the pipeline through subscribeOn.
     */
    final private Executor executor;
    /**
     * Shared by every bound video view, so binding a second view releases the player the first
     * view was given.
     */
    SimpleExoPlayer player = null;

    private MediaTransferManager() {
        // Any construction after getInstance has stored an instance fails here, which keeps the
        // singleton unique.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        executor = Executors.newSingleThreadExecutor();
        // The subject is created before the pipeline subscribes to it, so no push from the
        // callbacks can arrive before a subscriber exists.
        answerUpdates = PublishSubject.create();
        // Intermediate progress updates are rate-limited and persisted on a background executor
        new io.reactivex.disposables.CompositeDisposable()
                .add(answerUpdates
                        .debounce(850, TimeUnit.MILLISECONDS)
                        .filter(new Predicate<Pair<MediaAnswer, Object>>() {
                            // Runs after debounce, which passes an item only once 850 ms go by
                            // with no newer item on the whole subject, not per answer: progress
                            // 10, 20 and 30 pushed 300 ms apart, then silence, deliver only the
                            // pair with 30, 850 ms after the last push. Updates for two different
                            // answers interleaved in that window also collapse to the last pair.
                            @Override
                            public boolean test(final Pair<MediaAnswer, Object> pair) {
                                final Object owner = pair.second;
                                final MediaAnswer answer = pair.first;
                                // Drops the pair when isChatAnswerPending finds the chat's stored
                                // copy of this field already at progress 0 or 100, so a delayed
                                // intermediate value is not written over it.
                                return !isChatAnswerPending(answer, owner);
                            }
                        })
                        .subscribeOn(Schedulers.from(executor))
                        .subscribe(new Consumer<Pair<MediaAnswer, Object>>() {
                            // Receives each debounced pair that passed the filter; an exception
                            // here or upstream reaches the error handler, which prints it and, as
                            // with any RxJava error, ends this subscription, so later pushes to
                            // answerUpdates are not delivered.
                            @Override
                            public void accept(Pair<MediaAnswer, Object> pair) {
                                Object owner = pair.second;
                                // notifyAnswerChanged receives the result of FileUtils2.deepCopy
                                // rather than the emitted instance itself.
                                final MediaAnswer answer = FileUtils2.deepCopy(pair.first,MediaAnswer.class);
                                notifyAnswerChanged(answer, owner);
                            }
                        }, throwable -> throwable.printStackTrace()));
    }

    /**
     * Sets an icon for Word, PowerPoint or Excel content types, tested in that order by substring,
     * renders the first PDF page when a local file exists, and falls back to a generic file icon.
     * An empty content type returns at once and leaves the view showing whatever it held before.
     */
    private void bindDocumentIcon(MediaAnswer answer, ImageView mediaPreview, Object owner) {
        if(ObjectUtils.isEmpty(answer.getContentType())) return;
        if (
                answer.getContentType().contains("application/msword")
                        ||
                        answer.getContentType().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document")
        ) {
            mediaPreview.setImageResource(R.drawable.ic_word);
            // Office icons are centred and fitted instead of cropped; the same scale type is set
            // in every icon branch.
            mediaPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if (
                answer.getContentType().contains("application/vnd.ms-powerpoint")
                        ||
                        answer.getContentType().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation")
        ) {
            mediaPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mediaPreview.setImageResource(R.drawable.ic_ppt);
        } else if (
                answer.getContentType().contains("application/vnd.ms-excel")
                        ||
                        answer.getContentType().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
        ) {
            mediaPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mediaPreview.setImageResource(R.drawable.ic_excel);
        } else if (
                answer.getContentType().contains("application/pdf")
        ) {
            // Without a local path there is nothing to render, so a PDF shows the static icon.
            if (answer.getLocalUri() != null) {
                File fileToOpen = new File(answer.getLocalUri());
                ParcelFileDescriptor mFileDescriptor = null;
                try {
                    mFileDescriptor = ParcelFileDescriptor.open(fileToOpen, ParcelFileDescriptor.MODE_READ_ONLY);
                    // Padding is cleared before rendering, so it stays cleared even if opening the
                    // renderer or the page then throws.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) mediaPreview.setPadding(0, 0, 0, 0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        PdfRenderer pdfRenderer = new PdfRenderer(mFileDescriptor);
                        // Only page 0 is opened; the page and the renderer are both closed right
                        // after rendering, before the bitmap is set on the view.
                        PdfRenderer.Page currentPages = pdfRenderer.openPage(0);
                        // PdfRenderer only renders into ARGB_8888 bitmaps, so the full page size
                        // bitmap uses that config.
                        final Bitmap pdfImage = Bitmap.createBitmap(currentPages.getWidth(), currentPages.getHeight(), Bitmap.Config.ARGB_8888);
                        currentPages.render(pdfImage, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        currentPages.close();
                        pdfRenderer.close();
                        mediaPreview.setImageBitmap(pdfImage);
                    } else {
                        // Below LOLLIPOP the descriptor is still opened and closed, but only the
                        // static PDF icon is shown.
                        mediaPreview.setImageResource(R.drawable.ic_pdf);
                        mediaPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                } catch (Exception e) {
                    // A file that cannot be opened or parsed is only printed; the view keeps its
                    // earlier image.
                    e.printStackTrace();
                } finally {
                    // The descriptor is closed on every path, including when rendering throws; a
                    // failing close is ignored.
                    if (mFileDescriptor != null) try { mFileDescriptor.close(); } catch (Exception ignored) { }
                }
            } else {
                mediaPreview.setImageResource(R.drawable.ic_pdf);
                mediaPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

        } else {
            // Any other type, including unrecognised application types, gets the generic file
            // icon.
            mediaPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mediaPreview.setImageResource(R.drawable.ic_file);
        }


    }

    /**
     * Builds a new ExoPlayer for any video or audio answer and attaches it only when a local file
     * exists; otherwise the player view is cleared. The player is kept in the shared player field,
     * so each call releases and replaces the one set before it.
     */
    private void bindVideoPlayer(MediaAnswer answer, PlayerView playerView, Object owner) {

        // An empty content type returns before any player is created or released, so the view
        // keeps whatever player it had.
        if(ObjectUtils.isEmpty(answer.getContentType())) return;

        // Matched by case-sensitive substring, so "video/mp4" and "audio/mpeg" both qualify while
        // other types leave the view untouched.
        if (
                answer.getContentType().contains("video")
                        ||
                        answer.getContentType().contains("audio")
        ) {
        	// Audio attributes are built fresh on each call and applied to the new player below.
        	com.google.android.exoplayer2.audio.AudioAttributes.Builder builder = new com.google.android.exoplayer2.audio.AudioAttributes.Builder();
        	builder.setUsage(1);
        	builder.setContentType(3);
        	com.google.android.exoplayer2.audio.AudioAttributes audioAttributes = builder.build();
        	// Releasing before overwriting the field frees the old player's resources; once the
        	// field is replaced, the old instance is no longer reachable from here to release.
        	if (player != null) player.release();
        	player = new SimpleExoPlayer.Builder(ApplicationFile.getInstance()).build();
        	// The true flag lets ExoPlayer handle audio focus for this player.
        	player.setAudioAttributes(audioAttributes, true);
            if (answer.getLocalUri() != null) {
                // The user agent for the data source factory is built from the app name string.
                String userAgent = Util.getUserAgent(ApplicationFile.getInstance(),
                        ApplicationFile.getInstance().getAppResources().getString(R.string.app_name));
                ProgressiveMediaSource videoSource =
                        new ProgressiveMediaSource.Factory(new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(ApplicationFile.getInstance(), userAgent))
                                .createMediaSource(Uri.parse(answer.getLocalUri()));
                // The player is prepared with the local file but no play-when-ready call is made
                // here, so playback waits for the view's controls.
                player.prepare(videoSource);
                playerView.setPlayer(player);

            } else {
                // Without a local file only the controller is hidden; the new player is built but
                // not attached to this view.
                playerView.hideController();
            }
        }
    }

    /**
     * Shared by upload and download states: turns the 0 to 100 progress into a fraction, so 45
     * becomes 0.45, makes the bar visible and puts it into its active mode with
     * setDownloading(true).
     */
    private void showDownloadProgress(MediaAnswer answer, DownloadProgressView progressBar) {
        setViewVisibility(progressBar, View.VISIBLE);
        progressBar.setProgress(answer.getProgress() / 100.0F);
		progressBar.setDownloading(true);
    }

    /**
     * Starts a download job only for an answer that is not downloaded, downloading, uploading or
     * uploaded and has no local path; a null owner or answer, or any of those flags set, makes it
     * a no-op. The owner's type decides what is handed to the job.
     */
    public static void startDownloadIfNeeded(Object owner, MediaAnswer answer) {
        if (ObjectUtils.isNotNull(owner) && ObjectUtils.isNotNull(answer) && ObjectUtils.isFalse(answer.getDownloaded()) &&
                ObjectUtils.isFalse(answer.isDownloading()) && ObjectUtils.isFalse(answer.isUploading()) &&
                ObjectUtils.isFalse(answer.getUploaded()) && ObjectUtils.isEmpty(answer.getLocalUri())) {
            // A form-answer owner is replaced by the record reloaded by its answer id, so the job
            // receives whatever findById returns rather than the in-memory owner.
            if (owner instanceof ModelFormAnswer) {
                final ModelFormAnswer modelFormAnswer = RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().findById(((ModelFormAnswer) owner).getAnswerId());
                JobDownloadMedia.startMediaDownloadJob(modelFormAnswer, answer);
            }else if ((owner instanceof ModelChat)) {
                final ModelChat modelChat = (ModelChat) owner;
                // A chat's form answer is looked up by chat id and attached to the chat before the
                // job starts; when none is stored the chat goes to the job unchanged.
                final ModelFormAnswer modelFormAnswer = RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().findById(modelChat.getChatId());
                if (modelFormAnswer != null) {
                    modelChat.setModelFormAnswer(modelFormAnswer);
                    JobDownloadMedia.startMediaDownloadJob(modelChat, answer);
                }else{
                    JobDownloadMedia.startMediaDownloadJob(owner, answer);
                }
            }else if ((owner instanceof ModelMedia)) {
                final ModelMedia modelMedia = (ModelMedia) owner;
                // Media marked external in its info map is skipped: only a missing or false
                // "externalMedia" value starts a job, and a media item with no info map always
                // does.
                if(modelMedia.getMediaInfo()!=null){
                    Boolean externalMedia = (Boolean) modelMedia.getMediaInfo().get("externalMedia");
                    if(externalMedia == null || !externalMedia ) {
                        JobDownloadMedia.startMediaDownloadJob(owner, answer);
                    }
                }else{
                    JobDownloadMedia.startMediaDownloadJob(owner, answer);
                }
            } else {
                // Any other owner type, including a news feed post, is passed to the job as is.
                JobDownloadMedia.startMediaDownloadJob(owner, answer);
            }
        }
    }

/**
 * Decides whether a progress callback bypasses the debounce: progress 0 or 100, or either finished
 * flag, counts as complete. A download at 45 with both flags false is not complete and is
 * debounced; at 100 it is written at once.
 */
private boolean isTransferComplete(MediaAnswer answer) {
        return answer.getProgress() == 0 ||
                answer.getProgress() == 100 ||
                answer.getUploaded() ||
                answer.getDownloaded();
    }

    /**
     * Used only by the pipeline filter. For a chat owner it loads the chat's stored form answer,
     * reads the field named by the answer's key, and returns true when that stored value is at
     * progress 0 or 100. Non-chat owners, null arguments, a field that is neither a MediaAnswer
     * nor a map, and any exception, such as a missing stored form answer or a null stored
     * progress, all give false.
     */
    private boolean isChatAnswerPending(MediaAnswer mediaAnswer, Object owner) {
        if (mediaAnswer == null || owner == null) return false;
        try {
            if (owner instanceof ModelChat) {
                final ModelFormAnswer modelFormAnswer = RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().findById(((ModelChat) owner).getChatId());
                final Object objectValue = ParentFieldFragment.getAnswerValue(mediaAnswer.getFormAnswerFieldKeyName(), (HashMap) modelFormAnswer.getAnswer());
                MediaAnswer answer = null;
                if (objectValue instanceof MediaAnswer) {
                    answer = (MediaAnswer) objectValue;
                } else if (objectValue instanceof HashMap) {
                    // A map field is converted with the app's object mapper into a MediaAnswer
                    // before its progress is read.
                    answer = ApplicationFile.getInstance().getObjectMapper().convertValue(objectValue, MediaAnswer.class);
                } else {
                    return false;
                }

                if (answer == null) {
                    return false;
                } else if ((answer.getProgress() == 0 || answer.getProgress() == 100)) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }catch (Exception e){e.printStackTrace();}

        return false;
    }

    /**
     * Double-checked locking: the unsynchronised check keeps the common path lock-free, and the
     * second check inside the lock stops two threads that both saw null from each constructing,
     * which the constructor would reject with an exception.
     */
    public static MediaTransferManager getInstance() {
        if (instance == null) { //if there is no instance available... create new one
            synchronized (MediaTransferManager.class) {
                if (instance == null) instance = new MediaTransferManager();
            }

        }

        return instance;
    }

    /**
     * Binds an image or other preview that has no local file yet. The bar is visible in every
     * state, with the fraction filled only while downloading; the preview is dimmed and its click
     * listener removed, so the item cannot be opened until a later bind clears the filter and sets
     * a listener.
     */
    private void bindDownloadableImage(Object owner, MediaAnswer answer, DownloadProgressView progressBar, ImageView mediaPreview, AnswerProvider answerProvider) {
        if (answer.isDownloading()) {
            showDownloadProgress(answer, progressBar);
        } else if (answer.getQueued()) {
            // Queued and idle states both just show the bar; only the downloading state fills in
            // the fraction.
            setViewVisibility(progressBar, View.VISIBLE);
        } else {
            setViewVisibility(progressBar, View.VISIBLE);
        }

        // The type-based preview is applied before the dim below, so the dim covers the icon or
        // thumbnail it sets.
        applyContentPreview(answer, mediaPreview, owner);
        // The toggle callback gets the bar's new state: false is handled as a stop, true as a
        // start.
        progressBar.setProgressListener(new ProgressListener() {
            @Override
            public void onToggle(boolean isDownloading) {
                if (ObjectUtils.isFalse(isDownloading)) {
                    // Without a local media id there is no tag to stop and no notification key to
                    // cancel, so the stop is ignored entirely.
                    if (answer.getLocalMediaId() == null) return;
                    ReceiverStopMediaChatProgress.stopProgressByTag(answer.getLocalMediaId());
                    setViewVisibility(progressBar, View.VISIBLE);
                    // Both flags take the toggle value, false, which returns the answer to its
                    // not-started download state.
                    answer.setDownloading(isDownloading);
                    answer.setDownloaded(isDownloading);
                    NotificationHelper.cancelNotificationByKey(answer.getLocalMediaId());
                    // The reset state is persisted by owner type; a media owner stores it as a map
                    // produced by the object mapper. A chat owner is not written here.
                    if (owner instanceof ModelFormAnswer) {
                        ModelFormAnswer.updateFormAnswerField((ModelFormAnswer) owner, answer, answer.getFormAnswerFieldKeyName());
                    } else if (owner instanceof ModelMedia) {
                        ((ModelMedia) owner).setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(answer, HashMap.class));
                        ((ModelMedia) owner).createOrUpdate();
                    } else if (owner instanceof SPNewsFeedModel) {
                        ((SPNewsFeedModel) owner).setMediaInfo(answer);
                        SPNewsFeedModel.upsertPost(((SPNewsFeedModel) owner));
                    }
                } else {
                    setViewVisibility(progressBar, View.VISIBLE);
                    if (owner instanceof ModelFormAnswer) {
                        // For a form answer, a provider's source, when present, is used instead of
                        // reloading the record by answer id.
                        final ModelFormAnswer formAnswer = answerProvider != null && answerProvider.getSource() != null ?
                                (ModelFormAnswer) answerProvider.getSource() :
                                RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().findById(((ModelFormAnswer) owner).getAnswerId());
                        JobDownloadMedia.startMediaDownloadJob(formAnswer, answer);
                    } else if (owner instanceof ModelChat) {
                        final ModelChat modelChat = (ModelChat) owner;
                        // A chat's stored form answer is found by chat id and attached before the
                        // job starts, as in startDownloadIfNeeded.
                        final ModelFormAnswer modelFormAnswer = RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().findById(modelChat.getChatId());
                        if (modelFormAnswer != null) {
                            modelChat.setModelFormAnswer(modelFormAnswer);
                            JobDownloadMedia.startMediaDownloadJob(modelChat, answer);
                        }else {
                            JobDownloadMedia.startMediaDownloadJob(owner, answer);
                        }
                    } else {
                        JobDownloadMedia.startMediaDownloadJob(owner, answer);
                    }
                }
            }
        });
        // Clearing the listener means a tap does nothing while no local file exists.
        mediaPreview.setOnClickListener(null);
        // MULTIPLY with gray 123 scales each channel by 123/255, about 0.48, so white 255 becomes
        // 123 and the preview reads as inactive.
        mediaPreview.setColorFilter(Color.rgb(123, 123, 123), android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Same state handling as bindDownloadableImage, but shows a type icon through
     * bindDocumentIcon, leaves the preview's colour and click listener as they were, and on stop
     * neither checks the local media id for null nor cancels the notification. The start path
     * always reloads a form answer by id, with no provider.
     */
    private void bindDownloadableDocument(Object owner, MediaAnswer answer, DownloadProgressView progressBar, ImageView mediaPreview) {
        if (answer.isDownloading()) {
            showDownloadProgress(answer, progressBar);
        } else if (answer.getQueued()) {
            setViewVisibility(progressBar, View.VISIBLE);
        } else {
            setViewVisibility(progressBar, View.VISIBLE);
        }
        bindDocumentIcon(answer, mediaPreview, owner);
        progressBar.setProgressListener(new ProgressListener() {
            @Override
            public void onToggle(boolean isDownloading) {
                if (ObjectUtils.isFalse(isDownloading)) {
                    // The running transfer's progress is stopped by the local media id tag before
                    // the flags are reset.
                    ReceiverStopMediaChatProgress.stopProgressByTag(answer.getLocalMediaId());
                    setViewVisibility(progressBar, View.VISIBLE);
                    answer.setDownloading(isDownloading);
                    answer.setDownloaded(isDownloading);
                    if (owner instanceof ModelFormAnswer) {
                        ModelFormAnswer.updateFormAnswerField((ModelFormAnswer) owner, answer, answer.getFormAnswerFieldKeyName());
                    } else if (owner instanceof ModelMedia) {
                        ((ModelMedia) owner).setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(answer, HashMap.class));
                        ((ModelMedia) owner).createOrUpdate();
                    } else if (owner instanceof SPNewsFeedModel) {
                        ((SPNewsFeedModel) owner).setMediaInfo(answer);
                        SPNewsFeedModel.upsertPost(((SPNewsFeedModel) owner));
                    }
                } else {
                    setViewVisibility(progressBar, View.VISIBLE);
                    if (owner instanceof ModelFormAnswer) {
                        // The form answer passed to the job is the stored record found by answer
                        // id.
                        final ModelFormAnswer modelFormAnswer = RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().findById(((ModelFormAnswer) owner).getAnswerId());
                        JobDownloadMedia.startMediaDownloadJob(modelFormAnswer, answer);
                    } else if (owner instanceof ModelChat) {
                        final ModelChat modelChat = (ModelChat) owner;
                        final ModelFormAnswer modelFormAnswer = RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().findById(modelChat.getChatId());
                        if (modelFormAnswer != null) {
                            modelChat.setModelFormAnswer(modelFormAnswer);
                            JobDownloadMedia.startMediaDownloadJob(modelChat, answer);
                        }else {
                            JobDownloadMedia.startMediaDownloadJob(owner, answer);
                        }
                    } else {
                        JobDownloadMedia.startMediaDownloadJob(owner, answer);
                    }
                }
            }
        });
    }

    /**
     * Video counterpart of bindDownloadableImage: the player is bound through bindVideoPlayer,
     * which attaches nothing while there is no local file, and the stop path cancels the
     * notification without first checking the local media id for null.
     */
    private void bindDownloadableVideo(Object owner, MediaAnswer answer, DownloadProgressView progressBar, PlayerView mediaContainer) {
        if (answer.isDownloading()) {
            showDownloadProgress(answer, progressBar);
        } else if (answer.getQueued()) {
            setViewVisibility(progressBar, View.VISIBLE);
        } else {
            setViewVisibility(progressBar, View.VISIBLE);
        }
        bindVideoPlayer(answer, mediaContainer, owner);
        progressBar.setProgressListener(new ProgressListener() {
            @Override
            public void onToggle(boolean isDownloading) {
                if (ObjectUtils.isFalse(isDownloading)) {
                    // Stops progress by the local media id tag, then resets both download flags to
                    // false.
                    ReceiverStopMediaChatProgress.stopProgressByTag(answer.getLocalMediaId());
                    setViewVisibility(progressBar, View.VISIBLE);
                    answer.setDownloading(isDownloading);
                    answer.setDownloaded(isDownloading);
                    NotificationHelper.cancelNotificationByKey(answer.getLocalMediaId());
                    if (owner instanceof ModelFormAnswer) {
                        ModelFormAnswer.updateFormAnswerField((ModelFormAnswer) owner, answer, answer.getFormAnswerFieldKeyName());
                    } else if (owner instanceof ModelMedia) {
                        ((ModelMedia) owner).setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(answer, HashMap.class));
                        ((ModelMedia) owner).createOrUpdate();
                    } else if (owner instanceof SPNewsFeedModel) {
                        ((SPNewsFeedModel) owner).setMediaInfo(answer);
                        SPNewsFeedModel.upsertPost(((SPNewsFeedModel) owner));
                    }
                } else {
                    setViewVisibility(progressBar, View.VISIBLE);
                    if (owner instanceof ModelFormAnswer) {
                        // A form-answer owner is reloaded by answer id for the job, as in
                        // startDownloadIfNeeded.
                        final ModelFormAnswer modelFormAnswer = RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().findById(((ModelFormAnswer) owner).getAnswerId());
                        JobDownloadMedia.startMediaDownloadJob(modelFormAnswer, answer);
                    } else if (owner instanceof ModelChat) {
                        final ModelChat modelChat = (ModelChat) owner;
                        final ModelFormAnswer modelFormAnswer = RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().findById(modelChat.getChatId());
                        if (modelFormAnswer != null) {
                            modelChat.setModelFormAnswer(modelFormAnswer);
                            JobDownloadMedia.startMediaDownloadJob(modelChat, answer);
                        }else {
                            JobDownloadMedia.startMediaDownloadJob(owner, answer);
                        }
                    } else {
                        JobDownloadMedia.startMediaDownloadJob(owner, answer);
                    }
                }
            }
        });
    }

    /**
     * Binds an answer whose local file exists but whose upload has not finished. The filter is
     * cleared first so a view bound earlier does not keep its dim, then re-applied only while
     * uploading or queued.
     */
    private void bindUploadingImage(Object owner, MediaAnswer answer, DownloadProgressView progressBar, ImageView mediaPreview,
                                    UUID ownerId, UUID fieldId , ArrayList list, UUID answerId, AnswerProvider answerProvider) {
        mediaPreview.setColorFilter(null);
        if (answer.isUploading()) {
            Log.e("isuploading ",""+answer.isUploading());
            showDownloadProgress(answer, progressBar);
            // While uploading the preview is dimmed with the same 123 gray multiply used for
            // downloads.
            mediaPreview.setColorFilter(Color.rgb(123, 123, 123), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (answer.getQueued()) {
            setViewVisibility(progressBar, View.VISIBLE);
            mediaPreview.setColorFilter(Color.rgb(123, 123, 123), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else {
            setViewVisibility(progressBar, View.VISIBLE);
            // An idle upload shows the bar but leaves the preview undimmed.
            mediaPreview.setColorFilter(null);
        }
        applyContentPreview(answer, mediaPreview, owner);
        progressBar.setProgressListener(new ProgressListener() {
            @Override
            public void onToggle(boolean isUploading) {
                // Stop: flags reset to false and the bar's arrow and mode reset; a chat owner is
                // marked SUBMISSION_FAILED with the upload-failed text but, unlike the other
                // owners, is not persisted in this method.
                if (ObjectUtils.isFalse(isUploading)) {
                    ReceiverStopMediaChatProgress.stopProgressByTag(answer.getLocalMediaId());
                    setViewVisibility(progressBar, View.VISIBLE);
                    progressBar.resetArrow();
                    progressBar.setDownloading(false);
                    answer.setUploading(isUploading);
                    answer.setUploaded(isUploading);
                    NotificationHelper.cancelNotificationByKey(answer.getLocalMediaId());
                    if (owner instanceof ModelChat) {
                        ((ModelChat) owner).setStatus("SUBMISSION_FAILED");
                        ((ModelChat) owner).setFormSubmissionErrorMessage(ApplicationFile.getInstance().getAppResources().getString(R.string.upload_failed));
                    } else if (owner instanceof ModelFormAnswer) {
                        ModelFormAnswer.updateFormAnswerField((ModelFormAnswer) owner, answer, answer.getFormAnswerFieldKeyName());
                    } else if (owner instanceof ModelMedia) {
                        ((ModelMedia) owner).setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(answer, HashMap.class));
                        ((ModelMedia) owner).createOrUpdate();
                    } else if (owner instanceof SPNewsFeedModel) {
                        ((SPNewsFeedModel) owner).setMediaInfo(answer);
                        SPNewsFeedModel.upsertPost(((SPNewsFeedModel) owner));
                    }

                } else {
                    // Restart is chosen by the answer's parent class name, not by the owner's
                    // type: a chat parent is reloaded by parent id and re-sent, a media parent
                    // gets a new upload job, and a form-answer parent uploads only through an
                    // available provider with a source. Any other parent class does nothing.
                    if (ObjectUtils.isEqual(answer.getParentClassForMedia(), ModelChat.class.getName())) {
                        showDownloadProgress(answer, progressBar);
                        // A parent id that is not a UUID string makes UUID.fromString throw here;
                        // a chat that is not found is simply not sent.
                        final ModelChat modelChat = RepositoryHolder.Companion.getOrCreate().getModelChatRepository().findById(UUID.fromString(answer.getParentId()));
                        if (modelChat != null) ChatSender.sendChat(modelChat, true);
                    } else if (ObjectUtils.isEqual(answer.getParentClassForMedia(), ModelMedia.class.getName())) {
                        showDownloadProgress(answer, progressBar);
                        JobUploadMedia.startMediaUploadJob(owner, answer);
                    }else if(ObjectUtils.isEqual(answer.getParentClassForMedia(), ModelFormAnswer.class.getName())){
                        if(answerProvider != null){
                            if(answerProvider.getSource() != null) {
                                if (answerProvider.isAvailable()) {
                                    // startUpload gives the answer a fresh local media id, so the
                                    // retried upload is tracked under a new key.
                                    startUpload(answer, progressBar, answerProvider.getSource());
                                }
                            }
                        }
                    }
                }
            }
        });

        mediaPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-null id or list routes the tap to the gallery; only when all four are
                // null is the file opened directly through MediaOpener.
                if( ownerId !=null  || fieldId != null || list != null || answerId != null){
                    GalleryInFullScreenActivity.start(answer,
                            ownerId,fieldId,list,answerId,mediaPreview
                    );
                }else{
                    MediaOpener.openAnswerFile(ApplicationFile.getInstance().getApplicationContext(), answer);
                }
            }
        });

    }

    /**
     * Document counterpart of bindUploadingImage: it hides the bar when neither uploading nor
     * queued, never touches the colour filter or click listener, and its restart covers only chat
     * and media parents.
     */
    private void bindUploadingDocument(Object owner, MediaAnswer answer, DownloadProgressView progressBar, ImageView mediaPreview) {
        if (answer.isUploading()) {
            Log.e("isuploading ",""+answer.isUploading());
            showDownloadProgress(answer, progressBar);
        } else if (answer.getQueued()) {
            setViewVisibility(progressBar, View.VISIBLE);
        } else {
            setViewVisibility(progressBar, View.GONE);
        }
        bindDocumentIcon(answer, mediaPreview, owner);
        progressBar.setProgressListener(new ProgressListener() {
            @Override
            public void onToggle(boolean isUploading) {
                if (ObjectUtils.isFalse(isUploading)) {
                    // The stop path matches bindUploadingImage: tag stopped, bar reset, flags
                    // cleared, notification cancelled, then the failure recorded by owner type.
                    ReceiverStopMediaChatProgress.stopProgressByTag(answer.getLocalMediaId());
                    setViewVisibility(progressBar, View.VISIBLE);
                    progressBar.resetArrow();
                    progressBar.setDownloading(false);
                    answer.setUploading(isUploading);
                    answer.setUploaded(isUploading);
                    NotificationHelper.cancelNotificationByKey(answer.getLocalMediaId());
                    if (owner instanceof ModelChat) {
                        ((ModelChat) owner).setStatus("SUBMISSION_FAILED");
                        ((ModelChat) owner).setFormSubmissionErrorMessage(ApplicationFile.getInstance().getAppResources().getString(R.string.upload_failed));
                    } else if (owner instanceof ModelFormAnswer) {
                        ModelFormAnswer.updateFormAnswerField((ModelFormAnswer) owner, answer, answer.getFormAnswerFieldKeyName());
                    } else if (owner instanceof ModelMedia) {
                        ((ModelMedia) owner).setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(answer, HashMap.class));
                        ((ModelMedia) owner).createOrUpdate();
                    } else if (owner instanceof SPNewsFeedModel) {
                        ((SPNewsFeedModel) owner).setMediaInfo(answer);
                        SPNewsFeedModel.upsertPost(((SPNewsFeedModel) owner));
                    }

                } else {
                    if (ObjectUtils.isEqual(answer.getParentClassForMedia(), ModelChat.class.getName())) {
                        showDownloadProgress(answer, progressBar);
                        // The chat to resend is the stored record found by the answer's parent id,
                        // not the owner passed in.
                        final ModelChat modelChat = RepositoryHolder.Companion.getOrCreate().getModelChatRepository().findById(UUID.fromString(answer.getParentId()));
                        ChatSender.sendChat(modelChat, true);
                    } else if (ObjectUtils.isEqual(answer.getParentClassForMedia(), ModelMedia.class.getName())) {
                        showDownloadProgress(answer, progressBar);
                        JobUploadMedia.startMediaUploadJob(owner, answer);
                    }
                }
            }
        });
    }

    /**
     * Video counterpart of bindUploadingImage without the form-answer restart; bindVideoPlayer
     * attaches playback here because a local file exists.
     */
    private void bindUploadingVideo(Object owner, MediaAnswer answer, DownloadProgressView progressBar, PlayerView mediaContainer,
                                    UUID ownerId, UUID fieldId , ArrayList list, UUID answerId) {
        if (answer.isUploading()) {
            Log.e("isuploading ",""+answer.isUploading());
            showDownloadProgress(answer, progressBar);
        } else if (answer.getQueued()) {
            setViewVisibility(progressBar, View.VISIBLE);
        } else {
            // As with documents, an idle upload hides the bar rather than showing it.
            setViewVisibility(progressBar, View.GONE);
        }
        bindVideoPlayer(answer, mediaContainer, owner);
        progressBar.setProgressListener(new ProgressListener() {
            @Override
            public void onToggle(boolean isUploading) {
                if (ObjectUtils.isFalse(isUploading)) {
                    ReceiverStopMediaChatProgress.stopProgressByTag(answer.getLocalMediaId());
                    setViewVisibility(progressBar, View.VISIBLE);
                    progressBar.resetArrow();
                    progressBar.setDownloading(false);
                    answer.setUploading(isUploading);
                    answer.setUploaded(isUploading);
                    NotificationHelper.cancelNotificationByKey(answer.getLocalMediaId());
                    if (owner instanceof ModelChat) {
                        ((ModelChat) owner).setStatus("SUBMISSION_FAILED");
                        ((ModelChat) owner).setFormSubmissionErrorMessage(ApplicationFile.getInstance().getAppResources().getString(R.string.upload_failed));
                    } else if (owner instanceof ModelFormAnswer) {
                        ModelFormAnswer.updateFormAnswerField((ModelFormAnswer) owner, answer, answer.getFormAnswerFieldKeyName());
                    } else if (owner instanceof ModelMedia) {
                        ((ModelMedia) owner).setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(answer, HashMap.class));
                        ((ModelMedia) owner).createOrUpdate();
                    } else if (owner instanceof SPNewsFeedModel) {
                        ((SPNewsFeedModel) owner).setMediaInfo(answer);
                        SPNewsFeedModel.upsertPost(((SPNewsFeedModel) owner));
                    }

                } else {
                    // Restart is again chosen by the parent class name; chat parents are resent
                    // and media parents get a new upload job.
                    if (ObjectUtils.isEqual(answer.getParentClassForMedia(), ModelChat.class.getName())) {
                        showDownloadProgress(answer, progressBar);
                        final ModelChat modelChat = RepositoryHolder.Companion.getOrCreate().getModelChatRepository().findById(UUID.fromString(answer.getParentId()));
                        ChatSender.sendChat(modelChat, true);
                    } else if (ObjectUtils.isEqual(answer.getParentClassForMedia(), ModelMedia.class.getName())) {
                        showDownloadProgress(answer, progressBar);
                        JobUploadMedia.startMediaUploadJob(owner, answer);
                    }
                }
            }
        });

        mediaContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fieldId is not part of this test, so a tap with only fieldId set opens the file
                // through MediaOpener instead of the gallery.
                if(ownerId != null || list != null || answerId != null) {
                    GalleryInFullScreenActivity.start(answer,
                            ownerId,fieldId,list,answerId,mediaContainer
                    );
                }else{
                    MediaOpener.openAnswerFile(ApplicationFile.getInstance().getApplicationContext(), answer);
                }
            }
        });

    }

    /**
     * Writes an answer's current state into its owner and updates the system notification. It is
     * reached directly for complete or failed transfers and through the debounced pipeline for
     * intermediate progress.
     */
    private void notifyAnswerChanged(MediaAnswer answer, Object owner) {
        // The id is derived from the local media id, so every progress and cancel call here for
        // one transfer addresses the same notification.
        final int notificationId = PhoneHelper.hashToId(answer.getLocalMediaId());
        // Any finished state closes the notification before the owner is updated.
        if(answer.getProgress() == 100 || answer.getUploaded() || answer.getDownloaded()){
            Log.e("closing notification","closing notification");
            NotificationHelper.cancelNotification(notificationId);
        }
        if (owner instanceof ModelChat) {
            final ModelChat modelChat = (ModelChat) owner;
            // A chat with an action keeps its answers per version; the version model for the empty
            // version id and that action is looked up, and the media answer is written into a copy
            // of its answer map.
            if (modelChat.getAction() != null &&
                    modelChat.fetchVersionIdAndAnswerModelForVersionId("",
                            modelChat.getAction()) != null) {
                final VersionIdAndAnswerModel versionIdAndAnswerModel = modelChat.fetchVersionIdAndAnswerModelForVersionId("",
                        modelChat.getAction());
                if (ObjectUtils.isNotNull(versionIdAndAnswerModel)) {
                    final HashMap questionAnswer = versionIdAndAnswerModel.getAnswer();
                    RepositoryHolder.InstanceProvider repositoryFactory = RepositoryHolder.Companion;
                    final ModelFormAnswer modelFormAnswer = repositoryFactory.getOrCreate().getModelFormAnswerRepository().findById(modelChat.getChatId());
                    // Both the version's answer map and the chat's stored form answer must exist;
                    // otherwise nothing is written for this chat.
                    if(ObjectUtils.isNotNull(questionAnswer) && ObjectUtils.isNotNull(modelFormAnswer)) {
                        // The new form answer is built from a copy of the version's map, with the
                        // form id of the stored form answer and the group id of the chat.
                        final ModelFormAnswer newModelFormAnswer = new ModelFormAnswer(new LinkedHashMap<String, Object>(questionAnswer), modelFormAnswer.getFormId(), modelChat.getGroupId());
                        ModelFormAnswer.updateFormAnswerByCompositeKey(newModelFormAnswer.getAnswer(), answer, answer.getFormAnswerFieldKeyName());
                        // The updated answer is posted with the chat's action on the default
                        // greenrobot EventBus, then stored back into the version model, and the
                        // chat is saved.
                        final FormAnswerEvent formAnswerEvent = new FormAnswerEvent(newModelFormAnswer, answer, answer.getFormAnswerFieldKeyName());
                        formAnswerEvent.setAction(modelChat.getAction());
                        de.greenrobot.event.EventBus.getDefault().post(formAnswerEvent);
                        versionIdAndAnswerModel.setAnswer((HashMap) newModelFormAnswer.getAnswer());
                        repositoryFactory.getOrCreate().getModelChatRepository().updateChat(modelChat, true);
                    }
                }
            }else {
                // Chats without an action, or with no version model for it, update through
                // ModelChat.updateModelChatForMediaAnswer using the chat's attached form answer.
                ModelChat.updateModelChatForMediaAnswer(answer, modelChat, modelChat.getModelFormAnswer());
            }
        } else if (owner instanceof ModelFormAnswer) {
            Log.d("mediadownloadupdateObj", answer.getFormAnswerFieldKeyName());
            ModelFormAnswer.updateFormAnswerField((ModelFormAnswer) owner, answer, answer.getFormAnswerFieldKeyName());
        } else if (owner instanceof ModelMedia) {
            ModelMedia modelMedia = (ModelMedia) owner;
            // A media owner stores the answer as a map produced by the object mapper, then is
            // saved.
            modelMedia.setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(answer, HashMap.class));
            modelMedia.createOrUpdate();
        } else if (owner instanceof SPNewsFeedModel) {
            ((SPNewsFeedModel) owner).setMediaInfo(answer);
            SPNewsFeedModel.upsertPost(((SPNewsFeedModel) owner));
        }

        // Here only uploads show a progress notification; downloads just log. The label is chosen
        // by lowercased content type substring in this order, so "video/mp4" gets the video label,
        // "application/pdf" the document label, and anything else the generic media label.
        if (answer.isUploading()) {
            if (answer.getContentType().toLowerCase().contains("image")) {
                NotificationHelper.showProgressNotification(null,
                        "Upload Download",
                        ApplicationFile.getInstance().getApplicationContext().getString(R.string.uploading_image), "", notificationId, answer.getProgress(),
                        android.R.drawable.stat_sys_upload);
            } else if (answer.getContentType().toLowerCase().contains("video")) {
                NotificationHelper.showProgressNotification(null,
                        "Upload Download",
                        ApplicationFile.getInstance().getApplicationContext().getString(R.string.uploading_video), "", notificationId, answer.getProgress(),
                        android.R.drawable.stat_sys_upload);
            } else if (answer.getContentType().toLowerCase().contains("audio")) {
                NotificationHelper.showProgressNotification(null,
                        "Upload Download",
                        ApplicationFile.getInstance().getApplicationContext().getString(R.string.uploading_audio), "", notificationId, answer.getProgress(),
                        android.R.drawable.stat_sys_upload);
            } else if (answer.getContentType().toLowerCase().contains("application")) {
                NotificationHelper.showProgressNotification(null,
                        "Upload Download",
                        ApplicationFile.getInstance().getApplicationContext().getString(R.string.uploading_document), "", notificationId, answer.getProgress(),
                        android.R.drawable.stat_sys_upload);
            } else {
                NotificationHelper.showProgressNotification(null,
                        "Upload Download",
                        ApplicationFile.getInstance().getApplicationContext().getString(R.string.uploading_media), "", notificationId, answer.getProgress(),
                        android.R.drawable.stat_sys_upload);
            }
            Log.e("showProgress",""+answer.getProgress());
        } else if (answer.isDownloading()) {
            Log.e("showProgress",""+answer.getProgress());
        } else if (answer.getUploaded()) {
            // A finished upload triggers sending a chat owner unless it is already in the sent or
            // submission-failed state.
            Log.e("JobUploadMedia", "Upload complete");
            if (owner instanceof ModelChat) {
                if (!ModelChat.isInSentState((ModelChat) owner) && !ModelChat.isInSubmissionFailedState((ModelChat) owner))
                    ChatSender.sendChat((ModelChat) owner, true);
            }
        }
    }

    /**
     * Loads the full image for image types only; other types, and an empty content type, leave the
     * view unchanged.
     */
    private void loadImagePreview(final MediaAnswer answer, final ImageView mediaPreview) {
        if(ObjectUtils.isEmpty(answer.getContentType())) return;

        if (answer.getContentType().toLowerCase().contains("image")) {
            // Without a local path the image is loaded from the answer through ImageLoader
            // instead.
            if (ObjectUtils.isNotNull(answer.getLocalUri())){
                final String localUri = answer.getLocalUri();
                final File file = new File(localUri);
                // An existing file is handed to Glide as a content URI from the app's FileProvider
                // authority; if the file is gone the stored path string is passed unchanged.
                final String contentUri = file.exists() ? FileProvider.getUriForFile(ApplicationFile.getInstance().getApplicationContext(), "com.png.android.provider", file).toString() : localUri;
                GlideLoader.with(mediaPreview.getContext()).asDrawable().load(contentUri).into(mediaPreview);
            }
            else
                ImageLoader.loadMediaAnswerImage(answer, mediaPreview);
        }
    }

    /**
     * Picks a preview by content type in a fixed order: Office and PDF types first, then video,
     * audio, image, and finally a generic file icon. The Office, PDF, video and audio tests are
     * case-sensitive while the image test lowercases first. Package-visible so
     * DelayedPreviewRunnable can re-run it on a stored view.
     */
    final void applyContentPreview(MediaAnswer answer, ImageView mediaPreview, Object owner) {
        if(ObjectUtils.isEmpty(answer.getContentType())) return;
        if (
                answer.getContentType().contains("application/msword")
                        ||
                answer.getContentType().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document")
        ) {
            mediaPreview.setImageResource(R.drawable.ic_word);
            mediaPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if (
                answer.getContentType().contains("application/vnd.ms-powerpoint")
                        ||
                        answer.getContentType().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation")
        ) {
            mediaPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mediaPreview.setImageResource(R.drawable.ic_ppt);
        } else if (
                answer.getContentType().contains("application/vnd.ms-excel")
                        ||
                        answer.getContentType().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
        ) {
            mediaPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mediaPreview.setImageResource(R.drawable.ic_excel);
        } else if (
                answer.getContentType().contains("application/pdf")
        ) {
            // The PDF icon is set first so it remains when the owner is not media, there is no
            // local path, or rendering fails; only media owners try the first-page render on top
            // of it.
            mediaPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mediaPreview.setImageResource(R.drawable.ic_pdf);
            if (owner instanceof ModelMedia) {
                if (answer.getLocalUri() != null) {
                    File fileToOpen = new File(answer.getLocalUri());
                    ParcelFileDescriptor mFileDescriptor = null;

                    try {
                        mFileDescriptor = ParcelFileDescriptor.open(fileToOpen, ParcelFileDescriptor.MODE_READ_ONLY);
                        // Below LOLLIPOP nothing is rendered and the icon stays.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            PdfRenderer pdfRenderer = new PdfRenderer(mFileDescriptor);
                            PdfRenderer.Page currentPages = pdfRenderer.openPage(0);
                            final Bitmap pdfImage = Bitmap.createBitmap(currentPages.getWidth(), currentPages.getHeight(), Bitmap.Config.ARGB_8888);
                            currentPages.render(pdfImage, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                            currentPages.close();
                            pdfRenderer.close();
                            // The rendered page replaces the icon but keeps the FIT_CENTER scale
                            // type set above.
                            mediaPreview.setImageBitmap(pdfImage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (mFileDescriptor != null) try { mFileDescriptor.close(); } catch (Exception ignored) { }
                    }
                }
            }
        } else if (
                answer.getContentType().contains("video")
        ) {
            // Any chat whose content type contains "video" gets a thumbnail through one of these
            // branches; owners of other types get nothing here and the view keeps its previous
            // image.
            if (owner instanceof ModelChat) {
                if (((ModelChat) owner).getType().contains("VIDEO")) {
                    ImageLoader.loadVideoThumbnail(answer, mediaPreview);
                }else if(answer.getContentType().toLowerCase().contains("video")){
                    ImageLoader.loadVideoThumbnail(answer, mediaPreview);

                }
            }else if (owner instanceof ModelMedia) {
                // Media owners load the thumbnail with no further type test.
                ImageLoader.loadVideoThumbnail(answer, mediaPreview);

            }else if (owner instanceof ModelFormAnswer) {
                if(answer.getContentType().toLowerCase().contains("video")){
                    ImageLoader.loadVideoThumbnail(answer, mediaPreview);
                }
            }else if (owner instanceof SPNewsFeedModel) {
                if(answer.getContentType().toLowerCase().contains("video")){
                    ImageLoader.loadVideoThumbnail(answer, mediaPreview);
                }
            }
        } else if (
                answer.getContentType().contains("audio")
        ) {
            // Audio always gets the headset icon, whatever the owner.
            mediaPreview.setImageResource(R.drawable.headset_48_px);
            // CircleImageView accepts only CENTER_CROP and throws on other scale types, so its
            // scale type is left alone.
            if(mediaPreview instanceof CircleImageView) {
                Log.d("","");
            }else{
                mediaPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        } else if (answer.getContentType().toLowerCase().contains("image")){
            // GIFs load as the full image, other images as a thumbnail.
            if (answer.getContentType().toLowerCase().contains("image/gif"))
                ImageLoader.loadMediaAnswerImage(answer, mediaPreview);
            else
            ImageLoader.loadMediaAnswerThumbnail(answer, mediaPreview);
        } else {
            mediaPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mediaPreview.setImageResource(R.drawable.ic_file);
        }

    }

    /**
     * Only writes when the value differs, so binding the same state repeatedly issues no
     * setVisibility calls.
     */
    public void setViewVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) view.setVisibility(visibility);
    }

    /**
     * Records download progress and routes the update: a complete state goes straight to
     * notifyAnswerChanged, an intermediate one into the debounced subject. Progress 100 marks the
     * answer downloaded; any other value marks it downloading.
     */
    public void onDownloadProgress(MediaAnswer answer, Object owner, int progress) {
        answer.setProgress(progress);
        if (progress == 100) {
            answer.setDownloaded(true);
            answer.setDownloading(false);
            if (owner instanceof ModelChat){
                ((ModelChat) owner).setStatus("SENT");

                // The download notification is shown only when the app settings report neither a
                // connection nor being in the background.
                if(!ApplicationFile.getInstance().getAppSettings().isConnected() &&
                        !ApplicationFile.getInstance().getAppSettings().isInBackground()) {
                    NotificationHelper.showMediaDownloadNotification(answer, owner, ApplicationFile.getInstance().getContext(), false);
                }
            }
            // A media owner's SENT status is set in memory; it is written when notifyAnswerChanged
            // saves the owner.
            if(owner instanceof ModelMedia){
                ((ModelMedia) owner).setStatus("SENT");

            }

        } else {
            answer.setDownloaded(false);
            answer.setDownloading(true);
        }
        // Progress 0 also counts as complete, so a first report of 0 is written at once rather
        // than debounced.
        if (isTransferComplete(answer)) {
            notifyAnswerChanged(answer, owner);
        } else {
            answerUpdates.onNext(new Pair<>(answer, owner));
        }
    }

    /**
     * Upload mirror of onDownloadProgress. At 100 a chat owner's uploaded count goes up by one,
     * from 2 to 3 for example, on each such call, so a repeated report of 100 is counted twice.
     */
    public void onUploadProgress(MediaAnswer answer, Object owner, int progress) {
        answer.setProgress(progress);
        if (progress == 100) {
            if (owner instanceof ModelChat) {
                int uploadCount = ((ModelChat) owner).getUploadedMediaCount();
                ((ModelChat) owner).setUploadedMediaCount(uploadCount + 1);
            }
            if (owner instanceof SPNewsFeedModel) {

            }
            if(owner instanceof ModelMedia){
                ((ModelMedia) owner).setStatus("SENT");

            }
            // The finished flags are set before the completion test below, so a report of 100
            // always takes the direct path.
            answer.setUploaded(true);
            answer.setUploading(false);
        } else {
            answer.setUploaded(false);
            answer.setUploading(true);
        }
        if (isTransferComplete(answer)) {
            notifyAnswerChanged(answer, owner);
        } else {
            // Intermediate uploads reach notifyAnswerChanged only after the debounce, so their
            // notification updates at most once per quiet 850 ms.
            answerUpdates.onNext(new Pair<>(answer, owner));
        }
    }

    /**
     * Resets the answer to not started with a null progress, records the failure on the owner by
     * type, then runs notifyAnswerChanged directly and cancels the notification by its key.
     */
    public void onDownloadFailed(MediaAnswer answer, Object owner) {
        answer.setProgress( null );
        answer.setDownloaded( false );
        answer.setDownloading( false );
        answer.setQueued( false );
        // A chat is marked SUBMISSION_FAILED with the download-failed text; the offline
        // notification uses the same connection and background test as onDownloadProgress.
        if (owner instanceof ModelChat){
            ((ModelChat) owner).setStatus("SUBMISSION_FAILED");
            ((ModelChat) owner).setFormSubmissionErrorMessage(ApplicationFile.getInstance().getAppResources().getString(R.string.download_failed));
            if(!ApplicationFile.getInstance().getAppSettings().isConnected() &&
                    !ApplicationFile.getInstance().getAppSettings().isInBackground()) {
                NotificationHelper.showMediaDownloadNotification(answer, owner, ApplicationFile.getInstance().getContext(), true);
            }
        }
        // A news feed post is set to RETRY and saved here; a media owner's FAILED status is only
        // set in memory and saved later by notifyAnswerChanged.
        if (owner instanceof SPNewsFeedModel) {
            ((SPNewsFeedModel) owner).setPostState("RETRY");
            SPNewsFeedModel.upsertPost(((SPNewsFeedModel) owner));
        }
        if(owner instanceof ModelMedia){
            ((ModelMedia) owner).setStatus("FAILED");

        }else if ( owner instanceof ModelFormAnswer ) {
            ModelFormAnswer.updateFormAnswerField( ( ModelFormAnswer ) owner, answer ,answer.getFormAnswerFieldKeyName() );
        }
        notifyAnswerChanged(answer, owner);
        // The notification is cancelled by key after notifyAnswerChanged has run.
        NotificationHelper.cancelNotificationByKey(answer.getLocalMediaId());
    }

    /**
     * Same reset as onDownloadFailed for the upload flags; the old progress is logged under the
     * local media id before it is cleared.
     */
    public void onUploadFailed(final MediaAnswer answer, Object owner, final String myString) {
        Logger.log(answer.getLocalMediaId(), answer.getProgress().toString());
        answer.setProgress( null );
        answer.setUploaded( false );
        answer.setUploading( false );
        answer.setQueued( false );
        if ( owner instanceof ModelChat ) {
            ((ModelChat) owner).setStatus("SUBMISSION_FAILED");
            // A chat owner gets the given message, or the upload-failed string when it is null.
            if(myString!= null)((ModelChat) owner).setFormSubmissionErrorMessage(myString);
            else ((ModelChat) owner).setFormSubmissionErrorMessage(ApplicationFile.getInstance().getAppResources().getString(R.string.upload_failed));
        }
        if ( owner instanceof SPNewsFeedModel ) {
            ((SPNewsFeedModel) owner).setPostState("RETRY");
            SPNewsFeedModel.upsertPost(((SPNewsFeedModel) owner));
        }

        // Media and form-answer owners are handled as in onDownloadFailed.
        if(owner instanceof ModelMedia){
            ((ModelMedia) owner).setStatus("FAILED");

        }else if ( owner instanceof ModelFormAnswer ) {
            ModelFormAnswer.updateFormAnswerField( ( ModelFormAnswer ) owner, answer ,answer.getFormAnswerFieldKeyName() );
        }
        notifyAnswerChanged(answer, owner);
        NotificationHelper.cancelNotificationByKey(answer.getLocalMediaId());
    }

    /**
     * Unlike startDownloadIfNeeded, starts a job with no state checks and passes the parent as
     * given, without reloading a form answer.
     */
    public void retryDownload(MediaAnswer answer, DownloadProgressView progressBar, Object parent) {
        showDownloadProgress(answer, progressBar);
        JobDownloadMedia.startMediaDownloadJob(parent, answer);
    }

    public void startUpload(MediaAnswer answer, DownloadProgressView progressBar, Object owner) {
        showDownloadProgress(answer, progressBar);
        // Each call assigns a new random local media id before starting the job, so progress tags
        // and notifications from an earlier attempt use a different key.
        answer.setLocalMediaId(UUID.randomUUID().toString());
        JobUploadMedia.startMediaUploadJob(owner, answer);
    }

    /**
     * Chooses one of four states for a list item: a queued remote fetch, finished, uploading, or
     * downloadable. The state depends on whether a local path exists, whether progress is 100, and
     * the finished flags; outerSinglePreview switches between loading the full image directly and
     * showing the singleFrame view over the preview.
     */
    public void bindMediaInList(Object owner, MediaAnswer answer, DownloadProgressView progressBar, ImageView mediaPreview, LinearLayout singleFrame, UUID ownerId, UUID fieldId , ArrayList<BaseMediaInterface> list, UUID answerId, boolean outerSinglePreview) {
        if(answer.isFetchedMediaDownloadQueue()){
            // A queued remote item is loaded straight from its URL at screen size with no disk
            // cache; the progress bar and singleFrame are not touched.
            GlideLoader.with(mediaPreview.getContext()).load(answer.getUrl())
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .override(ToastUtils.getScreenWidth(ApplicationFile.getInstance().getApplicationContext())
                            ,ToastUtils.getScreenHeight(ApplicationFile.getInstance().getApplicationContext()))
                    .into(mediaPreview);
        }else {
            // Hidden first, then shown again below only for the uploading and downloadable states.
            progressBar.setVisibility(View.GONE);
            if (answer.getLocalUri() != null) {
                if (answer.getProgress() == 100) {
                    setViewVisibility(progressBar, View.GONE);
                    mediaPreview.setColorFilter(null);
                    // In the outer single preview the image is fitted and loaded in full;
                    // otherwise the type preview is shown with singleFrame visible.
                    if(outerSinglePreview)
                        mediaPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    else
                        singleFrame.setVisibility(View.VISIBLE);
                    if(outerSinglePreview){
                        loadImagePreview(answer, mediaPreview);
                    }else {
                        applyContentPreview(answer, mediaPreview, owner);

                        // Tapping the frame hides it and loads the full image into the preview.
                        singleFrame.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                singleFrame.setVisibility(View.GONE);
                                loadImagePreview(answer, mediaPreview);
                            }
                        });

                        // Tapping the preview hands off to MediaClickListener, which later
                        // restores the preview and frame.
                        mediaPreview.setOnClickListener(new MediaClickListener(this, answer, ownerId, fieldId, list, answerId, mediaPreview, owner, singleFrame));
                    }
                } else {
                    // A local file whose progress is not 100 but is flagged finished still shows
                    // as done, only without click handlers.
                    if (answer.getDownloaded() || answer.getUploaded()) {
                            setViewVisibility(progressBar, View.GONE);
                        if(!outerSinglePreview)
                            singleFrame.setVisibility(View.VISIBLE);
                            mediaPreview.setColorFilter(null);
                            applyContentPreview(answer, mediaPreview, owner);
                    } else {
                        // Unfinished uploads show the bar and hide singleFrame before the
                        // uploading binder takes over.
                        progressBar.setVisibility(View.VISIBLE);
                        if(!outerSinglePreview)
                        singleFrame.setVisibility(View.GONE);
                            progressBar.resetArrow();
                            // No provider is passed, so a form-answer parent cannot be restarted
                            // from this item.
                            bindUploadingImage(owner, answer, progressBar, mediaPreview, ownerId, fieldId, list, answerId,null);
                    }
                }
            } else {
                // No local path means the item is downloadable; the bar is shown and singleFrame
                // hidden.
                progressBar.setVisibility(View.VISIBLE);
                if(!outerSinglePreview)
                    singleFrame.setVisibility(View.GONE);
                    progressBar.rotateArrow();
                    bindDownloadableImage(owner, answer, progressBar, mediaPreview, null);
            }
        }
    }

    /**
     * Same states as bindMediaInList, with buttonLoadGallery shown only in the finished states; in
     * the fully finished state both the button and the preview open the gallery.
     */
    public void bindMediaGallery(Object owner, MediaAnswer answer, DownloadProgressView progressBar, ImageView mediaPreview, ImageView buttonLoadGallery, UUID ownerId, UUID fieldId , ArrayList<BaseMediaInterface> list, UUID answerId) {
        if(answer.isFetchedMediaDownloadQueue()){
            GlideLoader.with(mediaPreview.getContext()).load(answer.getUrl())
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .override(ToastUtils.getScreenWidth(ApplicationFile.getInstance().getApplicationContext())
                            ,ToastUtils.getScreenHeight(ApplicationFile.getInstance().getApplicationContext()))
                    .into(mediaPreview);
        }else {
            progressBar.setVisibility(View.GONE);
            if (answer.getLocalUri() != null) {
                if (answer.getProgress() == 100) {
                    setViewVisibility(progressBar, View.GONE);
                    buttonLoadGallery.setVisibility(View.VISIBLE);
                    mediaPreview.setColorFilter(null);
                    applyContentPreview(answer, mediaPreview, owner);
                    // The button and the preview start the gallery with the same arguments,
                    // differing only in the view passed.
                    buttonLoadGallery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GalleryInFullScreenActivity.start(answer,
                                    ownerId,fieldId,list,answerId,buttonLoadGallery
                            );
                        }
                    });
                    mediaPreview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GalleryInFullScreenActivity.start(answer,
                                    ownerId,fieldId,list,answerId,mediaPreview
                            );
                        }
                    });
                } else {
                    if (answer.getDownloaded() || answer.getUploaded()) {
                        setViewVisibility(progressBar, View.GONE);
                        buttonLoadGallery.setVisibility(View.VISIBLE);
                        mediaPreview.setColorFilter(null);
                        applyContentPreview(answer, mediaPreview, owner);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        // The gallery button is hidden while an upload is unfinished or a download
                        // is needed.
                        buttonLoadGallery.setVisibility(View.GONE);
                        progressBar.resetArrow();
                        bindUploadingImage(owner, answer, progressBar, mediaPreview, ownerId, fieldId, list, answerId ,null);
                    }
                }
            } else {
                progressBar.setVisibility(View.VISIBLE);
                buttonLoadGallery.setVisibility(View.GONE);
                progressBar.rotateArrow();
                bindDownloadableImage(owner, answer, progressBar, mediaPreview, null);
            }
        }
    }

    /**
     * Single-item version of the same state choice. Its remote path skips Glide's memory cache but
     * caches everything on disk, and answerProvider is passed through so form-answer uploads and
     * downloads can use its source.
     */
    public void bindMediaSingle(Object owner, MediaAnswer answer, DownloadProgressView progressBar, ImageView mediaPreview, UUID ownerId, UUID fieldId , ArrayList<BaseMediaInterface> list, UUID answerId, AnswerProvider answerProvider) {
        if(answer.isFetchedMediaDownloadQueue()){
            GlideLoader.with(mediaPreview.getContext()).load(answer.getUrl())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .override(ToastUtils.getScreenWidth(ApplicationFile.getInstance().getApplicationContext())
                            ,ToastUtils.getScreenHeight(ApplicationFile.getInstance().getApplicationContext()))
                    .into(mediaPreview);
        }else {
            progressBar.setVisibility(View.GONE);
            if (answer.getLocalUri() != null) {
                // Progress 100 with a local file is the only state that gets a click handler in
                // this binder.
                if (answer.getProgress() == 100) {
                    setViewVisibility(progressBar, View.GONE);
                    mediaPreview.setColorFilter(null);
                    applyContentPreview(answer, mediaPreview, owner);
                   mediaPreview.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           // Documents open through FileUtils2.openFile on the local path; other
                           // types go to the gallery.
                           if (MediaOpener.isDocumentMimeType(answer.getContentType())) {
                               FileUtils2.openFile(mediaPreview.getContext(), answer.getLocalUri());
                           } else {
                               GalleryInFullScreenActivity.start(answer,
                                       ownerId,fieldId,list,answerId,mediaPreview
                               );
                           }
                       }
                   });
                } else {
                    if (answer.getDownloaded() || answer.getUploaded()) {
                        setViewVisibility(progressBar, View.GONE);
                        mediaPreview.setColorFilter(null);
                        applyContentPreview(answer, mediaPreview, owner);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.resetArrow();
                        // The provider is passed on here, so a form-answer upload can be restarted
                        // from this view.
                        bindUploadingImage(owner, answer, progressBar, mediaPreview, ownerId, fieldId, list, answerId, answerProvider);
                    }
                }
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.rotateArrow();
                bindDownloadableImage(owner, answer, progressBar, mediaPreview,answerProvider);
            }
        }
    }

    /**
     * Every state shows an icon from bindDocumentIcon; unfinished states wire the bar through the
     * document upload or download binders.
     */
    public void bindMediaImageOnly(Object owner, MediaAnswer answer, DownloadProgressView progressBar, ImageView mediaPreview, UUID ownerId, UUID fieldId , ArrayList<BaseMediaInterface> list, UUID answerId) {
            if (answer.getLocalUri() != null) {
                if (answer.getProgress() == 100) {
                    setViewVisibility(progressBar, View.GONE);
                    bindDocumentIcon(answer, mediaPreview, owner);
                } else {
                    if (answer.getDownloaded() || answer.getUploaded()) {
                        setViewVisibility(progressBar, View.GONE);
                        bindDocumentIcon(answer, mediaPreview, owner);

                    } else {
                        // A local file with progress under 100 and neither finished flag is
                        // treated as an unfinished upload.
                        bindUploadingDocument(owner, answer, progressBar, mediaPreview);
                    }
                }
            } else {
                bindDownloadableDocument(owner, answer, progressBar, mediaPreview);
            }
    }

    /**
     * Same branching with a PlayerView: finished states bind the player, a local file with
     * progress under 100 and no finished flag goes through bindUploadingVideo, and a missing local
     * path through bindDownloadableVideo.
     */
    public void bindMediaVideoOnly(Object owner, MediaAnswer answer, DownloadProgressView progressBar, PlayerView mediaPreview, UUID ownerId, UUID fieldId , ArrayList<BaseMediaInterface> list, UUID answerId) {
        if (answer.getLocalUri() != null) {
            if (answer.getProgress() == 100) {
                setViewVisibility(progressBar, View.GONE);
                bindVideoPlayer(answer, mediaPreview, owner);
            } else {
                if (answer.getDownloaded() || answer.getUploaded()) {
                    setViewVisibility(progressBar, View.GONE);
                    bindVideoPlayer(answer, mediaPreview, owner);
                } else {
                    bindUploadingVideo(owner, answer, progressBar, mediaPreview, ownerId, fieldId, list, answerId);
                }
            }
        } else {
            bindDownloadableVideo(owner, answer, progressBar, mediaPreview);
        }
    }

    /**
     * Supplies the owning record for form-answer transfers: getSource replaces the reloaded form
     * answer when starting a download, and an upload restart runs only when getSource is non-null
     * and isAvailable is true.
     */
    public interface AnswerProvider{
        boolean isAvailable();
        Object getSource();
    }
}
