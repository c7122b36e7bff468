/*
 * Callback told which crumb was tapped and its index, before the trail is cut back.
 */
package com.callevik.android.widgets.breadCrumb;

public interface BreadCrumbClickListener<V> {
    void onCrumbClick(BreadCrumbItem<V> item, int position);
}
