/*
 * Shows a list of items as rows labelled with each item's toString. In editable mode each row has
 * a cancel image that removes the item from the caller's list, tells the listener and redraws. In
 * read-only mode rows get a gray background and no cancel image, and the list is sized to a fixed
 * row height. Otherwise the list wraps its content. The RecyclerView is captured when the adapter
 * is attached, and updateHeight resizes it from then on.
 */
package com.callevik.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.ui.form.fields.MembersChangeListener;

import java.util.ArrayList;

public class MultiSelectAdapter extends
        RecyclerView.Adapter<MultiSelectAdapter.SelectedFieldViewHolder> {

    private LayoutInflater inflater;
    Context context;
    ArrayList items;
    Boolean readOnly;
    /**
     * Captured in onAttachedToRecyclerView; updateHeight resizes this view.
     */
    RecyclerView recyclerView;

    public MultiSelectAdapter(Context context, ArrayList items, boolean readOnly) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.readOnly = readOnly;
    }




    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView rView) {
        super.onAttachedToRecyclerView(rView);
        recyclerView=rView;
        // Sizes the list as soon as it is attached, before any refresh.
        updateHeight();
    }

    /**
     * Redraws the rows from the current items and resizes the list to fit them.
     */
    public void refreshItems() {
        notifyDataSetChanged();
        if (recyclerView != null) {
            updateHeight();
        }
    }

    /**
     * In read-only mode the height is the item count times 33 converted by ToastUtils.dpToPx. For
     * example, 3 items and a converted value of 66 give 198; otherwise the height is WRAP_CONTENT.
     * The width always matches the parent.
     */
    public void updateHeight(){
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        if (readOnly !=null && readOnly) {
            float singleItemHeight = 33.0F;
            int totalHeight = items.size()*ToastUtils.dpToPx(singleItemHeight, context);
            params.height = totalHeight;
        }else{
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }

        params.width=LinearLayout.LayoutParams.MATCH_PARENT;
        recyclerView.setLayoutParams(params);

    }

    /**
     * Notified of removals only in editable mode, and given the whole updated list.
     */
    MembersChangeListener listener;

    @Override
    public void onBindViewHolder(SelectedFieldViewHolder holder,
                                 int position) {
        Object item = items.get(position);
        holder.nameView.setText(item.toString());

        if (readOnly) {
            holder.parentLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.form_read_only_color));
            holder.cancelImage.setVisibility(View.GONE);
        } else {
            holder.parentLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
            holder.cancelImage.setVisibility(View.VISIBLE);
        }

        // Captures the item rather than its position, so removal stays correct after earlier rows
        // shift. items.remove(Object) drops the first equal element.
        holder.cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Changes the caller-supplied list directly, so the caller sees the removal.
                items.remove(item);
                if (!readOnly && listener !=null){
                    listener.onMembersChanged(items);
                }
                refresh();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SelectedFieldViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View view = inflater.inflate(R.layout.selected_fields_row, parent,
                false);
        SelectedFieldViewHolder holder = new SelectedFieldViewHolder(view);
        return holder;
    }

    // holder class
    public class SelectedFieldViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView cancelImage;

        RelativeLayout parentLayout;

        public SelectedFieldViewHolder(View itemView) {
            super(itemView);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.parent_layout);
            nameView = (TextView) itemView.findViewById(R.id.selectedFieldName);
            cancelImage = (ImageView) itemView.findViewById(R.id.cancelImage);
        }
    }

    /**
     * Unlike refreshItems, always recomputes the height, so the adapter must already be attached
     * to a RecyclerView.
     */
    public void refresh() {
        notifyDataSetChanged();
        updateHeight();
    }

    /**
     * Only swaps the list reference. Call refresh or refreshItems afterwards to redraw.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    public MultiSelectAdapter(Context context, ArrayList items, boolean readOnly, MembersChangeListener listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.readOnly = readOnly;
        this.listener = listener;
    }

}
