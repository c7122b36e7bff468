/*
 * Assigns the given SubmitFormPresenter to a SubmitFormActivity's presenter field, with no other
 * checks.
 */
package com.callevik.android.ui.form;

public final class SubmitFormMembersInjector {

    public static void injectPresenter(SubmitFormActivity instance, SubmitFormPresenter<SubmitFormView> presenter) {
        instance.presenter = presenter;
    }
}
