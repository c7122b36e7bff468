/*
 * Display contract a case presenter drives: show a form or form answer, switch between loading,
 * content and loaded states, and refresh a case by ids.
 */
package com.callevik.android.ui.caseManagement.caseView;

import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.ui.base.BaseView;

import java.util.UUID;

public interface CaseView extends BaseView {
    void showForm(ModelForm form);

    void showFormAnswer(ModelFormAnswer formAnswer);

    void showLoading();

    void hideLoading();

    void showContent();

    void showLoadedState();

    boolean refreshCase(UUID caseId, UUID formId, UUID formAnswerId);
}
