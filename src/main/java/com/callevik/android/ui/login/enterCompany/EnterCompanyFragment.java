/*
 * Collects a company domain, asks EnterCompanyPresenter to verify it and reacts to the outcome.
 * onCreate reads the arguments set by EnterCompanyActivity, and onCreateView prepares the field,
 * the continue button and the message label. A submit click disables input and calls
 * fetchCompanyConfig. The presenter answers through onCompanyVerified, which saves the name in
 * userSession and opens login, or through showError and onRequestFailed, which restore input and
 * show a message. One label carries the force-logout notice, offline warnings and server errors,
 * and the button's enabled state and alpha track whether the field has text.
 */
package com.callevik.android.ui.login.enterCompany;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.ui.login.base.LoginBaseScreen;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.FeatureFlags;

import java.io.IOException;

/**
 * This class represents the fragment for entering the domain name.
 * <br>
 * This fragment is launched from {@link EnterCompanyActivity}
 */
public class EnterCompanyFragment extends LoginBaseScreen implements EnterCompanyView
{

    /**
     * Set through EnterCompanyFragmentInjector when injectComponent runs; the type argument ties
     * the presenter to this view's callbacks.
     */
    @Inject
    EnterCompanyPresenter<EnterCompanyView> presenter;

    /**
     * Copied from the arguments in onCreate and read only while the view is built.
     */
    private boolean showForceLogoutMessage;
    /**
     * When true, hideLoading keeps the field disabled after a failed request, so the fixed domain
     * cannot be edited.
     */
    private boolean prefillDomainName;
    private String domainName;

    @BindView(R.id.back_button_toolbar)
    ImageView backButtonToolbar;

    @BindView(R.id.toolbar_text)
    TextView toolbarText;

    @BindView(R.id.button_enter_company_layout)
    LinearLayout buttonEnterCompanyLayout;

    @BindView(R.id.button_continue)
    ImageView continueButton;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.edit_text_company_name)
    EditText editTextCompanyName;

    @BindView(R.id.incorrect_company_name)
    TextView incorrectCompanyName;

    @BindView(R.id.baseurl_value)
    TextView baseUrlValue;

    @BindView(R.id.choose_baseurl_layout)
    RelativeLayout chooseBaseUrlLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, which holds when
        // EnterCompanyActivity.navigateToDomainEntry creates the fragment. The activity stores the
        // prefill flag with putSerializable, and a Boolean stored that way is read back by
        // getBoolean.
        this.showForceLogoutMessage = getArguments().getBoolean("BUNDLE_SHOW_FORCE_LOGOUT_MESSAGE", false);
        this.prefillDomainName = getArguments().getBoolean("BUNDLE_PREFILL_DOMAIN_NAME", false);
        this.domainName = getArguments().getString("BUNDLE_DOMAIN_NAME");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_enter_company, container, false);

        ButterKnife.bind(this, view);

        this.toolbarText.setText(R.string.enter_domain_name);

        // The apps build uses its own button border; other builds keep the layout default.
        if(FeatureFlags.isAppsBuild()) {
            this.buttonEnterCompanyLayout.setBackground(getResources().getDrawable(R.drawable.border_auth_buttons_abm));
        }

        // A name saved from an earlier verification is shown with the cursor at its end and the
        // button enabled; otherwise the button is disabled and dimmed to 30% opacity.
        if(ObjectUtils.isNotEmpty(userSession.getCompanyName())) {
            this.editTextCompanyName.setText(userSession.getCompanyName());
            this.editTextCompanyName.setSelection(userSession.getCompanyName().length());
            this.buttonEnterCompanyLayout.setEnabled(true);
            this.buttonEnterCompanyLayout.setAlpha(1.0f);
        } else {
            this.buttonEnterCompanyLayout.setEnabled(false);
            this.buttonEnterCompanyLayout.setAlpha(0.3f);
        }

        // show force logout message
        if(ObjectUtils.isTrue(showForceLogoutMessage)) {
            this.incorrectCompanyName.setVisibility(View.VISIBLE);
            this.incorrectCompanyName.setText(R.string.you_have_been_logged_out_of_all_the_other_devices_for_your_account_safety);
        } else {
            this.incorrectCompanyName.setVisibility(View.GONE);
        }

        // Listeners must be attached before the prefill branch below, because performClick only
        // runs onSubmitClicked once the click listener is set. The setText there also fires the
        // watcher, which enables the button for non-empty text.
        setupListeners();

        // set the domain name and auto click the button
        if(ObjectUtils.isTrue(prefillDomainName) && ObjectUtils.isNotEmpty(domainName)) {
            editTextCompanyName.setText(domainName);
            editTextCompanyName.setEnabled(false);
            buttonEnterCompanyLayout.setEnabled(true);
            buttonEnterCompanyLayout.setAlpha(1.0f);
            buttonEnterCompanyLayout.performClick();
        } else {
            editTextCompanyName.requestFocus();
        }

        return view;
    }

    /**
     * Disables both the button and the field so a second request cannot start while one is in
     * flight.
     */
    private void showLoading() {
        this.progressBar.setVisibility(View.VISIBLE);
        this.continueButton.setVisibility(View.GONE);
        this.buttonEnterCompanyLayout.setEnabled(false);
        this.editTextCompanyName.setEnabled(false);
    }

    /**
     * Called on each failure path. The button is re-enabled even if the field is empty, and a
     * prefilled field stays locked.
     */
    private void hideLoading() {
        this.progressBar.setVisibility(View.GONE);
        this.continueButton.setVisibility(View.VISIBLE);
        this.buttonEnterCompanyLayout.setEnabled(true);
        if(ObjectUtils.isTrue(prefillDomainName)) {
            editTextCompanyName.setEnabled(false);
        } else {
            editTextCompanyName.setEnabled(true);
        }
    }

    protected void setupListeners() {
        this.editTextCompanyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editTextCompanyName.setBackgroundResource(R.drawable.background_auth_edittext_state);
                incorrectCompanyName.setVisibility(View.GONE);

                if (editTextCompanyName.getText().toString().length() > 0) {
                    buttonEnterCompanyLayout.setAlpha(1.0f);
                    buttonEnterCompanyLayout.setEnabled(true);
                } else {
                    buttonEnterCompanyLayout.setAlpha(0.3f);
                    buttonEnterCompanyLayout.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        this.buttonEnterCompanyLayout.setOnClickListener((v)-> onSubmitClicked(v));

        this.backButtonToolbar.setOnClickListener((v)-> onBackClicked(v));
    }

    private void onSubmitClicked(View v) {
        // An offline submit shows the message without calling the presenter or the loader, and the
        // field stays editable.
        if (!PhoneHelper.isNetworkConnected()) {
            this.editTextCompanyName.setBackgroundResource(R.drawable.background_auth_edittext_error);
            this.incorrectCompanyName.setText(R.string.no_internet_available_check_your_internet_connection);
            this.incorrectCompanyName.setVisibility(View.VISIBLE);
            return;
        }

        this.incorrectCompanyName.setVisibility(View.GONE);
        this.editTextCompanyName.setBackgroundResource(R.drawable.background_auth_edittext_state);
        showLoading();

        // Hide keyboard
        if (ObjectUtils.isNotNull(getContext())) {
            ToastUtils.hideKeyboard(getContext(), this.editTextCompanyName);
        }

        // The name is lowercased before it is sent, so "Acme" is requested as "acme"; the reply
        // arrives later through one of the view callbacks.
        presenter.fetchCompanyConfig(editTextCompanyName.getText().toString().toLowerCase());
    }

    private void onBackClicked(View v) {
        if (ObjectUtils.isNotNull(getActivity())) {
            getActivity().onBackPressed();
        }
    }

    @Override
    protected void injectComponent(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    /**
     * Saves the entered name trimmed. When it differs from a previously saved name, the company
     * login and setup flags are reset: saved "acme" then verified "beta" marks both false, while
     * with no saved name the flags stay as they are. The context and activity checks cover a
     * callback that arrives after the fragment has detached.
     */
    @Override
    public void onCompanyVerified() {
        if (ObjectUtils.isNotNull(getContext())) {
            if (ObjectUtils.isNotEmpty(this.editTextCompanyName.getText().toString())) {
                String newCompanyName = this.editTextCompanyName.getText().toString().trim();
                if (ObjectUtils.isNotEmpty(userSession.getCompanyName())) {
                    if (ObjectUtils.isNotEqual(newCompanyName, userSession.getCompanyName())) {
                        userSession.setCompanyLoginDone(false);
                        userSession.setCompanySetupDone(false);
                    }
                }
                userSession.setCompanyName(newCompanyName);
            }
            new ScreenNavigator().openLoginSlideLeft(getContext());
        }

        if (ObjectUtils.isNotNull(getActivity())) {
            getActivity().finish();
        }
    }

    /**
     * Shows a server-side rejection; the presenter supplies either the message extracted from the
     * response or a fallback string.
     */
    @Override
    public void showError(String message) {
        hideLoading();

        this.editTextCompanyName.setBackgroundResource(R.drawable.background_auth_edittext_error);
        this.incorrectCompanyName.setText(message);
        this.incorrectCompanyName.setVisibility(View.VISIBLE);
    }

    /**
     * Styled like showError, but the text depends on the throwable: an IOException shows the
     * no-internet message, any other type the generic error.
     */
    @Override
    public void onRequestFailed(Throwable t) {
        hideLoading();

        this.editTextCompanyName.setBackgroundResource(R.drawable.background_auth_edittext_error);
        this.incorrectCompanyName.setVisibility(View.VISIBLE);

        if (t instanceof IOException) {
            this.incorrectCompanyName.setText(R.string.no_internet_available_check_your_internet_connection);
        } else {
            this.incorrectCompanyName.setText(R.string.some_error_occurred);
        }
    }
}
