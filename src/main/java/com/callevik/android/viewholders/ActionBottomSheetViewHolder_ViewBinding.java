/*
 * Fills the holder's view fields by id, failing at once if a view is missing or has the wrong
 * type, and loads the colour string array from resources. unbind nulls the view fields a single
 * time; a second call throws.
 */
package com.callevik.android.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class ActionBottomSheetViewHolder_ViewBinding implements Unbinder {
  private ActionBottomSheetViewHolder target;

  public ActionBottomSheetViewHolder_ViewBinding(ActionBottomSheetViewHolder target, View source) {
    this.target = target;

    target.formName = Utils.findRequiredViewAsType(source, R.id.formName, "field 'formName'", TextView.class);
    target.formNameLinearLayout = Utils.findRequiredViewAsType(source, R.id.formNameLinearLayout, "field 'formNameLinearLayout'", RelativeLayout.class);
    target.formImageBackGround = Utils.findRequiredViewAsType(source, R.id.formImageBackground, "field 'formImageBackGround'", LinearLayout.class);
    target.formImage = Utils.findRequiredViewAsType(source, R.id.formImage, "field 'formImage'", ImageView.class);

    // The colour array is read from the source view's context and is left in place by unbind,
    // unlike the view fields.
    target.bubbleCodes = source.getContext().getResources().getStringArray(R.array.name_colors_array);
  }

  @Override
  public void unbind() {
    ActionBottomSheetViewHolder target = this.target;
    // Clearing target first makes a repeated unbind fail loudly instead of silently nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.formName = null;
    target.formNameLinearLayout = null;
    target.formImageBackGround = null;
    target.formImage = null;
  }
}
