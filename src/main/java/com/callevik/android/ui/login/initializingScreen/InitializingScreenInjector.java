/*
 * Hands a presenter to the fragment's package-private field, which onCreateView then uses to start
 * the login.
 */
package com.callevik.android.ui.login.initializingScreen;

public final class InitializingScreenInjector {
    public static void injectPresenter(InitializingScreenFragment fragment,
            InitializingScreenPresenter<InitializingScreenView> presenter) {
        fragment.presenter = presenter;
    }
}
