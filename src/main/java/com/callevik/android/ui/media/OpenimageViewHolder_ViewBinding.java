/*
 * Sets an image view holder's zoomable image, caption and progress fields from the given view by
 * resource id, throwing through ButterKnife when a required view is missing or has another type.
 * unbind releases those three references and drops the target, so the binding works once and
 * calling unbind again throws IllegalStateException.
 */
package com.callevik.android.ui.media;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.widgets.TouchImageView;

public class OpenimageViewHolder_ViewBinding implements Unbinder {
  private OpenimageViewHolder target;

  public OpenimageViewHolder_ViewBinding(OpenimageViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", TouchImageView.class);
    target.captionText = Utils.findRequiredViewAsType(source, R.id.caption_text_view, "field 'captionText'", TextView.class);
      target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressBar'", DownloadProgressView.class);
  }

  @Override
  public void unbind() {
    OpenimageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.captionText = null;
      target.downloadProgressBar = null;
  }
}
