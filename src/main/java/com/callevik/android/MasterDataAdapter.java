/*
 * Lists master-data records so the user can pick one or many values for a form field. Each row has
 * a tick, a short preview of the record's answers and the value of the search column, and all rows
 * share one selected-items list. setData sorts incoming records by the field's column value and
 * replaces the shown list. Each bind refreshes the host fragment's selected count, select-all box
 * and continue button, and builds the preview from the form fragment's field views. Row taps
 * toggle selection, the continue button hands selectedItems to the listener, and "view more" opens
 * the full record. setParentFragment must be called before any row binds, because binding reads
 * the host's views.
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
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.helpers.StringHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.ui.form.fields.ArrayFormField;
import com.callevik.android.ui.form.fields.FormField;
import com.callevik.android.ui.form.fields.FormFieldView;
import com.callevik.android.ui.form.fields.SectionFormField;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.forms.FormFieldViews;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class MasterDataAdapter extends RecyclerView.Adapter<MasterDataAdapter.MasterDataViewHolder> {

    /**
     * Refilled by every preview pass with the properties of the fields that matched the record
     * just bound, so it reflects only the last bound row.
     */
    public ArrayList<ModelSchemaProperty> visibleProperties = new ArrayList<>();
    private MasterDataFragment parentFragment;
    private String searchKey;
    private ArrayList<MasterDataPojo> items = new ArrayList<>();
    private ParentFieldFragment formFragment;
    /**
     * Holds the same objects as items, and each object's selected flag is kept in step with its
     * membership here.
     */
    private ArrayList<MasterDataPojo> selectedItems = new ArrayList<>();
    private MasterDataSelectionListener selectionListener;
    private ModelSchemaProperty modelSchemaProperty;
    private NavigationNode navigationNode;
    /**
     * False limits taps to one chosen record and uses round icons instead of check boxes.
     */
    private boolean multiSelect = false;
    private Context context;

    public MasterDataAdapter(Context context, ArrayList<MasterDataPojo> items, ModelSchemaProperty modelSchemaProperty, boolean multiSelect, MasterDataSelectionListener selectionListener) {
        super();
        // Copies the list, so later changes to the caller's list do not affect the rows.
        this.items = new ArrayList<>(items);
        this.modelSchemaProperty = modelSchemaProperty;
        this.selectionListener = selectionListener;
        this.multiSelect = multiSelect;
        this.context = context;
    }

    /**
     * Text form of the record's value under the field's column key, or null when that key is
     * absent or maps to null.
     */
    private String columnText(MasterDataPojo pojo) {
        Object value = pojo.getData().get(modelSchemaProperty.getColumnKey());
        return value == null ? null : value.toString();
    }

    // Null items and missing column values go last; the rest sort by column value, ignoring case.
    private void sortItems(ArrayList<MasterDataPojo> items) {
        Collections.sort(items, new Comparator<MasterDataPojo>() {
            @Override
            public int compare(MasterDataPojo x, MasterDataPojo y) {
                if (ValidationUtils.isNull(x) && ValidationUtils.isNull(y)) {
                    return 0;
                }
                if (ValidationUtils.isNull(x)) {
                    return 1;
                }
                if (ValidationUtils.isNull(y)) {
                    return -1;
                }
                // Values under the column key are compared by their text form; null stays null.
                if (ValidationUtils.isNull(columnText(x)) && ValidationUtils.isNull(columnText(y))) {
                    return 0;
                } else if (ValidationUtils.isNull(columnText(x)) && ValidationUtils.isNotNull(columnText(y))) {
                    return 1;
                } else if (ValidationUtils.isNotNull(columnText(x)) && ValidationUtils.isNull(columnText(y))) {
                    return -1;
                } else {
                    // Example: "beta", "Alpha" and null sort as Alpha, beta, null, because both
                    // sides are lowercased before comparison.
                    return columnText(x).toLowerCase().compareTo(columnText(y).toLowerCase());
                }
            }
        });
        // Collections.sort reorders the caller's list in place; the shown list then becomes a copy
        // of the sorted result.
        this.items = new ArrayList<>(items);
    }

    /**
     * Only the flags on current items are reset; the whole list is then rebound so the icons and
     * the host's counter update.
     */
    public void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(false);
        }
        selectedItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ValidationUtils.isNotEmptyList(items) ? items.size() : 0;
    }

    /**
     * Precedence is an explicit search key, then the field's column key, then the empty string.
     * For example, with no search key and column key "code", rows display the value stored under
     * "code".
     */
    public String getSearchColumnKey() {
        return ValidationUtils.isNotNull(searchKey) ? searchKey : (ValidationUtils.isNotNull(modelSchemaProperty.getColumnKey()) ? modelSchemaProperty.getColumnKey() : "");
    }

    public ModelSchemaProperty getModelSchemaProperty() {
        return modelSchemaProperty;
    }

    @Override
    public void onBindViewHolder(MasterDataViewHolder holder, int position) {
        holder.clearView();
        holder.bindView(items.get(position),position);
    }

    @Override
    public MasterDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eachcard_masterdata, parent, false);
        return new MasterDataViewHolder(view);
    }

    /**
     * selectedItems is rebuilt from scratch so that no item appears twice when some were already
     * selected.
     */
    public void selectAll() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(true);
        }
        selectedItems.clear();
        selectedItems.addAll(items);
        notifyDataSetChanged();
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    /**
     * The previous rows are dropped first, so an empty list leaves the adapter empty and shows a
     * no-data toast.
     */
    public void setData(ArrayList items) {
        this.items.clear();
        if (ValidationUtils.isNotEmptyList(items)) {
            sortItems(items);
        } else {
            Toast.makeText(context, R.string.no_data_found, Toast.LENGTH_SHORT).show();
        }
        notifyDataSetChanged();
    }

    public void setModelSchemaProperty(ModelSchemaProperty modelSchemaProperty) {
        this.modelSchemaProperty = modelSchemaProperty;
    }

    public void setNavigationNode(NavigationNode navigationNode) {
        this.navigationNode = navigationNode;
    }

    public void setFormFragment(ParentFieldFragment formFragment) {
        this.formFragment = formFragment;
    }

    public ArrayList<MasterDataPojo> getSelectedItems() {
        return selectedItems;
    }

    public void setParentFragment(MasterDataFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * Row view for one record: the display value, a single- or multi-select tick, up to two
     * preview answers and a view-more link.
     */
    public class MasterDataViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout parentLayout;
        private TextView selectedValueView, viewMoreView;
        private ImageView checkIcon;
        private LinearLayout answersLayout;
        private View detailsDivider;

        public MasterDataViewHolder(View itemView) {
            super(itemView);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.parent_layout);
            selectedValueView = (TextView) itemView.findViewById(R.id.selectedValueTextView);
            viewMoreView = (TextView) itemView.findViewById(R.id.viewMoreTextView);
            checkIcon = (ImageView) itemView.findViewById(R.id.singleSelectOption);
            answersLayout = (LinearLayout) itemView.findViewById(R.id.formAnswerLinearLayout);
            detailsDivider = itemView.findViewById(R.id.formDetailsDivider);
        }

        // Shows at most two field values of the item; "view more" appears when there are more.
        private void showPreviewFields(MasterDataPojo pojo) {
            answersLayout.removeAllViews();
            String childKey;
            // The parent key is the composite key without its last dotted segment, so
            // "group.section.name" gives "group.section". A key with no dot is used whole.
            int lastIndex = getModelSchemaProperty().getFieldCompositeKey().lastIndexOf(".");
            if (lastIndex != -1) {
                childKey = getModelSchemaProperty().getFieldCompositeKey().substring(0, lastIndex);
            } else {
                childKey = getModelSchemaProperty().getFieldCompositeKey();
            }
            // Without a form fragment there are no field views to preview, so the row keeps only
            // the cleared answers layout.
            if (ValidationUtils.isNull(formFragment)) return;
            FormField childField = formFragment.fieldsContainer.findViewWithTag(childKey);
            ViewGroup questionsContainer = null;

            // A section parent means the questions sit inside it, and for a repeating array field
            // the first row's section serves as the template. Any other parent, or no parent
            // found, falls back to the form's top-level fields.
            if (childField != null && childField.modelSchemaProperty.getDescription().equals("section")) {
                if (childField instanceof ArrayFormField) {
                    questionsContainer = ((SectionFormField) ((ArrayFormField) childField).rowContainer.getChildAt(0)).sectionContainer;
                } else if (childField instanceof SectionFormField) {
                    questionsContainer = ((SectionFormField) childField).sectionContainer;
                }

            } else {
                questionsContainer = formFragment.fieldsContainer;
            }
            visibleProperties.clear();
            if (questionsContainer != null) {
                // Both counters span every field in the container, so the two-answer cap applies
                // to the whole row, not to each field.
                int visibleFieldCount = 0;
                int answerCount = 0;
                for (int j = 0; j < questionsContainer.getChildCount(); j++) {
                    if (questionsContainer.getChildAt(j) instanceof FormFieldView) {
                        FormFieldView view = (FormFieldView) questionsContainer.getChildAt(j);
                        if (ValidationUtils.isNotNull(view) && ValidationUtils.isNotNull(view.modelSchemaProperty)) {
                            // When the adapter serves a navigation node and no search key is set
                            // yet, the first field's column becomes the search key and its title
                            // feeds the search hint. This runs before bindView reads the display
                            // value, so it changes which column that row shows.
                            if (j == 0 && ValidationUtils.isNotNull(navigationNode) && ValidationUtils.isNull(searchKey)) {
                                if (ValidationUtils.isNotNull(view.modelSchemaProperty.getColumnKey()))
                                    setSearchKey(view.modelSchemaProperty.getColumnKey());
                                if (ValidationUtils.isNotNull(view.modelSchemaProperty.getLocalisedTitle()))
                                    parentFragment.parentField.getFieldDelegate().setSearchHint(context.getString(R.string.search_by, view.getModelSchemaProperty().getLocalisedTitle()));
                            }
                            HashMap<String, Object> map = pojo.getData();
                            // A field counts once per matching data key. It needs a column key
                            // equal to that data key, and FormFieldViews.isFieldVisible must
                            // return true.
                            for (Object k : map.keySet()) {
                                if (ValidationUtils.isNotNull(view.modelSchemaProperty.getColumnKey())) {
                                    boolean isConditionalFieldMandatory = FormFieldViews.isFieldVisible(view.modelSchemaProperty);
                                    if ((view.modelSchemaProperty.getColumnKey()).equals(k) && isConditionalFieldMandatory) {
                                        visibleFieldCount++;
                                        // Only the first two matches are rendered; later matches
                                        // are still counted and recorded in visibleProperties. The
                                        // running count is passed along, so the two rendered
                                        // answers receive 1 and 2.
                                        if (answerCount >= 0 && answerCount < 2) {
                                            FormFieldViews.addFieldView(answersLayout, context, view.getModelSchemaProperty(), map.get(k), visibleFieldCount, false);
                                            answerCount++;
                                        }
                                        visibleProperties.add(view.getModelSchemaProperty());
                                    }
                                }
                            }
                            // Evaluated after each field, so the last field examined decides. For
                            // example, three matches in total show the link and divider, while two
                            // or fewer hide them.
                            if (visibleFieldCount > 2) {
                                viewMoreView.setVisibility(View.VISIBLE);
                                detailsDivider.setVisibility(View.VISIBLE);
                            } else {
                                viewMoreView.setVisibility(View.GONE);
                                detailsDivider.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Only the display text is reset here; the preview and icons are rebuilt in bindView.
         */
        public void clearView() {
            selectedValueView.setText("");
        }

        public void bindView(MasterDataPojo pojo, int position) {
            // Host controls are refreshed on every bind, since any selection change rebinds all
            // rows through notifyDataSetChanged.
            parentFragment.selectedCountText.setText(selectedItems.size() + context.getString(R.string.selected));
            if (selectedItems.size() == 0) {
                parentFragment.selectAndContinueButton.setVisibility(View.GONE);
                parentFragment.selectAllCheckBox.setChecked(false);
            } else {
                parentFragment.selectAndContinueButton.setVisibility(View.VISIBLE);
                // Select-all is ticked only when every shown item is selected: 3 of 3 ticks it, 2
                // of 3 unticks it.
                if (selectedItems.size() == items.size()) {
                    parentFragment.selectAllCheckBox.setChecked(true);
                } else {
                    parentFragment.selectAllCheckBox.setChecked(false);
                }
            }
            showPreviewFields(pojo);
            Object value = pojo.getData().get(getSearchColumnKey());
            if (ValidationUtils.isNotNull(value)) {
                // Text is shown as is. Other values, such as numbers, go through
                // StringHelper.formatValue with a three-decimal pattern, and a missing value shows
                // a dash.
                if (value instanceof CharSequence) {
                    CharSequence charSequence = (CharSequence) value;
                    selectedValueView.setText(charSequence);
                } else {
                    selectedValueView.setText(StringHelper.formatValue(value, "%.3f"));
                }
            } else {
                selectedValueView.setText("-");
            }
            if (pojo.isSelected()) {
                checkIcon.setImageDrawable(ContextCompat.getDrawable(context, multiSelect ? R.drawable.ic_check_box_selected_24dp : R.drawable.ic_check_circle_black_24dp));
            } else {
                checkIcon.setImageDrawable(ContextCompat.getDrawable(context, multiSelect ? R.drawable.ic_check_box_unselected_24dp : R.drawable.circle_shape));

            }
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the tapped record. The icon changes at once, then
                    // notifyDataSetChanged rebinds every row so the other ticks and the host
                    // counters follow.
                    if (pojo.isSelected()) {
                        checkIcon.setImageDrawable(ContextCompat.getDrawable(context, multiSelect ? R.drawable.ic_check_box_unselected_24dp : R.drawable.circle_shape));
                        pojo.setSelected(false);
                        selectedItems.remove(pojo);
                    } else {
                        checkIcon.setImageDrawable(ContextCompat.getDrawable(context, multiSelect ? R.drawable.ic_check_box_selected_24dp : R.drawable.ic_check_circle_black_24dp));
                        pojo.setSelected(true);
                        // In single-select mode the earlier choice is unflagged and dropped before
                        // this one is added, so a tap replaces the previous choice.
                        if (!multiSelect && selectedItems.size() == 1) {
                            selectedItems.get(0).setSelected(false);
                            selectedItems.clear();
                        }
                        selectedItems.add(pojo);
                    }
                    notifyDataSetChanged();
                }
            });

            viewMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.hideKeyboard(context, viewMoreView);
                    // The context must be a BaseActivity for this cast. The details view receives
                    // the record, the field, the search column and the same listener.
                    MasterDetailsFragment.showMasterDetails((BaseActivity) context, pojo, getModelSchemaProperty(), getSearchColumnKey(), selectionListener);
                }
            });
            // Every bind sets this handler again. It passes the live selectedItems list and the
            // current field to the listener.
            parentFragment.selectAndContinueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectionListener.onMasterDataFetched(selectedItems, modelSchemaProperty);
                }
            });
        }
    }
}
