/*
 * Exposes AppModule2.provideTaskRunner as a Provider<SchedulerProvider>. Each get() returns a new
 * AppSchedulers from the module and fails through checkNotNull if the module ever returns null.
 */
package com.callevik.android.di.providers;

import com.callevik.android.utils.scheduler.SchedulerProvider;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class TaskRunnerFactory implements Provider<SchedulerProvider> {
    private final AppModule2 appModule;

    public TaskRunnerFactory(AppModule2 appModule) {
        this.appModule = appModule;
    }

    @Override
    public SchedulerProvider get() {
        // No caching here, so callers that need one shared scheduler must keep the instance they
        // get.
        SchedulerProvider rootScheduler = this.appModule.provideTaskRunner();
        Preconditions
                .checkNotNull(
                        rootScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return rootScheduler;
    }

    public static TaskRunnerFactory create(AppModule2 appModule) {
        return new TaskRunnerFactory(appModule);
    }
}
