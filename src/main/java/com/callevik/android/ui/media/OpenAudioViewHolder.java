/*
 * RecyclerView row for an audio item. The constructor hands the row view to ButterKnife, which
 * fills the package-private player, caption and download-progress fields through
 * OpenAudioViewHolder_ViewBinding.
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

public class OpenAudioViewHolder extends RecyclerView.ViewHolder  {
  @BindView(R.id.audio_player_view)
  PlayerView audioPlayerView;
  @BindView(R.id.caption_text_view)
  TextView captionText;
  @BindView(R.id.downloadProgressView)
  DownloadProgressView downloadProgressBar;

  protected OpenAudioViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }
}
