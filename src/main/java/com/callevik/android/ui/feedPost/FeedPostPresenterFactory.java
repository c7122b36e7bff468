/*
 * Builds a FeedPostPresenter from the view, schedulers, disposables and JSON mapper it is given,
 * typed to the FeedPostView subtype the caller needs.
 */
package com.callevik.android.ui.feedPost;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Builds a new presenter on each call.
 */
public final class FeedPostPresenterFactory {
    /**
     * V is inferred at the call site; the view argument itself is only typed BaseView.
     */
    public static <V extends FeedPostView> FeedPostPresenter<V> create(
            BaseView view, SchedulerProvider schedulerProvider, CompositeDisposable disposables, ObjectMapper objectMapper) {
        return new FeedPostPresenter<>(view, schedulerProvider, disposables, objectMapper);
    }
}
