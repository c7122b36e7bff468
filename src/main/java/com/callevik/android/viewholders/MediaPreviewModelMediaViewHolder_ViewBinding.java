/*
 * Fills each view field of the media preview holder by id, including the custom download progress
 * view, failing at once with the field name if a view is missing or of the wrong type. unbind
 * nulls all eight fields once and throws on a repeat call, after which the holder's clearView
 * skips the cleared text views. The holder's later code relies on these fields being set, so
 * bindView must not run after unbind.
 */
package com.callevik.android.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

public class MediaPreviewModelMediaViewHolder_ViewBinding implements Unbinder {
  private MediaPreviewModelMediaViewHolder target;

  public MediaPreviewModelMediaViewHolder_ViewBinding(MediaPreviewModelMediaViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the inflated row, so the row layout must contain
    // all eight ids.
    target.mediaLayout = Utils.findRequiredViewAsType(source, R.id.media_background, "field 'mediaLayout'", RelativeLayout.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.picture, "field 'imgView'", ImageView.class);
    target.mediaDdetailTextView = Utils.findRequiredViewAsType(source, R.id.media_detail_text_view, "field 'mediaDdetailTextView'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'userName'", TextView.class);
    target.downloadProgressView = Utils.findRequiredViewAsType(source, R.id.download_progress_view, "field 'downloadProgressView'", DownloadProgressView.class);
    target.options = Utils.findRequiredViewAsType(source, R.id.optionButton, "field 'options'", ImageView.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.media_error, "field 'errorMessage'", TextView.class);
    target.videoPlayButton = Utils.findRequiredViewAsType(source, R.id.image_adapter_video_play, "field 'videoPlayButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    MediaPreviewModelMediaViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind fail loudly instead of nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what lets the holder's clearView null checks skip work after unbind.
    target.mediaLayout = null;
    target.imgView = null;
    target.mediaDdetailTextView = null;
    target.userName = null;
    target.downloadProgressView = null;
    target.options = null;
    target.errorMessage = null;
    target.videoPlayButton = null;
  }
}
