/*
 * Connects the holder's three view fields to views in the row by id. It throws if a required view
 * is absent or of the wrong type. unbind clears the fields.
 */
package com.callevik.android.widgets.breadCrumb;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class BreadCrumbAdapterViewHolder_ViewBinding implements Unbinder {
  private BreadCrumbAdapterViewHolder target;

  public BreadCrumbAdapterViewHolder_ViewBinding(BreadCrumbAdapterViewHolder target, View source) {
    this.target = target;

    target.crumbsTitle = Utils.findRequiredViewAsType(source, R.id.crumb_text, "field 'crumbsTitle'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.view_bar, "field 'bar'", Button.class);
  }

  @Override
  public void unbind() {
    BreadCrumbAdapterViewHolder target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.crumbsTitle = null;
    target.imageView = null;
    target.bar = null;
  }
}
