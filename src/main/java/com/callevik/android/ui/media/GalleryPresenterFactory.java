/*
 * Builds a full-screen gallery presenter from a view, a scheduler provider and a disposable
 * container; the caller picks the type parameter, which appears in no argument.
 */
package com.callevik.android.ui.media;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

public final class GalleryPresenterFactory {

    public static <V extends Object> GalleryInFullScreenPresenter<V> newInstance(BaseView baseView,
                                                                                 SchedulerProvider schedulerProvider,
                                                                                 io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        return new GalleryInFullScreenPresenter<>(baseView, schedulerProvider, compositeDisposable);
    }

}
