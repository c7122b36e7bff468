/*
 * Draws rows whose filter model type is the expandable label type: a title, a dot when an answer
 * was added, an expand icon, and a nested list that shows the row's sub-filters through its own
 * FilterAdapter. Clicking the row or the icon reports the click to the shared listener and then
 * flips the expanded state kept in the model. Selections made in the nested list come back through
 * onChildrenChanged, tagged with this row's position in the outer list. Every bind creates a fresh
 * nested adapter, and a row that is selected is always shown expanded.
 */
package com.callevik.android.ui.filter.adapterdelegate.label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.ui.filter.FilterAdapter;
import com.callevik.android.ui.filter.FilterColumnAdapter;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;
import com.callevik.android.ui.filter.model.filtermodel.label.ExpandableLabelFilterModel;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.widgets.CustomLinearLayoutManager;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.android.widgets.adapterdelegate.AdapterDelegate;
import com.callevik.android.widgets.adapterdelegate.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ExpandableLabelAdapterDelegate extends AdapterDelegate<List<BaseFilterModel>> {

    static class ExpandableLabelViewHolder extends BaseViewHolder<ExpandableLabelFilterModel> {

        /**
         * Used to build the nested list's layout manager and divider.
         */
        private Context context;
        @BindView(R.id.parent_layout) ConstraintLayout mConstraintLayoutParentLayout;
        @BindView(R.id.view_expandable_sub_view) View mViewExpandableSubView;
        @BindView(R.id.text_view_label) TextView mTextViewLabel;
        @BindView(R.id.image_view_dot) ImageView mImageViewDot;
        @BindView(R.id.image_view_expand) ImageView mImageViewExpand;
        @BindView(R.id.recycler_view_expanded_list) EmptyRecyclerView mRecyclerViewExpandedList;

        private FilterAdapter.Listener listener;
        /**
         * Rebuilt on every bind and dropped in clearView, so it always matches the row currently
         * shown.
         */
        private FilterAdapter subAdapter;

        public ExpandableLabelViewHolder(View itemView, Context context,
                FilterAdapter.Listener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
            this.listener = listener;
        }

        /**
         * Flips the flag in the model, then sets the icon and the nested list's visibility to
         * match; keeping the state in the model lets it survive rebinding.
         */
        private void toggleExpanded(ExpandableLabelFilterModel filterModel) {
            filterModel.setExpanded(!filterModel.isExpanded());
            mImageViewExpand.setImageResource(filterModel.isExpanded() ?
                    R.drawable.vector_expand_less : R.drawable.vector_expand_more);
            mRecyclerViewExpandedList.setVisibility(filterModel.isExpanded()
                    ? View.VISIBLE : View.GONE);
        }

        @Override
        public void clearView() {
            // bindView sets the text only when the label is non-empty, so clearing here stops a
            // recycled holder from showing the previous row's title.
            mTextViewLabel.setText("");
            mImageViewDot.setVisibility(View.GONE);
            subAdapter = null;
        }

        @Override
        public void bindView(final ExpandableLabelFilterModel data, final int position) {
            // Highlights the row when the shared listener reports its position as the selected
            // one.
            mConstraintLayoutParentLayout.setSelected(listener.isItemSelected(position));

            // A selected row is first set to collapsed and then toggled, so every bind of a
            // selected row shows its sub-list open.
            if (ObjectUtils.isTrue(listener.isItemSelected(position))) {
                data.setExpanded(false);
                toggleExpanded(data);
            }

            // The click is reported first, which may move the selection and redraw rows, and the
            // toggle then flips this row's model.
            mConstraintLayoutParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(position);
                    toggleExpanded(data);
                }
            });

            // The marker shows only for rows that sit inside another expandable list.
            mViewExpandableSubView.setVisibility(data.isSubViewOfExpandableList()
                    ? View.VISIBLE : View.GONE);
            String label = data.getTitle();
            boolean isItemTouched = data.isAnswerAdded();


            // An empty label leaves the text that clearView blanked.
            if (ObjectUtils.isNotEmpty(label)) {
                mTextViewLabel.setText(label);
            }

            mImageViewDot.setVisibility(isItemTouched ? View.VISIBLE : View.GONE);
            mImageViewExpand.setImageResource(data.isExpanded() ? R.drawable.vector_expand_less :
                    R.drawable.vector_expand_more);

            mRecyclerViewExpandedList.setVisibility(data.isExpanded() ? View.VISIBLE : View.GONE);

            // The expand icon acts the same as a click on the row.
            mImageViewExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(position);
                    toggleExpanded(data);
                }
            });

            // Child selections are reported against this item's position
            subAdapter = new FilterAdapter(new FilterColumnAdapter.OnColumnSelectedListener() {
                @Override
                public void onSelected(int column, ArrayList<BaseFilterModel> filters) {
                    // The nested adapter's column argument is ignored; the outer row position is
                    // sent so the outer adapter can select this row.
                    listener.onChildrenChanged(position, filters);
                }
            });

            mRecyclerViewExpandedList.setAdapter(subAdapter);
            // A new layout manager is set on each bind together with the new adapter.
            mRecyclerViewExpandedList.setLayoutManager(new CustomLinearLayoutManager(context));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context,
                    DividerItemDecoration.HORIZONTAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context,
                    R.drawable.line_item_decorator));
            // A holder bound again already has its divider, so only the first bind adds one.
            if (mRecyclerViewExpandedList.getItemDecorationCount() == 0) {
                mRecyclerViewExpandedList.addItemDecoration(dividerItemDecoration);
            }

            // Without sub-items the nested adapter stays empty; its column number is 0 because it
            // serves a single nested list.
            if (ObjectUtils.isNotEmpty(data.getSubBaseLabelFilterModel())) {
                subAdapter.setItems(0, data.getSubBaseLabelFilterModel());
            }
        }
    }

    /**
     * Compared by reference in isForViewType, so a row matches only when it carries this exact
     * type object.
     */
    private static final FilterModelType expandableFilterType = ExpandableLabelFilterModel
            .FILTER_MODEL_TYPE;
    private FilterAdapter.Listener listener;

    public ExpandableLabelAdapterDelegate(FilterAdapter.Listener listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ExpandableLabelViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_filter_label_expandable, parent, false),
                parent.getContext(), listener);
    }

    @Override
    protected boolean isForViewType(List<BaseFilterModel> items, int position) {
        // Claims the row when its model type is the expandable label type.
        final BaseFilterModel item = items.get(position);
        return item.getFilterModelType() == expandableFilterType;
    }

    @Override
    protected void onBindViewHolder(List<BaseFilterModel> items, int position,
                                  RecyclerView.ViewHolder holder, List<Object> payloads) {
        ExpandableLabelViewHolder expandableLabelViewHolder =
                (ExpandableLabelViewHolder) holder;
        // Clears before binding so nothing left from a recycled row survives into the new one.
        expandableLabelViewHolder.clearView();
        expandableLabelViewHolder.bindView(
                (ExpandableLabelFilterModel) items.get(position), position);
    }
}
