package com.callevik.android.ui.media;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

/**
 * Fields are set by OpenAudioViewHolder_ViewBinding; they are null before binding and after
 * unbind().
 */
public class OpenAudioViewHolder extends RecyclerView.ViewHolder  {
  @BindView
  PlayerView audioPlayerView;
  @BindView
  TextView captionText;
  @BindView
  DownloadProgressView downloadProgressBar;

  protected OpenAudioViewHolder() {
    super(null);
  }
}
