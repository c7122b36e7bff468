/*
 * Provider for the configured Jackson ObjectMapper; it needs no context. Each get builds a new
 * mapper, so a single shared instance depends on the DoubleCheck wrapper the component applies.
 */
package com.callevik.android.di.providers;

import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ObjectMapperFactory implements Provider<ObjectMapper> {

    private final AppModule module;

    public ObjectMapperFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public ObjectMapper get() {
        return Preconditions.checkNotNull(module.provideObjectMapper(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ObjectMapperFactory create(AppModule module) {
        return new ObjectMapperFactory(module);
    }

}
