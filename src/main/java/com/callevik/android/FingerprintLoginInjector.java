/*
 * Assigns the phone and email password login presenters directly into FingerprintLoginActivity's
 * fields, which this class can reach from the same package; each must run before the activity uses
 * that presenter, since the field stays unset until then.
 */
package com.callevik.android;

import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginPresenter;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginView;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginPresenter;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginView;

/**
 * Sets the two login presenters of the fingerprint login screen.
 */
public final class FingerprintLoginInjector {
    public static void injectPhonePresenter(FingerprintLoginActivity activity, PhonePasswordLoginPresenter<PhonePasswordLoginView> presenter) {
        activity.phonePasswordLoginPresenter = presenter;
    }

    public static void injectEmailPresenter(FingerprintLoginActivity activity, EmailPasswordLoginPresenter<EmailPasswordLoginView> presenter) {
        activity.emailPasswordLoginPresenter = presenter;
    }
}
