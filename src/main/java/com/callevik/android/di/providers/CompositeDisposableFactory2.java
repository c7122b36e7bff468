/*
 * Wraps AppModule2.provideDisposables as a Provider with a non-null check on each get(). Because
 * the module builds a new CompositeDisposable per call, two get() calls give two separate
 * containers, and disposing one leaves the other untouched.
 */
package com.callevik.android.di.providers;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class CompositeDisposableFactory2 implements Provider<CompositeDisposable> {
    private final AppModule2 appModule;

    public CompositeDisposableFactory2(AppModule2 appModule) {
        this.appModule = appModule;
    }

    @Override
    public CompositeDisposable get() {
        CompositeDisposable compositeDisposable = this.appModule.provideDisposables();
        Preconditions.checkNotNull(
                compositeDisposable, "Cannot return null from a non-@Nullable @Provides method");
        return compositeDisposable;
    }

    /**
     * Static creation path for callers that hold only the module; it is the same as calling the
     * constructor.
     */
    public static CompositeDisposableFactory2 create(AppModule2 appModule) {
        return new CompositeDisposableFactory2(appModule);
    }
}
