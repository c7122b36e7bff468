/*
 * Assigns the given presenter to the fragment's presenter field, the only setup this class
 * performs.
 */
package com.callevik.android.ui.login.signUp.signUpDetails;

public final class SignUpDetailsFragmentInjector {

    public static void injectPresenter(
            SignUpDetailsFragment fragment,
            SignUpDetailsPresenter<SignUpDetailsView> presenter) {

        fragment.presenter = presenter;
    }
}
