/*
 * Supplies the Application held by AppModule as a Context. It serves both as a Provider for other
 * factories and, through the static provideContext, for direct calls from the component; a null
 * application makes the not-null check throw.
 */
package com.callevik.android.di.providers;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ContextFactory implements Provider<Context> {
    private final AppModule module;

    public ContextFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return provideContext(module);
    }

    public static ContextFactory create(AppModule module) {
        return new ContextFactory(module);
    }

    public static Context provideContext(AppModule instance) {
        return Preconditions.checkNotNull(instance.getApplicationContext(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
