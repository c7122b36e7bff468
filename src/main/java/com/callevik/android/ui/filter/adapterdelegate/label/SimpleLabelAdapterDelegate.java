/*
 * Draws plain label rows: a title, a dot when an answer was added, a marker for rows inside an
 * expandable list, and a highlight when the shared listener reports the row as selected. A click
 * only reports the position; the listener selects the row and sends its children to the next
 * column. Unlike the expandable row, there is no expanded state and no nested list.
 */
package com.callevik.android.ui.filter.adapterdelegate.label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.ui.filter.FilterAdapter;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;
import com.callevik.android.ui.filter.model.filtermodel.label.SimpleLabelFilterModel;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.widgets.adapterdelegate.AdapterDelegate;
import com.callevik.android.widgets.adapterdelegate.BaseViewHolder;

import java.util.List;

public class SimpleLabelAdapterDelegate extends AdapterDelegate<List<BaseFilterModel>> {

    static class SimpleLabelViewHolder extends BaseViewHolder<SimpleLabelFilterModel> {

        @BindView(R.id.parent_layout) ConstraintLayout mConstraintLayoutParentLayout;
        @BindView(R.id.view_expandable_sub_view) View mViewExpandableSubView;
        @BindView(R.id.text_view_label) TextView mTextViewLabel;
        @BindView(R.id.image_view_dot) ImageView mImageViewDot;

        private FilterAdapter.Listener listener;

        public SimpleLabelViewHolder(View itemView, Context context,
                                     FilterAdapter.Listener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
        }

        @Override
        public void clearView() {
            // bindView sets the text only for a non-empty label, so clearing here stops a recycled
            // holder from keeping the previous title.
            mTextViewLabel.setText("");
            mImageViewDot.setVisibility(View.GONE);
        }

        @Override
        public void bindView(final SimpleLabelFilterModel data, final int position) {
            // Highlight comes from the shared listener, so it follows the adapter's selectedIndex.
            mConstraintLayoutParentLayout.setSelected(listener.isItemSelected(position));

            // The position captured here is the one from this bind; the click reports it to the
            // shared listener.
            mConstraintLayoutParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(position);

                }
            });

            mViewExpandableSubView.setVisibility(data.isSubViewOfExpandableList()
                    ? View.VISIBLE : View.GONE);
            String label = data.getTitle();
            boolean isItemTouched = data.isAnswerAdded();

            // An empty label leaves the text that clearView blanked.
            if (ObjectUtils.isNotEmpty(label)) {
                mTextViewLabel.setText(label);
            }
            mImageViewDot.setVisibility(isItemTouched ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Compared by reference in isForViewType, so only rows carrying this exact type object are
     * drawn here.
     */
    private static final FilterModelType simpleFilterType = SimpleLabelFilterModel.FILTER_MODEL_TYPE;
    private FilterAdapter.Listener listener;

    public SimpleLabelAdapterDelegate(FilterAdapter.Listener listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new SimpleLabelViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_filter_label_simple, parent, false),
                parent.getContext(), listener);
    }

    @Override
    protected boolean isForViewType(List<BaseFilterModel> items, int position) {
        final BaseFilterModel item = items.get(position);
        // Claims the row when its model type is the simple label type.
        return item.getFilterModelType() == simpleFilterType;
    }

    @Override
    protected void onBindViewHolder(List<BaseFilterModel> items, int position,
                                  RecyclerView.ViewHolder holder, List<Object> payloads) {
        SimpleLabelViewHolder simpleLabelViewHolder =
                (SimpleLabelViewHolder) holder;
        // Clears before binding so nothing left from a recycled row survives into the new one.
        simpleLabelViewHolder.clearView();
        simpleLabelViewHolder.bindView(
                (SimpleLabelFilterModel) items.get(position), position);
    }
}
