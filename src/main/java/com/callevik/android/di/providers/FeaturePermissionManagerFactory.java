/*
 * Wraps AppModule's provideFeaturePermissionManager as a Provider. Each get draws a UserSession
 * from userSessionProvider, hands it to the module and null-checks the result. Nothing is cached
 * here, so repeated gets call the module again, and create and the constructor build the same kind
 * of factory.
 */
package com.callevik.android.di.providers;

import com.callevik.android.permissions.FeaturePermissionManager;
import com.callevik.android.types.UserSession;

import javax.inject.Provider;

import dagger.internal.Preconditions;

/**
 * Supplies the FeaturePermissionManager that the module's provideFeaturePermissionManager builds from a
 * UserSession. A session is pulled from userSessionProvider on every get call.
 */
public final class FeaturePermissionManagerFactory implements Provider<FeaturePermissionManager> {
    private final AppModule module;
    /**
     * Queried once per get, before the module method runs, and never kept between calls.
     */
    private final Provider<UserSession> userSessionProvider;

    public FeaturePermissionManagerFactory(AppModule module, Provider<UserSession> userSessionProvider) {
        this.module = module;
        this.userSessionProvider = userSessionProvider;
    }

    @Override
    public FeaturePermissionManager get() {
        FeaturePermissionManager featurePermissionManager =
                this.module.provideFeaturePermissionManager(this.userSessionProvider.get());
        // If the module returns null, this throws a NullPointerException with this message instead
        // of handing null to the injection site.
        Preconditions.checkNotNull(
                featurePermissionManager, "Cannot return null from a non-@Nullable @Provides method");
        return featurePermissionManager;
    }

    /**
     * A static entry point equivalent to the constructor, taking the same two dependencies in the
     * same order.
     */
    public static FeaturePermissionManagerFactory create(
            AppModule module, Provider<UserSession> userSessionProvider) {
        return new FeaturePermissionManagerFactory(module, userSessionProvider);
    }
}
