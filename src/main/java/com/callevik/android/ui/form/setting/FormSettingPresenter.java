/*
 * Holds the view, schedulers and disposables through BasePresenter and exposes the session as a
 * public store field.
 */
package com.callevik.android.ui.form.setting;

import com.callevik.android.types.UserSession;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter of the form menu settings; the settings are kept in the session (the store).
 */
public class FormSettingPresenter<V extends FormSettingView> extends BasePresenter<V> {

    /** Where the form menu settings of each group are kept. */
    public UserSession store;

    /**
     * The constructor leaves store null; it must be assigned from outside before it is read.
     */
    public FormSettingPresenter(BaseView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }
}
