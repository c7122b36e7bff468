/*
 * Sets the package-visible presenter of a MasterDataFragment from outside; loadData needs it
 * before it asks for any rows.
 */
package com.callevik.android;

/**
 * Sets the presenter of a MasterDataFragment.
 */
public final class MasterDataFragmentInjector {

    private MasterDataFragmentInjector() {
    }

    public static void injectPresenter(MasterDataFragment fragment, SimpleFragmentPresenter presenter) {
        fragment.presenter = presenter;
    }
}
