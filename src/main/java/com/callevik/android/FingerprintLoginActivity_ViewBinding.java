/*
 * Binds FingerprintLoginActivity's view fields to views in its layout and clears them again. The
 * two-argument constructor finds each view by id under source and assigns it to the matching field
 * of the activity. unbind nulls the same fields, so the activity no longer holds the views. The
 * one-argument form uses the window's decor view as source, so it has to run after the activity's
 * content view is set.
 */
package com.callevik.android;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

/**
 * View binding of FingerprintLoginActivity: sets its bound fields from activity_fingerprint_login.
 */
public class FingerprintLoginActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, which sets it to null to mark the bindings as cleared.
   */
  private FingerprintLoginActivity target;

  public FingerprintLoginActivity_ViewBinding(FingerprintLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FingerprintLoginActivity_ViewBinding(FingerprintLoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing under source or
    // the view is not of the given class; the quoted text names the field in that message.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.fingerprintImageView = Utils.findRequiredViewAsType(source, R.id.fingerprint_image_view, "field 'fingerprintImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.user_name_edit_text_view, "field 'nameTextView'", TextView.class);
    target.usePasswordTextView = Utils.findRequiredViewAsType(source, R.id.use_password_text_view, "field 'usePasswordTextView'", TextView.class);
    target.companyLogo = Utils.findRequiredViewAsType(source, R.id.companyLogo, "field 'companyLogo'", ImageView.class);
    target.companyImageLayout = Utils.findRequiredViewAsType(source, R.id.company_name_layout, "field 'companyImageLayout'", LinearLayout.class);
    target.companyImageText = Utils.findRequiredViewAsType(source, R.id.company_image_text, "field 'companyImageText'", TextView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.companyName, "field 'companyName'", TextView.class);
    target.poweredByLayout = Utils.findRequiredViewAsType(source, R.id.powered_by_layout, "field 'poweredByLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FingerprintLoginActivity target = this.target;
    // A second unbind fails here instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.fingerprintImageView = null;
    target.nameTextView = null;
    target.usePasswordTextView = null;
    target.companyLogo = null;
    target.companyImageLayout = null;
    target.companyImageText = null;
    target.companyName = null;
    target.poweredByLayout = null;
  }
}
