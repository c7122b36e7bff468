package com.callevik.android;

import com.callevik.android.listeners.ProfileView;

/**
 * Sets the activity's presenter field directly; this must run before the activity uses it.
 */
public final class ProfileActivityInjector {
    public static void injectPresenter(ProfileActivity activity, ProfilePresenter<ProfileView> presenter) {
        activity.presenter = presenter;
    }
}
