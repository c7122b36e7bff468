/*
 * Styling values and a selection hook that the view holder reads during bind. The holder treats a
 * color getter result of 0 as unset.
 */
package com.callevik.android.widgets.breadCrumb;

public interface BreadCrumbTabStyle<V> {

    int getAllArrowColor();

    int getAllTextColor();

    void onCrumbSelected(BreadCrumbItem<V> item);

    int getSelectedTextColor();

    boolean isTabBarHidden();

    int getSelectedArrowTint();

    int getSelectedBarColor();
}
