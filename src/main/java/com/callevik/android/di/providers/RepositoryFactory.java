package com.callevik.android.di.providers;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;

import javax.inject.Provider;

import dagger.internal.Preconditions;

/**
 * Resolves context, mapper and session on every get and passes them to RepositoryHolder.Companion.
 * With DoubleCheck around it, this happens once per component. The three providers are stored
 * rather than looked up later, so they must be non-null when this factory is constructed.
 */
public final class RepositoryFactory implements Provider<RepositoryHolder> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    private final Provider<ObjectMapper> objectMapperProvider;

    private final Provider<UserSession> userSessionProvider;

    public RepositoryFactory(
            AppModule module,
            Provider<Context> contextProvider,
            Provider<ObjectMapper> objectMapperProvider,
            Provider<UserSession> userSessionProvider) {

        this.module = module;
        this.contextProvider = contextProvider;
        this.objectMapperProvider = objectMapperProvider;
        this.userSessionProvider = userSessionProvider;
    }

    @Override
    public RepositoryHolder get() {
        return Preconditions.checkNotNull(
                module.provideRepository(contextProvider.get(), objectMapperProvider.get(), userSessionProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * sp is the UserSession provider.
     */
    public static RepositoryFactory create(
            AppModule module,
            Provider<Context> contextProvider,
            Provider<ObjectMapper> objectMapperProvider,
            Provider<UserSession> sp) {

        return new RepositoryFactory(module, contextProvider, objectMapperProvider, sp);
    }
}
