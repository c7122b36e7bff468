/*
 * Presenter for the created-tasks screen that adds nothing of its own. It passes the view,
 * scheduler provider and disposable container straight to the base presenter, which holds them.
 */
package com.callevik.android.ui.chat.mycreatedtask;

import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter of the "my created tasks" screen; the task list itself lives in its fragment.
 */
public class MyCreatedTaskPresenter<V extends MyCreatedTaskView> extends BasePresenter<V> {

    /**
     * All three arguments go unchanged to the base presenter.
     */
    public MyCreatedTaskPresenter(BaseView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }
}
