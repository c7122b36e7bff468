/*
 * Hands a ready presenter to the activity by writing its package-visible field, with no lookup or
 * checks.
 */
package com.callevik.android.ui.chat.mycreatedtask;

/**
 * Sets the activity's presenter field directly; this must run before the activity uses it.
 */
public final class MyCreatedTaskInjector {
    public static void injectPresenter(MyCreatedTaskActivity activity, MyCreatedTaskPresenter<MyCreatedTaskView> presenter) {
        activity.presenter = presenter;
    }
}
