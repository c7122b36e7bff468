package com.callevik.android.ui;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.png.android.R;

/**
 * Row view of one poll option: a selection checkbox with its text.
 */
public class PollAdapter$ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.checkBoxSelection)
        CheckBox checkBoxSelection;
        @BindView(R.id.textViewItem)
        TextView textViewItem;

        protected PollAdapter$ItemViewHolder() {
            // Built with no item view; the fields are filled in by the view binding.
            super(null);
        }
}
