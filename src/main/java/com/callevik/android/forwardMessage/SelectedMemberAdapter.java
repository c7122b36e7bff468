/*
 * Adapts the chosen members to a RecyclerView of chips backed by ForwardMemberViewHolder, and each
 * holder reports taps through the shared ForwardCallbacks listener. Each bind clears the recycled
 * holder's name before binding the member at that position.
 */
package com.callevik.android.forwardMessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.utils.ObjectUtils;

import java.util.List;

public class SelectedMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    Context context;
    List<SelectedMember> members;
    ForwardCallbacks listener;
    /**
     * The list is kept by reference, so the caller's later edits appear after a notify call.
     */
    public SelectedMemberAdapter(Context ctx, List<SelectedMember> members, ForwardCallbacks listener){
        this.context = ctx;
        this.members = members;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ForwardMemberViewHolder forwardViewHolder;

        // Both branches do the same cast, which holds because onCreateViewHolder only builds
        // ForwardMemberViewHolder.
        switch (holder.getItemViewType()) {
            case 1:
                forwardViewHolder = (ForwardMemberViewHolder) holder;
                break;

            default:
                forwardViewHolder = (ForwardMemberViewHolder) holder;
                break;
        }

        forwardViewHolder.clearView();
        forwardViewHolder.bind(members.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ForwardMemberViewHolder holder;

        // Type 1, the only value getItemViewType returns, inflates selected_member_view, and other
        // types inflate forward_selected_view with the same holder class.
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(context).inflate(R.layout.selected_member_view, parent, false);
                holder = new ForwardMemberViewHolder(view, context,listener);
                break;

            default:
                view = LayoutInflater.from(context).inflate(R.layout.forward_selected_view, parent, false);
                holder = new ForwardMemberViewHolder(view, context,listener);
                break;
        }

        return holder;
    }

    /**
     * Return the size of your data set (invoked by the layout manager)
     */
    @Override
    public int getItemCount() {
        // An empty list, as ObjectUtils.isListEmpty judges it, gives zero chips.
        return ObjectUtils.isListEmpty(members) ? 0 : members.size();
    }

    @Override
    public int getItemViewType(int position) {
        // every entity type uses the same view type
        switch (members.get(position).getEntityType()) {
            default:
                return 1;
        }
    }
}
