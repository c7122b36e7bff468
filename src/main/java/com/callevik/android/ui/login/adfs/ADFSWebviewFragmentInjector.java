/*
 * Sets the fragment's package-private presenter field from outside the class.
 */
package com.callevik.android.ui.login.adfs;

public final class ADFSWebviewFragmentInjector {
  public static void injectPresenter(ADFSWebviewFragment fragment, ADFSWebviewPresenter<Object> presenter) {
    fragment.presenter = presenter;
  }
}
