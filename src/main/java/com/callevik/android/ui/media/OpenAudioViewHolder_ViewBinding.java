/*
 * ButterKnife binding for OpenAudioViewHolder. The constructor finds the audio player view,
 * caption text and download progress view by id and assigns them, throwing if any id is missing or
 * has the wrong type. unbind nulls the three fields and throws on a second call.
 */
package com.callevik.android.ui.media;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.png.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

public class OpenAudioViewHolder_ViewBinding implements Unbinder {
  private OpenAudioViewHolder target;

  public OpenAudioViewHolder_ViewBinding(OpenAudioViewHolder target,
      View source) {
    this.target = target;

    target.audioPlayerView = Utils.findRequiredViewAsType(source, R.id.audio_player_view, "field 'audioPlayerView'", PlayerView.class);
    target.captionText = Utils.findRequiredViewAsType(source, R.id.caption_text_view, "field 'captionText'", TextView.class);
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressBar'", DownloadProgressView.class);
  }

  @Override
  public void unbind() {
    OpenAudioViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioPlayerView = null;
    target.captionText = null;
    target.downloadProgressBar = null;
  }
}
