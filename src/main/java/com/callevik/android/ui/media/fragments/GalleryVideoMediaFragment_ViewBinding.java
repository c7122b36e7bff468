/*
 * Links the fragment's four view fields to views in an inflated layout and clears them again. The
 * constructor finds each id with Utils.findRequiredViewAsType, which throws if a view is missing
 * or has the wrong type. unbind sets the fields to null and clears the target, so a second call
 * throws IllegalStateException.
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

public class GalleryVideoMediaFragment_ViewBinding implements Unbinder {
  private GalleryVideoMediaFragment target;

  public GalleryVideoMediaFragment_ViewBinding(GalleryVideoMediaFragment target, View source) {
    this.target = target;

    target.videoPlayerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoPlayerView'", PlayerView.class);
    target.captionText = Utils.findRequiredViewAsType(source, R.id.caption_text_view, "field 'captionText'", TextView.class);
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressBar'", DownloadProgressView.class);
    target.linearLayoutTimeline = Utils.findRequiredViewAsType(source, R.id.linearLayoutTimeLine, "field 'linearLayoutTimeline'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GalleryVideoMediaFragment target = this.target;
    // Guards against double unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayerView = null;
    target.captionText = null;
    target.downloadProgressBar = null;
    target.linearLayoutTimeline = null;
  }
}
