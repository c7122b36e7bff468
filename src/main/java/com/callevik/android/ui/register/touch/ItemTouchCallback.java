/*
 * Turns ItemTouchHelper gestures on a RecyclerView into calls on an ItemTouchAdapter for moves and
 * swipes, and tells the touched view holder when it is picked up and let go. Dragging starts on
 * long press and is allowed only up and down; the swipe flags are 0.
 */
package com.callevik.android.ui.register.touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper.Callback implementation which responds to
 * swipe and move events in a typical list layout.
 *
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Gets the adapter positions for each move or swipe and must change its own data, since this
     * class only reports them.
     */
    private final ItemTouchAdapter listener;

    public ItemTouchCallback(final ItemTouchAdapter listener) {
        this.listener = listener;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes a null holder when it goes idle, so only non-idle states reach
        // the cast; every holder must implement ItemTouchViewHolder or the cast throws.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            final ItemTouchViewHolder iViewHolder = (ItemTouchViewHolder) viewHolder;
            iViewHolder.onItemSelected();
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        final ItemTouchViewHolder iViewHolder = (ItemTouchViewHolder) viewHolder;
        iViewHolder.onItemClear();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true reports the move as done, so the listener must already have moved the
        // item in its data.
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
