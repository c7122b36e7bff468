/*
 * Binds the video row's thumbnail, video image, progress view, play icon, caption, size, time
 * bubble, status icon and processing label to VideoModelChatViewHolder after the container parent
 * binding. On unbind it nulls them again before the parent unbinds.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.png.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

public class VideoModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
  private VideoModelChatViewHolder target;

  public VideoModelChatViewHolder_ViewBinding(VideoModelChatViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // These ids must match the @BindView ids on VideoModelChatViewHolder. Each lookup throws
    // IllegalStateException naming the field if the id is missing or the view has another type.
    target.imgview = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imgview'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", ImageView.class);
    // Must be a DownloadProgressView or a subclass, since clearView calls setDownloading on it.
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressBar'", DownloadProgressView.class);
    target.playImageView = Utils.findRequiredViewAsType(source, R.id.layout_chat_video_play, "field 'playImageView'", ImageView.class);
    target.captionTextView = Utils.findRequiredViewAsType(source, R.id.caption_text_view, "field 'captionTextView'", TextView.class);
    target.videoSizeTextView = Utils.findRequiredViewAsType(source, R.id.video_size_text_view, "field 'videoSizeTextView'", TextView.class);
    target.chatTimeBubbleBackground = Utils.findRequiredViewAsType(source, R.id.chat_time_bubble_background, "field 'chatTimeBubbleBackground'", LinearLayout.class);
    target.chatTimeBubbleTextView = Utils.findRequiredViewAsType(source, R.id.date_time_text_view, "field 'chatTimeBubbleTextView'", TextView.class);
    target.chatImageBubbleStatus = Utils.findRequiredViewAsType(source, R.id.imgVwStatus, "field 'chatImageBubbleStatus'", ImageView.class);
    target.videoProcessingTextView = Utils.findRequiredViewAsType(source, R.id.videoProcessingTextView, "field 'videoProcessingTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoModelChatViewHolder target = this.target;
    // target is set to null right after this check, so a second unbind throws here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgview = null;
    target.videoView = null;
    target.downloadProgressBar = null;
    target.playImageView = null;
    target.captionTextView = null;
    target.videoSizeTextView = null;
    target.chatTimeBubbleBackground = null;
    target.chatTimeBubbleTextView = null;
    target.chatImageBubbleStatus = null;
    target.videoProcessingTextView = null;

    // The parent's shared fields are released only after this class's own fields.
    super.unbind();
  }
}
