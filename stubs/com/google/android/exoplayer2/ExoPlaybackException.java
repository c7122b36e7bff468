// A plain stand-in for ExoPlayer (com.google.android.exoplayer:exoplayer-core, which no registry here serves):
// the error a player reports to its listeners.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    /**
     * ExoPlayer creates these only through static factory methods; the public constructor exists
     * only in this stub.
     */
    public ExoPlaybackException(String message) {
        super(message);
    }
}
