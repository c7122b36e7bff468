/*
 * RecyclerView adapter for ModelForm entries in a bottom sheet. Every row is an
 * ActionBottomSheetViewHolder, bound with its form plus the parentId and completion listener that
 * all rows share. setForms swaps the list and redraws all rows.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.models.ModelForm;
import com.callevik.android.ui.chat.ChatActionsBottomSheet;
import com.callevik.android.viewholders.ActionBottomSheetViewHolder;

import java.util.ArrayList;
import java.util.UUID;

public class FormBottomSheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Must be non-null, because getItemCount calls size() on it.
     */
    private ArrayList<ModelForm> forms;
    private LayoutInflater layoutInflater;
    private Context context;
    private UUID parentId;
    private ChatActionsBottomSheet.ActionCompleteListener listener;

    public FormBottomSheetAdapter(Context context, ArrayList<ModelForm> forms, UUID parentId, ChatActionsBottomSheet.ActionCompleteListener listener) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.forms = forms;
        this.parentId = parentId;
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this holder type.
        final ActionBottomSheetViewHolder actionBottomSheetViewHolder = (ActionBottomSheetViewHolder) holder;
        // Clears leftovers from the form a recycled row last showed before the new form is bound.
        actionBottomSheetViewHolder.clearView();
        actionBottomSheetViewHolder.bind(forms.get(position), parentId, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = layoutInflater.inflate(R.layout.list_item_form_bottom_sheet, parent, false);
        return new ActionBottomSheetViewHolder(view, context);
    }


    public void setForms(ArrayList<ModelForm> forms) {
        // The caller's list is kept by reference, not copied.
        this.forms = forms;
        // Rebinds every row, since the adapter does not track which forms changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return forms.size();
    }
}
