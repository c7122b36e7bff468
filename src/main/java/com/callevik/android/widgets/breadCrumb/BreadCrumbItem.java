/*
 * Pairs a payload with the text shown on its crumb. Neither can change after construction.
 */
package com.callevik.android.widgets.breadCrumb;

public class BreadCrumbItem<K> {

    private K data;
    private String title;

    public BreadCrumbItem(K data, String uuid) {
        this.data = data;
        // The second argument becomes the displayed title, whatever it is named.
        this.title = uuid;
    }

    public K getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }
}
