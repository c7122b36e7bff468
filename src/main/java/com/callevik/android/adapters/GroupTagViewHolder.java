/*
 * Finds the tag name text and the manage and share buttons of one tag row once, at creation, so
 * GroupTagsAdapter can rebind them without repeated lookups.
 */
package com.callevik.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;

/** Represents a single row in layout_group_tag */
class GroupTagViewHolder extends RecyclerView.ViewHolder {

    TextView tagNameView;
    ImageView manageButton, shareButton;

    /**
     * The adapter argument is not stored.
     */
    public GroupTagViewHolder(final View itemView, final GroupTagsAdapter adapter) {
        super(itemView);

        tagNameView = (TextView) itemView.findViewById(R.id.layout_group_tag_tv_tag_name);
        manageButton = (ImageView) itemView.findViewById(R.id.layout_group_tag_ib_manage_tag);
        shareButton = (ImageView) itemView.findViewById(R.id.layout_group_tag_ib_share_tag);
    }

}
