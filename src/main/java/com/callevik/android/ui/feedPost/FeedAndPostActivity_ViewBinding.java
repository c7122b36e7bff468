/*
 * Connects FeedAndPostActivity's toolbar field to the view with the toolbar id and clears it on
 * unbind. A second unbind throws because the target is already cleared.
 */
package com.callevik.android.ui.feedPost;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class FeedAndPostActivity_ViewBinding implements Unbinder {
  private FeedAndPostActivity target;

  public FeedAndPostActivity_ViewBinding(FeedAndPostActivity target, View source) {
    this.target = target;

    // Fails at once if the view is absent or is not a Toolbar.
    target.postToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'postToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    FeedAndPostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postToolbar = null;
  }
}
