/*
 * Builds a NotificationPresenter from a view, a scheduler provider and a disposable container; the
 * type parameter lets callers fix the view type without a cast.
 */
package com.callevik.android.ui.alerts;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public final class NotificationPresenterFactory
{
    public
    static
    <V extends NotificationView>
    NotificationPresenter<V>
    create(BaseView view, SchedulerProvider scheduler, CompositeDisposable disposables) {
        return new NotificationPresenter<>(view,scheduler,disposables);
    }
}
