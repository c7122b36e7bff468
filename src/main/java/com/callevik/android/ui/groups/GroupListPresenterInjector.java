/*
 * Assigns a ready presenter to a GroupsFragment2's package-private presenter field.
 */
package com.callevik.android.ui.groups;

public final class GroupListPresenterInjector {
    public static void injectPresenter(GroupsFragment2 instance, GroupListPresenter<Object> mPresenter) {
        instance.presenter = mPresenter;
    }
}
