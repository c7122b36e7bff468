/*
 * Adapts AppModule's provideAnalyticsTracker to a javax.inject Provider. Each get resolves a
 * Context from contextProvider, passes it to the module and rejects a null result. Both
 * dependencies are fixed at construction, so calls need no particular order.
 */
package com.callevik.android.di.providers;

import android.content.Context;

import com.callevik.android.tracking.AnalyticsTracker;

import javax.inject.Provider;

import dagger.internal.Preconditions;

/**
 * Each get builds a new AnalyticsTracker. AppComponentImpl wraps this factory in DoubleCheck, so
 * the app gets a single instance.
 */
public final class AnalyticsTrackerFactory implements Provider<AnalyticsTracker> {
    /**
     * Its provideAnalyticsTracker is called again on every get, because nothing is cached here.
     */
    private final AppModule module;

    private final Provider<Context> contextProvider;

    public AnalyticsTrackerFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public AnalyticsTracker get() {
        // checkNotNull returns the tracker itself, or throws NullPointerException with this
        // message when the module gave null.
        return Preconditions.checkNotNull(module.provideAnalyticsTracker(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AnalyticsTrackerFactory create(AppModule module, Provider<Context> contextProvider) {
        return new AnalyticsTrackerFactory(module, contextProvider);
    }
}
