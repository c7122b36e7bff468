/*
 * Callbacks the presenter uses to toggle progress and render the filter form.
 */
package com.callevik.android.ui.chat.searchfilter;

import com.callevik.android.ui.base.BaseView;

public interface SearchFilterView extends BaseView {

    void showProgress();

    void hideProgress();


    void showFilterForm();

}
