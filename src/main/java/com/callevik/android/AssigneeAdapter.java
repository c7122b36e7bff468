/*
 * Lists assignees in a RecyclerView and lets a tap toggle each one in or out of a shared selection
 * list. Each row shows the name, a letter avatar and a tick that is visible only while the item's
 * selected flag is true. A tap flips that flag and adds the item to selectedAssignees or removes
 * it. It then redraws every row and hands the list to the host activity so it can show the chosen
 * assignees.
 */
package com.callevik.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.helpers.ImageLoader;

import java.util.ArrayList;

public class AssigneeAdapter extends RecyclerView.Adapter<AssigneeAdapter.AssigneeViewHolder> {

    private LayoutInflater inflater;
    /**
     * The caller's lists are kept by reference, so selection changes made here are seen by anyone
     * else holding them.
     */
    ArrayList<AssigneeList> assignees;
    ArrayList<AssigneeList> selectedAssignees;
    Context context;
    public class AssigneeViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView avatarImage, selectedImage;
        RelativeLayout itemLayout;
        public AssigneeViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.assignee_name);
            selectedImage = (ImageView) itemView.findViewById(R.id.selectedImageView);
            avatarImage = (ImageView) itemView.findViewById(R.id.assignee_ImgVw);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.assigneeRelativeLayout);
        }
    }

    public AssigneeAdapter(Context context, ArrayList<AssigneeList> assignees, ArrayList<AssigneeList> selectedAssignees) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.assignees = assignees;
        this.selectedAssignees = selectedAssignees;
    }

    @Override
    public void onBindViewHolder(final AssigneeViewHolder holder, final int position) {
        String name = assignees.get(position).getName();

        holder.nameText.setText(name);

        // A null selected flag counts as unselected, so the tick is hidden.
        if (assignees.get(position).getSelected()!=null && assignees.get(position).getSelected()) {
            holder.selectedImage.setVisibility(View.VISIBLE);
        }
        else {
            holder.selectedImage.setVisibility(View.GONE);
        }

        ImageLoader.setLetterAvatarInitial(holder.avatarImage, name);

        // set RelativeLayout on click to add or remove assignees.

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (assignees.get(position).getSelected()!=null && assignees.get(position).getSelected()) {
                    assignees.get(position).setSelected(false);
                    // Removal goes through the list's equals check, so it drops the first entry
                    // equal to this item.
                    selectedAssignees.remove(assignees.get(position));
                    holder.selectedImage.setVisibility(View.GONE);
                    updateSelection();
                }
                else {
                    assignees.get(position).setSelected(true);
                    selectedAssignees.add(assignees.get(position));
                    holder.selectedImage.setVisibility(View.VISIBLE);
                    updateSelection();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return assignees.size();
    }

    @Override
    public AssigneeAdapter.AssigneeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without attaching to the parent, because the RecyclerView attaches
        // them itself.
        View rootView = inflater.inflate(R.layout.assignee_item, parent, false);
        AssigneeViewHolder holder = new AssigneeViewHolder(rootView);
        return holder;
    }

    /**
     * Redraws all rows, then passes the selection to the host. The context given to the
     * constructor must be an ActivityAssignee or this cast throws ClassCastException.
     */
    public void updateSelection() {
        notifyDataSetChanged();
        ((ActivityAssignee) context).showAssigneeScroll(selectedAssignees);
    }
}
