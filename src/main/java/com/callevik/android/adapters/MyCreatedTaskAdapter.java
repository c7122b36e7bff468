/*
 * Lists the tasks the user created in a group and opens a submission screen for the tapped one.
 * Binding clears and then fills each holder, and attaches a click listener. That listener
 * serializes the task to JSON with the application's shared object mapper and passes it, with the
 * group id, to MyTaskSubmissionActivity as intent extras.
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
import com.callevik.android.MyTaskSubmissionActivity;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.ArrayList;
import java.util.UUID;

public class MyCreatedTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and held by reference, so a caller that changes this list must notify the adapter for
     * the rows to follow.
     */
    public ArrayList<ModelTask> tasks;
    Context context;
    UUID groupId;

    public MyCreatedTaskAdapter(Context context, UUID groupId, ArrayList<ModelTask> tasks) {
        this.tasks = tasks;
        this.context = context;
        this.groupId = groupId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyCreatedTaskViewHolder myCreatedTaskViewHolder = (MyCreatedTaskViewHolder) holder;
        myCreatedTaskViewHolder.clearView();
        myCreatedTaskViewHolder.bindView(tasks.get(position), position);

        // The listener captures the bind-time position, which is accurate as long as the list is
        // not changed without a rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyTaskSubmissionActivity.class);

                // The receiving activity gets the group id as a string, so groupId must not be
                // null here or toString throws.
                intent.putExtra("groupId", groupId.toString());
                String myCreatedTaskJson = null;

                // If serialization fails, the exception is printed and the extra is put as null,
                // and the activity still starts.
                try {
                    myCreatedTaskJson = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(tasks.get(position));
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }

                intent.putExtra("myCreatedTask", myCreatedTaskJson);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_mycreated_task, parent, false);
        return new MyCreatedTaskViewHolder(view, parent.getContext());
    }

    @Override
    public int getItemCount() {
        // A null or empty task list yields zero rows.
        if (ValidationUtils.isNotEmptyList(tasks)) {
            return tasks.size();
        } else {
            return 0;
        }
    }
}
