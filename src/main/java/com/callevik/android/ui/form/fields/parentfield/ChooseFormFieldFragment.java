/*
 * Lets the user pick a form template from the forms visible in the current group and shows the
 * chosen form's fields read-only. onAttach takes the host from the parent fragment, and onClick
 * opens a selection dialog. Picking an entry does several things: it converts that form's schema
 * and stores it in ApplicationFile under the form id, rebuilds fieldsContainer with a clickable
 * header that reopens the chooser, records the form id on CreateTaskActivity and renders the
 * schema. getFormAnswer wraps the task's existing answers under key "0". Child fields are shown by
 * replacing the activity's fragment container.
 */
package com.callevik.android.ui.form.fields.parentfield;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import com.png.android.R;
import com.callevik.android.AccessMatrix;
import com.callevik.android.ApplicationFile;
import com.callevik.android.CreateTaskActivity;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.form.FormFieldHost;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.main.TaskAdvanceSettingFragment;
import com.callevik.android.ui.main.TaskTemplateParentFragment;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.utils.AppUtils.ObjectUtils;
import com.callevik.android.v2.validation.AnswerListener;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

public class ChooseFormFieldFragment extends ParentFieldFragment implements View.OnClickListener, FormFieldHost {

    ModelFormAnswer formAnswer;
    /**
     * Tag placed on the chosen-form header row that onClick inflates.
     */
    public static String chooseFormTag = "CHOOSE_FORM";
    CreateTaskActivity activity;
    /**
     * The container passed to onCreateView, kept as the layout parent for inflating the header row
     * in onClick. It is null when the fragment has no parent view.
     */
    ViewGroup container;

    public static ChooseFormFieldFragment newInstance() {
        return new ChooseFormFieldFragment();
    }

    private Bundle createArguments(ModelSchemaProperty schemaProperty) {
        Bundle args = new Bundle();
        ApplicationFile.getInstance().putSchemaProperty(SubmitFormActivity.getFieldKey(schemaProperty), schemaProperty);
        args.putString("modelSchemaPropertyFieldCompositeKey", SubmitFormActivity.getFieldKey(schemaProperty));
        return args;
    }

    @Override
    public RepositoryHolder getLocalAppCache() {
        // This host exposes no repository; getForm and onClick read the inherited dataManager
        // directly instead.
        return null;
    }

    @Override
    public void postToBackground(Runnable r) {
        ApplicationFile.getInstance().execute(r);
    }

    @Override
    public ModelForm getForm() {
        // Returns the first form visible in the group, so at least one such form must exist.
        // groupId must also parse as a UUID, or UUID.fromString throws IllegalArgumentException.
        return (ModelForm) ((ArrayList) dataManager.getModelFormRepository().findVisibleByGroupId(UUID.fromString(groupId))).get(0);
    }

    @Override
    public void onAttach(Context context) {
        // The host is the parent fragment when that parent is a TaskTemplateParentFragment or a
        // TaskAdvanceSettingFragment. Under any other parent, setFormHost is not called here.
        if(getParentFragment() instanceof TaskTemplateParentFragment){
            setFormHost((TaskTemplateParentFragment) getParentFragment());
        }
        else if(getParentFragment() instanceof TaskAdvanceSettingFragment){
            setFormHost((TaskAdvanceSettingFragment) getParentFragment());
        }
        super.onAttach(context);
    }

    @Override
    public ModelFormAnswer getAnswer() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires hosting by CreateTaskActivity; under any other activity the cast throws.
        activity = (CreateTaskActivity) getActivity();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.container  = container;
        return view;
    }


    @Override
    public ModelFormAnswer getFormAnswer() {
        // The first call caches an empty answer. On later calls with an existing task, a fresh
        // answer holding the task's answers under "0" replaces the cached one each time.
        if(formAnswer == null){
            return  formAnswer = new ModelFormAnswer();
        }
        else if(activity.getTask() != null){
            formAnswer = new ModelFormAnswer();
            LinkedHashMap<String,Object> map = new LinkedHashMap<>();
            map.put("0",activity.getTask().getAnswers());
            formAnswer.setAnswer(map);
            return formAnswer;
        }
        else
            return formAnswer;
    }

    @Override
    public void onClick(View view) {
        // The list is fetched on each click and captured by the listener, so the picked position
        // indexes the same list the dialog showed.
        ArrayList forms = (ArrayList) dataManager.getModelFormRepository().findVisibleByGroupId(UUID.fromString(groupId));
        SelectionFragment.showSimpleDialogWithListener(forms,"","Choose Template", true, new ItemSelectListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, SelectionFragment dialog, Object item) {
                ModelForm form = (ModelForm) forms.get(position);
                // Jackson's convertValue turns the form's stored schema object into a typed
                // ModelSchemaProperty.
                ModelSchemaProperty schemaProperty = ApplicationFile.getInstance().getObjectMapper()
                        .convertValue(form.getSchema(),ModelSchemaProperty.class);
                // Keyed by the form id string, not by SubmitFormActivity.getFieldKey as
                // createArguments does.
                ApplicationFile.getInstance().putSchemaProperty(form.getFormId().toString(),schemaProperty);

                // Clearing first drops the previous header and fields, so picking again replaces
                // the rendered form instead of adding a second one below it.
                fieldsContainer.removeAllViews();
                LinearLayout chooseMenu = (LinearLayout) getLayoutInflater().inflate(R.layout.task_schema_choose_menu,container,false);
                chooseMenu.setTag(chooseFormTag);
                // The header row reuses this click handler, so tapping the chosen form's name
                // reopens the template chooser.
                chooseMenu.setOnClickListener(ChooseFormFieldFragment.this::onClick);
                fieldsContainer.addView(chooseMenu);
                ((TextView)chooseMenu.findViewById(R.id.formNameTextView)).setText(form.getLocalisedName());
                activity.setFormId(form.getFormId());
                // The fields are rendered into the cleared container with the "read_only" mode
                // string and no answer.
                renderFields(schemaProperty, fieldsContainer, "read_only", null);
            }
        });
    }


    @Override
    public void startActivityForResult(Intent intent, int code) {
        // Results go to the activity, not this fragment. Before onCreateView sets activity,
        // nothing is launched.
        if(ObjectUtils.isNotNull(activity))
            activity.startActivityForResult(intent, code);
    }

    @Override
    public void showSchemaProperty(ModelSchemaProperty schemaProperty, ParentFieldFragment field, int position) {
        // The child's arguments carry only the field key; the schema is looked up from
        // ApplicationFile.
        field.setArguments(createArguments(schemaProperty));
        setFormFragment(field);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout_fragment_container, field);
        transaction.commit();
        // commit() is asynchronous, so isAdded here reflects the field's state before this replace
        // runs.
        if (field.isAdded()){
            activity.getSupportFragmentManager().saveFragmentInstanceState(field);
        }

    }

    /**
     * A no-op, so the shown child is not tracked by this host.
     */
    @Override
    public void setFormFragment(ParentFieldFragment childFragment) {
    }

    @Override
    public NestedScrollView getScrollView() {
        return null;
    }

    @Override
    public void setAttachmentHolder(AnswerListener answerListener) {

    }

    @Override
    public AnswerListener getAttachmentHolder() {
        return null;
    }

    @Override
    public boolean isValid() {
        // Reports valid unconditionally; the read-only template is not validated here.
        return true;
    }

    @Override
    public void clearDraft() {

    }

    @Override
    public void setSearchQuery(String string) {

    }

    @Override
    public void setSearchHint(String text) {

    }

    @Override
    public void setSubmitEnabled(boolean readOnly) {
    }

    @Override
    public View getFormView() {
        return null;
    }

    @Override
    public BreadCrumbView getBreadCrumbView() {
        return null;
    }

    @Override
    public ArrayList<BaseMediaInterface> getMediaList() {
        return null;
    }

    @Override
    public LinkedHashMap<String, BaseMediaInterface> getMediaInterfaces() {
        return null;
    }

    @Override
    public String getCurrentFieldKey() {
        return null;
    }

    @Override
    public String getBreadCrumbKey() {
        return null;
    }

    @Override
    public AccessMatrix getAccessMatrix() {
        return null;
    }

    @Override
    public String getSearchText() {
        return null;
    }

    @Override
    public boolean isSubmitEnabled() {
        return false;
    }

    @Override
    public ModelFormAnswer getPreviousAnswer() {
        return null;
    }

    @Override
    public void hideSearchView() {

    }

    @Override
    public String getVersionIdString() {
        return null;
    }

    @Override
    public void hideKeyboard() {

    }

    @Override
    public void hideSubmitButton() {

    }

    @Override
    public void showSubmitButton() {

    }

    @Override
    public void setCurrentFieldKey(String string) {

    }

    @Override
    public ModelFormAnswer getLinkedAnswer() {
        return null;
    }

    @Override
    public void onLoadEnd(boolean visible) {

    }

    @Override
    public boolean hasParentAnswerKey(String fieldKey) {
        return false;
    }

    @Override
    public VersionIdAndAnswerModel getVersionIdAndAnswer(String fieldkey) {
        return null;
    }

    @Override
    public void showSearchView() {

    }

    @Override
    public boolean isSubmitting() {
        return false;
    }

    @Override
    public void startActivityForResultWith(Intent intent, int code) {
        // Routes through this class's startActivityForResult override, which launches via the
        // activity.
        startActivityForResult(intent, code);
    }
}
