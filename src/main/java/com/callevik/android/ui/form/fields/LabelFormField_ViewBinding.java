/*
 * Binds and unbinds the three views that LabelFormField styles, in the same pattern as the image
 * field's binding but with optional lookups.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class LabelFormField_ViewBinding implements Unbinder {
  private LabelFormField target;

  public LabelFormField_ViewBinding(LabelFormField target, View source) {
    this.target = target;

    // An optional lookup leaves a member null when the id is missing instead of throwing, and the
    // styling code uses all three without null checks.
    target.mTextViewLabel = Utils.findOptionalViewAsType(source, R.id.text_view_label, "field 'mTextViewLabel'", TextView.class);
    target.mLabelImageView = Utils.findOptionalViewAsType(source, R.id.label_image_view, "field 'mLabelImageView'", ImageView.class);
    target.mLabelParentLinearLayout = Utils.findOptionalViewAsType(source, R.id.label_parent_linear_layout, "field 'mLabelParentLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LabelFormField target = this.target;
    // Clearing twice throws, as in the image field's binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewLabel = null;
    target.mLabelImageView = null;
    target.mLabelParentLinearLayout = null;
  }
}
