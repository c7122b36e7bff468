/*
 * Lists selectable rows that come from a presenter and tracks which ones the user ticks, for a
 * form field picker. bindArguments reads the schema, navigation node and multi-select flag first.
 * initViews builds the MasterDataAdapter from those values, so the arguments must be bound before
 * the views are made. loadData asks the presenter for report rows when a navigation node is
 * present, or master data for the schema otherwise, and the rows arrive through setItems. The
 * parent field reaches the adapter whether the adapter or setParentField comes first.
 */
package com.callevik.android;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.png.android.R;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.widgets.EmptyRecyclerView;

import java.util.ArrayList;

/**
 * Lists the master data rows (or report rows, for a navigation node) a form field can take, and
 * hands the picked rows to the form through its parent field. The arguments are the ones
 * ParentFieldFragment.navigateToChild puts: modelSchema, parentModelSchema, navigationNode and
 * multiSelect.
 */
public class MasterDataFragment extends BaseFragment implements ItemSelectionView {

    public EmptyRecyclerView emptyRecyclerView;
    public TextView selectedCountText;
    public Button selectAndContinueButton;
    public CheckBox selectAllCheckBox;
    public ParentFieldFragment parentField;

    /**
     * Package-visible so MasterDataFragmentInjector can set it; while it is null, loadData does
     * nothing.
     */
    SimpleFragmentPresenter presenter;

    private ModelSchemaProperty modelSchema;
    private ModelSchemaProperty parentModelSchema;
    private NavigationNode navigationNode;
    private boolean multiSelect;
    private MasterDataAdapter adapter;

    public void setParentField(ParentFieldFragment parentField) {
        this.parentField = parentField;
        // If the views already exist, the adapter gets the new field now; otherwise initViews
        // hands the stored field to the adapter when it builds it.
        if (adapter != null) {
            adapter.setFormFragment(parentField);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_master_data;
    }

    @Override
    protected void bindArguments(Bundle bundle) {
        if (bundle != null) {
            modelSchema = (ModelSchemaProperty) bundle.getSerializable("modelSchema");
            parentModelSchema = (ModelSchemaProperty) bundle.getSerializable("parentModelSchema");
            navigationNode = (NavigationNode) bundle.getSerializable("navigationNode");
            Boolean multi = (Boolean) bundle.getSerializable("multiSelect");
            // A missing or null multiSelect argument counts as single select.
            multiSelect = multi != null && multi;
        }
    }

    @Override
    protected void initViews(View rootView) {
        emptyRecyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.master_data_recycler_view);
        selectedCountText = (TextView) rootView.findViewById(R.id.text_selected_count);
        selectAndContinueButton = (Button) rootView.findViewById(R.id.button_select_and_continue);
        selectAllCheckBox = (CheckBox) rootView.findViewById(R.id.checkbox_select_all);
        // Starts with no rows; they arrive later through setItems.
        adapter = new MasterDataAdapter(context, new ArrayList<MasterDataPojo>(), modelSchema, multiSelect, parentField);
        adapter.setParentFragment(this);
        adapter.setNavigationNode(navigationNode);
        adapter.setFormFragment(parentField);
        emptyRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        emptyRecyclerView.setAdapter(adapter);
        // Stays hidden until the select-all box leaves a non-empty selection.
        selectAndContinueButton.setVisibility(View.GONE);
        // Select-all only applies to multi-select, so single-select lists hide it.
        selectAllCheckBox.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setupListeners() {
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a tap changes the selection; the adapter also sets the box while binding.
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {
                    adapter.selectAll();
                } else {
                    adapter.clearSelection();
                }
                // Shows the count followed by the selected string; for example, 3 rows give "3"
                // followed by that text.
                selectedCountText.setText(getSelectedItems().size() + getString(R.string.selected));
                // The continue button is shown only while at least one row is picked.
                selectAndContinueButton.setVisibility(getSelectedItems().isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void loadData() {
        if (presenter == null) {
            return;
        }
        if (navigationNode != null) {
            presenter.loadReportData(navigationNode);
        } else {
            presenter.loadMasterData(modelSchema);
        }
    }

    @Override
    public void setItems(ArrayList items) {
        adapter.setData(items);
        // After the rows are replaced, the EmptyRecyclerView toggles its empty view for the new
        // count.
        if (emptyRecyclerView != null) {
            emptyRecyclerView.updateEmptyState();
        }
    }

    /** The rows now picked in the list, in the order they were picked. */
    @Override
    public ArrayList<MasterDataPojo> getSelectedItems() {
        // Returns a new empty list before initViews, so callers never get null.
        return adapter != null ? adapter.getSelectedItems() : new ArrayList<MasterDataPojo>();
    }

    @Override
    public ModelSchemaProperty getSchema() {
        return modelSchema;
    }

    public ModelSchemaProperty getParentModelSchema() {
        return parentModelSchema;
    }
}
