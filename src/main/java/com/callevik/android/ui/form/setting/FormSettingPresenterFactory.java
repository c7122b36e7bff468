/*
 * Creates a FormSettingPresenter from the view, scheduler provider and composite disposable,
 * passing them unchanged to its constructor; nothing is cached, so every call returns a separate
 * presenter with its own state.
 */
package com.callevik.android.ui.form.setting;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Builds a new presenter on each call.
 */
public final class FormSettingPresenterFactory {
    public static <V extends FormSettingView> FormSettingPresenter<V> newInstance(
            BaseView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new FormSettingPresenter<>(view, schedulerProvider, compositeDisposable);
    }
}
