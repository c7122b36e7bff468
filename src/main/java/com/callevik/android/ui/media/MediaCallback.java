package com.callevik.android.ui.media;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Fragments attach their PlayerView when binding media and detach it in onDestroyView.
 */
public interface MediaCallback {
    void attachPlayerView(PlayerView playerView);

    void detachPlayerView(PlayerView playerView);

    void toggleControls();

    boolean isPlaying();

    GalleryInFullScreenPresenter getPresenter();

    void onMediaClick();

    boolean isCaptionHidden();

    GalleryMediaPagerAdapter getMediaAdapter();

}
