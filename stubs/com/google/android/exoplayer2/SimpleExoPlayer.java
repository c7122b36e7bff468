// A plain stand-in for ExoPlayer (com.google.android.exoplayer:exoplayer-core, which no registry here serves):
// a player that keeps its state (source, position, play-when-ready) and decodes nothing.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private AudioAttributes audioAttributes;
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private long positionMs;
    private boolean released;

    private SimpleExoPlayer() {
    }

    /**
     * handleAudioFocus is ignored, while ExoPlayer manages audio focus when it is true.
     */
    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
        this.audioAttributes = audioAttributes;
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        this.positionMs = 0;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }


    @Override
    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
    }

    @Override
    public void stop() {
        // ExoPlayer's stop leaves playWhenReady unchanged; this stub also clears it and resets the
        // position.
        playWhenReady = false;
        positionMs = 0;
    }

    @Override
    public void release() {
        released = true;
        mediaSource = null;
        listeners.clear();
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }
}
