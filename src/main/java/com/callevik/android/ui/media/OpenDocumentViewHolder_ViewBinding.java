/*
 * ButterKnife binding for OpenDocumentViewHolder. The constructor finds the document image view,
 * caption text and download progress view by id and assigns them, throwing if any id is missing or
 * has the wrong type. unbind nulls the three fields and throws on a second call.
 */
package com.callevik.android.ui.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

public class OpenDocumentViewHolder_ViewBinding implements Unbinder {
  private OpenDocumentViewHolder target;

  public OpenDocumentViewHolder_ViewBinding(OpenDocumentViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_pdf, "field 'imageView'", ImageView.class);
    target.captionText = Utils.findRequiredViewAsType(source, R.id.caption_text_view, "field 'captionText'", TextView.class);
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressBar'", DownloadProgressView.class);
  }

  @Override
  public void unbind() {
    OpenDocumentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.captionText = null;
    target.downloadProgressBar = null;
  }
}
