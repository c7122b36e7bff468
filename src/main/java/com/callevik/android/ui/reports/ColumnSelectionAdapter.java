/*
 * Shows report columns as a list and highlights one column: the column passed to the constructor
 * gets a white row and every other row is light gray. The shared row layout's checkbox is hidden.
 * Count, items and views all read visibleItems from FilterableListAdapter, so they follow whatever
 * subset that list currently holds.
 */
package com.callevik.android.ui.reports;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.png.android.R;
import com.callevik.android.adapters.FilterableListAdapter;
import com.callevik.android.models.ColumnData;
import com.callevik.android.models.ReportData;

import java.util.ArrayList;

public class ColumnSelectionAdapter extends FilterableListAdapter {
	/**
	 * The highlighted column. MultiSelectionAdapter reads its stored values and writes new choices
	 * back into it. When it is null, no row is highlighted.
	 */
	ColumnData selectedColumn;
	public ColumnSelectionAdapter(ColumnData selectedColumn,ArrayList<ColumnData> items,Context context, boolean sectionList) {
		super(items, context, sectionList);
		setShowInitials(false);
		this.selectedColumn = selectedColumn;
	}

	@Override
	public int getCount() {
		return visibleItems.size();
	}

	@Override
	public Object getItem(int position) {
		return visibleItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {		
		// A recycled row view is reused as it is, so the checkbox, text and background are all set
		// again below.
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.multi_selection_tab, null);			
		}
		CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.checkBoxSelection);
		checkBox.setVisibility(View.GONE);
		TextView textView = (TextView)convertView.findViewById(R.id.textViewItem);
		Object item = visibleItems.get(i);
		if(item instanceof ReportData) {
			Log.d("","");
		}
		else
			Log.d("","");
		View layout = convertView.findViewById(R.id.questionAndAnswerLayout);
		// Matching uses ColumnData.equals. The else branch also clears the highlight from a
		// recycled view that showed the selected column before.
		if(selectedColumn != null && item.equals(selectedColumn))
		{
			layout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
		}
		else
		{
			layout.setBackgroundColor(ContextCompat.getColor(context, R.color.lighter_gray));
		}
		textView.setText(item.toString());
		return convertView;
	}

}
