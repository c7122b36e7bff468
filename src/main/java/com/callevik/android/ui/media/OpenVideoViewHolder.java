/*
 * RecyclerView row for a video item. The constructor hands the row view to ButterKnife, which
 * fills the package-private video player, caption and download-progress fields through the
 * matching generated binding class.
 */
package com.callevik.android.ui.media;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;

import com.google.android.exoplayer2.ui.PlayerView;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

public class OpenVideoViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.video_view)
  PlayerView videoPlayerView;
  @BindView(R.id.caption_text_view)
  TextView captionText;
  @BindView(R.id.downloadProgressView)
  DownloadProgressView downloadProgressBar;

  protected OpenVideoViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }
}
