/*
 * Sets a fragment's presenter3 field to the given presenter, which
 * FormSubmissionListFragment.onCreate needs done first.
 */
package com.callevik.android.ui.caseManagement.formSubmissionList;

public final class RelatedLinkFormSubmissionListFragmentInjector {
  public static void injectPresenter(FormSubmissionListFragment instance,
      RelatedLinkFormSubmissionListPresenter presenter) {
    instance.presenter3 = presenter;
  }
}
