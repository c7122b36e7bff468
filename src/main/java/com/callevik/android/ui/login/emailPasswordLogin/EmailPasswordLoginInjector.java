/*
 * Sets the login fragment's presenter field from outside the fragment, replacing any presenter it
 * held.
 */
package com.callevik.android.ui.login.emailPasswordLogin;

public final class EmailPasswordLoginInjector {
  public static void injectPresenter(EmailPasswordLoginFragment instance,
      EmailPasswordLoginPresenter<EmailPasswordLoginView> presenter) {
    instance.presenter = presenter;
  }
}
