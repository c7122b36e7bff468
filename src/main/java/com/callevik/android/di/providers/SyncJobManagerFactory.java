/*
 * Wraps AppModule's provideSyncJobManager as a Provider of the job-queue library's JobManager.
 * Each get resolves a Context, asks the module for the manager and refuses null. Nothing is
 * cached, so every get calls the module again.
 */
package com.callevik.android.di.providers;

import android.content.Context;

import com.birbit.android.jobqueue.JobManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;

/**
 * Supplies the JobManager built by provideSyncJobManager. JobQueueFactory provides the same type
 * from provideSpareJobManager instead.
 */
public final class SyncJobManagerFactory implements Provider<JobManager> {
    private final AppModule module;
    /**
     * Resolved on every get, before the module call.
     */
    private final Provider<Context> contextProvider;

    public SyncJobManagerFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public JobManager get() {
        JobManager jobManager = this.module.provideSyncJobManager(this.contextProvider.get());
        // A null manager from the module throws here, with this message, instead of being
        // injected.
        Preconditions.checkNotNull(jobManager, "Cannot return null from a non-@Nullable @Provides method");
        return jobManager;
    }

    /**
     * Same as calling the constructor.
     */
    public static SyncJobManagerFactory create(AppModule module, Provider<Context> contextProvider) {
        return new SyncJobManagerFactory(module, contextProvider);
    }
}
