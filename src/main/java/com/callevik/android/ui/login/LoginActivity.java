/*
 * Builds the login entry screen and chooses which sign-in controls to show from the stored company
 * configuration, the feature flags and any saved biometric data; it does not collect credentials
 * itself. onCreate reads userSession once. It decides whether to offer the biometric shortcut,
 * then applies the company's sign-in order, secret type and first SSO config to show or hide the
 * phone, email and password fields and the extra sign-in buttons. Tapping an input field or the
 * login button opens LoginDetailsActivity and finishes this screen. The company button either
 * opens the ADFS web view or starts Google Sign-In, whose result returns through onActivityResult,
 * is exchanged for a token by the oauthLogin call and is passed to the presenter, which reports
 * back through the LoginView methods such as onLoginSuccess. The credentials GoogleApiClient is
 * built in onCreate and connected in onStart.
 */
package com.callevik.android.ui.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.lamudi.phonefield.PhoneInputLayout;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.FingerprintLoginActivity;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.analytics.events.AnalyticsEvent;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.ChatApi2;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.listeners.OnConfirmListener;
import com.callevik.android.models.CompanyAuthConfig;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.models.ModelGoogleDataObject;
import com.callevik.android.onClicks.ForgotPasswordClickListener;
import com.callevik.android.onClicks.SignUpClickListener;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.ui.login.adfs.ADFSWebviewActivity;
import com.callevik.android.utils.biometric.BiometricUtils;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.FeatureFlags;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;

/**
 * Implements LoginView so the presenter can drive the screen (progress, web view visibility,
 * success and init failure); the GoogleApiClient callback interfaces are implemented only because
 * the builder registers this activity, and their methods do nothing.
 */
public class LoginActivity extends BaseActivity implements androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback, LoginView,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    @BindView(R.id.button_login)
    public Button buttonLogin;

    @BindView(R.id.edit_text_email)
    public EditText editTextEmail;

    @BindView(R.id.edit_text_password)
    public EditText editTextPassword;

    @BindView(R.id.view_phone_input_layout)
    public PhoneInputLayout phoneInputLayout;

    @BindView(R.id.text_view_forgotten_password)
    public TextView textViewforgottenPassword;
    @BindView(R.id.choose_language_text_view)
    TextView chooseLanguageTextView;
    @BindView(R.id.company_logo)
    ImageView companyLogo;
    @BindView(R.id.company_layout)
    LinearLayout companyImageLayout;
    @BindView(R.id.company_text)
    TextView companyImageText, companyName;

    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.fingerprint_button)
    LinearLayout fingerprintButton;
    @BindView(R.id.powered_by_layout)
    LinearLayout poweredByLayout;
    @BindView(R.id.feedback_text_view)
    TextView feedBackTextView, disclaimerTextView;

    @BindView(R.id.text_view_sign_up)
    TextView textViewSignUp,  textViewResetCompany;

    @BindView(R.id.sign_in_with_phone_button)
    Button signInWithPhoneButton,signInWithEmailButton;
    @BindView(R.id.sign_in_other_options)
    TextView textViewsignInOtherOptions;

    @BindView(R.id.layout_login_container)
    LinearLayout loginLayout,signUpLayout;

    @BindView(R.id.fingerprint_icon)
    ImageView fingerprintIcon;
    @BindView(R.id.fingerprint_text_view)
    TextView fingerprintTextView,faqTextView;
    @BindView(R.id.link_text_view)
    TextView linkTextView;
    @BindView(R.id.microsoft_sign_in_btn)
    LinearLayout microsoftSignInBtn;
    @BindView(R.id.company_button)
    Button companyButton;
    /**
     * Created only when the company button starts Google Sign-In; null until then.
     */
    private GoogleSignInClient googleSignInClient;
    /**
     * Read once from the session in onCreate and used only to show or hide the reset-company link;
     * later session changes are not picked up.
     */
    private boolean canResetCompany;

    /*Inject*/
    LoginPresenter<LoginView> loginPresenter;

    /**
     * Built in onCreate and connected in onStart; onActivityResult uses it only when isConnected()
     * is true, so a failed or pending connection quietly skips the auto-sign-in step.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Holds the ID token from the latest successful Google sign-in; it is replaced on each attempt
     * and sent as the body of the oauthLogin request.
     */
    ModelGoogleDataObject googleDataObject;


    /*UI Setup Methods*/

    private void buildGoogleApiClient() {

        // Registers only the credentials API; this activity receives both connection callbacks,
        // but they are empty, so connection state is queried on demand rather than tracked.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(com.google.android.gms.auth.api.Auth.CREDENTIALS_API);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        googleApiClient = builder.build();

    }

    /**
     * The phone, email and password fields act as buttons that open LoginDetailsActivity, so text
     * selection and the copy/paste menu are blocked on all three; each ActionMode callback returns
     * false from onCreateActionMode, which cancels the action mode before it appears.
     */
    private void disableTextSelection() {
        phoneInputLayout.getEditText().setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });
        // Only the phone field and its country spinner are also made unfocusable; the email and
        // password fields keep their focus settings and only lose long-click and selection.
        phoneInputLayout.getEditText().setLongClickable(false);
        phoneInputLayout.getEditText().setTextIsSelectable(false);
        phoneInputLayout.getEditText().setFocusable(false);
        phoneInputLayout.getEditText().setFocusableInTouchMode(false);
        phoneInputLayout.getSpinner().setClickable(false);
        phoneInputLayout.getSpinner().setFocusable(false);
        phoneInputLayout.getSpinner().setFocusableInTouchMode(false);


        editTextEmail.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });
        editTextEmail.setLongClickable(false);
        editTextEmail.setTextIsSelectable(false);

        editTextPassword.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });
        editTextPassword.setLongClickable(false);
        editTextPassword.setTextIsSelectable(false);
    }

    /**
     * Runs in two stages: first the sign-in task result is unwrapped locally, then the ID token is
     * exchanged with the server. The web view is hidden before either stage so it is gone on
     * success and failure alike.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        GoogleSignInAccount account = null;
        webview.setVisibility(View.GONE);
        try {
            // getResult throws ApiException when sign-in failed or was cancelled; that path shows
            // "Login Failed" and returns before any network call is made.
            account = completedTask.getResult(ApiException.class);
            googleDataObject = new ModelGoogleDataObject();
            googleDataObject.setGoogleAuthToken(account.getIdToken());
        } catch (ApiException e) {
            e.printStackTrace();
            PhoneHelper.logError(e);
            showErrorMessage("Login Failed");
            return;
        }
        // Only exceptions raised while creating or enqueueing the call are caught here; the
        // callback runs later, outside this try block.
        try {
            ChatApi2 apiService = ApiClient.getRetrofit().create(ChatApi2.class);
            Call<SPResult> call = apiService.oauthLogin(googleDataObject);
            ApiClient.enqueueWithAccount(call, null, account, new ResponseCallback() {
                @Override
                public void execute(SPResult spResult) {
                    // The response payload is read as a string map with the session token under
                    // "token"; LinkedHashMap.get returns null when the key is absent, and that
                    // value is passed to the presenter as it is.
                    LinkedHashMap<String, String> oauthModel = (LinkedHashMap<String, String>) spResult.getResponse();
                    String token = oauthModel.get("token");
                    // The presenter completes the login and answers through LoginView, for example
                    // with onLoginSuccess or onInitFailed.
                    loginPresenter.loginWithToken(token);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wipes the stored biometric credentials and hides the shortcut. onCreate offers the shortcut
     * only when the flag is set and both the password and user name are non-empty, so after this
     * call it stays hidden on later launches until new data is saved.
     */
    private void clearSavedLoginData() {
        userSession.setFingerprintLoginEnabled(false);
        userSession.setFingerprintLoginEnabled(false);
        userSession.setEncryptedPassword("");
        userSession.setLoggedInUserName("");
        fingerprintButton.setVisibility(View.GONE);
    }

    /**
     * Reads the logged-in user's details from the session, so it must run after login has filled
     * the session, as onLoginSuccess does.
     */
    private void logLoginEvent() {
        EventProperty.EventPropertyBuilder builder = new EventProperty.EventPropertyBuilder();
        // Any exception while reading or converting the user UUID is ignored, so the LOG_IN event
        // is still tracked, only without an id.
        try {
            builder.withId(userSession.getLoggedInUserUuid().toString());
        } catch (Exception e) {
        }
        builder.withName(userSession.getLoggedInUserName());
        builder.withEmail(userSession.getLoggedInUserEmail());
        builder.withPhone(userSession.getLoggedInUserPhone());
        builder.setCompanyId(userSession.getCompanyId());
        HashMap<String, Object> properties = builder.build();

        ApplicationFile.getInstance().getAnalyticsTracker().track(new AnalyticsEvent(Event.LOG_IN, properties));

    }


    /**
     * When the biometric shortcut is the main action, the login button turns into a secondary,
     * bordered button with brand-coloured text; otherwise it gets the filled background with white
     * text. For example, fingerprint=true with ABM off gives company_specific_border and
     * colorTertiary. The ABM flag picks the ABM drawable and colour in both cases.
     */
    private void setLoginButtonStyle(boolean fingerprint){
        if(FeatureFlags.isAbmEnabled()){
            buttonLogin.setBackground(ContextCompat.getDrawable(this, fingerprint?R.drawable.company_specefic_border_abm:R.drawable.login_border_background_abm));
            buttonLogin.setTextColor(ContextCompat.getColor(this, fingerprint?R.color.abmColor:R.color.white));
        }else {
            buttonLogin.setBackground(ContextCompat.getDrawable(this, fingerprint?R.drawable.company_specific_border:R.drawable.login_border_background));
            buttonLogin.setTextColor(ContextCompat.getColor(this,  fingerprint?R.color.colorTertiary: R.color.white));
        }

    }
    /**
     * The buttons are swapped on purpose: the positive button is labelled "no" and only dismisses,
     * and the negative button is labelled "yes" and moves the task to the back, so the activity is
     * kept alive rather than finished.
     */
    private void showExitDialog() {
        new AlertDialog.Builder(LoginActivity.this)
                .setMessage(R.string.do_you_want_to_exit)
                .setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();

                    }
                })
                .setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        moveTaskToBack(true);
                    }
                }).create().show();
    }

    /**
     * Builds a confirmation message that ends with the current company name on its own line in
     * bold.
     */
    private void showResetCompanyDialog() {
        String companyName;
        // Falls back to home_page_title when either the company config or its name is null.
        if (ObjectUtils.isNotNull(userSession.getModelCompanyConfig())) {
            if (ObjectUtils.isNotNull(userSession.getModelCompanyConfig().getCompanyName())) {
                companyName = "\n" + userSession.getModelCompanyConfig().getCompanyName();
            } else {
                companyName = "\n" + getString(R.string.home_page_title);
            }
        } else {
            companyName = "\n" + getString(R.string.home_page_title);
        }
        String message = getString(R.string.you_are_currently_connected_to);
        String title = getString(R.string.do_you_want_to_reset_company);
        String positiveButton = getString(R.string.reset);
        String negativeButton = getString(R.string.cancel);
        // The spans split at message.length(). For example, a 10-character message and a
        // 6-character companyName (newline included) give normal style on 0–10 and bold on 10–16,
        // so the leading newline falls inside the bold span.
        Spannable spannablestring = new SpannableString(message + companyName);
        spannablestring.setSpan(new StyleSpan(Typeface.NORMAL), 0, message.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannablestring.setSpan(new StyleSpan(Typeface.BOLD), message.length(), message.length() + companyName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ConfirmBoxDialogFragment.Builder builder = ConfirmBoxDialogFragment.Builder.newBuilder()
                .setSpannableMessage(spannablestring)
                .setAdditionalText(title)
                .setWidth(ToastUtils.dpToPx(300, LoginActivity.this))
                .setActionListener(new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming clears company verification, the active token and the company
                        // config, then rebuilds the shared Retrofit client. These are the same
                        // steps the reset link runs directly when PhoneHelper.hasAnyAccess() is
                        // true.
                        userSession.setCompanyVerified(false);
                        userSession.setActiveUserToken("");
                        userSession.setModelCompanyConfig(null);
                        ApiClient.rebuildRetrofit();
                        showResetSuccessDialog();

                    }
                })
                .setIconResId(R.drawable.ic_reset_icon)

                .setActionText(positiveButton)
                .setCancelText(negativeButton);
        builder.build().show(getSupportFragmentManager(), "");
    }

    /**
     * Shows a success animation and, 1600 ms later, opens the enter-company screen and finishes.
     * The delay is the only thing that keeps the animation on screen before navigation.
     */
    private void showResetSuccessDialog() {

        String message = getString(R.string.company_reset_successfully);
        ConfirmBoxDialogFragment.Builder builder = ConfirmBoxDialogFragment.Builder.newBuilder()
                .setTitle(message)

                .setAnimationResId(R.raw.success_reset);
        builder.build().show(getSupportFragmentManager(), "");
        // Handler() with no argument binds to the calling thread's looper, here the main thread,
        // so the navigation runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ScreenNavigator screenNavigator = new ScreenNavigator();
                screenNavigator.openEnterCompanySlideLeft(LoginActivity.this);
                finish();
            }
        }, 1600);
    }

    /** Interface Override Methods**/


    @Override
    public void setWebviewVisible(boolean visible) {
        // Called by the presenter; the web view is toggled between VISIBLE and GONE, never
        // INVISIBLE, so when hidden it takes no layout space.
        if (visible) {
            webview.setVisibility(View.VISIBLE);
        } else {
            webview.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideKeyboardAndProgress() {
        // Dismisses the progress dialog held by PhoneHelper and uses the password field as the
        // anchor for hiding the soft keyboard.
        PhoneHelper.dismissProgressDialog();
        ToastUtils.hideKeyboard(this, editTextPassword);
    }

    /** Super Override Methods**/

    @Override
    protected void injectDependencies(ActivityComponent component) {
        // Lets the activity component fill loginPresenter, which the Google token path depends on.
        component.injectLogin(this);
    }

    @Override
    public Context getContext() {
        return getActivityContext();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {

            // Result of the Google sign-in screen
            if (requestCode == 1010) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleGoogleSignInResult(task);
            }

        }

        // After any activity result, if the credentials client is connected, automatic sign-in is
        // turned off so stored credentials are not reused without the user choosing them.
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                com.google.android.gms.auth.api.Auth.CredentialsApi.disableAutoSignIn(googleApiClient);
            }
        }

    }

    @Override
    public void onBackPressed() {
        if (webview != null) {
            if (webview.canGoBack()) {
                webview.goBack();

            } else {
                showExitDialog();

            }
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Views must be bound before any of the field access below; every later step assumes the
        // bound views are non-null.
        ButterKnife.bind(this);
        canResetCompany = userSession.isCompanyResetAllowed();
        // Clears the active user token on entry so no earlier session token is carried into this
        // screen.
        userSession.setActiveUserToken("");

        if (ObjectUtils.isNotNull(phoneInputLayout)) {
            phoneInputLayout.setHint(R.string.phone);
        }
        // The label checks the Google flag before the ADFS flag; when neither is set, the button
        // keeps its layout text.
        if (FeatureFlags.isGoogleSignInEnabled()) {
            companyButton.setText(R.string.signin_Using_Google);
        }else if (FeatureFlags.isAdfsSignInEnabled()) {
             companyButton.setText(R.string.signin_using_adfs);
        }
        chooseLanguageTextView.setText(ChatTextFormatter.getLanguageName());
        if(FeatureFlags.isAbmEnabled()){
            companyButton.setTextColor(getContext().getResources().getColor(R.color.abmColor));
            companyButton.setBackground(getContext().getResources().getDrawable(R.drawable.company_specefic_border_abm));
            buttonLogin.setBackground(getContext().getResources().getDrawable(R.drawable.login_border_background_abm));

            signInWithEmailButton.setTextColor(getContext().getResources().getColor(R.color.abmColor));
            signInWithEmailButton.setBackground(getContext().getResources().getDrawable(R.drawable.company_specefic_border_abm));
            textViewSignUp.setTextColor(getContext().getResources().getColor(R.color.abmColor));
            textViewResetCompany.setTextColor(getContext().getResources().getColor(R.color.abmColor));
            textViewforgottenPassword.setTextColor(getContext().getResources().getColor(R.color.abmColor));

        }
        // The shortcut is shown only when the company config allows biometrics, the hardware is
        // supported, fingerprint login is enabled in the session, and both the saved password and
        // user name are non-empty; if any check fails, the saved data is cleared.
        boolean showFingerprint = false;

        if (ChatTextFormatter.isBiometricEnabled(userSession.getModelCompanyConfig())) {
            boolean hardWareSupport =  BiometricUtils.isHardwareSupported(LoginActivity.this);
            if (hardWareSupport && userSession.isFingerprintLoginEnabled() && ObjectUtils.isNotEmpty(userSession.getEncryptedPassword())
                    && ObjectUtils.isNotEmpty(userSession.getLoggedInUserName())) {
                showFingerprint = true;
            }
            if (showFingerprint) {
                // Chooses between the fingerprint icon and text and the generic biometrics icon
                // and text, depending on whether a fingerprint sensor is present.
                boolean isFingerprintEnabled = BiometricUtils.hasFingerprintSensor(LoginActivity.this);
                fingerprintIcon.setImageDrawable(ContextCompat.getDrawable(LoginActivity.this, isFingerprintEnabled ?
                        R.drawable.ic_baseline_fingerprint_24_white : R.drawable.ic_baseline_lock_open_24_white));
                fingerprintTextView.setText(isFingerprintEnabled ? R.string.sign_in_using_fingerprint : R.string.sign_in_using_biometrics);
                fingerprintButton.setVisibility(View.VISIBLE);
                fingerprintButton.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shortcut replaces this screen with FingerprintLoginActivity and
                        // finishes, so back will not return here.
                        startActivity(new Intent(LoginActivity.this, FingerprintLoginActivity.class));
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                        finish();
                    }

                });

            } else {
                clearSavedLoginData();
            }
        }else{
            clearSavedLoginData();
        }

        // With the shortcut shown, the forgotten-password link is hidden.
        textViewforgottenPassword.setVisibility(showFingerprint ? View.GONE:View.VISIBLE);
        ApiClient.rebuildRetrofit();
        ChatTextFormatter.bindCompanyHeader(companyLogo, companyImageLayout, companyImageText, companyName, LoginActivity.this);
        ChatTextFormatter.setBrandingVisibility(poweredByLayout);
        ModelCompanyConfig modelCompanyConfig = userSession.getModelCompanyConfig();

        // Layout decision tree: no company config, or no auth config, gives the default phone plus
        // password layout; otherwise the sign-in order, secret type and SSO config are applied in
        // that order, and a later step can override the visibility set by an earlier one.
        if (ObjectUtils.isNotNull(modelCompanyConfig)) {

            if (ObjectUtils.isNotNull(modelCompanyConfig.getCompanyAuthConfig())) {
                CompanyAuthConfig companyAuthConfig = modelCompanyConfig.getCompanyAuthConfig();
                // The first sign-in order entry picks the primary field: "EMAIL" shows the email
                // field, and anything else (PHONE, unknown or empty) shows the phone field. With
                // the shortcut, the primary field is hidden and the button text becomes "sign in
                // using email/phone", so it acts as a secondary option.
                if (ObjectUtils.hasItems(companyAuthConfig.getSignInOrder()) && ObjectUtils.isNotNull(companyAuthConfig.getSignInOrder())) {
                    List<String> signInOrderlist = companyAuthConfig.getSignInOrder();

                    if (signInOrderlist.size() > 0) {
                        if (ObjectUtils.isNotEmpty(signInOrderlist.get(0))) {
                            if (signInOrderlist.get(0).equals("EMAIL")) {
                                phoneInputLayout.setVisibility(View.GONE);
                                editTextEmail.setVisibility(showFingerprint ? View.GONE : View.VISIBLE);
                                setLoginButtonStyle(showFingerprint);
                                buttonLogin.setText(showFingerprint ? R.string.sign_in_using_email : R.string.sign_in);
                            } else if (signInOrderlist.get(0).equals("PHONE")) {
                                phoneInputLayout.setVisibility(showFingerprint ? View.GONE : View.VISIBLE);
                                editTextEmail.setVisibility(View.GONE);
                                setLoginButtonStyle(showFingerprint);
                                buttonLogin.setText(showFingerprint ? R.string.sign_in_using_phone : R.string.sign_in);
                            } else {
                                phoneInputLayout.setVisibility(showFingerprint ? View.GONE : View.VISIBLE);
                                editTextEmail.setVisibility(View.GONE);
                                setLoginButtonStyle(showFingerprint);
                                buttonLogin.setText(showFingerprint ? R.string.sign_in_using_phone : R.string.sign_in);
                            }
                        } else {
                            phoneInputLayout.setVisibility(showFingerprint ? View.GONE : View.VISIBLE);
                            editTextEmail.setVisibility(View.GONE);
                            setLoginButtonStyle(showFingerprint);
                            buttonLogin.setText(showFingerprint ? R.string.sign_in_using_phone : R.string.sign_in);
                        }
                        // The second entry is read only when the list has exactly two items. For
                        // example, ["PHONE","EMAIL"] shows the phone field, the "other options"
                        // label and the email button; with three or more items these views keep
                        // their layout defaults.
                        if (signInOrderlist.size() == 2) {
                            if (ObjectUtils.isNotEmpty(signInOrderlist.get(1))) {
                                if (signInOrderlist.get(1).equals("EMAIL")) {
                                    textViewsignInOtherOptions.setVisibility(showFingerprint ? View.GONE : View.VISIBLE);
                                    signInWithPhoneButton.setVisibility(View.GONE);
                                    signInWithEmailButton.setVisibility(View.VISIBLE);
                                } else if (signInOrderlist.get(1).equals("PHONE")) {
                                    textViewsignInOtherOptions.setVisibility(showFingerprint ? View.GONE : View.VISIBLE);
                                    signInWithPhoneButton.setVisibility(View.VISIBLE);
                                    signInWithEmailButton.setVisibility(View.GONE);
                                } else {

                                    textViewsignInOtherOptions.setVisibility(View.GONE);
                                    signInWithPhoneButton.setVisibility(View.GONE);
                                    signInWithEmailButton.setVisibility(View.GONE);
                                }
                            } else {
                                textViewsignInOtherOptions.setVisibility(View.GONE);
                                signInWithPhoneButton.setVisibility(View.GONE);
                                signInWithEmailButton.setVisibility(View.GONE);
                            }
                        }

                    }
                } else {
                    // A null or empty sign-in order hides the whole login layout and every
                    // other-option control.
                    loginLayout.setVisibility(View.GONE);
                    textViewsignInOtherOptions.setVisibility(View.GONE);
                    signInWithPhoneButton.setVisibility(View.GONE);
                    signInWithEmailButton.setVisibility(View.GONE);
                }
                // The empty check also guards against a null secretType, since a switch on a null
                // String throws. PASSWORD, MFA and unknown types show the password field unless
                // the shortcut is shown; OTP always hides it.
                if (ObjectUtils.isNotEmpty(companyAuthConfig.getSecretType())) {
                    String secretType = companyAuthConfig.getSecretType();
                    switch (secretType) {

                        case "PASSWORD":
                        case "MFA":
                            editTextPassword.setVisibility(showFingerprint ? View.GONE :View.VISIBLE);
                            break;
                        case "OTP":
                            editTextPassword.setVisibility(View.GONE);
                            break;
                        default:
                            editTextPassword.setVisibility(showFingerprint ? View.GONE :View.VISIBLE);

                    }
                } else {
                    // A missing secret type hides the login layout, but the SSO step below can
                    // make it visible again.
                    loginLayout.setVisibility(View.GONE);
                }

                // Only the first SSO config is examined. An "ADFS" type shows the other-options
                // label plus either companyButton (when the ADFS or Google flag is on) or
                // microsoftSignInBtn. Any other type hides all three, which also overrides a label
                // shown by the sign-in order step.
                if (ObjectUtils.hasItems(modelCompanyConfig.getCompanyAuthConfig().getSsoConfigs())) {

                    if (ObjectUtils.isNotNull(modelCompanyConfig.getCompanyAuthConfig().getSsoConfigs().get(0))) {
                        if (ObjectUtils.isNotEmpty(modelCompanyConfig.getCompanyAuthConfig().getSsoConfigs().get(0).getSsoType())) {
                            if (ObjectUtils.isEqual(modelCompanyConfig.getCompanyAuthConfig().getSsoConfigs().get(0).getSsoType(), "ADFS")) {
                                textViewsignInOtherOptions.setVisibility(showFingerprint ? View.GONE :View.VISIBLE);
                                if (FeatureFlags.isAdfsSignInEnabled() || FeatureFlags.isGoogleSignInEnabled()) {
                                    companyButton.setVisibility(View.VISIBLE);
                                    microsoftSignInBtn.setVisibility(View.GONE);
                                } else {
                                    companyButton.setVisibility(View.GONE);
                                    microsoftSignInBtn.setVisibility(View.VISIBLE);
                                }

                            } else {
                                companyButton.setVisibility(View.GONE);
                                textViewsignInOtherOptions.setVisibility(View.GONE);
                                microsoftSignInBtn.setVisibility(View.GONE);
                            }
                        } else {
                            companyButton.setVisibility(View.GONE);
                            textViewsignInOtherOptions.setVisibility(View.GONE);
                            microsoftSignInBtn.setVisibility(View.GONE);
                        }


                    } else {
                        companyButton.setVisibility(View.GONE);
                        textViewsignInOtherOptions.setVisibility(View.GONE);
                        microsoftSignInBtn.setVisibility(View.GONE);
                    }

                } else {
                    // With no SSO configs, the login layout is forced visible, overriding any
                    // earlier hide caused by an empty sign-in order or a missing secret type.
                    loginLayout.setVisibility(View.VISIBLE);
                    companyButton.setVisibility(View.GONE);
                    microsoftSignInBtn.setVisibility(View.GONE);
                }
            } else {
                // With a config but no auth config, the defaults apply; the company and ADFS
                // buttons keep their layout visibility.
                phoneInputLayout.setVisibility(View.VISIBLE);
                editTextEmail.setVisibility(View.GONE);
                editTextPassword.setVisibility(View.VISIBLE);
                textViewsignInOtherOptions.setVisibility(View.GONE);
                signInWithPhoneButton.setVisibility(View.GONE);
                signInWithEmailButton.setVisibility(View.GONE);
            }
        } else {
            phoneInputLayout.setVisibility(View.VISIBLE);
            editTextEmail.setVisibility(View.GONE);
            editTextPassword.setVisibility(View.VISIBLE);
            textViewsignInOtherOptions.setVisibility(View.GONE);
            signInWithPhoneButton.setVisibility(View.GONE);
            signInWithEmailButton.setVisibility(View.GONE);

        }


        new ToastUtils(LoginActivity.this).adjustSoftInputResize();
        progressDialog = new ProgressDialog(LoginActivity.this);
        // Built here so it exists before onStart, which runs after onCreate and connects it.
        buildGoogleApiClient();
        // The label matches the reset link's behaviour: with access, the link refreshes at once
        // without a dialog; otherwise it asks for confirmation to reset the company.
        if(PhoneHelper.hasAnyAccess()){
            textViewResetCompany.setText(R.string.refresh_details);
        }else{
            textViewResetCompany.setText(R.string.reset_company);
        }
        if (FeatureFlags.isDisclaimerEnabled()) {
            disclaimerTextView.setVisibility(View.VISIBLE);
            linkTextView.setVisibility(View.VISIBLE);
        } else {
            disclaimerTextView.setVisibility(View.GONE);
            linkTextView.setVisibility(View.GONE);
        }

        // Listeners are attached after the visibility decisions; they are set on hidden views too,
        // so showing a view later needs no extra wiring.
        setClickListeners();

        disableTextSelection();

        setTitle(getString(R.string.login));

        if(FeatureFlags.isFeedbackAndFaqEnabled()){
            feedBackTextView.setVisibility(View.VISIBLE);
            faqTextView.setVisibility(View.VISIBLE);
        }else{
            feedBackTextView.setVisibility(View.GONE);
            faqTextView.setVisibility(View.GONE);
        }
        // Uses the value captured at the top of onCreate, not a fresh session read.
        if(canResetCompany){
            textViewResetCompany.setVisibility(View.VISIBLE);
        }else {
            textViewResetCompany.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Connects every time the activity starts; the connection is asynchronous, so
        // isConnected() may still be false when onActivityResult runs.
        super.onStart();

        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @OnClick
    void openFAQLinkForPoliceMapApp(View view) {

        // Opens a fixed FAQ document address through ACTION_VIEW and lets the system pick the app;
        // startActivity throws ActivityNotFoundException if no app can handle it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://fieldapp.example/Templates/video/FAQs.pdf"));
        startActivity(browserIntent);

    }

    @OnClick
    void openFeedBackLinkForPoliceManApp(View view) {

        // Opens a fixed public feedback form in the system's browser in the same way.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://fieldapp.example/publicForm#?gid=00000000-0000-0000-0000-000000000001&fid=00000000-0000-0000-0000-000000000002"));
        startActivity(browserIntent);

    }

    @OnClick
    void openPrivacyPolicyLinkForPngApp(View view) {
        // Opens a fixed privacy policy address in the system's browser.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.brandportal.example/privacy/"));
        startActivity(browserIntent);
    }
    @Override
    public void onLoginSuccess() {
        // The progress dialog is dismissed first and the event is logged while the session still
        // holds the new user's details, then the screen navigates away and finishes.
        PhoneHelper.dismissProgressDialog();
        logLoginEvent();

        ScreenNavigator screenNavigator = new ScreenNavigator();
        screenNavigator.openAssociatedListAndFinish(LoginActivity.this);
        finish();
    }

    public void setClickListeners() {
        // Only the second argument of the forgot-password listener differs between the two
        // branches; the sign-up listener is built the same way in both.
        if (FeatureFlags.isAlternateForgotPasswordEnabled()) {

            textViewforgottenPassword.setOnClickListener(new ForgotPasswordClickListener(LoginActivity.this, true, false));
            textViewSignUp.setOnClickListener(new SignUpClickListener(LoginActivity.this, false, false));

        } else {

            textViewforgottenPassword.setOnClickListener(new ForgotPasswordClickListener(LoginActivity.this, false, false));
            textViewSignUp.setOnClickListener(new SignUpClickListener(LoginActivity.this, false, false));
        }

        chooseLanguageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenNavigator screenNavigator = new ScreenNavigator();
                screenNavigator.openChooseLanguage(LoginActivity.this, true);
            }
        });
        // All primary inputs and the login button route to LoginDetailsActivity and finish this
        // screen; credential entry happens there, never in these fields.
        phoneInputLayout.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            startActivity(new Intent(LoginActivity.this, LoginDetailsActivity.class));
            overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                finish();
            }
        });

        phoneInputLayout.getSpinnerRelativeLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, LoginDetailsActivity.class));
                overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                finish();
            }
        });

        editTextPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, LoginDetailsActivity.class));
                overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                finish();
            }
        });
        editTextEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, LoginDetailsActivity.class));
                overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                finish();
            }
        });
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, LoginDetailsActivity.class));
                overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                finish();
            }
        });
        signInWithPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, LoginDetailsActivity.class);
                // Both other-option buttons send the identical intent with this extra set to true,
                // so the receiving screen can tell that an alternative was chosen but not which
                // button was pressed.
                intent.putExtra("checkSecondSignInOrderOption", true);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                finish();
            }
        });

        signInWithEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, LoginDetailsActivity.class);
                intent.putExtra("checkSecondSignInOrderOption", true);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                finish();
            }
        });

        microsoftSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the network before opening the ADFS web view; when offline, a message is
                // shown and the user stays on this screen.
                if (PhoneHelper.isNetworkConnected()) {
                    startActivity(new Intent(LoginActivity.this, ADFSWebviewActivity.class));
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                    finish();
                } else {
                    showMessage(R.string.no_internet_available_check_your_internet_connection);

                }
            }
        });


        companyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ADFS flag is checked before anything else; when it is off, Google Sign-In is
                // configured to request an ID token for the given web client id and the email
                // scope, and the result returns to onActivityResult with request code 1010.
                if (FeatureFlags.isAdfsSignInEnabled()) {
                    if (PhoneHelper.isNetworkConnected()) {
                        startActivity(new Intent(LoginActivity.this, ADFSWebviewActivity.class));
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left);
                        finish();
                    } else {
                        showMessage(R.string.no_internet_available_check_your_internet_connection);
                    }
                } else {
                    GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
                    gsoBuilder.requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com");
                    gsoBuilder.requestEmail();
                    GoogleSignInOptions options = gsoBuilder.build();
                    googleSignInClient = GoogleSignIn.getClient(getContext(), options);

                    Intent signInIntent = googleSignInClient.getSignInIntent();
                    startActivityForResult(signInIntent, 1010);
                }
            }
        });
        textViewResetCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With access, the company is reset immediately without confirmation, using the
                // same steps as the dialog's confirm action but without the success animation.
                if(PhoneHelper.hasAnyAccess()){
                    userSession.setCompanyVerified(false);
                    userSession.setActiveUserToken("");
                    userSession.setModelCompanyConfig(null);
                    ApiClient.rebuildRetrofit();
                    ScreenNavigator screenNavigator = new ScreenNavigator();
                    screenNavigator.openEnterCompanySlideLeft(LoginActivity.this);
                    finish();
                }else{
                showResetCompanyDialog();
                }

            }
        });
    }

    @Override
    public void applyStatusBarStyle() {
        // On API 23 and above, the status bar is white with dark icons; on API 26 and above the
        // call is repeated with the light navigation-bar flag added, because setSystemUiVisibility
        // replaces the earlier flags rather than adding to them. Below API 23, both bars use a
        // dark translucent colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.white));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.white));
                getWindow().setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.white));
            }
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.transparent_dark));
            getWindow().setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.transparent_dark));
        }
    }

    @Override
    public void onInitFailed() {
        // Called by the presenter when initialization fails; only shows an error, leaving the
        // screen as it is.
        showErrorMessage("Failed to initialize, Please login again");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onStateChanged(boolean enabled) {

    }

    @Override
    public String getScreenName() {
        // Fixed screen identifier, independent of the class name if the class is renamed.
        return "LoginActivity";
    }
}
