/*
 * Connects the fragment's annotated view fields to the views of an inflated layout and later
 * clears them. The constructor looks up each id inside the given root view and stores it in the
 * matching field. unbind nulls those same fields, so the fragment holds no views afterwards.
 * Binding must happen before any field is used, and unbind may run only once.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class EnterMobileNumberOTPFragment_ViewBinding implements Unbinder {
  private EnterMobileNumberOTPFragment target;

  /**
   * findRequiredViewAsType throws an exception naming the field if an id is absent from source or
   * the view has another class, so a layout mismatch fails here instead of as a later null.
   */
  public EnterMobileNumberOTPFragment_ViewBinding(EnterMobileNumberOTPFragment target,
      View source) {
    this.target = target;

    target.mobileNumberOtp = Utils.findRequiredViewAsType(source, R.id.mobile_number_otp, "field 'mobileNumberOtp'", TextView.class);
    target.backButtonToolbar = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
    target.et1 = Utils.findRequiredViewAsType(source, R.id.et1, "field 'et1'", EditText.class);
    target.et2 = Utils.findRequiredViewAsType(source, R.id.et2, "field 'et2'", EditText.class);
    target.et3 = Utils.findRequiredViewAsType(source, R.id.et3, "field 'et3'", EditText.class);
    target.et4 = Utils.findRequiredViewAsType(source, R.id.et4, "field 'et4'", EditText.class);
    target.remainingTimeOtpTextView = Utils.findRequiredViewAsType(source, R.id.text_view_remaining_time, "field 'remainingTimeOtpTextView'", TextView.class);
    target.buttonContinueOtp = Utils.findRequiredViewAsType(source, R.id.button_continue_otp, "field 'buttonContinueOtp'", LinearLayout.class);
    target.incorrectOTPError = Utils.findRequiredViewAsType(source, R.id.incorrect_otp, "field 'incorrectOTPError'", TextView.class);
    target.resendButton = Utils.findRequiredViewAsType(source, R.id.otp_resend_button, "field 'resendButton'", TextView.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.buttonProceed = Utils.findRequiredViewAsType(source, R.id.button_proceed, "field 'buttonProceed'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    EnterMobileNumberOTPFragment target = this.target;
    // target is cleared before the fields are, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileNumberOtp = null;
    target.backButtonToolbar = null;
    target.et1 = null;
    target.et2 = null;
    target.et3 = null;
    target.et4 = null;
    target.remainingTimeOtpTextView = null;
    target.buttonContinueOtp = null;
    target.incorrectOTPError = null;
    target.resendButton = null;
    target.toolbarText = null;
    target.buttonProceed = null;
    target.progressBar = null;
  }
}
