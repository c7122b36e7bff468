/*
 * Assigns the objectMapper and appState fields of an SPGCMListenerService instance from outside
 * that class, which requires those fields to be visible within this package.
 */
package com.callevik.android.services;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.types.UserSession;

public final class ListenerServiceInjector {
    public static void injectObjectMapper(SPGCMListenerService instance, ObjectMapper objectMapper) {
        instance.objectMapper = objectMapper;
    }

    public static void injectUserSession(SPGCMListenerService instance, UserSession userSession) {
        instance.appState = userSession;
    }
}
