package com.callevik.android.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.h_2;
import com.bumptech.glide.l.m;

/**
 * Extension of {@link h_2} whose requests are {@link GlideRequest}s.
 */
public class GlideRequestManager extends h_2 {

    public GlideRequestManager(com.bumptech.glide.c glide, com.bumptech.glide.l.h_2 lifecycle, m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Builds GlideRequest instances. The casts in l, n, asGif, loadResourceId and loadUrl hold
     * only if the superclass creates its requests through k.
     */
    @Override
    public <ResourceType> GlideRequest<ResourceType> k(Class<ResourceType> resourceClass) {
        return new GlideRequest<>(a, this, resourceClass, b);
    }

    @Override
    public GlideRequest<Bitmap> l() {
        return (GlideRequest<Bitmap>) super.l();
    }

    @Override
    public GlideRequest<Drawable> n() {
        return (GlideRequest<Drawable>) super.n();
    }

    public GlideRequest<com.bumptech.glide.load.j.g.c> asGif() {
        return (GlideRequest<com.bumptech.glide.load.j.g.c>) super.o();
    }

    public GlideRequest<Drawable> loadResourceId(Integer resourceId) {
        return (GlideRequest<Drawable>) super.t(resourceId);
    }

    public GlideRequest<Drawable> loadUrl(String url) {
        return (GlideRequest<Drawable>) super.u(url);
    }

    @Override
    protected void z(com.bumptech.glide.request.e_2 toSet) {
        // Options always reach the superclass as AppRequestOptions. An AppRequestOptions argument
        // is passed through as is.
        if (toSet instanceof AppRequestOptions) {
            super.z(toSet);
        } else {
            // Wrap other options in AppRequestOptions before applying them.
            AppRequestOptions translatedOptions =
                new AppRequestOptions().a(toSet);
            super.z(translatedOptions);
        }
    }
}
