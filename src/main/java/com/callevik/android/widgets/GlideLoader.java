package com.callevik.android.widgets;

import android.content.Context;

/**
 * Entry point returning the app's {@link GlideRequestManager}.
 */
public final class GlideLoader {
    /**
     * The cast holds only if the returned manager is a GlideRequestManager. Otherwise a
     * ClassCastException is thrown.
     */
    public static GlideRequestManager with(Context context) {
        return (GlideRequestManager) com.bumptech.glide.Glide.with(context);
    }
}
