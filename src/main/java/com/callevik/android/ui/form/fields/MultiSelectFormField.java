/*
 * Renders a form field whose value is a list of option strings, shown as a tappable summary row
 * above a RecyclerView of the chosen items. Tapping the row picks one of three sources: a
 * master-data search when the field's composite key is in the parent fragment's searchableKeys,
 * OptionFieldHelper.loadOptions when the property has a master id, or a local SelectionFragment
 * dialog over getDataSourceList(). Each path and the edit-mode adapter listener end the same way:
 * the chosen localised labels are cloned into selectedItems, mapped back to original enum values,
 * stored through setValue (null when empty) and reflected by updateSelectionState. An initialize
 * method must run first, because commonInitializer inflates the layout and binds the views that
 * the render and update methods use.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.ValidationObject;
import com.callevik.android.listeners.FieldSelectionListener;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.OptionFieldHelper;
import com.callevik.android.MultiSelectAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class MultiSelectFormField extends FormField {

    @BindView(R.id.linear_layout_multi_select)
    LinearLayout mLinearLayoutMultiSelect;

    @BindView(R.id.text_view_layout)
    RelativeLayout mTextViewLayout;

    @BindView(R.id.recycler_view_multi_select)
    RecyclerView mMultiSelectRecyclerView;

    @BindView(R.id.text_view_arrow_view)
    TextView mTextViewArrowView;

    @BindView(R.id.image_view_retry_button)
    ImageView mImageViewRetryButton;

    /**
     * True after updateSelectionState sees a non-empty selection, false again once the selection
     * is empty.
     */
    public boolean hasSelection;

    private MultiSelectAdapter adapter;
    View rootView;
    private Unbinder unbinder;
    private LayoutInflater layoutInflater;
    /**
     * Localised labels of the current selection; replaced by a clone in each selection callback
     * and handed to SelectionFragment as the current selection when the dialog opens.
     */
    private ArrayList selectedItems;

    public MultiSelectFormField(ModelSchemaProperty modelSchemaProperty,
                                Object value, String formFieldLabel, ParentFieldFragment parentFieldFragment,
                                Context context
    ) {
        super(modelSchemaProperty, value, formFieldLabel, parentFieldFragment, context);
    }

    /**
     * Disposed in onDetachedFromWindow.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * getValidationStatus Method is responsible for basic validation of field.
     * Use any static method to call  and verify that your basic
     * validation is correct
     *
     * @param value               will be a value of  control field, of which you want to check the validity
     * @param modelSchemaProperty is an extended object that represents the property of schema of concerned field.
     *                            You can get your model from modelPropertyMap container.
     * @return (ValidationObject) isValid will be true if there is not issue in the model. If it fails the
     * basic validation then isValid will be set to false and error message will contain the error message to display
     */
    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty modelSchemaProperty) {

        ValidationObject validationObject = new ValidationObject();
        // A value passes as filled when it is non-null and its toString() is non-empty; an empty
        // ArrayList prints as "[]", so only null or an empty string reach the mandatory check.
        if (value == null || value.toString().isEmpty()) {
            boolean hasRequiredField = false;


            // The schema flag is read first; a null flag leaves the field optional.
            if (modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField()) {
                hasRequiredField = modelSchemaProperty.isRequiredField();
            }

            // A non-null access-matrix flag overrides the schema flag in both directions, e.g.
            // schema required true with matrix mandatory false ends as optional.
            if (modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null) {
                hasRequiredField = modelSchemaProperty.getAccessMatrix().isMandatory();
            }


            if (hasRequiredField) {
                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.this_field_mandatory));
            } else {
                validationObject.setValid(true);

            }
        } else {
            validationObject.setValid(true);

        }
        return validationObject;

    }
    /**
     * Shows the property's localised placeholder when it has one, otherwise the generic
     * choose-options text.
     */
    private void resetArrowText(){
        if(AppUtils.ObjectUtils.isNotEmpty(modelSchemaProperty.getLocalisedPlaceholder())){
            mTextViewArrowView.setText(modelSchemaProperty.getLocalisedPlaceholder());
        }else{
            mTextViewArrowView.setText(getResources().getText(R.string.choose_options));
        }
    }
    /**
     * Only when the option filter's action config names a field and this property has no master id
     * yet, the master id is copied from the field the filter targets in the parent's
     * fieldsContainer; if no such field is found nothing changes.
     */
    private void resolveMasterId(ModelSchemaProperty modelSchemaProperty){
        Predicate filter  = OptionFieldHelper.getOptionFilter(modelSchemaProperty);
        if(filter != null && filter.getActionConfig() !=null && modelSchemaProperty.getMasterId() == null && AppUtils.ObjectUtils.isNotEmpty(
                (String) filter.getActionConfig().get("field")
        )){
            FormFieldView formFieldView = OptionFieldHelper.findFilterTargetField(modelSchemaProperty, filter, parentFieldFragment.fieldsContainer);
            if(AppUtils.ObjectUtils.isNotNull(formFieldView)){
                modelSchemaProperty.setMasterId(formFieldView.getModelSchemaProperty().getMasterId());
            }
        }
    }
    /**
     * Options are passed to the dialog as localised labels; a null or empty source list only shows
     * a toast and leaves the selection untouched.
     */
    private void showOptionsDialog(List<String> sources){
        if (sources != null && sources.size() != 0) {
            SelectionFragment.showSelectionDialog(modelSchemaProperty.getLocalisedFromOriginalEnumList(sources), selectedItems, modelSchemaProperty.getLocalisedTitle(), "No tag", modelSchemaProperty.getSortOptions(), new FieldSelectionListener() {
                @Override
                public void onItemsLoaded(ArrayList modelArrayList) {
                    // Cloning gives the field its own list object, separate from the one the
                    // callback received.
                    selectedItems = (ArrayList) modelArrayList.clone();
                    ArrayList<String> fieldValue  = (ArrayList<String>)modelSchemaProperty.getOriginalFromLocalisedEnumList(selectedItems);

                    // An empty selection is stored as null rather than an empty list, which makes
                    // getValidationStatus treat it as missing.
                    if(fieldValue.size() > 0){
                        setValue(fieldValue);
                    }else{
                        setValue(null);
                    }
                    updateSelectionState(fieldValue, getDataSourceList().size());


                }
            });
        } else {
            Toast.makeText(getContext(), R.string.no_data_found, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Switches the summary row between its selected look and its empty look; only the size of
     * fieldValue is read, so localised or original labels give the same result.
     */
    private void updateSelectionState(ArrayList fieldValue, int optionTotal){

        if(fieldValue.size() > 0) {
            hasSelection = true;

            // With a known option total the text gets both counts, e.g. 2 chosen of 5 options
            // passes 2 and 5 to options_selected; with a total of zero only the chosen count is
            // used.
            if(optionTotal > 0 ){
                mTextViewArrowView.setText(getResources().getString(R.string.options_selected,fieldValue.size(),
                        optionTotal));
            }else{
                mTextViewArrowView.setText(getResources().getString(R.string.options_selected_custom,fieldValue.size()));
            }


            mTextViewLayout.setBackground(ContextCompat.getDrawable(ApplicationFile.getInstance(), R.drawable.multi_selected_state_background));
            mTextViewArrowView.setTextColor(getResources().getColor(R.color.Cyan600));
            mTextViewArrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_multi_select_edit_field, 0);
        }else{
            // Empty look: placeholder text, default background, Ice500 text and the add icon.
            hasSelection = false;
            resetArrowText();
            mTextViewLayout.setBackground(ContextCompat.getDrawable(ApplicationFile.getInstance(), R.drawable.non_section_form_field_background));
            mTextViewArrowView.setTextColor(getResources().getColor(R.color.Ice500));
            mTextViewArrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_add_check_gray, 0);
        }
    }

    /**
     * Inflates the multi-select layout into this view and binds the annotated fields;
     * renderWithRespectToMode and the update methods need those fields set.
     */
    public void commonInitializer() {
        //inflate layout
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.tab_form_multi_select, this);

        // bind view to parent
        unbinder = ButterKnife.bind(this, rootView);

    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);

    }

    /**
     * isSameValue is a method which compares coming values and answer if they are same or not
     *
     * @return true if both are same otherwise false
     */
    @Override
    public boolean isSameValue(Object oldValue, Object newValue) {
        // Both values are cast to ArrayList, so they must be lists or null; equality is decided by
        // AppUtils.ObjectUtils.isEqual.
        return AppUtils.ObjectUtils.isEqual((ArrayList) oldValue, (ArrayList) newValue);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void renderWithRespectToMode(boolean isReadOnly) {
        // With state saving off, Android does not save or restore these views' state on
        // recreation, so what they show comes only from the field's value.
        mLinearLayoutMultiSelect.setSaveEnabled(false);
        mTextViewArrowView.setSaveEnabled(false);



        // Read-only mode hides the tap row and builds the adapter in read-only form with no change
        // listener; edit mode builds it with a listener that runs whenever the adapter reports
        // changed members.
        if (isReadOnly) {
            adapter = new MultiSelectAdapter(getContext(), new ArrayList<Object>(),
                    true);

            mTextViewArrowView.setVisibility(GONE);
        } else {
            mTextViewArrowView.setVisibility(VISIBLE);
            adapter = new MultiSelectAdapter(getContext(), new ArrayList<Object>(),
                    false, new MembersChangeListener() {
                @Override
                public void onMembersChanged(ArrayList<Object> selectedItemsArr) {
                    // Same pipeline as the dialog callbacks: clone, map to original values, store
                    // null for empty, refresh the row.
                    selectedItems = (ArrayList) selectedItemsArr.clone();
                    ArrayList<String> fieldValue  = (ArrayList<String>)modelSchemaProperty.getOriginalFromLocalisedEnumList(selectedItems);
                    if(fieldValue.size() > 0){
                        setValue(fieldValue);
                    }else{
                        setValue(null);
                    }
                    updateSelectionState(fieldValue,getDataSourceList().size());
                }
            });
        }
        mMultiSelectRecyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mMultiSelectRecyclerView.setLayoutManager(layoutManager);

        // Branch order matters: a searchable key wins over a master id, and a master id, possibly
        // just set by resolveMasterId, wins over the local option list.
        mTextViewArrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                resolveMasterId(modelSchemaProperty);
                if(parentFieldFragment.searchableKeys.contains(modelSchemaProperty.getFieldCompositeKey())){
                    parentFieldFragment.openMasterDataSelection(getContext(), parentFieldFragment, modelSchemaProperty,null, false);
                }else if(modelSchemaProperty.getMasterId() != null){
                    // params gets a copy of the current value, or an empty list when there is
                    // none, so loadOptions never receives the stored list object itself.
                    ArrayList<String> params = AppUtils.ObjectUtils.isNotNull(getValue()) ? new ArrayList<>((ArrayList<String>) getValue()) : new ArrayList<>();
                    OptionFieldHelper.loadOptions(
                            modelSchemaProperty, getContext(), getValue(),params, parentFieldFragment, null, new FieldSelectionListener() {
                                @Override
                                public void onItemsLoaded(ArrayList mModelArrayList) {
                                    selectedItems = (ArrayList) mModelArrayList.clone();
                                    ArrayList<String> fieldValue  = (ArrayList<String>)modelSchemaProperty
                                            .getOriginalFromLocalisedEnumList(selectedItems);

                                    if(fieldValue.size() > 0){
                                        setValue(fieldValue);
                                    }else{
                                        setValue(null);
                                    }
                                    updateSelectionState(fieldValue, getDataSourceList().size());
                                }
                            },MultiSelectFormField.this);
                }else{
                    showOptionsDialog(getDataSourceList());
                }

            }
        });
    }


    @Override
    public void updateFormFieldInEditMode() {

        if (rootView != null) {
            // Works on a clone of the stored list; an empty list still takes the first branch and
            // shows the empty look, since only null goes to the else branch.
            ArrayList<String> fieldValue = (getValue() != null) ? (ArrayList) ((ArrayList) getValue()).clone():null;
            if (fieldValue != null ) {
                selectedItems = modelSchemaProperty.getLocalisedFromOriginalEnumList(fieldValue);
                mMultiSelectRecyclerView.setVisibility(VISIBLE);
                updateSelectionState(selectedItems,getDataSourceList().size());

                // The adapter shows the localised labels, matching what the selection callbacks
                // store in selectedItems.
                adapter.setItems(selectedItems);
                adapter.refreshItems();

            } else {

                // No value: the list is hidden, cleared, and the row returns to its empty look.
                mMultiSelectRecyclerView.setVisibility(GONE);
                selectedItems = new ArrayList<>();
                updateSelectionState(selectedItems, getDataSourceList().size());
                adapter.setItems(selectedItems);
                adapter.refreshItems();
            }
        }
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        // Non-empty list values are localised and de-duplicated in first-seen order by the
        // LinkedHashSet, e.g. [a, b, a] shows a then b; a non-list or empty value leaves the set
        // empty, and the list view is still shown with no items.
        if (rootView != null && getValue() != null) {

            LinkedHashSet<String> selectedElements = new LinkedHashSet<>();
            if (getValue() instanceof ArrayList && AppUtils.ObjectUtils.hasItems((ArrayList) getValue())) {

                ArrayList<String> selectedValues =
                        modelSchemaProperty.getLocalisedFromOriginalEnumList((ArrayList<String>)getValue());
                for (String item : selectedValues) {
                    if (!selectedElements.contains(item)) {
                        selectedElements.add(item);
                    }
                }
            }

            mMultiSelectRecyclerView.setVisibility(VISIBLE);
            ArrayList<String> selectElementArray = new ArrayList<>(selectedElements);
            adapter.setItems(selectElementArray);
            adapter.refreshItems();

        }

        // With no value the list is cleared and hidden; while the parent fragment is loading, the
        // tap row is shown but has its click handler removed.
        if (rootView != null && getValue() == null) {
            if(parentFieldFragment.isLoading()){
                mTextViewArrowView.setVisibility(VISIBLE);
                mTextViewArrowView.setOnClickListener(null);
            }
            mMultiSelectRecyclerView.setVisibility(GONE);
            selectedItems = new ArrayList<String>();
            adapter.setItems(selectedItems);
            adapter.refreshItems();
        }
    }
}
