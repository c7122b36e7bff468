/*
 * Callbacks SubmitFormPresenter uses to drive the form screen: validation progress and results,
 * error dialogs, general progress, applying an answer diff together with the list of changed field
 * paths, showing recipient names, and showing a downloaded form or answer or a not-found state.
 * navigateToAnswer returns a boolean that the presenter ignores.
 */
package com.callevik.android.ui.form;

import com.callevik.android.ValidationObject;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.ui.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public interface SubmitFormView extends BaseView {
    void hideValidationProgress();
    void showValidationResult(ValidationObject validationResult);
    void showProgress();
    void showValidationProgress();
    void showErrorDialog(Throwable throwable);
    void hideProgress();
    void updateAnswerDiff(List<String> updatedFields, HashMap answer);

    void prepareRecipients();

    void showRecipientNames(ArrayList<String> recipients);

    void refreshHeader();

    void finishRefresh();

    void showForm(ModelForm modelForm);

    void showAnswer(ModelFormAnswer modelFormAnswer);

    boolean navigateToAnswer(UUID formId, UUID versionId, UUID formAnswerId);

    void showFormNotFound();
}
