/*
 * Binds and unbinds the view fields of RegisterActivity. The constructor looks up each view by id
 * inside the given root view and writes it straight into the activity's package-private fields.
 * unbind reverses this by nulling those same fields and dropping its target reference. Both must
 * stay in step with the @BindView fields in RegisterActivity: a field added there needs a lookup
 * here and a matching null-out in unbind.
 */
package com.callevik.android.ui.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lamudi.phonefield.PhoneInputLayout;
import com.png.android.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    /**
     * The string arguments only label the field in the error raised when a lookup fails.
     */
    public RegisterActivity_ViewBinding(RegisterActivity registerActivity, View view) {
        this.target = registerActivity;
        // Only this lookup is optional, so a layout without this id leaves the field null. Each
        // required lookup below throws instead when its view is missing or of another type.
        registerActivity.phoneInputLayout = Utils.findOptionalViewAsType(view, R.id.view_phone_input_layout, "field 'phoneInputLayout'", PhoneInputLayout.class);
        registerActivity.companyLogo = Utils.findRequiredViewAsType(view, R.id.company_logo, "field 'companyLogo'", ImageView.class);
        registerActivity.companyImageText = Utils.findRequiredViewAsType(view, R.id.company_text, "field 'companyImageText'", TextView.class);
        registerActivity.companyImageLayout = Utils.findRequiredViewAsType(view, R.id.company_layout, "field 'companyImageLayout'", LinearLayout.class);
        registerActivity.companyName = Utils.findRequiredViewAsType(view, R.id.text_view_company_name, "field 'companyName'", TextView.class);
        registerActivity.textViewResetCompany = Utils.findRequiredViewAsType(view, R.id.text_view_reset_company, "field 'textViewResetCompany'", TextView.class);
        registerActivity.textViewsignInOtherOptions = Utils.findRequiredViewAsType(view, R.id.sign_in_other_options, "field 'textViewsignInOtherOptions'", TextView.class);
        registerActivity.relativeLayoutActivityRegister = Utils.findRequiredViewAsType(view, R.id.activity_register_rl_registration, "field 'relativeLayoutActivityRegister'", RelativeLayout.class);
        registerActivity.editTextName = Utils.findRequiredViewAsType(view, R.id.edit_text_name, "field 'editTextName'", EditText.class);
        registerActivity.editTextEmail = Utils.findRequiredViewAsType(view, R.id.edit_text_email, "field 'editTextEmail'", EditText.class);
        registerActivity.continueRegistration = Utils.findRequiredViewAsType(view, R.id.signup_btn, "field 'continueRegistration'", Button.class);
        registerActivity.textViewSignIn = Utils.findRequiredViewAsType(view, R.id.text_view_sign_in, "field 'textViewSignIn'", TextView.class);
        registerActivity.poweredByLayout = Utils.findRequiredViewAsType(view, R.id.powered_by_layout, "field 'poweredByLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RegisterActivity registerActivity = this.target;
        // A second unbind call throws, because the first one has already set target to null.
        if (registerActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        registerActivity.phoneInputLayout = null;
        registerActivity.companyLogo = null;
        registerActivity.companyImageText = null;
        registerActivity.companyImageLayout = null;
        registerActivity.companyName = null;
        registerActivity.textViewResetCompany = null;
        registerActivity.textViewsignInOtherOptions = null;
        registerActivity.relativeLayoutActivityRegister = null;
        registerActivity.editTextName = null;
        registerActivity.editTextEmail = null;
        registerActivity.continueRegistration = null;
        registerActivity.textViewSignIn = null;
        registerActivity.poweredByLayout = null;
    }
}
