/*
 * Builds and answers the button-configuration form on the task-creation screen, with the fragment
 * acting as its own FormFieldHost. createButtonConfigSchema produces an object schema with four
 * string fields: the start button's label and colour, and the decline button's label and colour.
 * getFormAnswer seeds the answer once, from the current task's criteria when there are any and
 * otherwise from fixed defaults, and caches it in formAnswer. On each call it then asks
 * advanceSettingFragment to refresh both buttons. Child fields are shown by storing their schema
 * in ApplicationFile under its field key and swapping them into the activity's fragment container.
 */
package com.callevik.android.ui.form.fields.parentfield;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import com.png.android.R;
import com.callevik.android.AccessMatrix;
import com.callevik.android.ApplicationFile;
import com.callevik.android.CreateTaskActivity;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.TaskCriteria;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.form.FormFieldHost;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.main.TaskAdvanceSettingFragment;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.utils.AppUtils.ObjectUtils;
import com.callevik.android.utils.scheduler.rx.AsyncTaskRunner;
import com.callevik.android.v2.validation.AnswerListener;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ButtonConfigFieldFragment extends ParentFieldFragment implements FormFieldHost {

    /**
     * Cached answer built lazily by getFormAnswer. Once it is non-null it is returned as is, and
     * the task is not read again. Because it is public, a caller can set or clear it to force a
     * rebuild.
     */
    public ModelFormAnswer formAnswer;
    /**
     * Receives the updateDeclineButton and updateStartButton calls after each getFormAnswer.
     * Nothing in this class assigns it.
     */
    public TaskAdvanceSettingFragment advanceSettingFragment;
    /**
     * Set in onCreateView, so getFormAnswer and showSchemaProperty need the view to have been
     * created first.
     */
    CreateTaskActivity activity;

    /**
     * Child keys "0" to "3" are the start label, start colour, decline label and decline colour.
     * The answer map in getFormAnswer names the same fields by the composite key followed by the
     * child key; for example, child "1" appears there as "buttonConfig1".
     */
    public static ModelSchemaProperty createButtonConfigSchema(Context context) {
        ModelSchemaProperty schemaProperty = new ModelSchemaProperty();
        schemaProperty.setDescription("form");
        schemaProperty.setTitle(context.getString(R.string.button_config));
        schemaProperty.setType("object");
        // properties is a HashMap, which has no iteration order, so this list carries the intended
        // sequence of the four children.
        ArrayList<String> order = new ArrayList<>();
        order.add("0");
        order.add("1");
        order.add("2");
        order.add("3");

        HashMap<String,ModelSchemaProperty> properties = new HashMap<>();
        properties.put("0",createTextFieldSchema(context.getString(R.string.start_button_name)));
        // Both colour fields share the choose_color title, so only their keys, 1 and 3, tell the
        // start colour from the decline colour.
        properties.put("1",createColorPickerSchema(context.getString(R.string.choose_color)));
        properties.put("2",createTextFieldSchema(context.getString(R.string.decline_button_name)));
        properties.put("3",createColorPickerSchema(context.getString(R.string.choose_color)));
        schemaProperty.setOrder(order);
        schemaProperty.setProperties(properties);
        schemaProperty.setFieldCompositeKey("buttonConfig");
        return schemaProperty;
    }

    /**
     * Differs from createTextFieldSchema only in its "colorpicker" description; both field kinds
     * are typed "string".
     */
    private static ModelSchemaProperty createColorPickerSchema(String title){
        ModelSchemaProperty colorProperty = new ModelSchemaProperty();
        colorProperty.setTitle(title);
        colorProperty.setType("string");
        colorProperty.setDescription("colorpicker");
        return colorProperty;
    }

    public static ButtonConfigFieldFragment newInstance() {
        return new ButtonConfigFieldFragment();
    }

    /**
     * The schema is stored in the ApplicationFile object store under its field key, not in the
     * Bundle, so the returned Bundle holds only that key, by which the child looks the schema up.
     */
    private Bundle createArguments(ModelSchemaProperty schemaProperty) {
        Bundle args = new Bundle();
        ApplicationFile.getInstance().putSchemaProperty(SubmitFormActivity.getFieldKey(schemaProperty), schemaProperty);
        args.putString("modelSchemaPropertyFieldCompositeKey", SubmitFormActivity.getFieldKey(schemaProperty));
        return args;
    }

    private static ModelSchemaProperty createTextFieldSchema(String title) {
        ModelSchemaProperty textProperty = new ModelSchemaProperty();
        textProperty.setTitle(title);
        textProperty.setType("string");
        textProperty.setDescription("textfield");
        return textProperty;
    }



    @Override
    public RepositoryHolder getLocalAppCache() {
        // Of the hosts in this package, only this one exposes the inherited dataManager; the other
        // two return null here.
        return dataManager;
    }

    @Override
    public void postToBackground(Runnable r) {
        // Delegates to the application-wide executor in ApplicationFile rather than to a thread
        // owned by this fragment.
        ApplicationFile.getInstance().execute(r);
    }

    @Override
    public void onAttach(Context context) {
        // Registers itself as host before super.onAttach, so the host reference is already set
        // while the base class attaches.
        setFormHost(this);
        super.onAttach(context);
    }

    @Override
    public ModelFormAnswer getAnswer() {
        // Answers for this form come from getFormAnswer; this lookup always yields null.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the fragment to be hosted by CreateTaskActivity; under any other
        // activity it throws ClassCastException.
        activity = (CreateTaskActivity) getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * ResourceType lint is suppressed because getString is handed colour resource ids, which
     * returns the colour's text form from the resources.
     */
    @SuppressLint("ResourceType")
    @Override
    public ModelFormAnswer getFormAnswer() {
        // Seeds from the task only while nothing is cached. With no task, or a task without
        // criteria, control falls through to the defaults below.
        if(activity.getTask() != null && formAnswer == null){
            TaskCriteria criteria = activity.getTask().getTaskCriteria();
            if(criteria != null){
                formAnswer = new ModelFormAnswer();
                LinkedHashMap<String,Object> map = new LinkedHashMap<>();
                // Each action is mapped only if it is present, with a default for any missing text
                // or colour. Example: a start action with text "Go" and no colour gives
                // buttonConfig0 = "Go" and buttonConfig1 = the Green500 text, while a null abort
                // action leaves buttonConfig2 and buttonConfig3 out of the map.
                if(criteria.getStartAction() != null){
                    if(criteria.getStartAction().getActionText() != null)
                        map.put("buttonConfig0",criteria.getStartAction().getActionText());
                    else
                        map.put("buttonConfig0","Start");
                    if(criteria.getStartAction().getColor() != null)
                        map.put("buttonConfig1",criteria.getStartAction().getColor());
                    else
                        map.put("buttonConfig1",getResources().getString(R.color.Green500));
                }
                if(criteria.getAbortAction() != null){
                    if(criteria.getAbortAction().getActionText() != null)
                        map.put("buttonConfig2",criteria.getAbortAction().getActionText());
                    else
                        map.put("buttonConfig2","Decline");
                    if(criteria.getAbortAction().getColor() != null)
                        map.put("buttonConfig3",criteria.getAbortAction().getColor());
                    else
                        map.put("buttonConfig3",getResources().getString(R.color.Red500));
                }
                formAnswer.setAnswer(map);
            }
        }

        // Reached when there is no task or no criteria. It fills all four keys with the
        // "Start"/"Decline" labels and the green/red colour texts.
        if(formAnswer == null){
            formAnswer = new ModelFormAnswer();
            LinkedHashMap<String,Object> map = new LinkedHashMap<>();
            map.put("buttonConfig0","Start");
            map.put("buttonConfig1",getResources().getString(R.color.Green500));
            map.put("buttonConfig2","Decline");
            map.put("buttonConfig3",getResources().getString(R.color.Red500));
            formAnswer.setAnswer(map);
        }

        // Runs on every call, cached or not. It assumes advanceSettingFragment was assigned by the
        // caller; the buttons are views, so they are updated on the main thread (onSuccess).
        new AsyncTaskRunner<>()
                .runOnIo(new AsyncTaskRunner.AsyncTaskCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSuccess() {
                        advanceSettingFragment.updateDeclineButton();
                        advanceSettingFragment.updateStartButton();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

        // After the first call, every call returns the same cached instance.
        return formAnswer;
    }



    /**
     * Launches through the activity, so the result is delivered to the activity's
     * onActivityResult, not to this fragment's. Before onCreateView sets activity, the call does
     * nothing.
     */
    @Override
    public void startActivityForResult(Intent intent, int code) {
        if(ObjectUtils.isNotNull(activity))
            activity.startActivityForResult(intent, code);
    }

    @Override
    public void showSchemaProperty(ModelSchemaProperty schemaProperty, ParentFieldFragment field, int position) {
        // The child's arguments hold only the schema's field key; createArguments puts the schema
        // itself into ApplicationFile.
        field.setArguments(createArguments(schemaProperty));
        setFormFragment(field);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // The child replaces whatever is in the activity's frame_layout_fragment_container, not a
        // container inside this fragment.
        transaction.replace(R.id.frame_layout_fragment_container, field);
        transaction.commit();
        // commit() only schedules the transaction, so at this point isAdded reflects the field's
        // state before this replace has run.
        if (field.isAdded()){
            activity.getSupportFragmentManager().saveFragmentInstanceState(field);
        }

    }


    /**
     * A no-op, so showSchemaProperty keeps no reference to the child it shows.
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
        // Reports valid unconditionally; the four button fields are not checked at this level.
        return true;
    }

    @Override
    public boolean hasParentAnswerKey(String groupId) {
        return false;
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
        // Submission is never reported as enabled; the related setSubmitEnabled, hideSubmitButton
        // and showSubmitButton do nothing here.
        return false;
    }

    @Override
    public ModelFormAnswer getPreviousAnswer() {
        return null;
    }

    @Override
    public ModelForm getForm() {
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
        // Routes through this class's startActivityForResult override, so the same activity
        // requirement and the same null behaviour apply.
        startActivityForResult(intent, code);
    }
}
