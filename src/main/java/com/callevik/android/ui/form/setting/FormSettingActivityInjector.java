/*
 * Gives a FormSettingActivity its presenter by assigning the public field; a second call replaces
 * the earlier presenter.
 */
package com.callevik.android.ui.form.setting;

/**
 * Sets the activity's presenter field directly; this must run before the activity uses it.
 */
public final class FormSettingActivityInjector {
    public static void injectPresenter(FormSettingActivity activity, FormSettingPresenter<FormSettingView> presenter) {
        activity.presenter = presenter;
    }
}
