/*
 * Click callback that passes the adapter click details plus the owning SelectionFragment and the
 * selected model object.
 */
package com.callevik.android.api;

import android.view.View;
import android.widget.AdapterView;

import com.callevik.android.Fragments.SelectionFragment;

public interface ItemSelectListener {
    void onItemClick(AdapterView<?> parent, View view, int position, long id, SelectionFragment fragment, Object model);
}
