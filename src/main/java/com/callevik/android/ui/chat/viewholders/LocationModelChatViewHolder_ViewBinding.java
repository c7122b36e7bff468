/*
 * Binds the location chat row's views to the holder: after the parent binding binds the shared
 * container views, it fills the holder's map image, progress view, caption and time bubble fields
 * from the row view. unbind clears them in reverse, this class's fields first and then the
 * parent's.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.png.android.R;

public class LocationModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
  private LocationModelChatViewHolder target;

  public LocationModelChatViewHolder_ViewBinding(LocationModelChatViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws at bind time if the id is missing or the view has another type, so the
    // layout must contain all six views.
    target.imgview = Utils.findRequiredViewAsType(source, R.id.location_image_view, "field 'imgview'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'progressBar'", CircularProgressView.class);
    target.captionTextView = Utils.findRequiredViewAsType(source, R.id.caption_text_view, "field 'captionTextView'", TextView.class);
    target.chatTimeBubbleBackground = Utils.findRequiredViewAsType(source, R.id.chat_time_bubble_background, "field 'chatTimeBubbleBackground'", LinearLayout.class);
    target.chatTimeBubbleTextView = Utils.findRequiredViewAsType(source, R.id.date_time_text_view, "field 'chatTimeBubbleTextView'", TextView.class);
    target.chatImageBubbleStatus = Utils.findRequiredViewAsType(source, R.id.imgVwStatus, "field 'chatImageBubbleStatus'", ImageView.class);
  }

  @Override
  public void unbind() {
    LocationModelChatViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw instead of nulling fields again.
    this.target = null;

    target.imgview = null;
    target.progressBar = null;
    target.captionTextView = null;
    target.chatTimeBubbleBackground = null;
    target.chatTimeBubbleTextView = null;
    target.chatImageBubbleStatus = null;

    // Runs last, so the parent releases the shared container fields after this subclass's own.
    super.unbind();
  }
}
