/*
 * Assigns the presenter to the fragment's package-private injected field.
 */
package com.callevik.android.ui.login.enterCompany;

public final class EnterCompanyFragmentInjector {

    public static void injectPresenter(EnterCompanyFragment instance, EnterCompanyPresenter<EnterCompanyView> presenter) {
        instance.presenter = presenter;
    }
}
