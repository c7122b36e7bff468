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

/**
 * Hosts the task name, detail and watchers fields for CreateTaskActivity and marks tab 3 complete
 * or incomplete based on the answers.
 */
public class TaskDetailsFieldFragment extends ParentFieldFragment implements FormFieldHost {

    ModelFormAnswer formAnswer;
    CreateTaskActivity activity;


    public static TaskDetailsFieldFragment newInstance() {
        return new TaskDetailsFieldFragment();
    }

    private Bundle createArguments(ModelSchemaProperty schemaProperty) {
        Bundle args = new Bundle();
        ApplicationFile.getInstance().putObject(SubmitFormActivity.getFieldKey(schemaProperty), schemaProperty);
        return args;
    }



    @Override
    public RepositoryHolder getRepositoryHolder() {
        return null;
    }

    @Override
    public void postToBackground(Runnable r) {
        ApplicationFile.getInstance().execute(r);
    }

    @Override
    public void onAttach(Context context) {
        setFormHost(this);
        super.onAttach(context);
    }

    @Override
    public ModelFormAnswer getInitialAnswer() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (CreateTaskActivity) X3_2();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Tab 3 is marked complete only when both name and detail are non-null. The check is skipped
     * if activity is null, though the branch below dereferences activity.
     */
    @Override
    public ModelFormAnswer getFormAnswer() {
        if(formAnswer != null){
            if(activity != null)
                if(getDetailAnswer() != null && getNameAnswer() != null)
                    activity.getTabLayout().v(3).r(activity.getPagerAdapter().getTabView(3,true));
                else
                    activity.getTabLayout().v(3).r(activity.getPagerAdapter().getTabView(3,false));
            return formAnswer;
        }
        else if(activity.getTask() != null){
            formAnswer = new ModelFormAnswer();
            LinkedHashMap<String,Object> map = new LinkedHashMap<>();
            map.put("getTaskDetailsSchema1",activity.getTask().getName());
            map.put("getTaskDetailsSchema2",activity.getTask().getDetail());
            // Assumes the task always has an assigning strategy; a null one throws here.
            map.put("getTaskDetailsSchema4",activity.getTask().getAssigningStrategy().getWatchers());
            formAnswer.setAnswer(map);
            activity.getTabLayout().v(3).r(activity.getPagerAdapter().getTabView(3,true));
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
    public void replaceField(ModelSchemaProperty schemaProperty, ParentFieldFragment field, int position) {
        field.setArguments(createArguments(schemaProperty));
        onChildAdded(field);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout_fragment_container, field);
        transaction.commit();
        if (field.G4()){
            activity.getSupportFragmentManager().X0(field);
        }

    }

    /**
     * Returns the detail as a string, or null when there is no answer map or no value.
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
     * The unchecked cast assumes the stored watchers value is an ArrayList; another List type
     * throws ClassCastException. An empty list is returned as null.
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


    @Override
    public void onChildAdded(ParentFieldFragment childFragment) {
    }

    @Override
    public NestedScrollView getScrollView() {
        return null;
    }

    @Override
    public void setListener(AnswerListener answerListener) {

    }

    @Override
    public AnswerListener getAnswerListener() {
        return null;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean hasAnswer(String groupId) {
        return false;
    }

    @Override
    public void reset() {

    }

    @Override
    public void setErrorMessage(String string) {

    }

    @Override
    public void setTitle(String text) {

    }

    @Override
    public void setReadOnly(boolean readOnly) {
    }

    @Override
    public View getRootView() {
        return null;
    }

    @Override
    public BreadCrumbView getBreadCrumb() {
        return null;
    }

    @Override
    public ArrayList<BaseMediaInterface> getMediaList() {
        return null;
    }

    @Override
    public LinkedHashMap<String, BaseMediaInterface> getMediaMap() {
        return null;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public AccessMatrix getAccessMatrix() {
        return null;
    }

    @Override
    public String getHint() {
        return null;
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public ModelFormAnswer getDefaultAnswer() {
        return null;
    }

    @Override
    public ModelForm getForm() {
        return null;
    }

    @Override
    public void refresh() {

    }

    @Override
    public String getFieldName() {
        return null;
    }

    @Override
    public void hideKeyboard() {

    }

    @Override
    public void onSubmit() {

    }

    @Override
    public void onFormReady() {

    }

    @Override
    public void showError(String string) {

    }

    @Override
    public ModelFormAnswer getAnswerOrNull() {
        return null;
    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public VersionIdAndAnswerModel getVersionAnswer(String fieldkey) {
        return null;
    }
}
