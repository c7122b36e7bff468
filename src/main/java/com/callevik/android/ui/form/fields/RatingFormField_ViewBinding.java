/*
 * Connects RatingFormField to its rating bar view and clears that link again on unbind.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class RatingFormField_ViewBinding implements Unbinder {
  private RatingFormField target;

  public RatingFormField_ViewBinding(RatingFormField target, View source) {
    this.target = target;

    // An optional lookup: a layout without this id leaves the field null instead of throwing.
    target.mMaterialRatingBar = Utils.findOptionalViewAsType(source, R.id.ratingBar, "field 'mMaterialRatingBar'", MaterialRatingBar.class);
  }

  @Override
  public void unbind() {
    RatingFormField target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMaterialRatingBar = null;
  }
}
