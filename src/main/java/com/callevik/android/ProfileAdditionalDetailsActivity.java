package com.callevik.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.AppUtils;

/**
 * Shows a read-only ParentFieldFragment for one schema property passed in through the launching
 * intent.
 */
public class ProfileAdditionalDetailsActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    ParentFieldFragment detailsFragment;
    private ModelSchemaProperty schemaProperty;

    /**
     * The property travels as a Serializable extra under "BUNDLE_MODEL_SCHEMA_PROPERTY"; onCreate
     * reads the same key, so both must change together.
     */
    public static void start(Activity activity, ModelSchemaProperty modelSchemaProperty) {
        Intent intent = new Intent(activity, ProfileAdditionalDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_MODEL_SCHEMA_PROPERTY", modelSchemaProperty);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectProfileAdditionalDetails(this);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly rather than popping the back stack, so the fragment's back-stack entry
        // never leaves an empty container on screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_profile_additional_details);
        ButterKnife.bind(this);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.additional_details);
        Bundle extras = getIntent().getExtras();
        if (AppUtils.ObjectUtils.isNotNull(extras)) {
            this.schemaProperty = (ModelSchemaProperty) extras.getSerializable("BUNDLE_MODEL_SCHEMA_PROPERTY");
        }
        // detailsFragment is an instance field, so this is true on every fresh activity instance,
        // including after recreation.
        if (this.detailsFragment == null) {
            this.detailsFragment = ParentFieldFragment.newInstance();
            Bundle bundle2 = new Bundle();
            this.detailsFragment.renderMode = "read_only";
            // The composite key is set to the empty string and the property is registered in
            // ApplicationFile under that same key; the fragment looks it up by the key passed in
            // bundle2, so the three values must stay equal.
            this.schemaProperty.setFieldCompositeKey("");
            bundle2.putString("modelSchemaPropertyFieldCompositeKey", this.schemaProperty.getFieldCompositeKey());
            ApplicationFile.getInstance().putSchemaProperty("", this.schemaProperty);
            // "read_only" is given both to the setter and in the arguments bundle; both carry the
            // same mode.
            bundle2.putString("renderMode", "read_only");
            this.detailsFragment.setArguments(bundle2);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout_fragment_container, this.detailsFragment);
        // Adds the replace to the back stack under no name.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
