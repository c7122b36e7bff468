package com.callevik.android.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;

/**
 * Row view of one poll option: a selection checkbox with its text.
 */
public class PollAdapter$ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.checkBoxSelection)
        CheckBox checkBoxSelection;
        @BindView(R.id.textViewItem)
        TextView textViewItem;

        protected PollAdapter$ItemViewHolder(View itemView) {
            // Built on the row's view; the fields are filled in by the view binding.
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
}
