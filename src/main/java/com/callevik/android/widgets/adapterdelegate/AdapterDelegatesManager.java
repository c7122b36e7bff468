/*
 * Routes an adapter's calls to its delegates by list index. getItemViewType asks each delegate in
 * turn and returns the index of the first that accepts the row. Creating and binding a holder look
 * that index up again.
 */
package com.callevik.android.widgets.adapterdelegate;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the delegates of an adapter; the view type of a row is the index of the first delegate
 * that claims it.
 *
 * @param <T> the type of the adapter's data set
 */
public class AdapterDelegatesManager<T> {

    /**
     * The order of insertion sets both the matching priority and the view-type numbers, so adding
     * delegates in another order changes the types.
     */
    private final List<AdapterDelegate<T>> delegates = new ArrayList<>();

    public AdapterDelegatesManager<T> addDelegate(AdapterDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    public int getItemViewType(T items, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            // With delegates [header, item] and a position that both accept, the type is 0.
            if (delegates.get(i).isForViewType(items, position)) {
                return i;
            }
        }
        throw new IllegalStateException("No AdapterDelegate added that matches position=" + position);
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return getDelegate(viewType).onCreateViewHolder(parent);
    }

    public void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder) {
        // The delegate is found from the holder's own type, not the position, so it is the
        // delegate that created this holder.
        getDelegate(holder.getItemViewType()).onBindViewHolder(items, position, holder,
                Collections.emptyList());
    }

    private AdapterDelegate<T> getDelegate(int viewType) {
        // Rejects negative types and types beyond the delegates added so far, rather than failing
        // inside List.get.
        if (viewType < 0 || viewType >= delegates.size()) {
            throw new IllegalStateException("No AdapterDelegate added for ViewType " + viewType);
        }
        return delegates.get(viewType);
    }
}
