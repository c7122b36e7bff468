/*
 * Receives the clicked view and the position of its item.
 */
package com.callevik.android.widgets;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int selectedItemPosition);
}
