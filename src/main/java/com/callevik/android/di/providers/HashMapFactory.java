/*
 * Static helper around AppModule.provideHashMap that rejects a null result; each call returns the
 * new map the module builds.
 */
package com.callevik.android.di.providers;

import android.content.Context;

import java.util.HashMap;

import dagger.internal.Preconditions;

public final class HashMapFactory {

    public static HashMap provideHashMap(AppModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideHashMap(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
