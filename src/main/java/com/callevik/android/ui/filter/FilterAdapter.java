/*
 * Shows one column of filter rows in a RecyclerView and hands each row kind to a delegate
 * registered in an AdapterDelegatesManager. Every delegate shares one internal Listener, so a row
 * click moves the single selected index and then reports that row's children, while a change
 * inside a nested list reports the nested filters instead. Both reports go to the column listener,
 * tagged with the column number last passed to setItems. Selection changes and reports run under a
 * private lock. Callers fill the adapter through setItems, which also fixes the column number used
 * by later reports.
 */
package com.callevik.android.ui.filter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.ui.filter.adapterdelegate.label.ExpandableLabelAdapterDelegate;
import com.callevik.android.ui.filter.adapterdelegate.label.SimpleLabelAdapterDelegate;
import com.callevik.android.ui.filter.adapterdelegate.view.DateTimeItemAdapterDelegate;
import com.callevik.android.ui.filter.adapterdelegate.view.EditTextItemAdapterDelegate;
import com.callevik.android.ui.filter.adapterdelegate.view.MinMaxItemAdapterDelegate;
import com.callevik.android.ui.filter.adapterdelegate.view.MultiSelectItemAdapterDelegate;
import com.callevik.android.ui.filter.adapterdelegate.view.SelectItemAdapterDelegate;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.label.ExpandableLabelFilterModel;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.widgets.adapterdelegate.AdapterDelegatesManager;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callbacks the delegates use to report a row click, to ask whether a row is highlighted, and
     * to pass up filters chosen inside a nested list.
     */
    public interface Listener {
        void onItemClick(int position);

        boolean isItemSelected(int position);

        void onChildrenChanged(int column, ArrayList<BaseFilterModel> filters);
    }

    /**
     * Column number recorded by setItems and sent as the position argument of every onSelected
     * call; it stays -1 until setItems runs.
     */
    private int selectedColumn = -1;
    private AdapterDelegatesManager<List<BaseFilterModel>> delegates;
    private ArrayList<BaseFilterModel> items;
    /**
     * Index of the highlighted row; the constructor sets it to 0, so the first row starts
     * selected.
     */
    private int selectedIndex = -1;
    /**
     * Guards the select-then-report sequences in onItemClicked and onChildrenSelected.
     */
    private final Object lock = new Object();
    /**
     * Given to every delegate so their holders can reach this adapter's selection and dispatch
     * logic without holding the adapter itself.
     */
    private Listener listener = new Listener() {
        @Override
        public void onItemClick(int position) {
            onItemClicked(position);
        }

        @Override
        public boolean isItemSelected(int position) {
            // A row counts as selected only when its position equals selectedIndex, so at most one
            // row in this adapter is highlighted.
            return getSelectedIndex() == position;
        }

        @Override
        public void onChildrenChanged(int position, ArrayList<BaseFilterModel> filters) {
            onChildrenSelected(position, filters);
        }
    };

    /**
     * Each delegate receives the same listener; the manager asks the delegates which rows each one
     * draws.
     */
    private void initDelegates() {
        delegates.addDelegate(new SimpleLabelAdapterDelegate(listener));
        delegates.addDelegate(new ExpandableLabelAdapterDelegate(listener));
        delegates.addDelegate(new EditTextItemAdapterDelegate(listener));
        delegates.addDelegate(new DateTimeItemAdapterDelegate(listener));
        delegates.addDelegate(new MinMaxItemAdapterDelegate(listener));
        delegates.addDelegate(new SelectItemAdapterDelegate(listener));
        delegates.addDelegate(new MultiSelectItemAdapterDelegate(listener));
    }

    /**
     * True only for an in-range, non-null row, so a -1, an out-of-range position or a null entry
     * is ignored by every callback that checks it.
     */
    private boolean isValidIndex(int position) {
        return position >= 0 && position < items.size() && items.get(position) != null;
    }

    /**
     * Selects the row and then reports its children. For example, clicking row 2 while row 0 is
     * selected redraws rows 0 and 2 and sends row 2's children to the column listener.
     */
    private void onItemClicked(int position) {
        synchronized (lock) {
            if (isValidIndex(position)) {
                setSelectedIndex(position);
                dispatchChildren(position);
            }
        }
    }

    /**
     * Receives every filter list this adapter reports; when it is null, selection still changes
     * but nothing is reported.
     */
    private FilterColumnAdapter.OnColumnSelectedListener columnListener;

    /**
     * items and delegates must exist before initDelegates runs, since registration adds to the
     * manager and binds read the list.
     */
    public FilterAdapter(FilterColumnAdapter.OnColumnSelectedListener columnSelectedListener) {
        items = new ArrayList<>();
        delegates = new AdapterDelegatesManager<>();
        selectedIndex = 0;
        columnListener = columnSelectedListener;
        initDelegates();
    }

    /**
     * Handles filters reported from a nested list for the row at position: selects that row, then
     * forwards the filters. Anything ObjectUtils.isNotEmpty rejects is replaced with a new empty
     * list, so the receiver gets a list object and not the rejected value.
     */
    private void onChildrenSelected(int position, ArrayList<BaseFilterModel> filters) {
        synchronized (lock) {
            if (isValidIndex(position)) {
                setSelectedIndex(position);
                if (columnListener != null) {
                    if (isValidIndex(position)) {
                        if (ObjectUtils.isNotEmpty(filters)) {
                            // The first argument is this adapter's column number, not the row
                            // index.
                            columnListener.onSelected(selectedColumn, filters);
                        } else {
                            columnListener.onSelected(selectedColumn, new ArrayList<BaseFilterModel>());
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns early for the current index to skip needless redraws; otherwise redraws both the old
     * and the new row so the highlight moves.
     */
    private void setSelectedIndex(int position) {
        if (selectedIndex == position) {
            return;
        }
        final int lastIndex = selectedIndex;
        selectedIndex = position;
        notifyItemChanged(lastIndex);
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The manager picks the delegate that matches the row and binds it.
        delegates.onBindViewHolder(items, position, holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegates.createViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Only the rows are dropped; selectedIndex and selectedColumn keep their values.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the manager, so it matches the delegate that later creates and
        // binds the holder.
        return delegates.getItemViewType(items, position);
    }

    /**
     * Records the column number for later reports and replaces the rows with a copy of newItems,
     * so later edits to the caller's list do not reach this adapter. selectedIndex is left
     * unchanged.
     */
    public void setItems(int column, ArrayList<BaseFilterModel> newItems) {
        selectedColumn = column;
        items.clear();
        items = new ArrayList<>(newItems);
        notifyDataSetChanged();
    }

    // Passes the child filters of the item at the given position to the column listener
    public void dispatchChildren(int position) {
        // An expandable row that has sub-items reports the children of its first sub-item, not its
        // own. For example, if that first sub-item has children [A, B], [A, B] is sent; if it has
        // none, an empty list is sent, and the row's own children are never read.
        if (columnListener != null && isValidIndex(position)) {
            final BaseFilterModel baseFilterModel = items.get(position);
            if (baseFilterModel instanceof ExpandableLabelFilterModel) {
                final ExpandableLabelFilterModel expandableLabelFilterModel =
                        (ExpandableLabelFilterModel) baseFilterModel;

                if (ObjectUtils.isNotEmpty(expandableLabelFilterModel
                        .getSubBaseLabelFilterModel())) {
                    if (ObjectUtils.isNotEmpty(expandableLabelFilterModel
                            .getSubBaseLabelFilterModel().get(0).getChildren())) {
                        columnListener.onSelected(selectedColumn, expandableLabelFilterModel
                                .getSubBaseLabelFilterModel().get(0).getChildren());
                    } else {
                        columnListener.onSelected(selectedColumn, new ArrayList<BaseFilterModel>());
                    }
                    return;
                }
            }

            // Other rows, and expandable rows without sub-items, report their own children, or an
            // empty list when there are none.
            if (ObjectUtils.isNotEmpty(baseFilterModel.getChildren())) {
                columnListener.onSelected(selectedColumn, baseFilterModel.getChildren());
            } else {
                columnListener.onSelected(selectedColumn, new ArrayList<BaseFilterModel>());
            }
        }
    }
}
