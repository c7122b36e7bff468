/*
 * Writes the given presenter straight into the activity's package-visible presenter field, which
 * ties this class to the activity's package; a null is stored unchecked.
 */
package com.callevik.android.ui.chat.gridview;

/**
 * Sets the activity's presenter; this must run before the activity uses it.
 */
public final class GroupGridViewActivityInjector {
    public static void injectPresenter(GroupGridViewActivity activity, GroupGridViewActivityPresenter<Object> presenter) {
        activity.presenter = presenter;
    }
}
