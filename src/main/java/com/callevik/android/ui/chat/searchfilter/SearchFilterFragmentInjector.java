/*
 * Assigns the fragment's package-private presenter field directly, without needing a setter.
 */
package com.callevik.android.ui.chat.searchfilter;

public final class SearchFilterFragmentInjector {
    public static void injectPresenter(SearchFilterFragment searchFilterFragment, SearchFilterPresenter<SearchFilterView> searchFilterPresenter) {
        searchFilterFragment.presenter = searchFilterPresenter;
    }
}
