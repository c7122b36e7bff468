/*
 * Adapts a list of SelectedMember entries to a RecyclerView, inflating forward_selected_view rows
 * backed by ForwardSelectedViewHolder. Each bind first clears the recycled holder and then binds
 * the member at that position. The selection callback and the multiSelect and canAdd flags pass
 * unchanged into every holder. Changes to the list reach the screen through attachTo with a
 * DiffUtil result.
 */
package com.callevik.android.forwardMessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.utils.ObjectUtils;

import java.util.List;

public class ForwardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    Context context;
    /**
     * Held by reference, not copied, so onBindViewHolder and getItemViewType index straight into
     * the caller's list.
     */
    List<SelectedMember> members;
    MemberSelectionListener callback;
    boolean multiSelect, canAdd;

    public ForwardAdapter(Context ctx, List<SelectedMember> members, MemberSelectionListener callback, boolean multiSelect, boolean canAdd){
        this.context = ctx;
        this.members = members;
        this.callback = callback;
        this.multiSelect = multiSelect;
        this.canAdd = canAdd;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ForwardViewHolder forwardViewHolder;

        // Both branches do the same cast, which holds because onCreateViewHolder only builds
        // ForwardSelectedViewHolder.
        switch (holder.getItemViewType()) {
            case 1:
                forwardViewHolder = (ForwardViewHolder) holder;
                break;

            default:
                forwardViewHolder = (ForwardViewHolder) holder;
                break;
        }

        // Clearing first hides the selection tick and blanks the name left over from whatever
        // member this recycled holder showed before.
        forwardViewHolder.clearView();
        forwardViewHolder.bind(members.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ForwardSelectedViewHolder holder;

        // Every view type, including the 1 that getItemViewType returns, inflates the same layout
        // into the same holder class.
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(context).inflate(R.layout.forward_selected_view, parent, false);
                holder = new ForwardSelectedViewHolder(view, context, callback, multiSelect, canAdd);
                break;

            default:
                view = LayoutInflater.from(context).inflate(R.layout.forward_selected_view, parent, false);
                holder = new ForwardSelectedViewHolder(view, context, callback, multiSelect, canAdd);
                break;
        }

        return holder;
    }

    /**
     * Dispatches the insert, remove, move and change events held in the DiffUtil result to this
     * adapter.
     */
    public void attachTo(DiffUtil.DiffResult observer) {
        observer.dispatchUpdatesTo(this);
    }

    /**
     * Return the size of your data set (invoked by the layout manager)
     */
    @Override
    public int getItemCount() {
        // An empty list, as ObjectUtils.isListEmpty judges it, gives zero rows.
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
