/*
 * Bottom sheet that shows one master data record: a title taken from the record's columnKey value
 * and a numbered list of values for the visible fields next to the property in the open form.
 * showMasterDetails stores the record, the property and the column key as arguments and adds the
 * sheet by tag. onCreate reads them back and takes the form fragment from a SubmitFormActivity or
 * CreateTaskActivity host as parentField. onCreateView binds the views, then fills the list by
 * matching the record's data keys against the column keys of the form's field views.
 */
package com.callevik.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.png.android.R;
import com.callevik.android.helpers.StringHelper;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.fields.ArrayFormField;
import com.callevik.android.ui.form.fields.FormField;
import com.callevik.android.ui.form.fields.FormFieldView;
import com.callevik.android.ui.form.fields.SectionFormField;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.FormUtils;

import java.util.HashMap;

/**
 * Bottom sheet fragment showing the details of a master data record
 */
public class MasterDetailsFragment extends BottomSheetDialogFragment {

    @BindView(R.id.formAnswerLinearLayout)
    LinearLayout formAnswerLinearLayout;
    @BindView(R.id.button_close_dialog)
    ImageView closeDialogButton;
    @BindView(R.id.text_master_title)
    TextView textMasterTitle;
    /**
     * Property whose composite key locates the containing section in the form.
     */
    private ModelSchemaProperty modelSchemaProperty;
    private MasterDataPojo masterDataPojo;
    private String columnKey;
    /**
     * Form fragment whose field views decide which values are listed and in what order; while it
     * is null the list stays empty.
     */
    private ParentFieldFragment parentField;

    public void setSelectionListener(MasterDataSelectionListener listener) {
    }

    /**
     * Reads arguments passed to fragment
     */
    private void readArguments(Bundle savedInstanceState) {
        // Called from onCreate with the arguments bundle, so the keys must match those written in
        // showMasterDetails. The column key is written with putSerializable and read back with
        // getString, which works because it is a String.
        if (savedInstanceState != null) {
            masterDataPojo = (MasterDataPojo) savedInstanceState.getSerializable("MasterDataPojo");
            modelSchemaProperty = (ModelSchemaProperty) savedInstanceState.getSerializable("ModelSchemaProperty");
            columnKey = savedInstanceState.getString("ColumnKey");
        }
    }

    public static void showMasterDetails(BaseActivity context, MasterDataPojo masterDataPojo, ModelSchemaProperty modelSchemaProperty,
                                         String columnKey, MasterDataSelectionListener masterDataListener) {
        MasterDetailsFragment masterDetailsFragment = new MasterDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("MasterDataPojo", masterDataPojo);
        bundle.putSerializable("ModelSchemaProperty", modelSchemaProperty);
        bundle.putSerializable("ColumnKey", columnKey);
        masterDetailsFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the sheet be added even after the activity has saved its
        // state.
        FragmentTransaction transaction = context
                .getSupportFragmentManager().beginTransaction();
        transaction.add(masterDetailsFragment, "MasterDetailsFragment");
        transaction.commitAllowingStateLoss();
        masterDetailsFragment.setSelectionListener(masterDataListener);
    }

    /**
     * Shows the master data values of the visible form fields of the same section
     */
    private void populateFormFields(MasterDataPojo masterDataPojo) {
        // Rows from an earlier population are cleared, so calling this again does not duplicate
        // them.
        formAnswerLinearLayout.removeAllViews();
        ViewGroup viewGroup = null;
        // The last dotted segment is dropped to get the parent's key: "address.street" gives
        // "address", while "name" has no dot and is used as it is.
        int index = getModelSchemaProperty().getFieldCompositeKey().lastIndexOf(".");
        String compositeKey = index != -1 ? getModelSchemaProperty().getFieldCompositeKey().substring(0, index)
                : getModelSchemaProperty().getFieldCompositeKey();
        if (AppUtils.ValidationUtils.isNull(getParentField())) return;
        // The parent field is found by a view tag equal to that composite key.
        FormField parentField = (FormField) getParentField().fieldsContainer.findViewWithTag(compositeKey);
        // For an array section, the first row's section container is used; for a plain section,
        // its own container. Any other parent, or none, falls back to the form's top-level fields.
        if (parentField != null && parentField.modelSchemaProperty.getDescription().equals("section")) {
            if (parentField instanceof ArrayFormField) {
                ArrayFormField arrayFormField = (ArrayFormField) parentField;
                SectionFormField sectionFormField = (SectionFormField) arrayFormField.rowContainer.getChildAt(0);
                viewGroup = sectionFormField.sectionContainer;
            } else if (parentField instanceof SectionFormField) {
                SectionFormField sectionFormField = (SectionFormField) parentField;
                viewGroup = sectionFormField.sectionContainer;
            }
        } else {
            viewGroup = this.parentField.fieldsContainer;
        }
        // Counts the rows added, starting at 1, and passes the count as each row's number.
        int fieldIndex = 0;
        if (viewGroup != null) {
            // Rows follow the order of the form's field views, not the order of the data map. Each
            // visible field whose column key equals a data key is added once, because map keys are
            // unique.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (viewGroup.getChildAt(i) instanceof FormFieldView) {
                    FormFieldView formFieldView = (FormFieldView) viewGroup.getChildAt(i);
                    HashMap<String, Object> hashMap = masterDataPojo.getData();
                    for (Object key : hashMap.keySet()) {
                        if (AppUtils.ValidationUtils.isNotNull(formFieldView) && AppUtils.ValidationUtils.isNotNull(formFieldView.modelSchemaProperty)
                                && AppUtils.ValidationUtils.isNotNull(formFieldView.modelSchemaProperty.getColumnKey())) {
                            boolean isFieldVisible = FormUtils.FormFieldViews.isFieldVisible(formFieldView.modelSchemaProperty);
                            if (formFieldView.modelSchemaProperty.getColumnKey().equals(key) && isFieldVisible) {
                                fieldIndex = fieldIndex + 1;
                                FormUtils.FormFieldViews.addFieldView(this.formAnswerLinearLayout, getContext(),
                                        formFieldView.getModelSchemaProperty(),
                                        hashMap.get(key), fieldIndex, true);
                            }
                        }
                    }
                }
            }
        }
    }

    public ModelSchemaProperty getModelSchemaProperty() {
        return modelSchemaProperty;
    }

    public ParentFieldFragment getParentField() {
        return parentField;
    }

    public void setParentField(ParentFieldFragment parentField) {
        this.parentField = parentField;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle bundleArguments = getArguments();
        // Without arguments the record, property and parent stay null.
        if (bundleArguments != null) {
            readArguments(bundleArguments);
            if (getContext() instanceof SubmitFormActivity) {
                setParentField(((SubmitFormActivity) getContext()).formFragment);
            } else if (getContext() instanceof CreateTaskActivity) {
                setParentField(((CreateTaskActivity) getContext()).pagerAdapter.templateFragment.templateFragment);
            }
        }
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_master_details, container, false);
        ButterKnife.bind(this, view);
        populateFormFields(masterDataPojo);
        // A CharSequence title is shown as it is, any other value goes through StringHelper with
        // the "%.3f" pattern, and a missing value shows "-".
        Object title = masterDataPojo.getData().get(columnKey);
        if (AppUtils.ValidationUtils.isNotNull(title)) {
            if (title instanceof CharSequence) {
                textMasterTitle.setText((CharSequence) title);
            } else {
                textMasterTitle.setText(StringHelper.formatValue(title, "%.3f"));
            }
        } else {
            textMasterTitle.setText("-");
        }
        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterDetailsFragment.this.dismiss();
            }
        });
        return view;
    }
}
