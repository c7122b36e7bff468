/*
 * Lists the values a report column can be filtered on, each with a checkbox. It keeps the ticked
 * values in step with the column highlighted in the linked ColumnSelectionAdapter. The constructor
 * adopts that column's stored selection when it is not empty. Each checkbox tap toggles the item
 * and writes the whole selection list back into the column.
 */
package com.callevik.android.ui.reports;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.png.android.R;
import com.callevik.android.adapters.SelectableListAdapter;
import com.callevik.android.helpers.ListHelper;

import java.util.ArrayList;

public class MultiSelectionAdapter extends SelectableListAdapter {
    /**
     * Its selectedColumn is both the source of the starting selection and the place where toggles
     * are saved. It must be non-null when the constructor runs.
     */
    public ColumnSelectionAdapter columnAdapter;

	public MultiSelectionAdapter(ColumnSelectionAdapter adapter, ArrayList items,ArrayList selectedItems,Context context, boolean sectionList) {
		super(items, selectedItems, context, sectionList);
		this.columnAdapter = adapter;
        // This assigns the column's own list, so the adapter and the column then share one list
        // object.
        if(ListHelper.isNotEmpty(adapter.selectedColumn.getSelectedValues()))
            this.setSelectedItems(adapter.selectedColumn.getSelectedValues());
    }


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = View.inflate(getContext(), R.layout.multi_selection_tab, null);
			
		}
		TextView textView = (TextView)convertView.findViewById(R.id.textViewItem);
		Object item = getItem(position);
		textView.setText(item.toString());
		CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.checkBoxSelection);
		// A new listener is set on every bind, so a recycled checkbox toggles the position it now
		// shows.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleSelection(position);
			}
		});
		// Checked state is set both ways because a recycled view keeps the state of the row it
		// showed before.
		if(selectedItems.contains(item))
			checkBox.setChecked(true);
		else
			checkBox.setChecked(false);
		return convertView;
	}


    @Override
    public ArrayList<Object> getSelectedItems() {
	    return selectedItems;
    }
    @Override
    public void toggleSelection(int position) {
	    super.toggleSelection(position);
	    // This runs after the superclass toggle, so the column receives the updated list.
	    columnAdapter.selectedColumn.setSelectedValues(getSelectedItems());
    }

    public void setSelectedItems(ArrayList<Object> selectedItems) {
	    this.selectedItems = selectedItems;
    }
}
