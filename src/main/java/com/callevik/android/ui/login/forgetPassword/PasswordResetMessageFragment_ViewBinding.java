/*
 * Connects PasswordResetMessageFragment's view fields to the views found by id in its inflated
 * layout, and clears those fields again in unbind. Every lookup is required, so a missing id or a
 * view of the wrong type throws an exception naming the field.
 */
package com.callevik.android.ui.login.forgetPassword;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class PasswordResetMessageFragment_ViewBinding implements Unbinder {
    private PasswordResetMessageFragment target;

    /**
     * Keeps the target so unbind can clear it. All six views must exist in the given view at
     * construction.
     */
    public PasswordResetMessageFragment_ViewBinding(PasswordResetMessageFragment target, View view) {
        this.target = target;
        target.companyLogo = Utils.findRequiredViewAsType(view, R.id.company_logo, "field 'companyLogo'", ImageView.class);
        target.companyImageText = Utils.findRequiredViewAsType(view, R.id.company_text, "field 'companyImageText'", TextView.class);
        target.companyImageLayout = Utils.findRequiredViewAsType(view, R.id.company_layout, "field 'companyImageLayout'", LinearLayout.class);
        target.companyName = Utils.findRequiredViewAsType(view, R.id.text_view_company_name, "field 'companyName'", TextView.class);
        target.continueBtn = Utils.findRequiredViewAsType(view, R.id.continue_btn, "field 'continueBtn'", Button.class);
        target.poweredByLayout = Utils.findRequiredViewAsType(view, R.id.powered_by_layout, "field 'poweredByLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PasswordResetMessageFragment target = this.target;
        // The target is cleared first, so a second unbind call reaches the IllegalStateException.
        // Nulling the fields drops the fragment's references to views that are no longer shown.
        if (target != null) {
            this.target = null;
            target.companyLogo = null;
            target.companyImageText = null;
            target.companyImageLayout = null;
            target.companyName = null;
            target.continueBtn = null;
            target.poweredByLayout = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
