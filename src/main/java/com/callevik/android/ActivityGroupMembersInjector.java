package com.callevik.android;

/**
 * Sets the activity's presenter field directly; this must run before the activity uses it.
 */
public final class ActivityGroupMembersInjector {
    public static void injectPresenter(ActivityGroupMembers activity, ActivityGroupMemberPresenter<GroupMemberView> presenter) {
        activity.presenter = presenter;
    }
}
