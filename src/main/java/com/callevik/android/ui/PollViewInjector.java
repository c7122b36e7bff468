/*
 * Hands the presenter to the activity by assigning its field directly.
 */
package com.callevik.android.ui;

public final class PollViewInjector {

    public static void inject(PollViewActivity activity, PollPresenter<Object> presenter) {
        activity.presenter = presenter;
    }
}
