/*
 * Assigns the audio fragment's player, caption, timeline and progress fields from the inflated
 * view by resource id, and ButterKnife throws if one is missing or has another type. These are the
 * same four fields the fragment marks with @BindView.
 */
package com.callevik.android.ui.media.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.png.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

public class GalleryAudioMediaFragment_ViewBinding implements Unbinder {
  private GalleryAudioMediaFragment target;

  public GalleryAudioMediaFragment_ViewBinding(GalleryAudioMediaFragment target, View source) {
    this.target = target;

    target.audioPlayerView = Utils.findRequiredViewAsType(source, R.id.audio_player_view, "field 'audioPlayerView'", PlayerView.class);
    target.captionText = Utils.findRequiredViewAsType(source, R.id.caption_text_view, "field 'captionText'", TextView.class);
    target.linearLayoutTimeline = Utils.findRequiredViewAsType(source, R.id.linearLayoutTimeLine, "field 'linearLayoutTimeline'", LinearLayout.class);
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressBar'", DownloadProgressView.class);
  }

  @Override
  public void unbind() {
    GalleryAudioMediaFragment target = this.target;
    // unbind nulls the four references and forgets the target, so it works once; a second call
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioPlayerView = null;
    target.captionText = null;
    target.linearLayoutTimeline = null;
    target.downloadProgressBar = null;
  }
}
