/*
 * Adds nothing to BasePresenter: it only forwards the view, scheduler provider and disposable
 * container to the base constructor, leaving V open.
 */
package com.callevik.android.ui.chat.gridview

import com.callevik.android.ui.base.BasePresenter
import com.callevik.android.ui.base.BaseView
import com.callevik.android.utils.scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class GroupGridViewActivityPresenter<V>(
    iView: BaseView,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(iView, schedulerProvider, compositeDisposable) {}
