/*
 * Draws one select row of the filter list and lets the user change its answer. isForViewType
 * claims VIEW_SELECT rows, onCreateViewHolder makes a holder tied to the list's context and
 * listener, and onBindViewHolder resets and binds it. Tapping the row goes to the listener;
 * tapping the text opens a dialog of the schema property's localised options, and the pick is
 * written into the model's answer map and shown at once.
 */
package com.callevik.android.ui.filter.adapterdelegate.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.filter.FilterAdapter;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;
import com.callevik.android.ui.filter.model.filtermodel.view.SelectViewFilterModel;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.adapterdelegate.AdapterDelegate;
import com.callevik.android.widgets.adapterdelegate.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * This adapter delegate displays {@link SelectViewFilterModel} items inside the filter list: one
 * value picked from the property's localised options.
 */
public class SelectItemAdapterDelegate extends AdapterDelegate<List<BaseFilterModel>> {

    /**
     * Compared by identity in isForViewType; it is the constant that SelectViewFilterModel
     * declares.
     */
    private static final FilterModelType filterModelType = SelectViewFilterModel.FILTER_MODEL_TYPE;

    private FilterAdapter.Listener listener;

    public SelectItemAdapterDelegate(FilterAdapter.Listener listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The parent's context is kept in the holder because the option dialog's ArrayAdapter
        // needs one when the text is tapped.
        return new SelectFilterViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_select_filter_view, parent, false),
                parent.getContext(), listener);
    }

    @Override
    protected boolean isForViewType(List<BaseFilterModel> items, int position) {
        return items.get(position).getFilterModelType() == filterModelType;
    }

    @Override
    protected void onBindViewHolder(List<BaseFilterModel> filterModelList, int position,
                                    RecyclerView.ViewHolder viewHolder, List<Object> payloads) {
        // The casts rely on isForViewType having claimed this position only for a VIEW_SELECT
        // model.
        SelectFilterViewHolder selectFilterViewHolder = (SelectFilterViewHolder) viewHolder;
        // clearView puts the select prompt back first; bindView writes text only when an answer
        // exists, so without this a reused holder would keep the previous row's answer.
        selectFilterViewHolder.clearView();
        selectFilterViewHolder.bindView((SelectViewFilterModel) filterModelList.get(position), position);
    }

    /**
     * View Holder for bind the view elements.
     */
    static class SelectFilterViewHolder extends BaseViewHolder<SelectViewFilterModel> {
        private FilterAdapter.Listener listener;
        private Context context;
        LinearLayout mParentLayout;
        TextView textView;

        public SelectFilterViewHolder(View view, Context context, FilterAdapter.Listener listener) {
            super(view);
            this.context = context;
            this.listener = listener;
            mParentLayout = view.findViewById(R.id.parent_layout);
            textView = view.findViewById(R.id.text_view_arrow_view);
        }

        @Override
        public void clearView() {
            textView.setText(R.string.select);
        }

        @Override
        public void bindView(final SelectViewFilterModel model, final int position) {
            // Selection state and clicks go through the listener by adapter position, captured
            // when the row is bound.
            mParentLayout.setSelected(listener.isItemSelected(position));
            mParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });

            // The associated object must be a ModelSchemaProperty, handed down from the label by
            // setAssociatedObject; the dialog's options and title come from it.
            final ModelSchemaProperty schemaProperty = (ModelSchemaProperty) model.getAssociatedObject();
            // A key that is present with a null value leaves the prompt shown.
            if (model.isAnswerAdded() && ValidationUtils.isNotNull(model.getAnswer())) {
                textView.setText((String) model.getAnswer());
            }

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Options are read when the text is tapped; with no localised list the dialog
                    // opens empty.
                    final ArrayList<String> options = schemaProperty.getLocalisedEnumList() != null
                            ? schemaProperty.getLocalisedEnumList() : new ArrayList<String>();
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                            android.R.layout.simple_list_item_1, options);
                    SelectionFragment.showAdapterDialog(adapter, schemaProperty.getLocalisedTitle(), null,
                            new ItemSelectListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int pickedPosition,
                                                        long id, SelectionFragment fragment, Object item) {
                                    // The picked position indexes the same list the ArrayAdapter
                                    // shows, so it maps back to the shown text: for options Small
                                    // and Large and position 1, Large is stored.
                                    String picked = options.get(pickedPosition);
                                    // setAnswer writes under the model's key in the map it shares
                                    // with its label, so the label sees the choice without a
                                    // rebind.
                                    model.setAnswer(picked);
                                    textView.setText(picked);
                                    fragment.dismiss();
                                }
                            });
                }
            });
        }
    }
}
