/*
 * Shows a chart for each visible saved query of one form. onCreate reads the form id and name from
 * the starting Intent and shows the name. It then loads the form's queries whose hidden flag is
 * false and gives them to a FormQueryChartAdapter in a vertical list. The up arrow closes the
 * screen. injectComponent hands the activity to the DI component, and onCreate uses the base-class
 * field repositoryHolder.
 */
package com.callevik.android;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.adapters.FormQueryChartAdapter;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.databinding.ActivityFormInsightBinding;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.models.FormSearchQuery;
import com.png.android.R;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The insights of one form: a chart for each of the form's visible saved queries. The form id
 * comes under "form_id" and its title under "form_name".
 */
public class FormInsightListActivity extends BaseActivity {

    /**
     * Set by DataBindingUtil.setContentView, although the views below are still found with
     * findViewById.
     */
    ActivityFormInsightBinding binding;

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectFormInsightList(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_form_insight_list);

        Toolbar toolbar = findViewById(R.id.activity_form_insight_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The extra has to have been stored as a UUID: a missing one gives null, handled below,
        // while another Serializable type makes this cast throw ClassCastException.
        UUID formId = (UUID) getIntent().getSerializableExtra("form_id");
        String formName = getIntent().getStringExtra("form_name");
        TextView formNameView = findViewById(R.id.activity_form_insight_txt_form_name);
        formNameView.setText(formName);

        // Without a form id the list is empty, so the screen shows only the title and no charts.
        ArrayList<FormSearchQuery> queries = formId != null
                ? repositoryHolder.getModelFormSearchQueryRepository().findByFormIdAndHidden(formId, false)
                : new ArrayList<FormSearchQuery>();
        RecyclerView recyclerView = findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new FormQueryChartAdapter(repositoryHolder, queries, this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish returns to whatever screen lies below in the back stack.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
