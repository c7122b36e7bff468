/*
 * Assigns the adapter and presenter directly to the fragment's package-private fields;
 * injectAdapter must run before onCreateView, which uses filterAdapter.
 */
package com.callevik.android.ui.filter;

public final class FilterFragmentInjector {

    public static void injectAdapter(FilterBottomSheetFragment instance, FilterColumnAdapter adapter) {
        instance.filterAdapter = adapter;
    }

    public static void injectPresenter(FilterBottomSheetFragment instance, FilterPresenter<Object> presenter) {
        instance.presenter = presenter;
    }

}
