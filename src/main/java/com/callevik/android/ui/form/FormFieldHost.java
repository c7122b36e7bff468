/*
 * Declares what a form screen offers to the field fragments it hosts: navigation between schema
 * properties and nodes, read access to the form, its answers, media and local cache, control of
 * the submit button, search bar and breadcrumb, and a settable current field key.
 * SubmitFormPresenter.validateField passes a FormFieldHost, together with the field being checked,
 * to AnswerListener.validateForm.
 */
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

public interface FormFieldHost {

    void showSchemaProperty(ModelSchemaProperty schemaProperty, ParentFieldFragment parentFieldFragment, int position);

    void navigateTo(NavigationNode node);

    String getCurrentFieldKey();

    AccessMatrix getAccessMatrix();

    void setFormFragment(ParentFieldFragment formFragment);

    String getBreadCrumbKey();

    ModelForm getForm();

    ModelFormAnswer getAnswer();

    ModelFormAnswer getFormAnswer();

    ModelFormAnswer getLinkedAnswer();

    ModelFormAnswer getPreviousAnswer();

    VersionIdAndAnswerModel getVersionIdAndAnswer(String versionId);

    ArrayList<BaseMediaInterface> getMediaList();

    LinkedHashMap<String, BaseMediaInterface> getMediaInterfaces();

    RepositoryHolder getLocalAppCache();

    /**
     * isSubmitEnabled and setSubmitEnabled form a pair that is separate from isSubmitting and from
     * the showSubmitButton and hideSubmitButton calls.
     */
    boolean isSubmitEnabled();

    void setSubmitEnabled(boolean submitEnabled);

    boolean isSubmitting();

    View getFormView();

    /**
     * Carries an Intent plus an int request code, the argument pair of Android's
     * startActivityForResult.
     */
    void startActivityForResultWith(Intent intent, int requestData);

    void hideSubmitButton();

    void showSubmitButton();

    NestedScrollView getScrollView();

    void onLoadEnd(boolean itemVisible);

    /**
     * Getter of a get/set pair typed AnswerListener, the type that
     * SubmitFormPresenter.validateField resets and runs against a field and a host.
     */
    AnswerListener getAttachmentHolder();

    void setAttachmentHolder(AnswerListener attachmentHolder);

    boolean hasParentAnswerKey(String key);

    void clearDraft();

    void showSearchView();

    void hideSearchView();

    void setSearchHint(String searchHint);

    String getSearchText();

    void setSearchQuery(String searchText);

    void setCurrentFieldKey(String instanceFieldKey);

    BreadCrumbView getBreadCrumbView();

    String getVersionIdString();
}
