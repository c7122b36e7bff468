/*
 * Wires an ActivityCreateGroup to its inflated layout. The constructor looks up each required view
 * under the source view, casts it to the widget type of the matching field, and stores it in the
 * target. It then copies two string resources into the target. unbind later clears the view
 * fields. A missing id makes the lookup throw with the quoted field description in its message, so
 * the layout must contain every id before the constructor runs.
 */
package com.callevik.android;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

import me.relex.circleindicator.CircleIndicator;

public class ActivityCreateGroup_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; null afterwards marks the binding as cleared.
   */
  private ActivityCreateGroup target;

  public ActivityCreateGroup_ViewBinding(ActivityCreateGroup target, View source) {
    this.target = target;

    target.nextButton = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'nextButton'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'backButton'", TextView.class);
    target.imageLeftOfBackButton = Utils.findRequiredViewAsType(source, R.id.image_left, "field 'imageLeftOfBackButton'", ImageView.class);
    target.imageRightOfNextButton = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'imageRightOfNextButton'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'relativeLayout'", RelativeLayout.class);

    // The strings are read through the source view's context, so they follow that context's locale
    // and configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.NEXT = res.getString(R.string.next);
    target.DONE = res.getString(R.string.done);
  }

  @Override
  public void unbind() {
    ActivityCreateGroup target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; NEXT and DONE keep their strings because they hold no
    // views.
    target.nextButton = null;
    target.backButton = null;
    target.imageLeftOfBackButton = null;
    target.imageRightOfNextButton = null;
    target.viewPager = null;
    target.indicator = null;
    target.toolbar = null;
    target.relativeLayout = null;
  }
}
