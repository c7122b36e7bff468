package com.callevik.android.ui.register.touch;

/**
 * Interface to listen for a move or dismissal event from a {@link androidx.recyclerview.widget.ItemTouchHelper.Callback}.
 *
 */
public interface ItemTouchAdapter {

    /**
     * Positions are the adapter positions of the dragged holder and of the holder it is dropped
     * over.
     */
    void onItemMoved(int fromPosition, int toPosition);

    void onItemSwiped(int position);
}
