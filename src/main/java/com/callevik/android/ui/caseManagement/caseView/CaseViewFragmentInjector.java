/*
 * Assigns a case view presenter to the fragment's package-visible presenter field.
 */
package com.callevik.android.ui.caseManagement.caseView;

public final class CaseViewFragmentInjector {
    public static void injectPresenter(CaseViewFragment injectTarget, CaseViewPresenter<CaseView> presenter) {
        injectTarget.presenter = presenter;
    }
}
