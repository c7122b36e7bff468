/*
 * Adapts AppModule2.provideBaseView to a javax.inject Provider. Each get() asks the module again
 * and Dagger's Preconditions.checkNotNull throws if the result is null, so a module built with a
 * null fragment fails on the first get(), not when it is constructed.
 */
package com.callevik.android.di.providers;

import com.callevik.android.ui.base.BaseView;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class BaseViewFactory implements Provider<BaseView> {
    private final AppModule2 appModule;

    public BaseViewFactory(AppModule2 appModule) {
        this.appModule = appModule;
    }

    @Override
    public BaseView get() {
        BaseView baseView = this.appModule.provideBaseView();
        Preconditions
                .checkNotNull(baseView, "Cannot return null from a non-@Nullable @Provides method");
        return baseView;
    }

    public static BaseViewFactory create(AppModule2 appModule) {
        return new BaseViewFactory(appModule);
    }
}
