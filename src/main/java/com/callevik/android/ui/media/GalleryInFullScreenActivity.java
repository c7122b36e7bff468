/*
 * Full-screen pager over a media list that the presenter rebuilds from JSON intent extras. The
 * static start method serialises the ids, picks a launch context and, where possible, a
 * shared-element transition. setupViews reads the list, ids and starting index from the presenter,
 * so it depends on readExtras having loaded them. Pages talk back through MediaCallback: they
 * attach their PlayerView to the single player, ask whether it is playing, and report taps that
 * flip the toolbar's visibility.
 */
package com.callevik.android.ui.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.callevik.android.ApplicationFile;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.models.MediaAnswer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.png.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Shows a list of media (images, videos, audio, documents) full screen in a pager, starting at the
 * media that was tapped. A tap on the media hides or shows the toolbar and captions; one player is
 * shared by the video and audio pages.
 */
public class GalleryInFullScreenActivity extends BaseActivity implements MediaCallback {

    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.slides_view_pager)
    ViewPager mSlidesViewPager;
    @BindView(R.id.top_shadow)
    View topShadow;
    @BindView(R.id.ui_container)
    ConstraintLayout uiContainer;

    /**
     * Injected through injectComponent. readExtras and setupViews call it, so injection must come
     * before them.
     */
    GalleryInFullScreenPresenter<Object> presenter;

    private GalleryMediaPagerAdapter mediaAdapter;
    /**
     * One player serves the whole activity. It is created in setupViews, handed to whichever
     * page's PlayerView is attached, and released and nulled in onDestroy.
     */
    private SimpleExoPlayer player;
    private PlayerView attachedPlayerView;
    /**
     * Records the last play request, not the player's real state. It is therefore cleared by hand
     * on page change and on pause.
     */
    private boolean playing;
    /**
     * Flipped by onMediaClick. Pages read it through isCaptionHidden.
     */
    private boolean captionHidden;

    /**
     * Opens the gallery on mediaAnswer. groupId or userId name the chat whose media make up the
     * list when mediaList is empty; answerId names the form answer the media belong to. The view
     * is the shared element of the opening transition (may be null).
     */
    public static void start(MediaAnswer mediaAnswer, UUID groupId, UUID userId, List<BaseMediaInterface> mediaList,
                             UUID answerId, View sharedView) {
        // The foreground activity is preferred because only an activity can run the shared-element
        // transition. The application context is the fallback.
        Activity current = ApplicationFile.getInstance().getCurrentActivity();
        Context context = current != null ? current : ApplicationFile.getInstance().getAppContext();
        Intent intent = new Intent(context, GalleryInFullScreenActivity.class);
        // A serialisation failure is only logged. The activity still starts, with whichever extras
        // were put before the failure.
        try {
            // Every id is passed as JSON, a missing one as "null", which the presenter reads back as null.
            intent.putExtra("mediaAnswer", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(mediaAnswer));
            intent.putExtra("groupId", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(groupId));
            intent.putExtra("userId", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(userId));
            intent.putExtra("answerId", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(answerId));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // The list is copied into an ArrayList for the extra. When the list is null the extra is
        // left out entirely.
        if (mediaList != null) {
            intent.putExtra("mediaAnswersList", new ArrayList<>(mediaList));
        }
        // A shared-element animation needs a calling activity and a view with a transition name.
        // Otherwise a plain start is used.
        if (current != null && sharedView != null && sharedView.getTransitionName() != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(current, sharedView, sharedView.getTransitionName());
            current.startActivity(intent, options.toBundle());
        } else if (current != null) {
            current.startActivity(intent);
        } else {
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-activity context; without it, startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Opens the gallery without a shared-element transition. */
    public static void openMediaInFullScreen(MediaAnswer mediaAnswer, UUID groupId, UUID userId, List<BaseMediaInterface> mediaList,
                                             UUID answerId) {
        start(mediaAnswer, groupId, userId, mediaList, answerId, null);
    }

    /**
     * The bottom margin that keeps captions and player controls above the navigation bar: the
     * system navigation bar height, or 0 when there is none.
     */
    public static int getBottomMargin(Activity activity) {
        Resources resources = activity != null ? activity.getResources() : ApplicationFile.getInstance().getAppContext().getResources();
        // Looks up the platform dimension by name. getIdentifier returns 0 when it is absent,
        // which maps to a margin of 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gallery_in_full_screen;
    }

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectGalleryInFullScreen(this);
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        // This fills the presenter with the list, ids and current media that setupViews reads
        // afterwards.
        presenter.loadFromIntent(getIntent());
        presenter.loadChats();
    }

    @Override
    protected void initToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
    }

    @Override
    protected void setupViews() {
        // Built before the adapter so that pages attaching their PlayerView find a player ready.
        player = new SimpleExoPlayer.Builder(this).build();
        mediaAdapter = new GalleryMediaPagerAdapter(this, presenter.getMediaAnswersList(), this,
                presenter.getGroupId(), presenter.getUserId(), presenter.getAnswerId());
        // The same index goes to both the adapter and the pager, so the selected page and the
        // shown page agree.
        int index = presenter.findCurrentIndex();
        mediaAdapter.setSelectedPosition(index);
        mSlidesViewPager.setAdapter(mediaAdapter);
        mSlidesViewPager.setCurrentItem(index);
        // Guards the empty list, where get(index) would throw. No chat is marked opened in that
        // case.
        if (!presenter.getMediaAnswersList().isEmpty()) {
            presenter.markChatAsOpened(presenter.getMediaAnswersList().get(index));
        }
    }

    @Override
    protected void setupListeners() {
        mSlidesViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The player belongs to one page at a time; a new page starts stopped.
                player.stop();
                playing = false;
                // The presenter's current media follows the visible page, and each page reached by
                // swiping marks its chat opened.
                BaseMediaInterface media = presenter.getMediaAnswersList().get(position);
                presenter.setMediaAnswer(media.getMediaAnswer());
                presenter.markChatAsOpened(media);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused, not released, so it can resume later. playing is cleared to keep
        // toggleControls in step.
        if (player != null) {
            player.setPlayWhenReady(false);
            playing = false;
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            // Released only once. The null field makes onPause skip a released player.
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public void attachPlayerView(PlayerView playerView) {
        // The previously attached view is unhooked first, so only the page now attaching shows the
        // player.
        if (attachedPlayerView != null && attachedPlayerView != playerView) {
            attachedPlayerView.setPlayer(null);
        }
        attachedPlayerView = playerView;
        playerView.setPlayer(player);
    }

    @Override
    public void detachPlayerView(PlayerView playerView) {
        // Unhooks the view only if it still holds this player, and forgets it only if it is the
        // tracked view. A late detach from an old page therefore leaves the current page's
        // attachment intact.
        if (playerView.getPlayer() == player) {
            playerView.setPlayer(null);
        }
        if (attachedPlayerView == playerView) {
            attachedPlayerView = null;
        }
    }

    /** Starts or pauses the shared player. */
    @Override
    public void toggleControls() {
        // Flips whether or not any media is loaded, so it follows the request rather than the
        // actual playback.
        playing = !playing;
        player.setPlayWhenReady(playing);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public GalleryInFullScreenPresenter getPresenter() {
        return presenter;
    }

    /** A tap on the media shows or hides the toolbar, its shadow and the captions. */
    @Override
    public void onMediaClick() {
        // Only the toolbar and its shadow are changed here. The flag is exposed through
        // isCaptionHidden.
        captionHidden = !captionHidden;
        int visibility = captionHidden ? View.GONE : View.VISIBLE;
        mToolbar.setVisibility(visibility);
        topShadow.setVisibility(visibility);
    }

    @Override
    public boolean isCaptionHidden() {
        return captionHidden;
    }

    @Override
    public GalleryMediaPagerAdapter getMediaAdapter() {
        return mediaAdapter;
    }
}
