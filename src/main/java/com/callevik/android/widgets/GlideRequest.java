package com.callevik.android.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.h_2;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Extension of {@link com.bumptech.glide.g_2} whose builder methods return this type.
 *
 * @param <TranscodeType> The type of resource the request produces.
 */
public class GlideRequest<TranscodeType> extends com.bumptech.glide.g_2<TranscodeType> implements Cloneable {
    /**
     * Package-private, so within this package only GlideRequestManager.k creates these.
     */
    GlideRequest(com.bumptech.glide.c glide, h_2 requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequest<TranscodeType> t0(com.bumptech.glide.request.d_2<TranscodeType> listener) {
        // The superclass result is discarded and this request is returned, so chaining always
        // continues on the same object.
        super.t0(listener);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> a(com.bumptech.glide.request.a<?> requestOptions) {
        // Like the other casting overrides, this holds only while the superclass returns a
        // GlideRequest, either this object or a copy of it.
        return (GlideRequest<TranscodeType>) super.a(requestOptions);
    }

    public GlideRequest<TranscodeType> applyBaseOption() {
        // A renamed wrapper over c(). It returns the superclass result cast, not this.
        return (GlideRequest<TranscodeType>) super.c();
    }

    @Override
    public GlideRequest<TranscodeType> clone() {
        // The copy must keep the GlideRequest runtime class for the cast to hold.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequest<TranscodeType> g(Class<?> clazz) {
        return (GlideRequest<TranscodeType>) super.g(clazz);
    }

    @Override
    public GlideRequest<TranscodeType> h(com.bumptech.glide.load.engine.h_2 diskCacheStrategy) {
        return (GlideRequest<TranscodeType>) super.h(diskCacheStrategy);
    }

    /**
     * A renamed wrapper over i(). It adds nothing beyond the cast.
     */
    public GlideRequest<TranscodeType> skipTransition() {
        return (GlideRequest<TranscodeType>) super.i();
    }

    @Override
    public GlideRequest<TranscodeType> k() {
        return (GlideRequest<TranscodeType>) super.k();
    }

    @Override
    public GlideRequest<TranscodeType> l(DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.l(strategy);
    }

    @Override
    public GlideRequest<TranscodeType> m(int quality) {
        return (GlideRequest<TranscodeType>) super.m(quality);
    }

    /**
     * A renamed wrapper over n(). It adds nothing beyond the cast.
     */
    public GlideRequest<TranscodeType> disableCache() {
        return (GlideRequest<TranscodeType>) super.n();
    }

    /**
     * Unlike t0, which returns this, this returns the cast result of G0.
     */
    public GlideRequest<TranscodeType> withListener(com.bumptech.glide.request.d_2<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.G0(requestListener);
    }

    @Override
    public GlideRequest<TranscodeType> H0(Integer integer) {
        return (GlideRequest<TranscodeType>) super.H0(integer);
    }

    @Override
    public GlideRequest<TranscodeType> I0(Object o) {
        // As with J0 and t0, the superclass result is discarded and this is returned.
        super.I0(o);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> J0(String url) {
        super.J0(url);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> V() {
        return (GlideRequest<TranscodeType>) super.V();
    }

    @Override
    public GlideRequest<TranscodeType> W() {
        return (GlideRequest<TranscodeType>) super.W();
    }

    @Override
    public GlideRequest<TranscodeType> Y() {
        return (GlideRequest<TranscodeType>) super.Y();
    }

    @Override
    public GlideRequest<TranscodeType> b0(int width, int height) {
        return (GlideRequest<TranscodeType>) super.b0(width, height);
    }

    @Override
    public GlideRequest<TranscodeType> c0(int resourceId) {
        return (GlideRequest<TranscodeType>) super.c0(resourceId);
    }

    @Override
    public GlideRequest<TranscodeType> d0(Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.d0(drawable);
    }

    @Override
    public GlideRequest<TranscodeType> e0(Priority priority) {
        return (GlideRequest<TranscodeType>) super.e0(priority);
    }

    @Override
    public <Y> GlideRequest<TranscodeType> j0(com.bumptech.glide.load.d_2<Y> option, Y y) {
        return (GlideRequest<TranscodeType>) super.j0(option, y);
    }

    @Override
    public GlideRequest<TranscodeType> k0(com.bumptech.glide.load.c key) {
        return (GlideRequest<TranscodeType>) super.k0(key);
    }

    @Override
    public GlideRequest<TranscodeType> l0(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.l0(sizeMultiplier);
    }

    @Override
    public GlideRequest<TranscodeType> m0(boolean skip) {
        return (GlideRequest<TranscodeType>) super.m0(skip);
    }

    @Override
    public GlideRequest<TranscodeType> n0(com.bumptech.glide.load.h_2<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.n0(transformation);
    }

    @Override
    public GlideRequest<TranscodeType> s0(boolean isRequired) {
        return (GlideRequest<TranscodeType>) super.s0(isRequired);
    }
}
