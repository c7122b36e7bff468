/*
 * Provider that asks AppModule for the system LocationManager, using the context from the stored
 * provider and resolving it on each get. If the lookup returns null, the not-null check throws
 * NullPointerException. The component wraps this factory in DoubleCheck, so the lookup runs once
 * per component.
 */
package com.callevik.android.di.providers;

import android.content.Context;
import android.location.LocationManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class LocationManagerFactory implements Provider<LocationManager> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    public LocationManagerFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public LocationManager get() {
        return Preconditions.checkNotNull(module.provideLocationManager(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static LocationManagerFactory create(AppModule module,
                                                Provider<Context> contextProvider) {
        return new LocationManagerFactory(module, contextProvider);
    }
}
