/*
 * Lays out filter columns side by side in a RecyclerView whose items are FilterColumn objects.
 * Each column holder gets a listener that, when column p reports filters, drops every column after
 * p and then sets column p + 1 to the reported list, so choosing a row rebuilds the columns to its
 * right. List changes happen at once, but the matching notify calls are posted to the current
 * thread's Looper, so the list runs ahead of the notifications until those runnables execute.
 * getSelectedFilters reads only the first column.
 */
package com.callevik.android.ui.filter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.FilterColumn;
import com.callevik.android.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FilterColumn> columns = new ArrayList<>();
    private Context context;
    /**
     * Read in onCreateViewHolder, so setColumnWidth must run before holders are created for the
     * width to apply.
     */
    private int columnWidth;
    /**
     * Serialises the remove-then-add sequence run when a column reports a selection.
     */
    private final Object lock;

    /**
     * position is the index of the column that reports, and filters is what should fill the column
     * after it.
     */
    public interface OnColumnSelectedListener {
        void onSelected(int position, ArrayList<BaseFilterModel> filters);
    }

    public FilterColumnAdapter(@NonNull Context context) {
        this.context = context;
        this.lock = new Object();
    }

    /**
     * Removes from the end down to index + 1, so each removal leaves the indices still to be
     * removed unchanged. For example, with 5 columns and index 1, columns 4, 3 and 2 are removed.
     */
    private void removeColumnsAfter(int index) {
        final int size = columns.size();
        for (int i = size - 1; i > index; i--) {
            removeColumn(i);
        }
    }

    private boolean isValidPosition(int position) {
        return position >= 0 && position < columns.size() && columns.get(position) != null;
    }

    private void addNextColumn(int currentPosition, ArrayList<BaseFilterModel> items) {
        // Right after removeColumnsAfter the list holds currentPosition + 1 columns, so setColumn
        // appends the new column; with no filters and a position above 1 it adds nothing, leaving
        // the trailing columns removed.
        final FilterColumn filterColumn = new FilterColumn(currentPosition + 1, items);
        setColumn(filterColumn.getPosition(), filterColumn);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder made by onCreateViewHolder is a FilterColumnViewHolder, so the cast holds;
        // clearView resets a recycled holder before it is bound again.
        FilterColumnViewHolder columnViewHolder = (FilterColumnViewHolder) holder;
        columnViewHolder.clearView();
        columnViewHolder.bind(columns.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        v = inflater.inflate(R.layout.list_item_filter_column, parent, false);
        // Width is floor((columnWidth - 14) / 2.0); for columnWidth 1080 that is floor(1066 / 2.0)
        // = 533 pixels, and the height fills the parent.
        v.setLayoutParams(new ViewGroup.LayoutParams((int) Math.floor((columnWidth - 14) / 2.0), ViewGroup.LayoutParams.MATCH_PARENT));
        return new FilterColumnViewHolder(v, context, new OnColumnSelectedListener() {
            @Override
            public void onSelected(int position, ArrayList<BaseFilterModel> filters) {
                synchronized (lock) {
                    removeColumnsAfter(position);
                    addNextColumn(position, filters);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return columns != null ? columns.size() : 0;
    }

    /**
     * Inserts at a valid index or appends when position equals the size; any other position leaves
     * the list unchanged.
     */
    public void addColumn(int position, FilterColumn column) {
        if (isValidPosition(position)) {
            columns.add(position, column);
        } else if (position == columns.size()) {
            columns.add(column);
        }

        // The notification is posted to the current thread's Looper, so it runs after the calling
        // code returns.
        new Handler(Looper.myLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyItemInserted(position);
            }
        });
    }

    /**
     * Returns the first column's filters, or a new empty list when there are no columns.
     */
    public ArrayList<BaseFilterModel> getSelectedFilters() {
        if (ObjectUtils.isNotEmpty(columns)) {
            return columns.get(0).getFilters();
        }
        return new ArrayList<>();
    }

    public void clearColumns() {
        if (columns != null) {
            columns.clear();
        } else {
            columns = new ArrayList<>();
        }

        notifyDataSetChanged();
    }

    /**
     * Invalid positions are ignored; for a valid one the list shrinks at once and the removal is
     * announced later through the posted runnable.
     */
    public void removeColumn(int position) {
        if (isValidPosition(position)) {
            columns.remove(position);
            new Handler(Looper.myLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyItemRemoved(position);
                }
            });
        }
    }

    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }

    /**
     * Replaces the column at a valid position or appends when position equals the size; other
     * positions change nothing in the list.
     */
    public void setColumn(int position, FilterColumn filterColumn) {
        //In order to not add new column with no filters
        if (position > 1 && ObjectUtils.isEmpty(filterColumn.getFilters())) {
            return;
        }
        // Worked out before the list changes, since after an append the position becomes valid.
        // For example, with 2 columns, position 2 appends and posts notifyItemInserted(2), while
        // position 1 replaces and posts notifyItemChanged(1).
        final boolean inserted = !isValidPosition(position) && position == columns.size();
        if (isValidPosition(position)) {
            columns.set(position, filterColumn);
        } else if (position == columns.size()) {
            columns.add(filterColumn);
        }
        new Handler(Looper.myLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (inserted) {
                    notifyItemInserted(position);
                } else {
                    notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // All columns share one layout, so one view type is enough.
        return 1;
    }
}
