/*
 * Static helper that calls AppModule.provideAnalytics and throws NullPointerException if the
 * result is null; it keeps no cached result of its own.
 */
package com.callevik.android.di.providers;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Preconditions;

public final class FirebaseAnalyticsFactory {

    public static FirebaseAnalytics provideAnalytics(AppModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideAnalytics(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
