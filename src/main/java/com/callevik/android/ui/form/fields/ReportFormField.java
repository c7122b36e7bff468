/*
 * Shows a report link in a form and, when tapped, either opens a report for picking data or
 * navigates to it, based on the schema's form report configuration. Setup inflates the layout,
 * sets the title and installs the click handler; edit mode runs it at initialisation and read-only
 * mode at update. isSameValue always reports equal, so the field never counts as changed. A
 * missing configuration or report id produces a toast instead of navigation.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.png.android.R;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;

public class ReportFormField extends FormField {
    private LayoutInflater layoutInflater;
    @BindView(R.id.text_view_report)
    TextView reportTextView;
    View rootView;
    private Unbinder unbinder;


    public ReportFormField(ModelSchemaProperty modelSchemaProperty, Object value, String localisedTitle,
                           ParentFieldFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, localisedTitle, parentFieldFragment, context);
    }

    @Override
    public boolean isSameValue(Object value1, Object value2) {
        return true;
    }

    public void commonInitializer() {
        layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.report_form_field, this);
        unbinder = ButterKnife.bind(this, rootView);
        // Without a localised title the text view keeps the text the layout gives it.
        if(modelSchemaProperty.getLocalisedTitle()!=null)
            reportTextView.setText(modelSchemaProperty.getLocalisedTitle());

        // The whole inflated layout is the tap target, not just the text.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationNode navigationNode;
                if(modelSchemaProperty.getFormReportConfiguration() != null){
                    if (modelSchemaProperty.getFormReportConfiguration().getReportId()!= null){
                        // The lookup may return null; only view mode checks for that before
                        // acting.
                        navigationNode = RepositoryHolder.Companion.getInstance().getModelDashBoardNodeRepository()
                                .findByNodeId(modelSchemaProperty.getFormReportConfiguration().getReportId());
                        // select hands the node to the parent fragment's master-data selection,
                        // view navigates to it, and any other mode does nothing.
                        if (modelSchemaProperty.getFormReportConfiguration().getReportDisplayConfiguration().
                                getMode().equals("select")){
                            parentFieldFragment.openMasterDataSelection(getContext(), parentFieldFragment,
                                    modelSchemaProperty, navigationNode, false);
                        }
                        else if (modelSchemaProperty.getFormReportConfiguration().getReportDisplayConfiguration().
                                getMode().equals("view")){
                            if (navigationNode != null) {
                                parentFieldFragment.navigateTo(navigationNode);
                            } else {
                                Toast.makeText(view.getContext(), R.string.text_report_not_found, Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    }else {
                        Toast.makeText(view.getContext(), R.string.text_report_id_not_found,
                                Toast.LENGTH_LONG).show();
                    }

                }else {
                    Toast.makeText(view.getContext(), R.string.text_form_report_configuration_not_found,
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        // renderWithRespectToMode is empty, so the true and false passed by the two setup paths
        // have no effect.
        renderWithRespectToMode(true);
    }



    @Override
    public void initializeFormFieldInReadOnlyMode() {

    }
    @Override
    public void renderWithRespectToMode(boolean isReadOnlyMode) {

    }

    @Override
    public void updateFormFieldInEditMode() {

    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        // Read-only setup runs here rather than in initializeFormFieldInReadOnlyMode, which is
        // empty, so each call inflates the layout into this view.
        commonInitializer();
        renderWithRespectToMode(false);
    }
}
