/*
 * Creates a RelatedLinkFormSubmissionListPresenter, passing the view, scheduler provider and
 * disposable container straight to its constructor with no further setup.
 */
package com.callevik.android.ui.caseManagement.formSubmissionList;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public final class RelatedLinkFormSubmissionListPresenterFactory {
  public static RelatedLinkFormSubmissionListPresenter newInstance(BaseView view,
      SchedulerProvider schedulerProvider, CompositeDisposable disposables) {
    return new RelatedLinkFormSubmissionListPresenter(view, schedulerProvider, disposables);
  }
}
