/*
 * Shows the members chosen so far as round avatars with a remove control, backed by a list the
 * caller can read back or replace. Each bind sets the name, shows a profile image or initials for
 * a URL built from the member's entity id, and wires removal to drop that entry and rebind every
 * row. getItemCount also tells GroupFragment_3 whether the selection is empty, when that fragment
 * is the current fragment of an ActivityCreateGroup host. The fragment is therefore updated each
 * time the RecyclerView asks for the count.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.ActivityCreateGroup;
import com.callevik.android.forwardMessage.SelectedMember;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.ui.createGroup.GroupFragment_3;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.RoundedCorners;

import java.util.ArrayList;

public class SelectedMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<SelectedMember> selectedMembers;

    public SelectedMemberAdapter(Context context, ArrayList<SelectedMember> selectedMembers) {
        this.context = context;
        this.selectedMembers = selectedMembers;
    }

    /**
     * Outline clipping needs API 21 or later, so older devices keep the layout's plain corners.
     */
    private void applyRoundedOutline(LinearLayout layout) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout.setOutlineProvider(new RoundedCorners.RoundedOutlineProvider2());
            layout.setClipToOutline(true);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SelectedMemberViewHolder viewHolder = (SelectedMemberViewHolder) holder;
        applyRoundedOutline(viewHolder.profileLayout);

        final SelectedMember member = selectedMembers.get(position);

        viewHolder.nameText.setText(member.getEntityName());

        // The image URL depends only on the entity id, placed between a fixed host and a /profile
        // suffix.
        String profileUrl = "https://static.media.example/" + member.getEntityId() + "/profile";

        if (null != profileUrl) {
            ChatTextFormatter.bindLogoOrInitials(viewHolder.profileImage, viewHolder.titleText, member.getEntityName(), profileUrl, context, false);
        } else {
            ChatTextFormatter.bindLogoOrInitials(viewHolder.profileImage, viewHolder.titleText, member.getEntityName(), profileUrl, context, false);
        }

        // The sub-detail line is hidden in this list, leaving only the name and the avatar.
        viewHolder.subDetailText.setVisibility(View.GONE);

        viewHolder.removeIcon.setVisibility(View.VISIBLE);
        // The click uses the position captured at bind time. notifyDataSetChanged rebinds every
        // row, so each listener then holds its row's new position. For example, removing index 1
        // from three members rebinds the former index 2 as index 1.
        viewHolder.removeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMembers.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_member_circular, parent, false);
        return new SelectedMemberViewHolder(view, context);
    }

    public ArrayList<SelectedMember> getSelectedMembers() {
        // A null list reads as a new empty list on every call, so anything added to that returned
        // list is not kept by the adapter.
        return selectedMembers == null ? new ArrayList<SelectedMember>() : selectedMembers;
    }

    @Override
    public int getItemCount() {

        // The count call also works as the hook that tells the group creation fragment whether the
        // selection is empty. Nothing is notified unless the host is an ActivityCreateGroup whose
        // current fragment is a GroupFragment_3.
        if (context instanceof ActivityCreateGroup) {
            ActivityCreateGroup activity = (ActivityCreateGroup) context;

            if (activity.currentFragment instanceof GroupFragment_3) {
                GroupFragment_3 fragment3 = (GroupFragment_3) activity.currentFragment;

                if (ValidationUtils.isEmpty(getSelectedMembers())) {
                    fragment3.onSelectionEmpty();
                } else {
                    fragment3.onSelectionNotEmpty();
                }
            }
        }

        return getSelectedMembers().size();
    }

    /**
     * Replaces the list without notifying the adapter, so the caller must call a notify method for
     * the rows and the empty-state hook to update.
     */
    public void setSelectedMembers(ArrayList<SelectedMember> selectedMembers) {
        this.selectedMembers = selectedMembers;
    }

    class SelectedMemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;
        TextView titleText;
        TextView subDetailText;
        ImageView profileImage;
        LinearLayout profileLayout;
        ImageView removeIcon;

        public SelectedMemberViewHolder(View itemView, Context context) {
            super(itemView);

            profileLayout = (LinearLayout) itemView.findViewById(R.id.profilePictureLinearLayout);
            removeIcon = (ImageView) itemView.findViewById(R.id.removeContactImageView);
            profileImage = (ImageView) itemView.findViewById(R.id.imgView);
            subDetailText = (TextView) itemView.findViewById(R.id.contactSubDetailsTextView);
            nameText = (TextView) itemView.findViewById(R.id.contactTextView);
            titleText = (TextView) itemView.findViewById(R.id.textView);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
