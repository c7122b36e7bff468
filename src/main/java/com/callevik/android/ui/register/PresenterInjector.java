/*
 * Assigns a presenter straight into the activity's package-private field, with no checks.
 */
package com.callevik.android.ui.register;

public final class PresenterInjector {
    public static void injectPresenter(RegisterActivity target, RegisterActivityPresenter<Object> presenter) {
        target.presenter = presenter;
    }
}
