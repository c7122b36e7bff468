package com.callevik.android;

import com.callevik.android.types.UserSession;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Sets the profile presenter's own session and mapper fields.
 */
public final class ProfilePresenterSetters {
    public static void setSession(ProfilePresenter<?> presenter, UserSession session) {
        presenter.preferences = session;
    }

    public static void setObjectMapper(ProfilePresenter<?> presenter, ObjectMapper objectMapper) {
        presenter.objectMapper = objectMapper;
    }
}
