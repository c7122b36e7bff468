/*
 * Connects EnterMobileNumberFragment's view fields to views in an inflated layout and later
 * releases them. The constructor looks up each view by id in the source view, casts it to the
 * field's type and assigns it to the fragment. Every lookup is required except the phone input.
 * unbind clears those references when the view goes away.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumber;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lamudi.phonefield.PhoneInputLayout;
import com.png.android.R;

public class EnterMobileNumberFragment_ViewBinding implements Unbinder {
    private EnterMobileNumberFragment target;

    public EnterMobileNumberFragment_ViewBinding(EnterMobileNumberFragment target, View source) {
        this.target = target;

        target.backButtonToolbar = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
        target.generateOTPBtnForPhone = Utils.findRequiredViewAsType(source, R.id.generateOTP, "field 'generateOTPBtnForPhone'", LinearLayout.class);
        // The only optional lookup, so phoneInputLayout can be null when the layout lacks that id;
        // the fragment's null checks rely on this.
        target.phoneInputLayout = Utils.findOptionalViewAsType(source, R.id.view_phone_input_layout, "field 'phoneInputLayout'", PhoneInputLayout.class);
        target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
        target.buttonProceed = Utils.findRequiredViewAsType(source, R.id.button_proceed, "field 'buttonProceed'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.incorrectMobileNumberError = Utils.findRequiredViewAsType(source, R.id.incorrect_phone_number, "field 'incorrectMobileNumberError'", TextView.class);
    }

    @Override
    public void unbind() {
        EnterMobileNumberFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a second unbind call throws instead of
        // running again.
        this.target = null;

        target.backButtonToolbar = null;
        target.generateOTPBtnForPhone = null;
        target.phoneInputLayout = null;
        target.toolbarText = null;
        target.buttonProceed = null;
        target.progressBar = null;
        target.incorrectMobileNumberError = null;
    }
}
