package com.callevik.android;

import com.callevik.android.tracking.AnalyticsTracker;

/**
 * Sets the fields of the group-membership presenter that the component fills in by hand, and
 * gives the sender name used in invitation texts.
 */
public final class PresenterFieldInjector {

    private PresenterFieldInjector() {
    }

    public static void injectPresenter(ActivityGroupMemberPresenter instance, AnalyticsTracker analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }

    /**
     * The name of the logged-in user, who sends the invitation.
     */
    public static String getSenderName() {
        return ApplicationFile.getInstance().getSessionManager().getLoggedInUserName();
    }
}
