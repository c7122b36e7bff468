/*
 * Passes Glide's startup hooks straight through to the single MyAppGlideModule created in the
 * constructor, so options, component registration and the manifest-parsing choice all come from
 * that module. Each call to getRequestManagerFactory returns a new factory.
 */
package com.bumptech.glide;

import android.content.Context;

import com.callevik.android.widgets.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor writes for the app's module (generated code is source here): Glide finds
 * it by name at start and builds its request managers through it, so that Glide.with gives the app's
 * GlideRequestManager (GlideLoader casts to it).
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyAppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new MyAppGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no library module is left out of registration.
        return Collections.emptySet();
    }

    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
