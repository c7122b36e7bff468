package com.callevik.android.di.providers;

import android.content.Context;

import com.birbit.android.jobqueue.JobManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;

/**
 * Supplies the JobManager built by provideSpareJobManager. SyncJobManagerFactory provides the same
 * type from provideSyncJobManager, so the two are told apart only by which factory is wired in.
 */
public final class JobQueueFactory implements Provider<JobManager> {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public JobQueueFactory(
            AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public JobManager get() {
        // Each get calls the module again, so any reuse across calls is up to the module.
        JobManager jobManager = this.module.provideSpareJobManager(this.contextProvider.get());
        Preconditions.checkNotNull(
                jobManager, "Cannot return null from a non-@Nullable @Provides method");
        return jobManager;
    }

    public static JobQueueFactory create(AppModule module, Provider<Context> contextProvider) {
        return new JobQueueFactory(module, contextProvider);
    }
}
