/*
 * Writes the given session straight into the presenter's store field, replacing any session it
 * held.
 */
package com.callevik.android.ui.form.setting;

import com.callevik.android.types.UserSession;

/**
 * Sets the session the presenter keeps the settings in.
 */
public final class FormSettingStoreInjector {
    public static void injectStore(FormSettingPresenter<?> presenter, UserSession store) {
        presenter.store = store;
    }
}
