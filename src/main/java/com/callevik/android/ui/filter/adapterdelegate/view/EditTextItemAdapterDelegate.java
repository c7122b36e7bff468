/*
 * Shows an editable text row in the filter list for each item whose filter model type matches
 * EditTextFilterModel's, and writes what the user types back into that model as its answer. The
 * adapter asks isForViewType for each position and inflates rows through onCreateViewHolder. On
 * each bind it calls clearView and then bindView on the holder. The holder keeps one TextWatcher
 * at a time: clearView detaches the watcher from the previous bind before bindView attaches a new
 * one tied to the new model, so a recycled row does not edit the model it showed before. Row taps
 * and the selected state go through the shared FilterAdapter.Listener.
 */
package com.callevik.android.ui.filter.adapterdelegate.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.ui.filter.FilterAdapter;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;
import com.callevik.android.ui.filter.model.filtermodel.view.EditTextFilterModel;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.adapterdelegate.AdapterDelegate;
import com.callevik.android.widgets.adapterdelegate.BaseViewHolder;

import java.util.List;

/**
 * This adapter delegate displays {@link EditTextFilterModel} items inside the filter list.
 */
public class EditTextItemAdapterDelegate extends AdapterDelegate<List<BaseFilterModel>> {

    /**
     * isForViewType compares by identity (==), so an item's getFilterModelType must return this
     * same instance.
     */
    private static final FilterModelType filterModelType = EditTextFilterModel.FILTER_MODEL_TYPE;

    private FilterAdapter.Listener listener;

    public EditTextItemAdapterDelegate(FilterAdapter.Listener listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new EditTextFilterViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_edit_text_filter_view, parent, false),
                parent.getContext(), listener);
    }

    @Override
    protected boolean isForViewType(List<BaseFilterModel> items, int position) {
        return items.get(position).getFilterModelType() == filterModelType;
    }

    @Override
    protected void onBindViewHolder(List<BaseFilterModel> filterModelList, int position,
                                    RecyclerView.ViewHolder viewHolder, List<Object> payloads) {
        EditTextFilterViewHolder editTextFilterViewHolder = (EditTextFilterViewHolder) viewHolder;
        //clearView this view so that the correct details are loaded on screen.
        editTextFilterViewHolder.clearView();

        EditTextFilterModel currentBasicDTOHistoryData =
                (EditTextFilterModel) filterModelList.get(position);
        editTextFilterViewHolder.bindView(currentBasicDTOHistoryData, position);
    }

    /**
     * View Holder for bind the view elements.
     */
    static class EditTextFilterViewHolder extends BaseViewHolder<EditTextFilterModel> {
        private FilterAdapter.Listener listener;
        /**
         * Null until the first bind; after that it is the watcher of the most recent bind.
         */
        private TextWatcher textWatcher = null;
        @BindView(R.id.parent_layout)
        ConstraintLayout mConstraintLayoutParentLayout;

        @BindView(R.id.edit_text_filter_view)
        EditText mEditTextFilterView;

        public EditTextFilterViewHolder(View view, Context context, FilterAdapter.Listener listener) {
            super(view);
            ButterKnife.bind(this, view);
            this.listener = listener;
        }

        @Override
        public void clearView() {
            // On a holder that was never bound there is no watcher to remove.
            if (textWatcher != null) {
                mEditTextFilterView.removeTextChangedListener(textWatcher);
            }
            // This runs after the watcher is removed, so blanking the box does not set the old
            // model's answer to null.
            mEditTextFilterView.setText("");
        }

        /**
         * Updates the view according to the data passed to it.
         *
         * @param model {@link EditTextFilterModel} to be displayed.
         */
        @Override
        public void bindView(final EditTextFilterModel model, final int position) {
            //highlight the item if it is the selected one
            mConstraintLayoutParentLayout.setSelected(listener.isItemSelected(position));

            // The click reports the position captured at bind time.
            mConstraintLayoutParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });

            // The watcher captures this bind's model, so each keystroke updates only the model
            // bound here.
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Empty text is stored as a null answer, not as text.
                    if (charSequence == null || charSequence.length() == 0) {
                        model.setAnswer(null);
                    } else {
                        model.setAnswer(charSequence.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };

            // The watcher is attached before the saved answer is restored, so the setText below
            // fires onTextChanged and writes the same string back into the model.
            mEditTextFilterView.addTextChangedListener(textWatcher);
            // With no saved answer, the box stays blank from clearView.
            if (model.isAnswerAdded() && ValidationUtils.isNotNull(model.getAnswer())) {
                mEditTextFilterView.setText((String) model.getAnswer());
            }

            // If the model has no hint, the enter_text string resource is shown.
            if (ValidationUtils.isNotEmpty(model.getHint())) {
                mEditTextFilterView.setHint(model.getHint());
            } else {
                mEditTextFilterView.setHint(R.string.enter_text);
            }

            // An input type of 0 leaves the box's current input type unchanged.
            if(ValidationUtils.isNonZeroInt(model.getInputType())){
                mEditTextFilterView.setInputType(model.getInputType());
            }
        }
    }
}
