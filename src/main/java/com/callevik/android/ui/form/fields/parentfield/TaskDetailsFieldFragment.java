/*
 * Hosts the task-details form on the task-creation screen, acting as its own FormFieldHost. It
 * seeds answers from the task being edited and exposes accessors for the name, detail and watcher
 * answers. Each call to getFormAnswer on a cached answer, and the first call that seeds one from a
 * task, relabels the tab at index 3 through the activity's pager adapter, passing whether the
 * details are complete. Child fields are shown by storing their schema in ApplicationFile and
 * replacing the activity's fragment container.
 */
package com.callevik.android.ui.form.fields.parentfield;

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
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.form.FormFieldHost;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.utils.AppUtils.ObjectUtils;
import com.callevik.android.v2.validation.AnswerListener;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TaskDetailsFieldFragment extends ParentFieldFragment implements FormFieldHost {

    /**
     * Answer map keyed getTaskDetailsSchema1 for the name, getTaskDetailsSchema2 for the detail
     * and getTaskDetailsSchema4 for the watchers. getFormAnswer fills it and the accessors below
     * read it.
     */
    ModelFormAnswer formAnswer;
    /**
     * Set in onCreateView. getFormAnswer's task branch and showSchemaProperty dereference it
     * without a null check.
     */
    CreateTaskActivity activity;


    public static TaskDetailsFieldFragment newInstance() {
        return new TaskDetailsFieldFragment();
    }

    private Bundle createArguments(ModelSchemaProperty schemaProperty) {
        Bundle args = new Bundle();
        ApplicationFile.getInstance().putSchemaProperty(SubmitFormActivity.getFieldKey(schemaProperty), schemaProperty);
        args.putString("modelSchemaPropertyFieldCompositeKey", SubmitFormActivity.getFieldKey(schemaProperty));
        return args;
    }



    @Override
    public RepositoryHolder getLocalAppCache() {
        return null;
    }

    @Override
    public void postToBackground(Runnable r) {
        // Runs the work on ApplicationFile's shared executor.
        ApplicationFile.getInstance().execute(r);
    }

    @Override
    public void onAttach(Context context) {
        // Registers itself as host before the superclass's onAttach runs.
        setFormHost(this);
        super.onAttach(context);
    }

    @Override
    public ModelFormAnswer getAnswer() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires CreateTaskActivity as the hosting activity.
        activity = (CreateTaskActivity) getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public ModelFormAnswer getFormAnswer() {
        // Once an answer is cached it is returned unchanged, and only the tab label is refreshed.
        // The flag is true only when both name and detail are non-null; for example, a name with
        // no detail passes false.
        if(formAnswer != null){
            if(activity != null)
                if(getDetailAnswer() != null && getNameAnswer() != null)
                    activity.getTabLayout().getTabAt(3).setText(activity.getPagerAdapter().getTabView(3,true));
                else
                    activity.getTabLayout().getTabAt(3).setText(activity.getPagerAdapter().getTabView(3,false));
            return formAnswer;
        }
        else if(activity.getTask() != null){
            formAnswer = new ModelFormAnswer();
            LinkedHashMap<String,Object> map = new LinkedHashMap<>();
            map.put("getTaskDetailsSchema1",activity.getTask().getName());
            map.put("getTaskDetailsSchema2",activity.getTask().getDetail());
            map.put("getTaskDetailsSchema4",activity.getTask().getAssigningStrategy().getWatchers());
            formAnswer.setAnswer(map);
            activity.getTabLayout().getTabAt(3).setText(activity.getPagerAdapter().getTabView(3,true));
            return formAnswer;
        }
        else
            return formAnswer = new ModelFormAnswer();
    }

    @Override
    public void startActivityForResult(Intent intent, int code) {
        if(ObjectUtils.isNotNull(activity))
            activity.startActivityForResult(intent, code);
    }

    @Override
    public void showSchemaProperty(ModelSchemaProperty schemaProperty, ParentFieldFragment field, int position) {
        // The child's arguments hold only the schema's field key.
        field.setArguments(createArguments(schemaProperty));
        setFormFragment(field);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout_fragment_container, field);
        transaction.commit();
        // commit() only schedules the replace, so isAdded shows the field's state before it runs.
        if (field.isAdded()){
            activity.getSupportFragmentManager().saveFragmentInstanceState(field);
        }

    }

    /**
     * A stored value of any type is returned through toString. A missing answer map or key gives
     * null.
     */
    public String getDetailAnswer(){
        if(formAnswer != null && formAnswer.getAnswer() != null){
            Object object = formAnswer.getAnswer().get("getTaskDetailsSchema2");
            if(object != null){
                return object.toString();
            }
            else return null;
        }
        else return null;
    }

    /**
     * Same rules as getDetailAnswer, applied to the name stored under getTaskDetailsSchema1.
     */
    public String getNameAnswer(){
        if(formAnswer != null && formAnswer.getAnswer() != null){
            Object object = formAnswer.getAnswer().get("getTaskDetailsSchema1");
            if(object != null){
                return object.toString();
            }
            else
                return null;
        }
        else return null;
    }


    /**
     * The stored value must be an ArrayList of strings, as the cast assumes. An empty list and a
     * missing one both give null, so callers cannot tell them apart.
     */
    public ArrayList<String> getWatchersAnswer(){
        if(formAnswer != null && formAnswer.getAnswer() != null){
            ArrayList<String> array = (ArrayList<String>) formAnswer.getAnswer().get("getTaskDetailsSchema4");
            if(ObjectUtils.isNotEmpty(array)){
                return array;
            }
            else
                return null;
        }
        else return null;
    }


    /**
     * A no-op, so the shown child is not tracked here.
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
        // Reports valid unconditionally; completeness shows only through the tab label.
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
        // Routes through this class's override, so the result is delivered to the activity.
        startActivityForResult(intent, code);
    }
}
