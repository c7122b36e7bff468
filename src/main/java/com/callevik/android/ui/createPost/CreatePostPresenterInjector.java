/*
 * Sets the activity's package-visible presenter field, so it has to live in the activity's
 * package.
 */
package com.callevik.android.ui.createPost;

public final class CreatePostPresenterInjector {
    public static void injectPresenter(CreatePostActivity instance, CreatePostPresenter<CreatePostView> presenter) {
        instance.presenter = presenter;
    }
}
