/*
 * Shows the alerts list in a RecyclerView. Alerts that have an alertId are drawn as notification
 * cards, and the others as a loader row. Rows are read from the list the adapter was given, and
 * dispatchDiff turns a precomputed DiffUtil result into change notifications. Counting items also
 * toggles the empty state of the hosting NotificationFragment.
 */
package com.callevik.android.ui.alerts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.png.android.R;
import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.models.ModelAlert;
import com.callevik.android.utils.ObjectUtils;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ModelAlert> alerts;
    private Context context;
    private ObjectMapper mapper;
    private View.OnClickListener clickListener;



    public NotificationAdapter(Context context, ArrayList<ModelAlert> alerts, ObjectMapper mapper, View.OnClickListener onClickListener) {
        this.alerts = alerts;
        this.context = context;
        this.mapper = mapper;
        this.clickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Type 0 and any unknown type bind a NotificationHolder, and type 1 binds the
        // AlertViewHolder. Each holder is cleared before binding, so a recycled row carries
        // nothing over from its earlier alert.
        switch (vh.getItemViewType()){
            case 0: {
                NotificationHolder holder = (NotificationHolder) vh;
                holder.clearView();
                holder.bindView(alerts.get(position), position);
                break;
            }
            case 1:{
                AlertViewHolder holder = (AlertViewHolder) vh;
                holder.clearView();
                holder.bindView(alerts.get(position), position);
                break;
            }
            default:{
                NotificationHolder holder = (NotificationHolder) vh;
                holder.clearView();
                holder.bindView(alerts.get(position), position);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Types come from getItemViewType. Type 0 inflates the notification card and passes it the
        // shared list, context, mapper and click listener. Type 1 inflates the loader layout and
        // gives it no data.
        switch (viewType) {
            case 0: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_card_view, parent, false);
                holder = new NotificationHolder(view,alerts,context,mapper, clickListener);
                break;
            }
            case 1:{
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_loader, parent, false);
                holder = new AlertViewHolder<>(view);
                break;
            }
            default: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_card_view, parent, false);
                holder = new NotificationHolder(view,alerts,context,mapper, clickListener);
                break;
            }
        }
        return holder;
    }

    public void dispatchDiff(DiffUtil.DiffResult newChanges){
        newChanges.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        // Each count check has a side effect: it shows the fragment's empty state when the list is
        // empty and hides it otherwise. This happens only when the context is
        // ActivityAssociatedUserAndGroupList and its current fragment is a NotificationFragment.
        if (context instanceof ActivityAssociatedUserAndGroupList){
            final Fragment fragment = ((ActivityAssociatedUserAndGroupList) context).currentFragment;
            if(fragment instanceof NotificationFragment){
                if(ObjectUtils.isEmpty(alerts)){
                    ((NotificationFragment) fragment).showEmptyState();
                }else
                    ((NotificationFragment) fragment).hideEmptyState();
            }
        }
        // Reports 0 whenever ObjectUtils.isNotEmpty rejects the list.
        return ObjectUtils.isNotEmpty(alerts)?alerts.size():0;
    }

    @Override
    public int getItemViewType(int position) {
        // An alert with a non-null alertId is type 0, a card. One without an alertId is type 1,
        // the loader row.
        return ObjectUtils.isNotNull(alerts.get(position).getAlertId())?0:1;
    }

}
