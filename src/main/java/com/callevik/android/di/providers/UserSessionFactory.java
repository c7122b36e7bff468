/*
 * Wraps AppModule's provideUserSession as a Provider. get resolves the Context, passes it to the
 * module and returns the session only when it is non-null. No caching happens here, so every get
 * reaches the module.
 */
package com.callevik.android.di.providers;

import android.content.Context;

import com.callevik.android.types.UserSession;

import javax.inject.Provider;

import dagger.internal.Preconditions;

/**
 * Supplies the UserSession from provideUserSession. The Context is resolved through contextProvider on
 * each get call.
 */
public final class UserSessionFactory implements Provider<UserSession> {
    /**
     * Supplies provideUserSession, which is called once per get.
     */
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public UserSessionFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public UserSession get() {
        UserSession userSession = this.module.provideUserSession(this.contextProvider.get());
        // A null session from the module throws here instead of being injected.
        Preconditions.checkNotNull(userSession, "Cannot return null from a non-@Nullable @Provides method");
        return userSession;
    }

    /**
     * Equivalent to the constructor; either may be used.
     */
    public static UserSessionFactory create(AppModule module, Provider<Context> contextProvider) {
        return new UserSessionFactory(module, contextProvider);
    }
}
