/*
 * Shows one video page of a full-screen gallery, with a player view, a caption, a download
 * progress indicator and a timeline row. newInstance stores the media item, ids, list and callback
 * in fields. onCreateView then binds the views and calls bindMedia, which resolves the MediaAnswer
 * and target model through the repositories and hands them to MediaTransferManager. onViewCreated
 * attaches the player view through MediaCallback, and onDestroyView detaches it and releases the
 * player. Between onStart and onStop the fragment is registered on EventBus, so a MediaEvent with
 * the same unique id rebinds the page. Controls and caption show only while paused with a local
 * file.
 */
package com.callevik.android.ui.media.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.MediaTransferManager;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.models.BaseModel;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.ui.media.MediaCallback;
import com.callevik.android.ui.media.MediaEvent;
import com.callevik.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GalleryVideoMediaFragment extends BaseFragment {
    private BaseMediaInterface mediaInterface;
    private String transitionName;
    private MediaCallback mediaCallback;
    /**
     * Whether mediaId and ownerId are null selects which repository lookup loadMedia performs.
     */
    private UUID mediaId, ownerId;
    private List<BaseMediaInterface> mediaList;
    private UUID modelId;
    /**
     * Applied once, in onViewCreated; later visibility changes override it through
     * setUserVisibleHint.
     */
    private boolean playWhenReady;
    private Player.EventListener playerErrorListener;
    /**
     * Kept next to the listener so removal targets the player it was added to, even if the view
     * holds a different player by then.
     */
    private Player playerWithErrorListener;


    @BindView(R.id.video_view)
    public PlayerView videoPlayerView;
    @BindView(R.id.caption_text_view)
    TextView captionText;
    @BindView(R.id.downloadProgressView)
    DownloadProgressView downloadProgressBar;
    @BindView(R.id.linearLayoutTimeLine)
    LinearLayout linearLayoutTimeline;

    public GalleryVideoMediaFragment() {/*Requires empty public constructor*/}

    /**
     * All state goes through setters into plain fields; playWhenReady has no setter and is
     * assigned directly.
     */
    public static GalleryVideoMediaFragment newInstance(BaseMediaInterface mediaInterface, MediaCallback mediaCallback,
                                                        UUID ownerId, UUID mediaId,
                                                        UUID modelId,
                                                        List<BaseMediaInterface> mediaList, String transitionName, boolean playWhenReady) {

        GalleryVideoMediaFragment galleryVideoMediaFragment = new GalleryVideoMediaFragment();
        galleryVideoMediaFragment.setMediaInterface(mediaInterface);
        galleryVideoMediaFragment.setMediaCallback(mediaCallback);
        galleryVideoMediaFragment.setOwnerId(ownerId);
        galleryVideoMediaFragment.setMediaId(mediaId);
        galleryVideoMediaFragment.setModelId(modelId);
        galleryVideoMediaFragment.setMediaList(mediaList);
        galleryVideoMediaFragment.setTransitionName(transitionName);
        galleryVideoMediaFragment.playWhenReady = playWhenReady;

        return galleryVideoMediaFragment;
    }

    /**
     * Picks the MediaAnswer and model to bind. If mediaId is set, the chat whose id is the media's
     * unique id (which must parse as a UUID) supplies its first media. If ownerId is set and
     * modelId is null, the same lookup runs again. Otherwise, unless the parent class contains
     * modelmedia, a non-null modelId loads a form answer instead. For example, with mediaId and
     * modelId set and parent class FormAnswer, the chat's first media is used while targetModel
     * becomes the form answer.
     */
    private void loadMedia(BaseMediaInterface mediaInterface, DownloadProgressView progressView, PlayerView videoPlayerView, UUID ownerId, UUID mediaId, ArrayList<BaseMediaInterface> mediaList, UUID modelId) {
        {
            MediaAnswer mediaAnswer = mediaInterface.getMediaAnswer();
            BaseModel targetModel = null;
            if (AppUtils.ObjectUtils.isNotNull(mediaId)) {
                ModelChat chat = RepositoryHolder.Companion.getInstance().getModelChatRepository().findById(UUID.fromString(mediaInterface.getUniqueId()));
                targetModel = chat;
                if (targetModel != null) {
                    BaseModel chatModel = chat;
                    // get(0) assumes the chat has at least one media entry; an empty list throws
                    // IndexOutOfBoundsException.
                    mediaAnswer = ((ModelChat) chatModel).getMedia().get(0);
                }
            }
            if (AppUtils.ObjectUtils.isNotNull(ownerId) && AppUtils.ObjectUtils.isNull(modelId)) {
                ModelChat chat = RepositoryHolder.Companion.getInstance().getModelChatRepository().findById(UUID.fromString(mediaInterface.getUniqueId()));
                targetModel = chat;
                if (targetModel != null) {
                    BaseModel chatModel = chat;
                    mediaAnswer = ((ModelChat) chatModel).getMedia().get(0);
                }
            } else {
                // When the parent class name contains modelmedia, ignoring case, targetModel keeps
                // whatever the mediaId block found, possibly null.
                if (AppUtils.ObjectUtils.isNotNull(mediaAnswer.getParentClassForMedia())
                        && mediaAnswer.getParentClassForMedia().toLowerCase().contains("modelmedia")) {
                } else {
                    if (AppUtils.ObjectUtils.isNotNull(modelId)) {
                        targetModel = RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository().findById(modelId);
                    }
                }
            }

            MediaTransferManager.getInstance().bindMediaVideoOnly(targetModel, mediaAnswer, progressView, videoPlayerView, ownerId, mediaId, mediaList, modelId);
            // A local URI means the file is already on the device, so the progress view is hidden
            // after binding.
            if (mediaAnswer.getLocalUri() != null) {
                progressView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the controls and caption only when playback is paused and the video is local. Captions
     * longer than 100 characters are cut to their first 100 and followed by a bold white read-more
     * label. For example, a 150-character caption shows 100 characters plus the label. Otherwise
     * the controls and caption are hidden.
     */
    private void updateCaptionView() {
        if (!mediaCallback.isPlaying() && mediaInterface.getMediaAnswer().getLocalUri()!=null) {

            videoPlayerView.showController();
            if (AppUtils.ObjectUtils.isNotNull(captionText)) {
                if (AppUtils.ObjectUtils.isNotEmpty(mediaInterface.getMediaAnswer().getCaption())) {
                    captionText.setVisibility(View.VISIBLE);
                    if (mediaInterface.getMediaAnswer().getCaption().length() > 100) {
                        // Html.fromHtml is needed so the font and bold tags style the read-more
                        // label rather than appearing as text.
                        captionText.setText(Html.fromHtml(mediaInterface.getMediaAnswer().getCaption().substring(0, 100)
                                + "<font color=\"" + androidx.core.content.ContextCompat.getColor(ApplicationFile.getInstance().getAppContext(), R.color.white) + "\"><b> " + ApplicationFile.getInstance().getAppContext().getString(R.string.read_more) + "</b></font>"));
                    } else {
                        captionText.setText(mediaInterface.getMediaAnswer().getCaption());
                    }
                } else {
                    captionText.setVisibility(View.GONE);
                }
            }
        } else {
            videoPlayerView.hideController();
            captionText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void injectDependencies(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    public BaseMediaInterface getMediaInterface() {
        return mediaInterface;
    }

    public UUID getMediaId() {
        return mediaId;
    }

    /**
     * Can run again for the same page when a MediaEvent arrives, which adds fresh click listeners
     * and replaces the player error listener each time.
     */
    public void bindMedia(final BaseMediaInterface mediaInterface) {
        // The cast requires mediaList to be an ArrayList or null; any other List type throws
        // ClassCastException.
        loadMedia(mediaInterface, downloadProgressBar, videoPlayerView, ownerId, getMediaId(),(ArrayList<BaseMediaInterface>) mediaList, modelId);

        // Tapping the caption switches between full and truncated text. It detects the truncated
        // form by the trailing read-more string.
        captionText.setOnClickListener((l) -> {
            if (captionText.getText().toString().endsWith(ApplicationFile.getInstance().getAppContext().getString(R.string.read_more))) {
                captionText.setText(mediaInterface.getMediaAnswer().getCaption());
            } else {
                if (mediaInterface.getMediaAnswer().getCaption().length() > 100) {
                    captionText.setText(Html.fromHtml(mediaInterface.getMediaAnswer().getCaption().substring(0, 100) + "<font color=\"" + androidx.core.content.ContextCompat.getColor(ApplicationFile.getInstance().getAppContext(), R.color.white) + "\"><b> " + ApplicationFile.getInstance().getAppContext().getString(R.string.read_more) + "</b></font>"));
                } else {
                    captionText.setText(mediaInterface.getMediaAnswer().getCaption());
                }
            }
        });
        // A tap on the overlay toggles the controls and refreshes the caption. Four seconds later,
        // if playback is still paused, it toggles them back.
        videoPlayerView.getOverlayFrameLayout().setOnClickListener((view) -> {
            if (mediaCallback != null) {
                mediaCallback.toggleControls();
                updateCaptionView();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!mediaCallback.isPlaying()) {
                            mediaCallback.toggleControls();
                            updateCaptionView();
                        }
                    }
                }, 4000);
            }

        });
        // The listener is installed only when a player is already on the view. The previous
        // listener is removed first, so repeated binds do not stack error toasts.
        if (AppUtils.ObjectUtils.isNotNull(videoPlayerView) && AppUtils.ObjectUtils.isNotNull(videoPlayerView.getPlayer())) {
            removePlayerErrorListener();
            playerErrorListener = new Player.EventListener() {

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // The default handling runs before the unsupported-format toast is shown.
                    Player.EventListener.super.onPlayerError(error);
                    Toast.makeText(getContext(), R.string.text_unsupported_format, Toast.LENGTH_LONG).show();
                }
            };
            playerWithErrorListener = videoPlayerView.getPlayer();
            playerWithErrorListener.addListener(playerErrorListener);
        }

    }

    /**
     * Stops the download indicator, then stops and releases whatever player the view currently
     * holds.
     */
    public void releasePlayer() {
        downloadProgressBar.setDownloading(false);
        if (videoPlayerView != null && videoPlayerView.getPlayer() != null) {
            videoPlayerView.getPlayer().stop();
            videoPlayerView.getPlayer().release();

        }
    }

    public void setMediaInterface(BaseMediaInterface mediaInterface) {
        this.mediaInterface = mediaInterface;
    }

    public void setMediaList(List<BaseMediaInterface> mediaList) {
        this.mediaList = mediaList;
    }

    public void setMediaCallback(MediaCallback mediaCallback) {
        this.mediaCallback = mediaCallback;
    }

    public void setTransitionName(String transitionName) {
        this.transitionName = transitionName;
    }


    public void setModelId(UUID modelId) {
        this.modelId = modelId;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating from the container's context requires a non-null container.
        View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_each_video, container, false);
        ButterKnife.bind(this, rootView);
        // Runs before bindMedia, so any player already on the view is stopped before new media is
        // bound.
        releasePlayer();
        if (AppUtils.ObjectUtils.isNotNull(getMediaInterface())) {
            bindMedia(getMediaInterface());
        }
        if (mediaCallback != null) {
            updateCaptionView();
        }
        videoPlayerView.setTransitionName(transitionName);
        ViewGroup.MarginLayoutParams linearLayoutTimelineLayoutParams = (ViewGroup.MarginLayoutParams) linearLayoutTimeline.getLayoutParams();
        // Lifts the timeline row by the margin the full-screen activity computes.
        linearLayoutTimelineLayoutParams.bottomMargin = GalleryInFullScreenActivity.getBottomMargin(getActivity());

        return rootView;
    }

    public void setOwnerId(UUID ownerId) {
        this.ownerId = ownerId;
    }

    public void setMediaId(UUID mediaId) {
        this.mediaId = mediaId;
    }

    /** Takes the error listener off the player it was added to. */
    private void removePlayerErrorListener() {
        // playerWithErrorListener is assigned whenever playerErrorListener is, so it is non-null
        // here.
        if (playerErrorListener != null) {
            playerWithErrorListener.removeListener(playerErrorListener);
            playerErrorListener = null;
        }
    }

    @Override
    public void onDestroyView() {
        // The listener comes off before the player is detached and released.
        removePlayerErrorListener();
        if (mediaCallback != null) {
            mediaCallback.detachPlayerView(videoPlayerView);

        }
        releasePlayer();
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (videoPlayerView != null && videoPlayerView.getPlayer() != null) {
                videoPlayerView.getPlayer().seekTo(0);
                videoPlayerView.getPlayer().setPlayWhenReady(true);
            }
        } else {
            if (videoPlayerView != null && videoPlayerView.getPlayer() != null) {
                videoPlayerView.getPlayer().seekTo(0);
                videoPlayerView.getPlayer().setPlayWhenReady(false);
            }
        }
    }

    /**
     * EventBus calls this on the main thread because of its method name. Only an event whose
     * unique id matches the current media rebinds the page and updates the adapter's copy. The
     * event's parent class becomes the new object's third field.
     */
    public void onEventMainThread(final MediaEvent mediaEvent) {
        String uniqueId = mediaEvent.getUniqueId();
        MediaAnswer mediaAnswer = mediaEvent.getMediaAnswer();
        String eventTransitionName = mediaEvent.getParentClass();
        BaseMediaInterface newMedia = new BaseMediaObject(uniqueId, mediaAnswer, eventTransitionName);

        if (AppUtils.ObjectUtils.isNotNull(mediaInterface)) {
            if (uniqueId.equals(mediaInterface.getUniqueId())) {
                setMediaInterface(newMedia);
                bindMedia(newMedia);
                mediaCallback.getMediaAdapter().updateMedia(mediaAnswer);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so MediaEvents are only received while the
        // fragment is started.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mediaCallback != null) {
            mediaCallback.attachPlayerView(videoPlayerView);

        }
        // Starts from zero with the flag from newInstance. After two seconds, if the view still
        // exists and playback is paused, the controls and caption are toggled.
        if (videoPlayerView != null && videoPlayerView.getPlayer() != null) {
            videoPlayerView.getPlayer().seekTo(0);
            videoPlayerView.getPlayer().setPlayWhenReady(playWhenReady);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (mediaCallback != null && getView() != null) {
                        if (!mediaCallback.isPlaying()) {
                            mediaCallback.toggleControls();
                            updateCaptionView();

                        }
                    }
                }
            }, 2000);
        }
    }
}
