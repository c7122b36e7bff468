/*
 * Binds the image chat row's views to the holder: after the parent binding binds the shared
 * container views, it looks up each image-specific child by resource id and stores it in the
 * matching holder field. unbind undoes this in reverse order, clearing this class's fields before
 * handing off to the parent, and only the first call succeeds.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.png.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

public class ImageModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
  private ImageModelChatViewHolder target;

  public ImageModelChatViewHolder_ViewBinding(ImageModelChatViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing or the view has another
    // type, so a layout without any one of these views fails here at bind time.
    target.imgview = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imgview'", ImageView.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", LinearLayout.class);
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressBar'", DownloadProgressView.class);
    target.captionTextView = Utils.findRequiredViewAsType(source, R.id.caption_text_view, "field 'captionTextView'", TextView.class);
    target.chatTimeBubbleBackground = Utils.findRequiredViewAsType(source, R.id.chat_time_bubble_background, "field 'chatTimeBubbleBackground'", LinearLayout.class);
    target.chatTimeBubbleTextView = Utils.findRequiredViewAsType(source, R.id.date_time_text_view, "field 'chatTimeBubbleTextView'", TextView.class);
    target.chatImageBubbleStatus = Utils.findRequiredViewAsType(source, R.id.imgVwStatus, "field 'chatImageBubbleStatus'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImageModelChatViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before nulling fields is what makes a second unbind hit the exception
    // above.
    this.target = null;

    target.imgview = null;
    target.gifView = null;
    target.downloadProgressBar = null;
    target.captionTextView = null;
    target.chatTimeBubbleBackground = null;
    target.chatTimeBubbleTextView = null;
    target.chatImageBubbleStatus = null;

    // The parent clears the shared container fields, so it runs last, after this subclass has
    // released its own views.
    super.unbind();
  }
}
