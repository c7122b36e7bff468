package com.callevik.android.ui.form;

import android.content.Intent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.callevik.android.AccessMatrix;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.v2.validation.AnswerListener;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Screen that holds the form fields. It is passed with the field under check to
 * AnswerListener.validateForm in SubmitFormPresenter.validateField, together with the answers,
 * media and navigation that the field code reads.
 */
public interface FormFieldHost {

    void setSubmitEnabled(boolean enabled);

    void setValidator(AnswerListener validator);

    void dismissDialogs();

    LinkedHashMap<String, BaseMediaInterface> getMediaFields();

    boolean isReadOnly();

    ModelForm getForm();

    VersionIdAndAnswerModel getVersionAnswer(String versionId);

    void scrollToTop();

    ModelFormAnswer getCurrentAnswer();

    void addParentField(ParentFieldFragment fragment);

    NestedScrollView getScrollView();

    void showToast3(String message);

    ArrayList<BaseMediaInterface> getMediaList();

    AnswerListener getFieldValidator();

    void setTitle(String title);

    RepositoryHolder getAttachmentHandler();

    String getFormId2();

    void refreshFields();

    void setLoading(boolean loading);

    void hideFields();

    void navigateTo(NavigationNode previous);

    void highlightField(String key);

    void clearFields();

    String getChatId();

    AccessMatrix getAccessMatrix();

    ModelFormAnswer getDraftAnswer();

    boolean hasUnsavedChanges();

    boolean isFieldVisible(String key);

    View getRootView();

    void launchForResult(Intent intent, int requestCode);

    ModelFormAnswer getOriginalAnswer();

    ModelFormAnswer getSavedAnswer();

    BreadCrumbView getBreadCrumbView();

    String getCurrentPath();

    String getAnswerId();

    void updateField(ModelSchemaProperty modifiedSchema, ParentFieldFragment pfragment, int position);
}
