/*
 * Creates a SubmitFormPresenter by passing the view, scheduler provider and disposables straight
 * to its constructor; the view type parameter is inferred at the call site.
 */
package com.callevik.android.ui.form;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

public final class SubmitFormPresenter_Factory {

    public static <V extends SubmitFormView> SubmitFormPresenter<V> newInstance(
            BaseView bV,
            SchedulerProvider sP,
            io.reactivex.disposables.CompositeDisposable disp) {

        return new SubmitFormPresenter<>(bV, sP, disp);
    }
}
