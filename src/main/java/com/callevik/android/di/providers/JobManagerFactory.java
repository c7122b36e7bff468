/*
 * Provider that builds the "JobManager"-tagged manager through AppModule, resolving the context
 * provider on each get. On its own, every get constructs another manager; the component wraps it
 * in DoubleCheck so only one exists per component.
 */
package com.callevik.android.di.providers;

import android.content.Context;

import com.birbit.android.jobqueue.JobManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class JobManagerFactory implements Provider<JobManager> {

    private final AppModule module;

    private final Provider<Context> contextProvider;

    public JobManagerFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public JobManager get() {
        return Preconditions.checkNotNull(module.provideJobManager(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static JobManagerFactory create(AppModule module, Provider<Context> contextProvider) {
        return new JobManagerFactory(module, contextProvider);
    }
}
