/*
 * Assigns the given presenter straight into the fragment's presenter field, with no checks.
 */
package com.callevik.android;

public final class AllGroupMembersPresenterInjector {
  public static void setPresenter(AllGroupMembersFragment instance,
      AllGroupMembersFragmentPresenter<GroupMemberListView> presenter) {
    instance.presenter = presenter;
  }
}
