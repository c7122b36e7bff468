/*
 * Connects the email and password login fragment's view fields to the views in its inflated
 * layout, and detaches them later. The constructor finds each of the ten views by id, checks that
 * it is present and of the right type, and writes it into the fragment's package-visible field.
 * unbind clears the fragment reference and then every field. The fragment's layout must contain
 * all these ids, or construction fails.
 */
package com.callevik.android.ui.login.emailPasswordLogin;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class EmailPasswordLoginFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which treats null as a sign to reject a second
     * call.
     */
    private EmailPasswordLoginFragment target;

    public EmailPasswordLoginFragment_ViewBinding(EmailPasswordLoginFragment target, View source) {
        this.target = target;

        // The quoted string names the field in the failure message if the view is missing or has
        // the wrong type.
        target.textViewforgottenPassword = Utils.findRequiredViewAsType(source, R.id.text_view_forgotten_password, "field 'textViewforgottenPassword'", TextView.class);
        target.enterEmailLayout = Utils.findRequiredViewAsType(source, R.id.enter_email_layout, "field 'enterEmailLayout'", RelativeLayout.class);
        target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'editTextEmail'", EditText.class);
        target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'editTextPassword'", EditText.class);
        target.sendButtonLayout = Utils.findRequiredViewAsType(source, R.id.send_button_progress_bar, "field 'sendButtonLayout'", LinearLayout.class);
        target.buttonProceed = Utils.findRequiredViewAsType(source, R.id.button_proceed, "field 'buttonProceed'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.backButtonToolbar = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
        target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
        target.incorrectPasswordError = Utils.findRequiredViewAsType(source, R.id.incorrect_password, "field 'incorrectPasswordError'", TextView.class);
    }

    @Override
    public void unbind() {
        EmailPasswordLoginFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first makes any later unbind throw instead of nulling the fields
        // a second time.
        this.target = null;

        // Nulling the fields means the fragment no longer holds its views after unbinding.
        target.textViewforgottenPassword = null;
        target.enterEmailLayout = null;
        target.editTextEmail = null;
        target.editTextPassword = null;
        target.sendButtonLayout = null;
        target.buttonProceed = null;
        target.progressBar = null;
        target.backButtonToolbar = null;
        target.toolbarText = null;
        target.incorrectPasswordError = null;
    }
}
