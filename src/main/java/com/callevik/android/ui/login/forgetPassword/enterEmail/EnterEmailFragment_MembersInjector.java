/*
 * Writes the given EnterEmailPresenter into the fragment's package-visible presenter field,
 * replacing any value it held.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmail;

public final class EnterEmailFragment_MembersInjector {
  public static void injectPresenter(
      EnterEmailFragment instance, EnterEmailPresenter<Object> presenter) {
    instance.presenter = presenter;
  }
}
