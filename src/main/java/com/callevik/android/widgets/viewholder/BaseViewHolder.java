/*
 * Abstract holder with two hooks, clearView to reset and bindView to show one item at a position;
 * nothing here calls them, so the clear-then-bind order depends on the adapter.
 */
package com.callevik.android.widgets.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView holder bound to one item of type V: the adapter clears it before each bind, so a
 * recycled holder shows nothing of its previous item.
 */
public abstract class BaseViewHolder<V> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows the item at the given adapter position.
     */
    public abstract void bindView(V item, int position);

    /**
     * Resets the views to their empty state.
     */
    public abstract void clearView();
}
