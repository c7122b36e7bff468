/*
 * Holds one column of the filter sheet: a vertical list of filters backed by its own
 * FilterAdapter, created once per holder with the column-selection listener. bind attaches the
 * adapter, layout manager, empty view and divider, and loads the column's filters only when it has
 * some; clearView empties the adapter before the holder is reused.
 */
package com.callevik.android.ui.filter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.ui.filter.model.FilterColumn;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.widgets.CustomLinearLayoutManager;
import com.callevik.android.widgets.EmptyRecyclerView;

public class FilterColumnViewHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.recycler_view_filter_column)
    EmptyRecyclerView mRecyclerViewFilterColumn;

    private Context context;
    private FilterAdapter columnAdapter;

    public FilterColumnViewHolder(View convertView, Context context, FilterColumnAdapter.OnColumnSelectedListener listener) {
        super(convertView);
        ButterKnife.bind(this, convertView);
        this.context = context;
        // The adapter lives as long as the holder and is reused for every column bound to it.
        columnAdapter = new FilterAdapter(listener);
    }


    public void bind(FilterColumn column) {
        mRecyclerViewFilterColumn.setAdapter(columnAdapter);
        mRecyclerViewFilterColumn.setLayoutManager(new CustomLinearLayoutManager(context));
        mRecyclerViewFilterColumn.setEmptyViewWithTitleOnly(R.string.text_no_item_found);
        DividerItemDecoration divider = new DividerItemDecoration(context, 0);
        // Horizontal divider
        divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.line_item_decorator));
        // A holder bound again already has its divider, so only the first bind adds one.
        if (mRecyclerViewFilterColumn.getItemDecorationCount() == 0) {
            mRecyclerViewFilterColumn.addItemDecoration(divider);
        }
        // An empty filter list leaves the adapter's items unchanged here; only clearView empties
        // them.
        if (AppUtils.ValidationUtils.isNotEmptyList(column.getFilters())) {
            columnAdapter.setItems(column.getPosition(), column.getFilters());
            // dispatchChildren runs with the adapter's selected index each time items are loaded.
            columnAdapter.dispatchChildren(columnAdapter.getSelectedIndex());
        }
    }

    public void clearView() {
        columnAdapter.clearItems();
    }
}
