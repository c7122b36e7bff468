package com.callevik.android.ui.register.touch;

/**
 * Callback for ViewHolders that react to {@link ItemTouchCallback} events.
 */
public interface ItemTouchViewHolder {
    /**
     * Called when the {@link androidx.recyclerview.widget.ItemTouchHelper.Callback} has selected this
     * {@link androidx.recyclerview.widget.RecyclerView.ViewHolder}.
     */
    void onItemSelected();

    /**
     * Called when the {@link androidx.recyclerview.widget.ItemTouchHelper.Callback} has cleared this
     * {@link androidx.recyclerview.widget.RecyclerView.ViewHolder}.
     */
    void onItemClear();
}
