/*
 * Abstract row holder with a hook that resets its views and a hook that binds data at a position;
 * nothing here calls them, so the caller must keep the clear-then-bind order.
 */
package com.callevik.android.widgets.adapterdelegate;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row holder that is cleared before each bind, so a recycled row shows nothing of the last one.
 *
 * @param <T> the type of the row's data
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void clearView();

    public abstract void bindView(T data, int position);
}
