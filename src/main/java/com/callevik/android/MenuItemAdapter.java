/*
 * Backs a RecyclerView of text options built in code, where each item is a centred, full-width
 * TextView showing one string. setOptionsList replaces the strings and redraws the list, and a tap
 * passes the option text and its position to the click listener. A GroupActionsView can be stored
 * and read back through the getter.
 */
package com.callevik.android;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The items of a MenuRecyclerView: one cell per option text; a tap reports the option and its
 * position to the item click listener.
 */
public class MenuItemAdapter extends RecyclerView.Adapter<MenuItemAdapter.MenuItemViewHolder> {

    /**
     * Told which option was tapped.
     */
    public interface MenuItemClickListener {
        void onMenuItemClick(String option, int position);
    }

    /**
     * Never null: it starts empty and setOptionsList swaps null for an empty array, so
     * getItemCount needs no null check.
     */
    private String[] options = new String[0];
    private MenuItemClickListener itemClickListener;
    private GroupActionsView attachmentItemsListener;

    public void setItemClickListener(MenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The group screen the items act on.
     */
    public void setAttachmentItemsListener(GroupActionsView listener) {
        this.attachmentItemsListener = listener;
    }

    public GroupActionsView getAttachmentItemsListener() {
        return attachmentItemsListener;
    }

    public void setOptionsList(String[] options) {
        // Passing null clears the list, which then shows no items.
        this.options = options == null ? new String[0] : options;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MenuItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        return new MenuItemViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuItemViewHolder holder, int position) {
        String option = options[position];
        holder.textView.setText(option);
        // The listener is looked up at tap time, so one set after binding still receives taps; the
        // position is also read then, while the text is the one that was bound.
        holder.textView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // getAdapterPosition reflects moves since binding; it is passed as it is and not
                // checked here.
                itemClickListener.onMenuItemClick(option, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.length;
    }

    static class MenuItemViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        MenuItemViewHolder(TextView itemView) {
            super(itemView);
            this.textView = itemView;
        }
    }
}
