/*
 * Connects the fragment's annotated view fields to the views found by id in the inflated layout,
 * and releases them again. The constructor fills each field through findRequiredViewAsType, which
 * fails when an id is missing or the view has another type. unbind nulls the same fields and the
 * stored target.
 */
package com.callevik.android.ui.login.initializingScreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.png.android.R;

public class InitializingScreenFragment_ViewBinding implements Unbinder {
  private InitializingScreenFragment target;

  public InitializingScreenFragment_ViewBinding(InitializingScreenFragment target, View source) {
    this.target = target;

    target.companyLogo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.company_logo, "field 'companyLogo'", ImageView.class);
    target.companyImageText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.company_text, "field 'companyImageText'", TextView.class);
    target.companyImageLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.company_layout, "field 'companyImageLayout'", LinearLayout.class);
    target.companyName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_view_company_name, "field 'companyName'", TextView.class);
    target.poweredByLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.powered_by_layout, "field 'poweredByLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InitializingScreenFragment target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyLogo = null;
    target.companyImageText = null;
    target.companyImageLayout = null;
    target.companyName = null;
    target.poweredByLayout = null;
  }
}
