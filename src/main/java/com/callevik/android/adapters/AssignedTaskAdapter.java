/*
 * Shows a list of status entries in a RecyclerView and opens a chat-status screen for the tapped
 * entry. Each row is built by AssignedTasksViewHolder. A tap serializes that row's StatusModel to
 * JSON with the application's shared ObjectMapper and passes it to ChatStatusActivity as an intent
 * extra, together with the group id. The adapter reads statusList directly, so whoever changes
 * that list must notify the adapter to keep counts and rows in step.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ChatStatusActivity;
import com.callevik.android.models.StatusModel;

import java.util.ArrayList;
import java.util.UUID;

public class AssignedTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and held by reference, not copied; getItemCount and the click handler both read it
     * live.
     */
    public ArrayList<StatusModel> statusList;
    Context context;
    UUID groupId;

    public AssignedTaskAdapter(Context context, UUID groupId,
                               ArrayList<StatusModel> assignedTasks) {
        this.statusList = assignedTasks;
        this.context = context;
        this.groupId = groupId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        AssignedTasksViewHolder assignedTasksViewHolder = (AssignedTasksViewHolder) holder;
        // RecyclerView reuses holders across rows, so state left from the previous row is cleared
        // before this row's status is bound.
        assignedTasksViewHolder.clearView();
        assignedTasksViewHolder.bindView(statusList.get(position), position);
        // The listener captures the position passed to this bind, and a new listener replaces the
        // old one on every bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatStatusActivity.class);
                // groupId must be non-null here, or toString throws when the row is tapped.
                intent.putExtra("groupId",groupId.toString());
                String taskStatus;
                try {
                    taskStatus = ApplicationFile.getInstance().getObjectMapper()
                            .writeValueAsString(statusList.get(position));
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                    // On a serialization failure the activity still starts, but the taskStatus
                    // extra is null.
                    taskStatus = null;
                }
                intent.putExtra("taskStatus", taskStatus);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AssignedTasksViewHolder assignedTasksViewHolder = new AssignedTasksViewHolder(
            LayoutInflater.from
                (parent.getContext
            ()).inflate(R.layout.list_item_assigned_task, parent, false), parent.getContext());
        return assignedTasksViewHolder;
    }

    @Override
    public int getItemCount() {
        return statusList.size();
    }
}
