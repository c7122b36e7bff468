/*
 * Runs the registration screen, whose form fields are for display only. onCreate binds the views,
 * reads three boolean intent extras, and prefills name and email from the session or from a Google
 * account. After that, a tap on any field or on the continue button opens SignUpDetailsActivity.
 * The sign-in link and the back button both open the login screen and finish this one. The
 * reset-company link shows a confirm dialog; confirming clears the company data in the inherited
 * userSession, rebuilds the API client, shows a success dialog and, after 1600 ms, opens the
 * enter-company screen and finishes.
 */
package com.callevik.android.ui.register;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.lamudi.phonefield.PhoneInputLayout;
import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.api.ApiClient;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.listeners.OnConfirmListener;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.ui.login.signUp.SignUpDetailsActivity;
import com.callevik.android.utils.validation.ValidationUtils;

public class RegisterActivity extends BaseActivity {

    /**
     * Assigned by PresenterInjector.injectPresenter; it is package-private so that injector can
     * write it.
     */
    RegisterActivityPresenter<Object> presenter;

    @BindView(R.id.view_phone_input_layout)
    PhoneInputLayout phoneInputLayout;

    /**
     * Set once in onCreate; throughPartnerLogin and throughGoogleLogin decide which form fields
     * are prefilled and locked.
     */
    boolean throughGoogleLogin;
    boolean throughPartnerLogin;
    boolean openRegisterScreen;

    // ── Company header ────────────────────────────────────────────────────────
    @BindView(R.id.company_logo)
    ImageView companyLogo;
    @BindView(R.id.company_text)
    TextView companyImageText;
    @BindView(R.id.company_layout)
    LinearLayout companyImageLayout;
    @BindView(R.id.text_view_company_name)
    TextView companyName;

    // ── Actions ───────────────────────────────────────────────────────────────
    @BindView(R.id.text_view_reset_company)
    TextView textViewResetCompany;

    @BindView(R.id.sign_in_other_options)
    TextView textViewsignInOtherOptions;

    @BindView(R.id.activity_register_rl_registration)
    RelativeLayout relativeLayoutActivityRegister;

    // ── Fields ────────────────────────────────────────────────────────────────
    @BindView(R.id.edit_text_name)
    EditText editTextName;

    @BindView(R.id.edit_text_email)
    EditText editTextEmail;

    @BindView(R.id.signup_btn)
    Button continueRegistration;

    @BindView(R.id.text_view_sign_in)
    TextView textViewSignIn;

    @BindView(R.id.powered_by_layout)
    LinearLayout poweredByLayout;

    // =========================================================================
    // Injection
    // =========================================================================

    @Override
    protected void injectComponent(ActivityComponent component) {
        component.injectRegister(this);
    }

    // =========================================================================
    // Lifecycle
    // =========================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Views must be bound before anything below touches the @BindView fields, which stay null
        // until then.
        ButterKnife.bind(this);

        ValidationUtils.isNotNull(phoneInputLayout);

        // The String round trip returns the same value getBooleanExtra gave, so each flag is
        // simply the extra, or false when the extra is absent.
        throughGoogleLogin = Boolean.parseBoolean(String.valueOf(getIntent().getBooleanExtra("isThroughGoogleLogin", false)));
        throughPartnerLogin = Boolean.parseBoolean(String.valueOf(getIntent().getBooleanExtra("isThroughLenovo", false)));
        openRegisterScreen = Boolean.parseBoolean(String.valueOf(getIntent().getBooleanExtra("openRegisterScreen", false)));

        ChatTextFormatter.bindCompanyHeader(companyLogo, companyImageLayout, companyImageText, companyName, this);
        ChatTextFormatter.setBrandingVisibility(poweredByLayout);

        // Partner login fills the name with a fixed value and hides it, then locks the email to
        // the session's logged-in address; otherwise both fields are shown and editable.
        if (throughPartnerLogin) {
            editTextName.setText("examplecorp");
            editTextName.setVisibility(View.GONE);
            editTextEmail.setText(userSession.getLoggedInUserEmail());
            editTextEmail.setEnabled(false);
        } else {
            editTextName.setVisibility(View.VISIBLE);
            editTextEmail.setEnabled(true);
        }

        // Runs after the partner branch, so when both flags are true the Google values overwrite
        // the name and email set above, and the name field stays hidden.
        if (throughGoogleLogin) {
            // The account extra may be missing. Name and email are each filled and locked only
            // when the account and that value are non-null, so a missing value leaves its field
            // editable.
            GoogleSignInAccount account = getIntent().getParcelableExtra("Account");
            if (ValidationUtils.isNotNull(account)) {
                if (ValidationUtils.isNotNull(account.getDisplayName())) {
                    editTextName.setText(account.getDisplayName());
                    editTextName.setEnabled(false);
                }
                if (ValidationUtils.isNotNull(account.getEmail())) {
                    editTextEmail.setText(account.getEmail());
                    editTextEmail.setEnabled(false);
                }
            }
        }

        new ToastUtils(this).adjustSoftInputResize();
        setupClickListeners();
        disableTextSelection();
    }

    // =========================================================================
    // Setup helpers
    // =========================================================================

    private void disableTextSelection() {
        // Returning false from onCreateActionMode stops the copy/paste action mode from starting;
        // with long-click and selection also off, the field's text cannot be selected.
        editTextName.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) { return false; }
            @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return false; }
            @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }
            @Override public void onDestroyActionMode(ActionMode mode) {}
        });
        editTextName.setLongClickable(false);
        editTextName.setTextIsSelectable(false);

        editTextEmail.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) { return false; }
            @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return false; }
            @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }
            @Override public void onDestroyActionMode(ActionMode mode) {}
        });
        editTextEmail.setLongClickable(false);
        editTextEmail.setTextIsSelectable(false);

        phoneInputLayout.getEditText().setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) { return false; }
            @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return false; }
            @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }
            @Override public void onDestroyActionMode(ActionMode mode) {}
        });
        phoneInputLayout.getEditText().setLongClickable(false);
        phoneInputLayout.getEditText().setTextIsSelectable(false);
        // The phone field and its country spinner cannot take focus or open, so taps on them go
        // only to the click listeners set in setupClickListeners.
        phoneInputLayout.getEditText().setFocusable(false);
        phoneInputLayout.getEditText().setFocusableInTouchMode(false);

        phoneInputLayout.getSpinner().setFocusable(false);
        phoneInputLayout.getSpinner().setClickable(false);
        phoneInputLayout.getSpinner().setFocusableInTouchMode(false);
    }

    private void setupClickListeners() {
        textViewResetCompany.setOnClickListener(view -> showResetCompanyDialog());

        // Finishes after opening login so this screen does not stay on the back stack;
        // onBackPressed does the same.
        textViewSignIn.setOnClickListener(view -> {
            new ScreenNavigator().openLoginSlideLeft(RegisterActivity.this);
            finish();
        });

        // Every form control forwards to the sign-up details screen
        View.OnClickListener openSignUpDetails = view -> {
            // Unlike sign-in, this does not finish, so returning from the sign-up details screen
            // lands back here.
            startActivity(new Intent(RegisterActivity.this, SignUpDetailsActivity.class));
            overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
        };

        editTextName.setOnClickListener(openSignUpDetails);
        editTextEmail.setOnClickListener(openSignUpDetails);
        phoneInputLayout.getEditText().setOnClickListener(openSignUpDetails);
        // The spinner itself is made non-clickable by disableTextSelection, so its surrounding
        // layout carries the listener instead.
        phoneInputLayout.getSpinnerRelativeLayout().setOnClickListener(openSignUpDetails);
        continueRegistration.setOnClickListener(openSignUpDetails);
    }

    // =========================================================================
    // Company reset dialog
    // =========================================================================

    private void showResetCompanyDialog() {
        String companyNameStr;
        // Falls back to the home_page_title string when there is no company config or the config
        // has no name; the leading newline puts the name on its own line under the prefix text.
        if (ValidationUtils.isNotNull(userSession.getModelCompanyConfig()) && ValidationUtils.isNotNull(userSession.getModelCompanyConfig().getCompanyName())) {
            companyNameStr = "\n" + userSession.getModelCompanyConfig().getCompanyName();
        } else {
            companyNameStr = "\n" + getString(R.string.home_page_title);
        }

        String connectedToText    = getString(R.string.you_are_currently_connected_to);
        String doYouWantToResetText = getString(R.string.do_you_want_to_reset_company);
        String resetText          = getString(R.string.reset);
        String cancelText         = getString(R.string.cancel);

        Spannable spannable = new SpannableString(connectedToText + companyNameStr);
        // Normal style covers the prefix and bold covers the rest. For example, a 20-character
        // prefix with companyNameStr "\nXYZ" (4 characters) gives normal over 0..20 and bold over
        // 20..24, which ends exactly at the string's length.
        spannable.setSpan(new StyleSpan(Typeface.NORMAL), 0, connectedToText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), connectedToText.length(), connectedToText.length() + companyNameStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ConfirmBoxDialogFragment.Builder builder = ConfirmBoxDialogFragment.Builder.newBuilder();
        builder.setSpannableMessage(spannable);
        builder.setAdditionalText(doYouWantToResetText);
        // The 300 dp minimum height is converted to pixels for this device before it is passed to
        // the builder.
        builder.setMinHeight(ToastUtils.dpToPx(300.0F, this));
        // The reset runs from onConfirm. Session company data is cleared first, then the API client
        // is rebuilt, then the success dialog is shown.
        builder.setActionListener(new OnConfirmListener() {
            @Override
            public void onConfirm() {
                userSession.setCompanySelected(false);
                userSession.setCompanyCode("");
                // With the config null, a later showResetCompanyDialog falls back to the
                // home_page_title name.
                userSession.setModelCompanyConfig(null);
                ApiClient.rebuildRetrofit();
                showResetSuccessDialog();
            }
        });
        builder.setIconResId(R.drawable.ic_reset_icon);
        builder.setActionText(resetText);
        builder.setCancelText(cancelText);

        builder.build().show(getSupportFragmentManager(), "");
    }

    private void showResetSuccessDialog() {
        String successMsg = getString(R.string.company_reset_successfully);

        ConfirmBoxDialogFragment.Builder builder = ConfirmBoxDialogFragment.Builder.newBuilder();
        builder.setMessage(successMsg);
        builder.setAnimationResId(R.raw.success_reset);
        builder.build().show(getSupportFragmentManager(), "");

        // The no-argument Handler posts to the calling thread's looper. The 1600 ms delay keeps
        // the success dialog on screen before this activity is replaced by the enter-company
        // screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new ScreenNavigator().openEnterCompanySlideLeft(RegisterActivity.this);
                finish();
            }
        }, 1600);
    }

    // =========================================================================
    // Navigation
    // =========================================================================

    @Override
    public String getScreenName() {
        return "RegisterActivity";
    }

    /**
     * Replaces the default back behaviour: instead of only closing, it opens the login screen and
     * then finishes.
     */
    @Override
    public void onBackPressed() {
        new ScreenNavigator().openLoginSlideLeft(this);
        finish();
    }
}
