// A plain stand-in for ExoPlayer (com.google.android.exoplayer:exoplayer-core, which no registry here serves):
// what a PlayerView and the app control.
package com.google.android.exoplayer2;

public interface Player {

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    void setPlayWhenReady(boolean playWhenReady);


    void seekTo(long positionMs);

    void stop();

    void release();

    interface EventListener {
        default void onPlayerError(ExoPlaybackException error) {
        }
    }
}
