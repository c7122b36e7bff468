/*
 * Connects FeedAndPostFragment's list, write prompt, profile layout, image, text view and
 * attach-post layout to views inside a root by id, and clears them on unbind. Five of the lookups
 * also check the view's type. A second unbind throws because the target is already cleared.
 */
package com.callevik.android.ui.feedPost;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;
import com.callevik.android.widgets.EmptyRecyclerView;

public class FeedAndPostFragment_ViewBinding implements Unbinder {
  private FeedAndPostFragment target;

  public FeedAndPostFragment_ViewBinding(FeedAndPostFragment target, View source) {
    this.target = target;

    target.feedPostRecyclerView = Utils.findRequiredViewAsType(source, R.id.feed_post_recycler_view, "field 'feedPostRecyclerView'", EmptyRecyclerView.class);
    target.writeSomethingTextView = Utils.findRequiredViewAsType(source, R.id.write_something_text_view, "field 'writeSomethingTextView'", TextView.class);
    target.profilePictureLinearLayout = Utils.findRequiredViewAsType(source, R.id.profilePictureLinearLayout, "field 'profilePictureLinearLayout'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imageView'", ImageView.class);
    target.txtView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'txtView'", TextView.class);
    // A plain View is enough here because the fragment only changes its visibility.
    target.attachPostLayout = Utils.findRequiredView(source, R.id.attach_post_layout, "field 'attachPostLayout'");
  }

  @Override
  public void unbind() {
    FeedAndPostFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedPostRecyclerView = null;
    target.writeSomethingTextView = null;
    target.profilePictureLinearLayout = null;
    target.imageView = null;
    target.txtView = null;
    target.attachPostLayout = null;
  }
}
