package com.callevik.android.ui.base;

import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Sets the injected members of {@link BasePresenter}; used by the activity component.
 */
public final class BasePresenter_MembersInjector {

    private BasePresenter_MembersInjector() {
    }

    public static void injectUserSession(BasePresenter<?> instance, UserSession userSession) {
        instance.userSession = userSession;
    }

    public static void injectObjectMapper(BasePresenter<?> instance, ObjectMapper objectMapper) {
        instance.objectMapper = objectMapper;
    }

    public static void injectDataManager(BasePresenter<?> instance, RepositoryHolder dataManager) {
        instance.dataManager = dataManager;
    }
}
