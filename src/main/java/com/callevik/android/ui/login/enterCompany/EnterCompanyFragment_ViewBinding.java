/*
 * Connects the fragment's annotated view fields to views in an inflated layout and clears them
 * again. The constructor looks up each id in the source view and casts it, failing when a required
 * view is missing or has the wrong type; ButterKnife.bind in onCreateView creates this binding.
 * unbind nulls every field and may run only once.
 */
package com.callevik.android.ui.login.enterCompany;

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

public class EnterCompanyFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private EnterCompanyFragment fragment;

    public EnterCompanyFragment_ViewBinding(EnterCompanyFragment fragment, View source) {
        this.fragment = fragment;
        // The description string names the field in the error thrown when the id is absent from
        // the layout.
        fragment.backButtonToolbar = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
        fragment.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
        fragment.buttonEnterCompanyLayout = Utils.findRequiredViewAsType(source, R.id.button_enter_company_layout, "field 'buttonEnterCompanyLayout'", LinearLayout.class);
        fragment.continueButton = Utils.findRequiredViewAsType(source, R.id.button_continue, "field 'continueButton'", ImageView.class);
        fragment.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        fragment.editTextCompanyName = Utils.findRequiredViewAsType(source, R.id.edit_text_company_name, "field 'editTextCompanyName'", EditText.class);
        fragment.incorrectCompanyName = Utils.findRequiredViewAsType(source, R.id.incorrect_company_name, "field 'incorrectCompanyName'", TextView.class);
        fragment.baseUrlValue = Utils.findRequiredViewAsType(source, R.id.baseurl_value, "field 'baseUrlValue'", TextView.class);
        fragment.chooseBaseUrlLayout = Utils.findRequiredViewAsType(source, R.id.choose_baseurl_layout, "field 'chooseBaseUrlLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // A second call finds the reference cleared and throws IllegalStateException.
        EnterCompanyFragment target = this.fragment;
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        // With the views released, the fragment no longer holds its old view hierarchy.
        target.backButtonToolbar = null;
        target.toolbarText = null;
        target.buttonEnterCompanyLayout = null;
        target.continueButton = null;
        target.progressBar = null;
        target.editTextCompanyName = null;
        target.incorrectCompanyName = null;
        target.baseUrlValue = null;
        target.chooseBaseUrlLayout = null;
    }
}
