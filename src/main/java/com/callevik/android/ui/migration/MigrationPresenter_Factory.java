/*
 * Creates a new MigrationPresenter on every call and passes the view, scheduler provider and
 * disposable container straight to its constructor; the caller chooses the view type V.
 */
package com.callevik.android.ui.migration;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public final class MigrationPresenter_Factory {
	public static <V extends MigrationView> MigrationPresenter<V> newMigrationPresenter(BaseView currentView,
																						SchedulerProvider provider,
																						CompositeDisposable compositeDisposable) {
		return new MigrationPresenter<V>(currentView, provider, compositeDisposable);
	}

}
