package com.callevik.android.ui.caseManagement;

/**
 * Sets the presenter field directly, outside any constructor.
 */
public final class CaseManagementInjector {

    /**
     * Injects the presenter into the given activity.
     */
    public static void injectPresenter(CaseManagementActivity activity, CaseManagementPresenter<CaseManagementView> presenter) {
        // Overwrites any presenter already set on the activity.
        activity.presenter = presenter;
    }

}
