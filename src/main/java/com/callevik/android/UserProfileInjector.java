/*
 * Sets the activity's presenter field to the given presenter, replacing any earlier value.
 */
package com.callevik.android;

public final class UserProfileInjector {
    public static void injectPresenter(UserProfileActivity activity, UserProfilePresenter<ContactMediaView> presenter) {
        activity.presenter = presenter;
    }
}
