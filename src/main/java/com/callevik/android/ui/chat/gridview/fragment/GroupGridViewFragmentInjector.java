/*
 * Assigns the presenter to the fragment's package-visible mGroupGridViewFragmentPresenter field,
 * which ties this class to that package; a null is stored unchecked.
 */
package com.callevik.android.ui.chat.gridview.fragment;

/**
 * Sets the fragment's presenter; this must run before the fragment uses it.
 */
public final class GroupGridViewFragmentInjector {
    public static void injectPresenter(GroupGridViewFragment fragment, GroupGridViewFragmentPresenter<GroupGridViewFragmentView> presenter) {
        fragment.mGroupGridViewFragmentPresenter = presenter;
    }
}
