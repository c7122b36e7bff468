/*
 * Fills a video view holder's player, caption and progress fields from the given view by resource
 * id, and ButterKnife's findRequiredViewAsType throws if a view is absent or of another type.
 * unbind nulls the same three fields and clears the target, so the binding can be released once
 * and a second call throws IllegalStateException.
 */
package com.callevik.android.ui.media;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.png.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

public class OpenVideoViewHolder_ViewBinding implements Unbinder {
  private OpenVideoViewHolder target;

  public OpenVideoViewHolder_ViewBinding(OpenVideoViewHolder target, View source) {
    this.target = target;

    target.videoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoPlayerView'", PlayerView.class);
    target.captionText = Utils.findRequiredViewAsType(source, R.id.caption_text_view, "field 'captionText'", TextView.class);
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressBar'", DownloadProgressView.class);
  }

  @Override
  public void unbind() {
    OpenVideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayerView = null;
    target.captionText = null;
    target.downloadProgressBar = null;
  }
}
