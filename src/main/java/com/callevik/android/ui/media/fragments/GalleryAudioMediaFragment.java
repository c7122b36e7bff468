/*
 * Shows one audio entry as a pager page with a player view, an expandable caption, a timeline and
 * a download progress view. onCreateView binds the views and releases any old player, then
 * loadMedia resolves the owning model and hands it to MediaTransferManager to bind the player.
 * refreshView switches controls and caption by play state and download state, and also runs from
 * overlay taps and delayed timers. Between onStart and onStop the fragment receives MediaEvent
 * posts and rebinds itself when one names its own entry.
 */
package com.callevik.android.ui.media.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.PlayerView;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.helpers.MediaTransferManager;
import com.callevik.android.models.BaseModel;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.ui.media.MediaCallback;
import com.callevik.android.ui.media.MediaEvent;
import com.callevik.android.utils.validation.ValidationUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GalleryAudioMediaFragment extends BaseFragment {

    private List<BaseMediaInterface> mediaList;
    private MediaCallback callback;
    private BaseMediaInterface mediaInterface;
    @BindView(R.id.audio_player_view)
    public PlayerView audioPlayerView;
    @BindView(R.id.caption_text_view)
    TextView captionText;
    @BindView(R.id.linearLayoutTimeLine)
    LinearLayout linearLayoutTimeline;
    @BindView(R.id.downloadProgressView)
    DownloadProgressView downloadProgressBar;
    private UUID mediaUuid, chatUuid, ownerUuid;
    /**
     * True only for the page the adapter marked as selected; onCreateView applies it to the player
     * after rewinding.
     */
    private boolean playWhenReady;

    public static GalleryAudioMediaFragment newInstance(final BaseMediaInterface mediaInterface, final MediaCallback callback, UUID mediaUuid,
                                                        UUID chatUuid, UUID ownerUuid, List<BaseMediaInterface> mediaList, boolean playWhenReady) {
        GalleryAudioMediaFragment fragment = new GalleryAudioMediaFragment();
        fragment.setMediaInterface(mediaInterface);
        fragment.setCallback(callback);
        fragment.setMediaUuid(mediaUuid);
        fragment.setChatUuid(chatUuid);
        fragment.setOwnerUuid(ownerUuid);
        fragment.setMediaList(mediaList);
        fragment.playWhenReady = playWhenReady;
        return fragment;
    }

    // Resolves the model owning the media and its current answer, then binds them to the player.
    private void loadMedia(final BaseMediaInterface mediaInterface, final DownloadProgressView downloadProgressBar,
                           final PlayerView audioPlayerView, UUID mediaUuid, UUID chatUuid, ArrayList<BaseMediaInterface> mediaList,
                           UUID ownerUuid) {
        BaseModel baseModel = null;
        MediaAnswer mediaAnswer = mediaInterface.getMediaAnswer();
        // With a chat id, the entry's unique id must parse as a UUID; a found chat becomes the
        // model and its first media item, which must exist, becomes the answer.
        if (ValidationUtils.isNotNull(chatUuid)) {
            ModelChat modelChat = dataManager.getModelChatRepository()
                    .findById(UUID.fromString(mediaInterface.getUniqueId()));
            if (modelChat != null) baseModel = modelChat;
            if (modelChat != null) {
                mediaAnswer = modelChat.getMedia().get(0);
            }
        }
        // At most one of these branches runs, after the chat step. A media id without an owner
        // repeats the chat lookup and sets the model even to null, overwriting the earlier result;
        // otherwise a parent class name containing "modelmedia" in any case loads a media record;
        // failing that, an owner id loads a form answer.
        if (ValidationUtils.isNotNull(mediaUuid) && ValidationUtils.isNull(ownerUuid)) {
            ModelChat modelChat = dataManager.getModelChatRepository()
                    .findById(UUID.fromString(mediaInterface.getUniqueId()));
            baseModel = modelChat;
            if (modelChat != null) {
                mediaAnswer = modelChat.getMedia().get(0);
            }
        } else if (ValidationUtils.isNotNull(mediaAnswer.getParentClassForMedia()) && mediaAnswer.getParentClassForMedia()
                .toLowerCase().contains("modelmedia")) {
            // On SQLException the trace is printed and the model keeps whatever the chat step set.
            try {
                baseModel = dataManager.getModelMediaRepository().getMediaById(UUID.fromString(mediaInterface.getUniqueId()));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (ValidationUtils.isNotNull(ownerUuid)) {
            baseModel = dataManager.getModelFormAnswerRepository().findById(ownerUuid);
        }

        // Receives the model, which may still be null when no lookup found one, together with the
        // chosen answer and all ids.
        MediaTransferManager.getInstance().bindMediaVideoOnly(baseModel,
                mediaAnswer, downloadProgressBar, audioPlayerView, mediaUuid, chatUuid, mediaList, ownerUuid);
        // A non-null local URI hides the progress view; without one it stays as the bind call left
        // it.
        if (mediaAnswer.getLocalUri() != null) {
            downloadProgressBar.setVisibility(View.GONE);
        }

    }

    @Override
    protected void injectComponent(FragmentComponent component) {
        component.inject(this);
    }

    public BaseMediaInterface getMediaInterface() {
        return mediaInterface;
    }

    public UUID getChatUuid() {
        return chatUuid;
    }

    /**
     * Attaches the player view first, so the callback holds it before loadMedia binds media to it.
     * Both click listeners capture the given entry rather than the field.
     */
    public void bindMedia(final BaseMediaInterface mediaInterface) {
        if (callback != null) callback.attachPlayerView(audioPlayerView);
        loadMedia(mediaInterface, downloadProgressBar, audioPlayerView,
                mediaUuid, getChatUuid(), (ArrayList<BaseMediaInterface>) mediaList, ownerUuid);
        captionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text ending with the read-more label counts as truncated and expands to the full
                // caption; any other text is cut again.
                if (captionText.getText().toString().endsWith(ApplicationFile.getInstance().getAppContext().getString(R.string.read_more))) {
                    captionText.setText(mediaInterface.getMediaAnswer().getCaption());
                } else {
                    // Captions over 100 characters show their first 100 plus a bold read-more
                    // label, so a 150-character caption shows characters 0 to 99 and the label;
                    // shorter ones are shown whole.
                    if (mediaInterface.getMediaAnswer().getCaption().length() > 100) {
                        captionText.setText(Html.fromHtml(mediaInterface.getMediaAnswer().getCaption().substring(0, 100)
                                + "<font color=\"" + ContextCompat.getColor(ApplicationFile.getInstance(), R.color.white) + "\"><b> "
                                + ApplicationFile.getInstance().getAppContext().getString(R.string.read_more) + "</b></font>"));
                    } else {
                        captionText.setText(mediaInterface.getMediaAnswer().getCaption());
                    }
                }
            }
        });

        // A tap on the player overlay toggles the controls at once and, 4000 ms later, toggles
        // them back and refreshes if nothing is playing; each tap posts its own timer.
        audioPlayerView.getOverlayFrameLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.toggleControls();
                    refreshView();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!callback.isPlaying()) {
                                callback.toggleControls();
                                refreshView();
                            }
                        }
                    }, 4000);
                }
            }
        });
    }

    /**
     * Marks the progress view as not downloading, then stops and releases any player the view
     * holds; a view without a player is left alone.
     */
    public void resetPlayer() {
        downloadProgressBar.setDownloading(false);
        if (audioPlayerView != null && audioPlayerView.getPlayer() != null) {
            audioPlayerView.getPlayer().stop();
            audioPlayerView.getPlayer().release();
        }
    }

    public void setMediaInterface(BaseMediaInterface mediaInterface) {
        this.mediaInterface = mediaInterface;
    }

    public void setMediaList(List<BaseMediaInterface> mediaList) {
        this.mediaList = mediaList;
    }


    public void setCallback(MediaCallback callback) {
        this.callback = callback;
    }

    public void setOwnerUuid(UUID ownerUuid) {
        this.ownerUuid = ownerUuid;
    }

    public void setMediaUuid(UUID mediaUuid) {
        this.mediaUuid = mediaUuid;
    }

    public void setChatUuid(UUID chatUuid) {
        this.chatUuid = chatUuid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ButterKnife.bind must run before resetPlayer and bindMedia, which both use the bound
        // views.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.layout_each_audio, container, false);
        ButterKnife.bind(this, view);
        resetPlayer();
        if (ValidationUtils.isNotNull(getMediaInterface())) bindMedia(getMediaInterface());
        // refreshView dereferences the callback, so it only runs when one is present.
        if (callback != null) {
            refreshView();
        }
        // Lifts the timeline by the bottom margin the activity reports, changing the existing
        // layout params in place.
        ViewGroup.MarginLayoutParams mlp = ((ViewGroup.MarginLayoutParams) linearLayoutTimeline.getLayoutParams());
        mlp.bottomMargin = GalleryInFullScreenActivity.getBottomMargin(getActivity());
        // If binding left a player on the view, playback rewinds and starts only on the selected
        // page; two seconds later the controls are toggled and refreshed if nothing plays and the
        // view still exists.
        if (audioPlayerView != null && audioPlayerView.getPlayer() != null) {
            audioPlayerView.getPlayer().seekTo(0);
            audioPlayerView.getPlayer().setPlayWhenReady(playWhenReady);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null && getView() != null && !callback.isPlaying()) {
                        callback.toggleControls();
                        refreshView();
                    }
                }
            }, 2000);
        }
        return view;
    }

    /**
     * Needs a non-null callback and entry. While playing, or while the entry has no local URI,
     * controller and caption are hidden; otherwise the controller shows and a non-empty caption
     * appears, cut at 100 characters as in the click handler.
     */
    public void refreshView() {
        if (callback.isPlaying() || mediaInterface.getMediaAnswer().getLocalUri() == null) {
            audioPlayerView.hideController();
            captionText.setVisibility(View.GONE);
        } else {

            audioPlayerView.showController();

            if (ValidationUtils.isNotEmpty(mediaInterface.getMediaAnswer().getCaption())) {
                captionText.setVisibility(View.VISIBLE);

                if (mediaInterface.getMediaAnswer().getCaption().length() > 100) {
                    captionText.setText(Html.fromHtml(mediaInterface.getMediaAnswer().getCaption().substring(0, 100)
                            + "<font color=\"" + ContextCompat.getColor(ApplicationFile.getInstance(), R.color.white) + "\"><b> "
                            + ApplicationFile.getInstance().getAppContext().getString(R.string.read_more) + "</b></font>"));
                } else {
                    captionText.setText(mediaInterface.getMediaAnswer().getCaption());
                }
            } else {
                captionText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the view from the callback before resetPlayer stops and releases any player
        // still on it, and both happen before the base class destroys the view.
        if (callback != null) callback.detachPlayerView(audioPlayerView);
        resetPlayer();
        super.onDestroyView();

    }

    /**
     * Both paths call seekTo(0) first; only a visible fragment gets setPlayWhenReady(true), and nothing happens
     * without a player.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (audioPlayerView != null && audioPlayerView.getPlayer() != null) {
                audioPlayerView.getPlayer().seekTo(0);
                audioPlayerView.getPlayer().setPlayWhenReady(true);
                return;
            }
        }
        if (audioPlayerView != null && audioPlayerView.getPlayer() != null) {
            audioPlayerView.getPlayer().seekTo(0);
            audioPlayerView.getPlayer().setPlayWhenReady(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("", "");
    }

    /**
     * EventBus calls this on the main thread for each posted MediaEvent while the fragment is
     * registered; only an event whose id equals this fragment's entry id is acted on.
     */
    public void onEventMainThread(final MediaEvent mediaEvent) {

        String uniqueId = mediaEvent.getUniqueId();
        MediaAnswer mediaAnswer = mediaEvent.getMediaAnswer();
        String localUri = mediaEvent.getLocalUri();
        BaseMediaObject newMediaObject = new BaseMediaObject(uniqueId, mediaAnswer, localUri);

        if (ValidationUtils.isNotNull(mediaInterface)) {
            if (uniqueId.equals(mediaInterface.getUniqueId())) {

                // The order is: rebind with the new entry, push its answer to the presenter, then
                // store it as this page's entry.
                bindMedia(newMediaObject);

                // The callback is used here without a check, so it must be set.
                callback.getPresenter().setMediaAnswer(mediaAnswer);

                setMediaInterface(newMediaObject);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("", "");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits event delivery to the time the
        // fragment is started.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("", "");
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

}
