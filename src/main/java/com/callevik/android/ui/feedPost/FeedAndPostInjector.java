/*
 * Passes a presenter built elsewhere into a FeedAndPostFragment by assigning its presenter field;
 * a second call replaces the earlier presenter.
 */
package com.callevik.android.ui.feedPost;

/**
 * Sets the fragment's presenter field directly; this must run before the fragment uses it.
 */
public final class FeedAndPostInjector {
    public static void injectPresenter(FeedAndPostFragment fragment, FeedPostPresenter<FeedPostView> presenter) {
        fragment.presenter = presenter;
    }
}
