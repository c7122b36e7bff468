/*
 * Callback told the crumb that has become the trail's current top.
 */
package com.callevik.android.widgets.breadCrumb;

public interface BreadCrumbChangeListener<K> {
    void onItemChanged(BreadCrumbItem<K> item);
}
