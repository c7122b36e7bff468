package com.callevik.android.widgets;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.h_2;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Every override only narrows the return type so chained calls stay typed as AppRequestOptions.
 * Each cast needs the superclass to return an AppRequestOptions.
 */
public final class AppRequestOptions extends com.bumptech.glide.request.e_2 implements Cloneable{
    public AppRequestOptions() {
    }

    @Override
    public AppRequestOptions h(h_2 diskCacheStrategy) {
        return (AppRequestOptions) super.h(diskCacheStrategy);
    }

    @Override
    public AppRequestOptions k() {
        return (AppRequestOptions) super.k();
    }

    @Override
    public AppRequestOptions l(DownsampleStrategy strategy) {
        return (AppRequestOptions) super.l(strategy);
    }

    @Override
    public AppRequestOptions m(int value) {
        return (AppRequestOptions) super.m(value);
    }

    /**
     * The superclass result is ignored and this object is returned, so no cast is needed.
     */
    @Override
    public AppRequestOptions T() {
        super.T();
        return this;
    }

    @Override
    public AppRequestOptions V() {
        return (AppRequestOptions) super.V();
    }

    @Override
    public AppRequestOptions W() {
        return (AppRequestOptions) super.W();
    }

    @Override
    public AppRequestOptions Y() {
        return (AppRequestOptions) super.Y();
    }

    @Override
    public AppRequestOptions b0(int width, int height) {
        return (AppRequestOptions) super.b0(width, height);
    }

    @Override
    public AppRequestOptions c0(int priorityValue) {
        return (AppRequestOptions) super.c0(priorityValue);
    }

    @Override
    public AppRequestOptions d0(Drawable errorPlaceholder) {
        return (AppRequestOptions) super.d0(errorPlaceholder);
    }

    @Override
    public AppRequestOptions e0(Priority priority) {
        return (AppRequestOptions) super.e0(priority);
    }

    @Override
    public <Y> AppRequestOptions j0(com.bumptech.glide.load.d_2<Y> option, Y value) {
        return (AppRequestOptions) super.j0(option, value);
    }

    @Override
    public AppRequestOptions k0(com.bumptech.glide.load.c signature) {
        return (AppRequestOptions) super.k0(signature);
    }

    @Override
    public AppRequestOptions l0(float sizeMultiplier) {
        return (AppRequestOptions) super.l0(sizeMultiplier);
    }

    @Override
    public AppRequestOptions m0(boolean useAnimationPool) {
        return (AppRequestOptions) super.m0(useAnimationPool);
    }

    @Override
    public AppRequestOptions n0(com.bumptech.glide.load.h_2<Bitmap> transformation) {
        return (AppRequestOptions) super.n0(transformation);
    }

    @Override
    public AppRequestOptions s0(boolean skipMemoryCache) {
        return (AppRequestOptions) super.s0(skipMemoryCache);
    }

    /**
     * The result must still be an AppRequestOptions for the cast. GlideRequestManager.z relies on
     * this when wrapping other options.
     */
    @Override
    public AppRequestOptions a(com.bumptech.glide.request.a<?> other) {
        return (AppRequestOptions) super.a(other);
    }

    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    /**
     * The copy must keep the AppRequestOptions runtime class, or this cast fails.
     */
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions g(Class<?> resourceClass) {
        return (AppRequestOptions) super.g(resourceClass);
    }
}
