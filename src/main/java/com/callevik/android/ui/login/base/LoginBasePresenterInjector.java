/*
 * Static setters that fill LoginBasePresenter's public session and objectMapper fields, which its
 * constructor leaves unset.
 */
package com.callevik.android.ui.login.base;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.types.UserSession;

public final class LoginBasePresenterInjector {

    public static <V> void setSession(LoginBasePresenter<V> presenter, UserSession session) {
        presenter.session = session;
    }

    public static <V> void setObjectMapper(LoginBasePresenter<V> presenter, ObjectMapper objectMapper) {
        presenter.objectMapper = objectMapper;
    }


}
