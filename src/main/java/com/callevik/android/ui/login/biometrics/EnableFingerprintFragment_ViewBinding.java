/*
 * Wires the fingerprint-enable fragment's view fields to views inside a given root view, and
 * clears them again. The constructor looks up each field's view by id, requires it to be present
 * and of the stated type, and stores it on the fragment. unbind drops the fragment reference first
 * and then nulls every field, so a second unbind call fails instead of passing silently.
 */
package com.callevik.android.ui.login.biometrics;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public final class EnableFingerprintFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the binding as cleared.
   */
  private EnableFingerprintFragment target;

  public EnableFingerprintFragment_ViewBinding(EnableFingerprintFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type, so the
    // layout must contain all ten views.
    target.companyLogo = Utils.findRequiredViewAsType(source, R.id.company_logo, "field 'companyLogo'", ImageView.class);
    target.companyImageText = Utils.findRequiredViewAsType(source, R.id.company_text, "field 'companyImageText'", TextView.class);
    target.companyImageLayout = Utils.findRequiredViewAsType(source, R.id.company_layout, "field 'companyImageLayout'", LinearLayout.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.text_view_company_name, "field 'companyName'", TextView.class);
    target.enableBtn = Utils.findRequiredViewAsType(source, R.id.enable_btn, "field 'enableBtn'", Button.class);
    target.poweredByLayout = Utils.findRequiredViewAsType(source, R.id.powered_by_layout, "field 'poweredByLayout'", LinearLayout.class);
    target.fingerprintImageView = Utils.findRequiredViewAsType(source, R.id.fingerprint_image_view, "field 'fingerprintImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_textview, "field 'descriptionTextView'", TextView.class);
    target.doItLaterTextView = Utils.findRequiredViewAsType(source, R.id.do_it_later_textview, "field 'doItLaterTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    EnableFingerprintFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that a repeated call hits the check above.
    this.target = null;

    target.companyLogo = null;
    target.companyImageText = null;
    target.companyImageLayout = null;
    target.companyName = null;
    target.enableBtn = null;
    target.poweredByLayout = null;
    target.fingerprintImageView = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
    target.doItLaterTextView = null;
  }
}
