/*
 * Wires the views of an image-selection screen into fields of the given activity and routes taps
 * on the attachment-picker image to the activity's pickAttachments. The constructor looks up each
 * required view in the source view and assigns it to the activity. unbind is meant to run once
 * afterwards: it clears those fields and removes the click listener, and a second call throws.
 */
package com.callevik.android;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.png.android.R;
import com.callevik.android.widgets.ChatEditText;

public class ImageSelectionActivity_ViewBinding implements Unbinder {
  private ImageSelectionActivity target;

  /**
   * Kept separately from the activity's field so unbind can still detach the listener after that
   * field has been set to null.
   */
  private View imgPickAttachmentView;

  public ImageSelectionActivity_ViewBinding(final ImageSelectionActivity target, View source) {
    this.target = target;

    View view;
    target.viewPagerSliderSelectedAttachment = Utils.findRequiredViewAsType(source, R.id.imageViewPager, "field 'viewPagerSliderSelectedAttachment'", ViewPager.class);
    target.contentView = Utils.findRequiredView(source, R.id.content_image_selection, "field 'contentView'");
    target.recyclerViewSelectAttachment = Utils.findRequiredViewAsType(source, R.id.horizontal_recycler_view, "field 'recyclerViewSelectAttachment'", RecyclerView.class);
    // One lookup serves both the field and the click binding, so the error description names both
    // of them.
    view = Utils.findRequiredView(source, R.id.image_pick_attachment, "field 'imgPickAttachment' and method 'pickAttachments'");
    target.imgPickAttachment = Utils.castView(view, R.id.image_pick_attachment, "field 'imgPickAttachment'", ImageView.class);
    imgPickAttachmentView = view;
    // The debouncing listener drops taps that arrive in quick succession, so pickAttachments runs
    // once per burst of clicks rather than once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickAttachments();
      }
    });
    target.captionEditText = Utils.findRequiredViewAsType(source, R.id.edit_selection_caption, "field 'captionEditText'", ChatEditText.class);
    target.emoticonIcon = Utils.findRequiredViewAsType(source, R.id.emoticon_icon, "field 'emoticonIcon'", ImageButton.class);
    target.actionSendImageView = Utils.findRequiredViewAsType(source, R.id.selection_action_send, "field 'actionSendImageView'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ImageSelectionActivity target = this.target;
    // target doubles as the bound flag. The first unbind sets it to null, so a repeated call fails
    // here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerSliderSelectedAttachment = null;
    target.contentView = null;
    target.recyclerViewSelectAttachment = null;
    target.imgPickAttachment = null;
    target.captionEditText = null;
    target.emoticonIcon = null;
    target.actionSendImageView = null;

    // Removing the listener means the anonymous listener, which captured the activity, no longer
    // stays attached to the view after unbinding.
    imgPickAttachmentView.setOnClickListener(null);
    imgPickAttachmentView = null;
  }
}
