/*
 * Binds TimeFormField's text view and icon by id, both as optional, so either one stays null when
 * the layout lacks it. unbind clears both, and a second unbind throws because the target is
 * already gone.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class TimeFormField_ViewBinding implements Unbinder {
  private TimeFormField target;

  public TimeFormField_ViewBinding(TimeFormField target, View source) {
    this.target = target;

    target.mTextViewDate = Utils.findOptionalViewAsType(source, R.id.text_view_date, "field 'mTextViewDate'", TextView.class);
    target.dateImageView = Utils.findOptionalViewAsType(source, R.id.dateImageView, "field 'dateImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    TimeFormField target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewDate = null;
    target.dateImageView = null;
  }
}
