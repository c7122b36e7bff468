package com.callevik.android;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Builds a new master data presenter for the given view, scheduler provider and disposables on
 * each call.
 */
public final class SimpleFragmentPresenterFactory {
    public static <V extends ItemSelectionView> SimpleFragmentPresenter<V> create(
            BaseView baseView, SchedulerProvider schedulerProvider, CompositeDisposable disposables) {
        return new SimpleFragmentPresenter<>(baseView, schedulerProvider, disposables);
    }
}
