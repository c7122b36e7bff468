package com.callevik.android.ui.base;

import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.callevik.android.utils.scheduler.SchedulerProvider;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the presenters: holds the view, the schedulers and the subscriptions of one screen.
 */
public class BasePresenter<V> {

    private V view;
    private final SchedulerProvider schedulerProvider;
    private final CompositeDisposable compositeDisposable;

    // Set by the activity component for the presenters it injects.
    public UserSession userSession;
    public ObjectMapper objectMapper;
    public RepositoryHolder dataManager;

    @SuppressWarnings("unchecked")
    public BasePresenter(BaseView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        this.view = (V) view;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposable = compositeDisposable;
    }

    public V getView() {
        return view;
    }

    public V getMvpView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    public SchedulerProvider getScheduler() {
        return schedulerProvider;
    }

    public SchedulerProvider getSchedulers() {
        return schedulerProvider;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    public CompositeDisposable getDisposables() {
        return compositeDisposable;
    }

    /**
     * Drops the subscriptions and lets go of the view when the screen goes away.
     */
    public void onDestroy() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        view = null;
    }
}
