/*
 * Connects the document fragment's annotated fields to views in an inflated layout, and clears
 * them again. The constructor looks up each required view by id and type and fails if one is
 * missing. unbind nulls those fields and drops the target.
 */
package com.callevik.android.ui.media.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.widgets.TouchImageView;

public class GalleryDocMediaFragment_ViewBinding implements Unbinder
{
  private GalleryDocMediaFragment target;

  public GalleryDocMediaFragment_ViewBinding(GalleryDocMediaFragment target, View source)
  {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_pdf, "field 'imageView'", TouchImageView.class);
    target.captionText = Utils.findRequiredViewAsType(source, R.id.caption_text_view, "field 'captionText'", TextView.class);
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressBar'", DownloadProgressView.class);
  }

  @Override
  public void unbind()
  {
    GalleryDocMediaFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.captionText = null;
    target.downloadProgressBar = null;
  }
}
