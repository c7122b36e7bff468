/*
 * Opens a screen that shows one schema property's fields in read-only mode, filled with the
 * current user's stored profile values. start packs the property into the launch intent. onCreate
 * reads it back, registers it in ApplicationFile under an empty composite key, and places a
 * ParentFieldFragment configured with that key into the container. The fragment reaches its
 * answers through the FormFieldHost methods here. getFormAnswer and getAnswer build one answer
 * from the profile repository on first call and reuse it afterwards, while the editing,
 * submitting, search and media hooks do nothing or return null, false or empty collections. Back
 * and the toolbar's up button both finish the activity.
 */
package com.callevik.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.form.FormFieldHost;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.v2.validation.AnswerListener;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Shows a read-only ParentFieldFragment for one schema property passed in through the launching
 * intent. The activity is the fragment's FormFieldHost (ParentFieldFragment.onAttach requires one):
 * the answers it hosts are the user's details, as ProfilePresenter stored them in the company
 * profile.
 */
public class ProfileAdditionalDetailsActivity extends BaseActivity implements FormFieldHost {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    ParentFieldFragment detailsFragment;
    private ModelSchemaProperty schemaProperty;

    /**
     * The property travels as a Serializable extra under BUNDLE_MODEL_SCHEMA_PROPERTY. onCreate
     * reads it back under the same key, so the two strings must match.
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

    /**
     * Finishes the activity outright instead of popping the fragment back stack, so a back press
     * never pops the entry that onCreate adds.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_profile_additional_details);
        ButterKnife.bind(this);
        // The toolbar is bound by ButterKnife.bind on the line before. Making it the support
        // action bar is what lets the next two lines configure it through getSupportActionBar.
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.additional_details);
        Bundle extras = getIntent().getExtras();
        if (AppUtils.ObjectUtils.isNotNull(extras)) {
            this.schemaProperty = (ModelSchemaProperty) extras.getSerializable("BUNDLE_MODEL_SCHEMA_PROPERTY");
        }
        // Builds and configures the fragment only if this instance holds none yet. The render mode
        // is set twice, on the fragment's renderMode field and in its arguments, both as
        // read_only.
        if (this.detailsFragment == null) {
            this.detailsFragment = ParentFieldFragment.newInstance();
            Bundle args = new Bundle();
            this.detailsFragment.renderMode = "read_only";
            // The composite key is set to the empty string and the property is registered in
            // ApplicationFile under that same key; the fragment looks it up by the key passed in
            // args, so the three values must stay equal.
            this.schemaProperty.setFieldCompositeKey("");
            args.putString("modelSchemaPropertyFieldCompositeKey", this.schemaProperty.getFieldCompositeKey());
            ApplicationFile.getInstance().putSchemaProperty("", this.schemaProperty);
            args.putString("renderMode", "read_only");
            this.detailsFragment.setArguments(args);
        }
        // replace swaps whatever is in the container for the details fragment. A back-stack entry
        // is added, but onBackPressed above finishes the activity rather than popping it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout_fragment_container, this.detailsFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow reports android.R.id.home and is routed to onBackPressed, which
        // finishes the activity. The superclass still receives every item afterwards.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /** The user's details: the stored company profile's values, by the schema's field keys. */
    private ModelFormAnswer details;

    /**
     * Builds the answer lazily on first call and returns the same object afterwards, so this
     * instance does not see later changes to the stored profile. The company id comes from the
     * session's company config, and the profile's map is put into a new LinkedHashMap. Example: a
     * stored profile whose map holds two keys yields an answer with those two keys. No stored
     * profile, or one with a null map, yields an answer whose map is empty rather than null.
     */
    @Override
    public ModelFormAnswer getFormAnswer() {
        if (details == null) {
            details = new ModelFormAnswer();
            LinkedHashMap<String, Object> values = new LinkedHashMap<>();
            ModelCompanyUserProfile profile = repositoryHolder.getModelCompanyUserProfileRepository()
                    .findByCompanyId(userSession.getModelCompanyConfig().getCompanyId());
            if (AppUtils.ObjectUtils.isNotNull(profile) && AppUtils.ObjectUtils.isNotNull(profile.getProfile())) {
                values.putAll(profile.getProfile());
            }
            details.setAnswer(values);
        }
        return details;
    }

    // The details are only shown: no form, submission, media, drafts, versions or search.
    @Override public void showSchemaProperty(ModelSchemaProperty schemaProperty, ParentFieldFragment parentFieldFragment, int position) { }
    @Override public void navigateTo(NavigationNode node) { }
    @Override public String getCurrentFieldKey() { return null; }
    @Override public AccessMatrix getAccessMatrix() { return null; }
    @Override public void setFormFragment(ParentFieldFragment formFragment) { }
    @Override public String getBreadCrumbKey() { return null; }
    @Override public ModelForm getForm() { return null; }
    /**
     * Returns the same cached answer as getFormAnswer, so both host methods hand the fragment one
     * object.
     */
    @Override public ModelFormAnswer getAnswer() { return getFormAnswer(); }
    @Override public ModelFormAnswer getLinkedAnswer() { return null; }
    @Override public ModelFormAnswer getPreviousAnswer() { return null; }
    @Override public VersionIdAndAnswerModel getVersionIdAndAnswer(String versionId) { return null; }
    /**
     * Returns a new empty list, and below a new empty map, on each call rather than null, so
     * callers can iterate without null checks.
     */
    @Override public ArrayList<BaseMediaInterface> getMediaList() { return new ArrayList<>(); }
    @Override public LinkedHashMap<String, BaseMediaInterface> getMediaInterfaces() { return new LinkedHashMap<>(); }
    @Override public RepositoryHolder getLocalAppCache() { return repositoryHolder; }
    @Override public boolean isSubmitEnabled() { return false; }
    @Override public void setSubmitEnabled(boolean submitEnabled) { }
    @Override public boolean isSubmitting() { return false; }
    @Override public View getFormView() { return null; }
    /**
     * Forwards to the activity's own startActivityForResult, so results come back to this
     * activity's onActivityResult.
     */
    @Override public void startActivityForResultWith(Intent intent, int requestData) { startActivityForResult(intent, requestData); }
    @Override public void hideSubmitButton() { }
    @Override public void showSubmitButton() { }
    @Override public NestedScrollView getScrollView() { return null; }
    @Override public void onLoadEnd(boolean itemVisible) { }
    @Override public AnswerListener getAttachmentHolder() { return null; }
    @Override public void setAttachmentHolder(AnswerListener attachmentHolder) { }
    @Override public boolean hasParentAnswerKey(String key) { return false; }
    @Override public void clearDraft() { }
    @Override public void showSearchView() { }
    @Override public void hideSearchView() { }
    @Override public void setSearchHint(String searchHint) { }
    @Override public String getSearchText() { return null; }
    @Override public void setSearchQuery(String searchText) { }
    @Override public void setCurrentFieldKey(String instanceFieldKey) { }
    @Override public BreadCrumbView getBreadCrumbView() { return null; }
    @Override public String getVersionIdString() { return null; }
}
