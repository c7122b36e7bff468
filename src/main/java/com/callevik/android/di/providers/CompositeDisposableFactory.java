/*
 * Adapts UiModule.createCompositeDisposable to a javax.inject Provider. Each get asks the module
 * again, so unless something caches it, every call returns a new CompositeDisposable, and a null
 * result throws NullPointerException.
 */
package com.callevik.android.di.providers;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;

public final class CompositeDisposableFactory implements Provider<CompositeDisposable> {

    private final UiModule module;

    public CompositeDisposableFactory(final UiModule module) {

        super();
        this.module = module;
    }

    public static CompositeDisposableFactory create(UiModule module) {

        return new CompositeDisposableFactory(module);
    }

    @Override
    public final CompositeDisposable get() {

        return Preconditions.checkNotNull(this.module.createCompositeDisposable(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
