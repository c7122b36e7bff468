package com.callevik.android.ui.media;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

/**
 * Fields are filled by view binding by id; they are null before binding and after unbind().
 */
public class OpenVideoViewHolder extends RecyclerView.ViewHolder {
  @BindView
  PlayerView videoPlayerView;
  @BindView
  TextView captionText;
  @BindView
  DownloadProgressView downloadProgressBar;

  protected OpenVideoViewHolder() {
    super(null);
  }
}
