/*
 * Provider for UiModule's SchedulerProvider, which is a new AppSchedulers built on every get. One
 * instance is shared only if a caching wrapper such as DoubleCheck is placed around this factory.
 */
package com.callevik.android.di.providers;

import com.callevik.android.utils.scheduler.SchedulerProvider;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class UtilsFactory implements Provider<SchedulerProvider> {

    private final UiModule module;

    public UtilsFactory(final UiModule module) {

        super();
        this.module = module;
    }

    public static UtilsFactory create(UiModule module) {

        return new UtilsFactory(module);
    }

    @Override
    public final SchedulerProvider get() {

        return Preconditions.checkNotNull(this.module.createUtils(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
