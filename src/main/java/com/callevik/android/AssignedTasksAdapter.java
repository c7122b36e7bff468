/*
 * Lists task status entries in a RecyclerView and, on tap, opens MyTaskStatusActivity for the
 * tapped entry. Each row is drawn by AssignedTasksViewHolder. The click handler turns the row's
 * StatusModel and the shared ModelTask into JSON with the application-wide ObjectMapper, then
 * passes them as intent extras along with the optional group id. The adapter reads statusList
 * directly, so the list passed in must stay non-null.
 */
package com.callevik.android;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.png.android.R;
import com.callevik.android.adapters.AssignedTasksViewHolder;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.StatusModel;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.ArrayList;
import java.util.UUID;

public class AssignedTasksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's own list, held by reference, and getItemCount reads its size on every
     * layout pass.
     */
    public ArrayList<StatusModel> statusList;
    Context context;
    UUID groupId;
    ModelTask task;

    public AssignedTasksAdapter(Context context, UUID groupId, ArrayList<StatusModel> statusList, ModelTask task) {
        this.statusList = statusList;
        this.context = context;
        this.groupId = groupId;
        this.task = task;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AssignedTasksViewHolder dataHolder = (AssignedTasksViewHolder) holder;
        // Rows are recycled, so the holder is cleared before the new entry is bound.
        dataHolder.clearView();
        dataHolder.bindView(statusList.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyTaskStatusActivity.class);
                // The id is sent as text, and when there is no group the extra is simply absent.
                if (groupId != null) {
                    intent.putExtra("groupId", groupId.toString());
                }
                // Each string stays null when its source is null, or when serialization throws
                // before it is set. The extras are still put with null values, so the target
                // activity has to cope with missing JSON.
                String statusString = null, taskString = null;
                try {
                    if (ValidationUtils.isNotEmptyList(statusList) && ValidationUtils.isNotNull(statusList.get(position))) {
                        statusString = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(statusList.get(position));
                    }
                    if (ValidationUtils.isNotNull(task)) {
                        taskString = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(task);
                    }
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                intent.putExtra("taskStatus", statusString);
                intent.putExtra("myTaskCreated", taskString);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_assigned_task, parent, false);
        return new AssignedTasksViewHolder(view, parent.getContext());
    }

    @Override
    public int getItemCount() {
        return statusList.size();
    }
}
