/*
 * Copies the edit and save strings from the given context's resources into an
 * ActivityGroupMembers. No views are bound, so unbind has nothing to clear.
 */
package com.callevik.android;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.png.android.R;

public class ActivityGroupMembers_ViewBinding implements Unbinder {
  @Deprecated
  public ActivityGroupMembers_ViewBinding(ActivityGroupMembers target, View source) {
    // Takes the view's context and delegates to the context constructor.
    this(target, source.getContext());
  }

  public ActivityGroupMembers_ViewBinding(ActivityGroupMembers target, Context context) {
    Resources res = context.getResources();
    target.EDIT = res.getString(R.string.edit);
    target.SAVE = res.getString(R.string.save);

  }

  @Override
  public void unbind() {}
}
