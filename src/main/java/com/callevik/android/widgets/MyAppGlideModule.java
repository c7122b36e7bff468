package com.callevik.android.widgets;

/**
 * Default app wide Glide module.
 */
public final class MyAppGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
