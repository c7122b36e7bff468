package com.callevik.android;

import android.view.View;
import android.widget.AdapterView;

import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.adapters.FilterableListAdapter;
import com.callevik.android.api.ItemSelectListener;

import java.util.ArrayList;

/**
 * Applies a single choice from the object dialog, using the adapter's list as shown in the dialog.
 */
class ActivitySubmitForm$ObjectSelectTouchListener$ObjectSelectListener implements ItemSelectListener {
    final ActivitySubmitForm$ObjectSelectTouchListener touchListener;

    ActivitySubmitForm$ObjectSelectTouchListener$ObjectSelectListener(ActivitySubmitForm$ObjectSelectTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id, SelectionFragment selectionFragment, Object object) {
        FilterableListAdapter adapter = (FilterableListAdapter) selectionFragment.getAdapter();
        // The adapter's items are read instead of the original list, so the position stays correct
        // when the dialog list is filtered.
        ArrayList<Object> items = adapter.getItems();

        this.touchListener.select.clear();
        // The stored value is the item's toString form, not the object itself.
        this.touchListener.select.addObject(items.get(position).toString());

        ApplicationFile.getInstance().runOnUiThread(new ActivitySubmitForm$ObjectSelectTouchListener$ObjectSelectListener$RefreshRunnable(this));
    }
}
