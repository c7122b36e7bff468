/*
 * Hands a CreatePasswordPresenter to a CreatePasswordFragment by writing it straight into the
 * fragment's package-visible presenter field.
 */
package com.callevik.android.ui.login.forgetPassword.createPassword;

public final class CreatePasswordFragment_MembersInjector {
  public static void injectPresenter(
      CreatePasswordFragment instance, CreatePasswordPresenter<CreatePasswordView> presenter) {
    instance.presenter = presenter;
  }
}
