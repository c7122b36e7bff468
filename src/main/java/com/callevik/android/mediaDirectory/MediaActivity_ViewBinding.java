/*
 * Connects and releases MediaActivity's toolbar field. The constructor looks up the required
 * toolbar view inside the given source view, and unbind clears the field again.
 */
package com.callevik.android.mediaDirectory;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class MediaActivity_ViewBinding implements Unbinder {
  private MediaActivity target;

  public MediaActivity_ViewBinding(MediaActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MediaActivity target = this.target;
    // Because target is set to null below, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
