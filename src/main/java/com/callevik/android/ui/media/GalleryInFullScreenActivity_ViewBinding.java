/*
 * ButterKnife binding for GalleryInFullScreenActivity. The constructor finds the toolbar, slide
 * pager, top shadow and UI container by id and assigns them to the activity's fields, throwing if
 * any id is missing or has the wrong type. unbind nulls those fields and throws if it is called
 * again.
 */
package com.callevik.android.ui.media;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class GalleryInFullScreenActivity_ViewBinding implements Unbinder {
  private GalleryInFullScreenActivity target;

  public GalleryInFullScreenActivity_ViewBinding(GalleryInFullScreenActivity target,
      View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.mSlidesViewPager = Utils.findRequiredViewAsType(source, R.id.slides_view_pager, "field 'mSlidesViewPager'", ViewPager.class);
    target.topShadow = Utils.findRequiredView(source, R.id.top_shadow, "field 'topShadow'");
    target.uiContainer = Utils.findRequiredViewAsType(source, R.id.ui_container, "field 'uiContainer'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    GalleryInFullScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mSlidesViewPager = null;
    target.topShadow = null;
    target.uiContainer = null;
  }
}
