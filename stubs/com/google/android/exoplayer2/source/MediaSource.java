// A plain stand-in for ExoPlayer (com.google.android.exoplayer:exoplayer-core, which no registry here serves):
// something a player can play.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
