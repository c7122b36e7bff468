/*
 * Shows a list of RelatedLink items in a RecyclerView. Each row is inflated from
 * list_item_related_link and wrapped in a RelatedLinkViewHolder, and every holder gets the one
 * click listener passed to the constructor.
 */
package com.callevik.android.ui.caseManagement.relatedLinks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.models.RelatedLink;
import com.callevik.android.widgets.ObjectListAdapter;

public class RelatedLinkAdapter extends ObjectListAdapter<RelatedLink> {

    private final View.OnClickListener itemClickListener;

    public RelatedLinkAdapter(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Calls clearView before bindView, then binds the item at this position from getItems(). The
     * cast is unchecked, so the holder must come from onCreateViewHolder below.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RelatedLinkViewHolder) holder).clearView();
        ((RelatedLinkViewHolder) holder).bindView(getItems().get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the row to the parent itself.
        // The same listener instance is shared by every row.
        return new RelatedLinkViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_related_link, parent, false),
                parent.getContext(), itemClickListener
        );
    }

}
