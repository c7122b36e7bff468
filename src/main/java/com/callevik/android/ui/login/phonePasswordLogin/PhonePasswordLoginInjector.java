/*
 * Hands a ready-made presenter to a PhonePasswordLoginFragment by assigning its package-visible
 * field directly.
 */
package com.callevik.android.ui.login.phonePasswordLogin;

public final class PhonePasswordLoginInjector {

  public static void injectPresenter( PhonePasswordLoginFragment fragment,
      PhonePasswordLoginPresenter<PhonePasswordLoginView> presenter) {
    fragment.presenter = presenter;
  }
}
