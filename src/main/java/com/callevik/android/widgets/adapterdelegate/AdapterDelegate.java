/*
 * Contract for one row type: a delegate says whether it owns a position in the whole data set,
 * creates that type's holder and binds data into it.
 */
package com.callevik.android.widgets.adapterdelegate;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Makes and binds the rows of one view type for a RecyclerView adapter; an
 * {@link AdapterDelegatesManager} picks the delegate of each row.
 *
 * @param <T> the type of the adapter's data set
 */
public abstract class AdapterDelegate<T> {

    /** Whether this delegate makes the row at the position. */
    protected abstract boolean isForViewType(T items, int position);

    /**
     * Takes no view type, because a delegate only ever makes its own type.
     */
    protected abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    /**
     * payloads carry partial-update data; AdapterDelegatesManager always passes an empty list.
     */
    protected abstract void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder,
                                             List<Object> payloads);
}
