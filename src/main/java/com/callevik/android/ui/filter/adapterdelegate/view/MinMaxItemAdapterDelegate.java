package com.callevik.android.ui.filter.adapterdelegate.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.ui.filter.FilterAdapter;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;
import com.callevik.android.ui.filter.model.filtermodel.view.MinMaxFilterModel;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.adapterdelegate.AdapterDelegate;
import com.callevik.android.widgets.adapterdelegate.BaseViewHolder;

import java.util.List;

/**
 * This adapter delegate displays {@link MinMaxFilterModel} items inside the filter list.
 */
public class MinMaxItemAdapterDelegate extends AdapterDelegate<List<BaseFilterModel>> {

    private static final FilterModelType filterModelType = MinMaxFilterModel.FILTER_MODEL_TYPE;

    private FilterAdapter.Listener listener;

    public MinMaxItemAdapterDelegate(FilterAdapter.Listener listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new MinMaxFilterViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_min_max_filter_view, parent, false),
                parent.getContext(), listener);
    }

    @Override
    protected boolean isForViewType(List<BaseFilterModel> items, int position) {
        // Claims a row only when its model type is the same FILTER_MODEL_TYPE instance, which the
        // MinMaxFilterModel cast relies on.
        return items.get(position).getFilterModelType() == filterModelType;
    }

    @Override
    protected void onBindViewHolder(List<BaseFilterModel> filterModelList, int position,
                                    RecyclerView.ViewHolder viewHolder, List<Object> payloads) {
        MinMaxFilterViewHolder minMaxFilterViewHolder = (MinMaxFilterViewHolder) viewHolder;
        //clearView this view so that the correct details are loaded on screen.
        minMaxFilterViewHolder.clearView();

        MinMaxFilterModel currentBasicDTOHistoryData =
                (MinMaxFilterModel) filterModelList.get(position);
        minMaxFilterViewHolder.bindView(currentBasicDTOHistoryData, position);
    }

    /**
     * View Holder for bind the view elements.
     */
    static class MinMaxFilterViewHolder extends BaseViewHolder<MinMaxFilterModel> {
        private FilterAdapter.Listener listener;
        private TextWatcher minValueWatcher = null, maxValueWatcher = null;
        @BindView(R.id.parent_layout)
        LinearLayout mConstraintLayoutParentLayout;

        @BindView(R.id.min_value)
        EditText minValueEditText;
        @BindView(R.id.max_value)
        EditText maxValueEditText;

        /**
         * These are the last parsed bounds. Both watchers share them, so an edit to either box
         * writes the full pair. An empty box, or one not yet a number such as "-" or ".", counts
         * as 0.
         */
        private double minValue = 0, maxValue = 0;

        public MinMaxFilterViewHolder(View view, Context context, FilterAdapter.Listener listener) {
            super(view);
            ButterKnife.bind(this, view);
            this.listener = listener;
        }

        @Override
        public void clearView() {
            // The old watchers are removed, so they no longer write into the model this holder
            // showed before.
            minValueEditText.removeTextChangedListener(minValueWatcher);
            maxValueEditText.removeTextChangedListener(maxValueWatcher);
        }

        /**
         * Updates the view according to the data passed to it.
         *
         * @param model {@link MinMaxFilterModel} to be displayed.
         */
        @Override
        public void bindView(final MinMaxFilterModel model, final int position) {
            //highlight the item if it is the selected one
            mConstraintLayoutParentLayout.setSelected(listener.isItemSelected(position));

            mConstraintLayoutParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });

            // the answer is stored as "min,max"
            minValueWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Text that does not parse yet, such as a lone "-" or ".", counts as 0.
                    try {
                        minValue = ValidationUtils.isNullOrEmpty(charSequence.toString()) ? 0 : Double.parseDouble(charSequence.toString());
                    } catch (NumberFormatException e) {
                        minValue = 0;
                    }
                    // Both values are written as doubles. For example, min "5" and max "12" give
                    // the answer "5.0,12.0".
                    model.setAnswer(minValue + "," + maxValue);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            };
            // The watchers are attached before the saved answer is restored. Restoring min first
            // writes "min,0.0", and restoring max then completes the pair.
            minValueEditText.addTextChangedListener(minValueWatcher);

            maxValueWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        maxValue = ValidationUtils.isNullOrEmpty(charSequence.toString()) ? 0 : Double.parseDouble(charSequence.toString());
                    } catch (NumberFormatException e) {
                        maxValue = 0;
                    }
                    model.setAnswer(minValue + "," + maxValue);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            };
            maxValueEditText.addTextChangedListener(maxValueWatcher);

            if (model.isAnswerAdded() && ValidationUtils.isNotNull(model.getAnswer())) {
                // The first comma-separated piece goes to min and the second to max; further
                // pieces are ignored. An answer with no comma sets only min. For example,
                // "5.0,12.0" restores "5.0" and "12.0".
                String minMaxValues[] = ((String) model.getAnswer()).split(",");
                for (int i = 0; i < minMaxValues.length; i++) {
                    if (i == 0) {
                        minValueEditText.setText(minMaxValues[0]);
                    } else if (i == 1) {
                        maxValueEditText.setText(minMaxValues[1]);
                    }
                }
            }
        }
    }
}
