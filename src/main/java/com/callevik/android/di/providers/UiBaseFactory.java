/*
 * Provider that returns the activity held by UiModule, typed as a BaseView. If the module was
 * built with a null activity, get throws NullPointerException from the not-null check.
 */
package com.callevik.android.di.providers;

import com.callevik.android.ui.base.BaseView;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class UiBaseFactory implements Provider<BaseView> {

    private final UiModule module;

    public UiBaseFactory(final UiModule module) {

        super();
        this.module = module;
    }

    public static UiBaseFactory create(UiModule module) {

        return new UiBaseFactory(module);
    }

    @Override
    public final BaseView get() {

        return Preconditions.checkNotNull(this.module.getBaseView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
