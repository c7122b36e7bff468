/*
 * Shows a multi-select filter row: a ListView of the chosen values, and a text view that opens a
 * selection dialog over the schema property's localised enum list. The model's answer is a
 * comma-separated string. bindView splits it into a list without duplicates, and that list fills
 * both the row's ArrayAdapter and the selectedItems list handed to the dialog. When the dialog
 * returns, TagSelectionListener removes duplicates from the result, joins it back into the answer
 * with join, copies it into selectedItems and refills the holder's current adapter. Row taps and
 * the selected highlight go through FilterAdapter.Listener.
 */
package com.callevik.android.ui.filter.adapterdelegate.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.listeners.FieldSelectionListener;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.filter.FilterAdapter;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;
import com.callevik.android.ui.filter.model.filtermodel.view.MultiSelectViewFilterModel;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.adapterdelegate.AdapterDelegate;
import com.callevik.android.widgets.adapterdelegate.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This adapter delegate displays {@link MultiSelectViewFilterModel} items inside the filter list.
 */
public class MultiSelectItemAdapterDelegate extends AdapterDelegate<List<BaseFilterModel>> {

    /**
     * isForViewType matches this instance by identity (==).
     */
    private static final FilterModelType filterModelType = MultiSelectViewFilterModel.FILTER_MODEL_TYPE;

    private FilterAdapter.Listener listener;

    public MultiSelectItemAdapterDelegate(FilterAdapter.Listener listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new MultiSelectFilterViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_multi_select_filter_view, parent, false),
                parent.getContext(), listener);
    }

    @Override
    protected boolean isForViewType(List<BaseFilterModel> items, int position) {
        return items.get(position).getFilterModelType() == filterModelType;
    }

    @Override
    protected void onBindViewHolder(List<BaseFilterModel> filterModelList, int position,
                                    RecyclerView.ViewHolder viewHolder, List<Object> payloads) {
        MultiSelectFilterViewHolder multiSelectFilterViewHolder =
                (MultiSelectFilterViewHolder) viewHolder;

        //clearView this view so that the correct details are loaded on screen.
        multiSelectFilterViewHolder.clearView();

        MultiSelectViewFilterModel currentBasicDTOHistoryData =
                (MultiSelectViewFilterModel) filterModelList.get(position);
        multiSelectFilterViewHolder.bindView(currentBasicDTOHistoryData, position);
    }

    /**
     * Each bind creates a new instance that keeps that bind's enum list, selection list, property
     * and model.
     */
    private static class TagPickerClickListener implements View.OnClickListener {
        private final ArrayList localisedEnumList;
        /**
         * This is the same list object bindView filled from the saved answer, so the dialog starts
         * from that answer and its result is copied back into it.
         */
        private final ArrayList selectedItems;
        private final MultiSelectViewFilterModel model;
        private final MultiSelectFilterViewHolder holder;
        private final ModelSchemaProperty property;

        private TagPickerClickListener(MultiSelectFilterViewHolder holder, ArrayList localisedEnumList, ArrayList selectedItems, ModelSchemaProperty property, MultiSelectViewFilterModel model) {
            this.holder = holder;
            this.localisedEnumList = localisedEnumList;
            this.selectedItems = selectedItems;
            this.property = property;
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            // The dialog receives the current selection list, the property's localised title and a
            // TagSelectionListener to receive the result.
            SelectionFragment.showSelectionDialog(localisedEnumList, selectedItems, property.getLocalisedTitle(), "No tag", true, new TagSelectionListener());
        }

        private class TagSelectionListener implements FieldSelectionListener {
            @Override
            public void onItemsLoaded(ArrayList newSelectedEnumList) {
                // Duplicates are dropped through a HashSet, which does not keep the dialog's
                // order; for example, [b, a, b] may come back as [a, b].
                Set<String> uniqueSelectedItem = new HashSet<>();
                uniqueSelectedItem.addAll(newSelectedEnumList);
                newSelectedEnumList.clear();
                newSelectedEnumList.addAll(uniqueSelectedItem);
                // join reverses the list and adds a trailing comma, so [a, b] becomes "b,a,".
                model.setAnswer(holder.join(newSelectedEnumList));
                // If the dialog returned the selectedItems list itself, clearing it first would
                // also empty the source, so the copy is skipped.
                if (newSelectedEnumList != selectedItems) {
                    selectedItems.clear();
                    selectedItems.addAll(newSelectedEnumList);
                }
                // holder.adapter is read when the callback runs, so after a rebind the result
                // fills the adapter of the latest bind.
                holder.adapter.clear();
                holder.adapter.addAll(newSelectedEnumList);
                holder.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * View Holder for bind the view elements.
     */
    static class MultiSelectFilterViewHolder extends BaseViewHolder<MultiSelectViewFilterModel> {
        private FilterAdapter.Listener listener;
        private Context context;
        /**
         * A new adapter is created on every bind; TagSelectionListener refills whichever adapter
         * is current.
         */
        ArrayAdapter<String> adapter;

        @BindView(R.id.parent_layout)
        LinearLayout mConstraintLayoutParentLayout;

        @BindView(R.id.text_view_arrow_view)
        TextView textView;

        @BindView(R.id.recycler_view_multi_select)
        ListView listView;

        public MultiSelectFilterViewHolder(View view, Context context, FilterAdapter.Listener listener) {
            super(view);
            ButterKnife.bind(this, view);
            this.context = context;
            this.listener = listener;
        }

        /**
         * Nothing needs to be undone here, because bindView installs a new adapter and new click
         * listeners each time.
         */
        @Override
        public void clearView() {

        }

        /**
         * Updates the view according to the data passed to it.
         *
         * @param model {@link MultiSelectViewFilterModel} to be displayed.
         */
        @Override
        public void bindView(final MultiSelectViewFilterModel model, final int position) {
            //highlight the item if it is the selected one
            mConstraintLayoutParentLayout.setSelected(listener.isItemSelected(position));

            mConstraintLayoutParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });

            // The associated object must be a ModelSchemaProperty whose localised enum list is an
            // ArrayList, or these casts throw ClassCastException.
            ModelSchemaProperty schemaProperty = (ModelSchemaProperty) model.getAssociatedObject();
            ArrayList schemaEnumList = (ArrayList) schemaProperty.getLocalisedEnumList();
            // A new list, filled below from any saved answer, is handed to the picker on every bind.
            final ArrayList selectedItems = new ArrayList();

            // A new, empty backing list on each bind keeps values from the previously bound model
            // out of this row.
            adapter = new ArrayAdapter<>(
                    context, // Context
                    android.R.layout.simple_list_item_1, // Layout
                    new ArrayList()
            );
            listView.setAdapter(adapter);

            // The text view opens the picker; the parent layout's listener above only reports the
            // position.
            textView.setOnClickListener(new TagPickerClickListener(this, schemaEnumList, selectedItems, schemaProperty, model));

            if (model.isAnswerAdded() && ValidationUtils.isNotNull(model.getAnswer())) {
                String answer = (String) model.getAnswer();
                ArrayList localSchemaArrayList = new ArrayList();
                // For example, "b,a," splits into [b, a], because String.split drops trailing
                // empty strings.
                String schemaTitles[] = answer.split(",");
                for (int i = 0; i < schemaTitles.length; i++) {
                    localSchemaArrayList.add(schemaTitles[i]);
                }

                // Duplicates are removed in the same way as in onItemsLoaded, so the order shown
                // may differ from the order in the answer.
                Set<String> uniqueSchemaList = new HashSet<>();
                uniqueSchemaList.addAll(localSchemaArrayList);
                localSchemaArrayList.clear();
                localSchemaArrayList.addAll(uniqueSchemaList);

                adapter.addAll(localSchemaArrayList);
                // selectedItems gets the same values, so the dialog opens with them as the current
                // selection.
                selectedItems.addAll(localSchemaArrayList);
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * Joins the items with commas, last item first, each followed by a comma.
         */
        public String join(ArrayList<String> list) {
            // Putting each item in front of the output reverses the order: [x, y, z] becomes
            // "z,y,x,". An empty list gives no text.
            Iterator iterator = list.iterator();
            String output = "";
            while (iterator.hasNext()) {
                String object = (String) iterator.next();
                output = object + "," + output;
            }
            return output;
        }
    }
}
