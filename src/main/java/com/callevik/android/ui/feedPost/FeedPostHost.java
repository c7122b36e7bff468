/*
 * Lets post rows reach the screen's disposables, schedulers and repositories without holding the
 * screen itself, and call back to it to open a profile.
 */
package com.callevik.android.ui.feedPost;

import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import java.util.UUID;

/**
 * The screen that shows feed posts (the feed, or the post above its comments): it gives the post
 * rows its disposables, schedulers and repositories, and opens a poster's profile.
 */
public interface FeedPostHost {

    CompositeDisposable getCompositeDisposable();

    SchedulerProvider getSchedulerProvider();

    /**
     * Returns the repository holder, despite the method's name.
     */
    RepositoryHolder getDatabaseHelper();

    void openUserProfile(UUID userId);
}
