/*
 * Wires LoginActivity to its layout through ButterKnife. The constructor looks up each view by id,
 * casts it and stores it in the activity's fields, then attaches debounced click listeners that
 * call the activity's handlers. unbind reverses this by nulling the fields and detaching the
 * listeners. The three clickable views are kept in fields only so unbind can reach them.
 */
package com.callevik.android.ui.login;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lamudi.phonefield.PhoneInputLayout;
import com.png.android.R;

/**
 * View binding of LoginActivity: the fields bound to the views of activity_login, and the three
 * link texts (FAQ, feedback, privacy policy) bound to their click handlers.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private LoginActivity target;

  private View viewFaq;
  private View viewFeedback;
  private View viewLink;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException, naming the field, when the id is missing
    // from the layout or the view has another type.
    target.buttonLogin = Utils.findRequiredViewAsType(source, R.id.button_login, "field 'buttonLogin'", Button.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'editTextEmail'", EditText.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'editTextPassword'", EditText.class);
    // The only optional lookup: phoneInputLayout is null when the layout has no such view, so code
    // using it must check for null.
    target.phoneInputLayout = Utils.findOptionalViewAsType(source, R.id.view_phone_input_layout, "field 'phoneInputLayout'", PhoneInputLayout.class);
    target.textViewforgottenPassword = Utils.findRequiredViewAsType(source, R.id.text_view_forgotten_password, "field 'textViewforgottenPassword'", TextView.class);
    target.chooseLanguageTextView = Utils.findRequiredViewAsType(source, R.id.choose_language_text_view, "field 'chooseLanguageTextView'", TextView.class);
    target.companyLogo = Utils.findRequiredViewAsType(source, R.id.company_logo, "field 'companyLogo'", ImageView.class);
    target.companyImageLayout = Utils.findRequiredViewAsType(source, R.id.company_layout, "field 'companyImageLayout'", LinearLayout.class);
    target.companyImageText = Utils.findRequiredViewAsType(source, R.id.company_text, "field 'companyImageText'", TextView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.text_view_company_name, "field 'companyName'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.fingerprintButton = Utils.findRequiredViewAsType(source, R.id.fingerprint_button, "field 'fingerprintButton'", LinearLayout.class);
    target.poweredByLayout = Utils.findRequiredViewAsType(source, R.id.powered_by_layout, "field 'poweredByLayout'", LinearLayout.class);
    // The view is looked up once and serves both the field and the click handler, so the error
    // text names both.
    view = Utils.findRequiredView(source, R.id.feedback_text_view, "field 'feedBackTextView' and method 'openFeedBackLinkForPoliceManApp'");
    target.feedBackTextView = Utils.castView(view, R.id.feedback_text_view, "field 'feedBackTextView'", TextView.class);
    viewFeedback = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures target, so it keeps the activity reachable until unbind
        // removes it.
        target.openFeedBackLinkForPoliceManApp(p0);
      }
    });
    target.disclaimerTextView = Utils.findRequiredViewAsType(source, R.id.disclaimer_text_view, "field 'disclaimerTextView'", TextView.class);
    target.textViewSignUp = Utils.findRequiredViewAsType(source, R.id.text_view_sign_up, "field 'textViewSignUp'", TextView.class);
    target.textViewResetCompany = Utils.findRequiredViewAsType(source, R.id.text_view_reset_company, "field 'textViewResetCompany'", TextView.class);
    target.signInWithPhoneButton = Utils.findRequiredViewAsType(source, R.id.sign_in_with_phone_button, "field 'signInWithPhoneButton'", Button.class);
    target.signInWithEmailButton = Utils.findRequiredViewAsType(source, R.id.sign_in_with_email_button, "field 'signInWithEmailButton'", Button.class);
    target.textViewsignInOtherOptions = Utils.findRequiredViewAsType(source, R.id.sign_in_other_options, "field 'textViewsignInOtherOptions'", TextView.class);
    target.loginLayout = Utils.findRequiredViewAsType(source, R.id.layout_login_container, "field 'loginLayout'", LinearLayout.class);
    target.signUpLayout = Utils.findRequiredViewAsType(source, R.id.sign_up_layout, "field 'signUpLayout'", LinearLayout.class);
    target.fingerprintIcon = Utils.findRequiredViewAsType(source, R.id.fingerprint_icon, "field 'fingerprintIcon'", ImageView.class);
    target.fingerprintTextView = Utils.findRequiredViewAsType(source, R.id.fingerprint_text_view, "field 'fingerprintTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.faq_text_view, "field 'faqTextView' and method 'openFAQLinkForPoliceMapApp'");
    target.faqTextView = Utils.castView(view, R.id.faq_text_view, "field 'faqTextView'", TextView.class);
    viewFaq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFAQLinkForPoliceMapApp(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.link_text_view, "field 'linkTextView' and method 'openPrivacyPolicyLinkForPngApp'");
    target.linkTextView = Utils.castView(view, R.id.link_text_view, "field 'linkTextView'", TextView.class);
    viewLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPrivacyPolicyLinkForPngApp(p0);
      }
    });
    target.microsoftSignInBtn = Utils.findRequiredViewAsType(source, R.id.microsoft_sign_in_btn, "field 'microsoftSignInBtn'", LinearLayout.class);
    target.companyButton = Utils.findRequiredViewAsType(source, R.id.company_button, "field 'companyButton'", Button.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the check above also catches a re-entrant call.
    this.target = null;

    target.buttonLogin = null;
    target.editTextEmail = null;
    target.editTextPassword = null;
    target.phoneInputLayout = null;
    target.textViewforgottenPassword = null;
    target.chooseLanguageTextView = null;
    target.companyLogo = null;
    target.companyImageLayout = null;
    target.companyImageText = null;
    target.companyName = null;
    target.webview = null;
    target.fingerprintButton = null;
    target.poweredByLayout = null;
    target.feedBackTextView = null;
    target.disclaimerTextView = null;
    target.textViewSignUp = null;
    target.textViewResetCompany = null;
    target.signInWithPhoneButton = null;
    target.signInWithEmailButton = null;
    target.textViewsignInOtherOptions = null;
    target.loginLayout = null;
    target.signUpLayout = null;
    target.fingerprintIcon = null;
    target.fingerprintTextView = null;
    target.faqTextView = null;
    target.linkTextView = null;
    target.microsoftSignInBtn = null;
    target.companyButton = null;

    // The listeners are removed because each one holds the activity; the views must still be set
    // here, so unbind may run only once after the constructor.
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewFaq.setOnClickListener(null);
    viewFaq = null;
    viewLink.setOnClickListener(null);
    viewLink = null;
  }
}
