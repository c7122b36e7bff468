/*
 * Fills each view field of the link preview holder by id, failing at once with the field name if a
 * view is absent or of the wrong type. unbind nulls those fields once and throws if called again.
 */
package com.callevik.android.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class LinkPreviewModelMediaViewHolder_ViewBinding implements Unbinder {
  private LinkPreviewModelMediaViewHolder target;

  public LinkPreviewModelMediaViewHolder_ViewBinding(LinkPreviewModelMediaViewHolder target,
      View source) {
    this.target = target;

    target.options = Utils.findRequiredViewAsType(source, R.id.optionButton, "field 'options'", ImageView.class);
    target.linkPreviewLayout = Utils.findRequiredViewAsType(source, R.id.link_preview_layout, "field 'linkPreviewLayout'", RelativeLayout.class);
    target.urlImage = Utils.findRequiredViewAsType(source, R.id.url_image, "field 'urlImage'", ImageView.class);
    target.urlTitleText = Utils.findRequiredViewAsType(source, R.id.url_title_text, "field 'urlTitleText'", TextView.class);
    target.urlDescriptionText = Utils.findRequiredViewAsType(source, R.id.url_description_text, "field 'urlDescriptionText'", TextView.class);
    target.previewUrlText = Utils.findRequiredViewAsType(source, R.id.preview_url_text, "field 'previewUrlText'", TextView.class);
  }

  @Override
  public void unbind() {
    LinkPreviewModelMediaViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind fail loudly instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.options = null;
    target.linkPreviewLayout = null;
    target.urlImage = null;
    target.urlTitleText = null;
    target.urlDescriptionText = null;
    target.previewUrlText = null;
  }
}
