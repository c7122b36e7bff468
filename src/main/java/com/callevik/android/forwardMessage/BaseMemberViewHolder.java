/*
 * Abstract RecyclerView holder base that only hands the item view to RecyclerView.ViewHolder.
 */
package com.callevik.android.forwardMessage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseMemberViewHolder extends RecyclerView.ViewHolder {
    public BaseMemberViewHolder(View itemView) {
        super(itemView);
    }
}
