/*
 * Opens a chat's form answer in SubmitFormActivity, first making sure the form definition and the
 * answer are both stored locally. openForm checks the form, then the answer. When one is missing
 * it downloads it with a loader, saves it and calls openForm again, so each pass fills one gap
 * before the next check. Once both exist, the clicked action is set on the summary and the chat,
 * and the chat is saved. The form then opens in reading mode for a review action button and in
 * creating mode otherwise, carrying a version entry taken from the chat's version list or newly
 * added to it.
 */
package com.callevik.android.onClicks;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.LuceneJob;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.FormApi;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.Action;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.utils.validation.ValidationUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class OpenFormClickListener implements View.OnClickListener {
    Context context;
    FormApi formService;
    ModelFormAnswerSummary formSummary;
    Action action;
    ModelChat chat;
    boolean canOpen;

    public OpenFormClickListener(Context context, ModelFormAnswerSummary modelFormAnswerSummary, ModelChat chat, Action action, boolean canOpen) {
        this.context = context;
        formSummary = modelFormAnswerSummary;
        this.chat = chat;
        // The action must not be null, because a method is called on it here. The result of that
        // call is discarded.
        action.isEditFullForm();
        this.action = action;
        this.canOpen = canOpen;
        // One Retrofit FormApi is created per listener and serves both download requests below.
        this.formService = ApiClient.getRetrofit().create(FormApi.class);
    }

    private void openForm() {

        // Both lookups run again on every pass, including the passes after a download, so a record
        // saved in a callback is found here.
        ModelForm form = RepositoryHolder.Companion.getOrCreate().getModelFormRepository().findFormById(formSummary.getFormId());
        ModelFormAnswer formAnswer = RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().findById(formSummary.getAnswerId());

        if (form == null) {
            ApiClient.enqueueWithLoader(formService.getForm(formSummary.getGroupId(), formSummary.getFormId()), R.string.downloading_form_details,
                    new ResponseCallback2() {
                        @Override
                        public void onError(SPResult response) {
                            ToastUtils.showLongToast(ApplicationFile.getInstance().getAppContext().getString(R.string.form_not_found));
                        }

                        @Override
                        public void onSuccess(SPResult response) {
                            // The loader is dismissed before saving. If saving throws, the error
                            // is only printed and the form is not opened.
                            PhoneHelper.dismissProgressDialog();
                            ModelForm form = ApplicationFile.getInstance().getObjectMapper().convertValue(response.getResponse(), ModelForm.class);

                            try {
                                RepositoryHolder.Companion.getOrCreate().getModelFormRepository().getDao().createOrUpdate(form);
                                // Re-entering openForm now finds the form and moves on to the
                                // answer check.
                                openForm();
                            } catch (SQLException sqlException) {
                                sqlException.printStackTrace();
                            }
                        }
                    });
        } else if(formAnswer == null) {
            ApiClient.enqueueWithLoader(formService.getFormAnswer(formSummary.getGroupId(), formSummary.getFormId(), formSummary.getAnswerId()),
                    R.string.downloading_form_details, new ResponseCallback2() {
                        @Override
                        public void onError(SPResult response) {
                            PhoneHelper.dismissProgressDialog();
                            ToastUtils.showLongToast(ApplicationFile.getInstance().getAppContext().getString(R.string.formanswer_not_found));
                        }

                        @Override
                        public void onSuccess(SPResult response) {
                            ModelFormAnswer formAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(response.getResponse(), ModelFormAnswer.class);
                            // The answer is saved before the recursive call so that the next pass
                            // finds it. It is also indexed by LuceneJob before that call.
                            RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().save(formAnswer);

                            ModelForm modelForm = RepositoryHolder.Companion.getOrCreate().getModelFormRepository().findFormById(formAnswer.getFormId());
                            // The loader is dismissed here only when the answer's form is already
                            // stored locally.
                            if (modelForm != null) {
                                PhoneHelper.dismissProgressDialog();
                            }

                            LuceneJob.startIndexingFormAnswer(formAnswer);
                            openForm();
                        }
                    });
        } else if(action.isReviewActionButton()){
            // Review action button: the action is copied onto the summary and the chat, and the
            // chat is saved before the form is opened.
            formSummary.setAction(action);
            chat.setAction(action);
            RepositoryHolder.Companion.getOrCreate().getModelChatRepository().updateChat(chat, true);

            // This local String shadows the action field, so from here on the field is reached as
            // this.action. The local holds the action as JSON, or stays null if there is no action
            // or serialisation fails.
            String action = null;
            try{
                if(formSummary != null){
                    if(formSummary.getAction() != null) {
                        action = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(formSummary.getAction());
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            List<VersionIdAndAnswerModel> list = new ArrayList<>();

            if(this.action != null){
                // Asks the chat for the versions matching the action's localised text. Only the
                // first entry of that list is used below.
                list = chat.getActionButtonVersionList(this.action.getLocalisedActionText(), chat.getVersionIdAndTitleModelList());
            }

            VersionIdAndAnswerModel versionIdAndAnswerModel = null;
            if(ValidationUtils.isEmpty(list)){
                // With no matching version, the chat's version list is replaced by a new list
                // holding one entry. That entry has a random UUID, the title Continue action -
                // followed by the action text, the stored answer as its data, and version number
                // 1. For example, an action text Approve gives the title Continue action -
                // Approve.
                chat.setVersionIdAndTitleModelList(new ArrayList<>());
                HashMap<String, Object> answerWithoutChanges = null;
                try{
                    answerWithoutChanges = (HashMap<String, Object>) RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().getDao().queryForId(formSummary.getAnswerId()).getAnswer();
                    versionIdAndAnswerModel = new VersionIdAndAnswerModel(UUID.randomUUID().toString(), "Continue action - "+this.action.getLocalisedActionText(), answerWithoutChanges);
                    versionIdAndAnswerModel.setActionText(this.action.getLocalisedActionText());
                    versionIdAndAnswerModel.setVersionNumber(1);
                }catch (java.sql.SQLException e){
                    e.printStackTrace();
                }
                chat.getVersionIdAndTitleModelList().add(versionIdAndAnswerModel);
                RepositoryHolder.Companion.getOrCreate().getModelChatRepository().updateChat(chat, true);
            }else{
                versionIdAndAnswerModel = list.get(0);
            }

            // A SubmitFormActivity that owns this listener is finished before the new one starts,
            // so the two do not stack.
            if (context instanceof SubmitFormActivity) {
                ((SubmitFormActivity) context).finish();
            }

            // The review path opens in READING_ANSWER mode with the chosen version id and the
            // action JSON. It uses request code 2004, the same code every branch here uses.
            SubmitFormActivity.SubmitFormBuilder builder =
                    new SubmitFormActivity.SubmitFormBuilder(SubmitFormActivity.FormOpenMode.READING_ANSWER,
                            (Activity) context, formSummary.getGroupId(), formSummary.getFormId());
            builder.setAnswerId(formSummary.getAnswerId());
            builder.setVersionIdString(versionIdAndAnswerModel.getVersionId());
            builder.setActionString(action);
            builder.setRequestCode(2004);
            SubmitFormActivity.openForm(builder);
        }else{
            // Any other action goes through the same save and serialise steps as the review path,
            // then opens in CREATING_ANSWER mode in one of three ways.
            formSummary.setAction(action);
            chat.setAction(action);
            RepositoryHolder.Companion.getOrCreate().getModelChatRepository().updateChat(chat, true);

            String actionInfo = null;
            try{
                if(formSummary != null){
                    if(formSummary.getAction() != null) {
                        actionInfo = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(formSummary.getAction());
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                List<VersionIdAndAnswerModel> list = new ArrayList<>();
                if(this.action != null){
                    list = chat.getActionButtonVersionList(this.action.getLocalisedActionText(), chat.getVersionIdAndTitleModelList());
                }

                // An existing matching version is reused, and its id is passed along with the
                // answer id and the action JSON.
                if (ValidationUtils.isNotEmptyList(list)) {
                    if(context instanceof SubmitFormActivity){
                        ((SubmitFormActivity) context).finish();
                    }
                    SubmitFormActivity.SubmitFormBuilder builder =
                            new SubmitFormActivity.SubmitFormBuilder(SubmitFormActivity.FormOpenMode.CREATING_ANSWER,
                                    (Activity) context, formSummary.getGroupId(), formSummary.getFormId());
                    builder.setAnswerId(formSummary.getAnswerId());
                    builder.setActionString(actionInfo);
                    builder.setVersionIdString(list.get(0).getVersionId());
                    builder.setRequestCode(2004);
                    SubmitFormActivity.openForm(builder);
                } else if(this.action != null && this.action.isRealTimeAudit()) {
                    if(context instanceof SubmitFormActivity){
                        ((SubmitFormActivity) context).finish();
                    }

                    VersionIdAndAnswerModel versionIdAndAnswerModel = null;
                    chat.setVersionIdAndTitleModelList(new ArrayList<>());
                    try{
                        HashMap<String, Object> answerWithoutChanges = (HashMap<String, Object>) RepositoryHolder.Companion.getOrCreate().getModelFormAnswerRepository().getDao()
                                .queryForId(formSummary.getAnswerId()).getAnswer();
                        versionIdAndAnswerModel = new VersionIdAndAnswerModel(UUID.randomUUID().toString(), "Continue action - "+this.action.getLocalisedActionText(), answerWithoutChanges);
                        versionIdAndAnswerModel.setActionText(this.action.getLocalisedActionText());
                        versionIdAndAnswerModel.setVersionNumber(1);
                    }catch (java.sql.SQLException e){
                        e.printStackTrace();
                    }
                    chat.getVersionIdAndTitleModelList().add(versionIdAndAnswerModel);
                    chat.setAction(this.action);
                    RepositoryHolder.Companion.getOrCreate().getModelChatRepository().updateChat(chat, true);

                    SubmitFormActivity.SubmitFormBuilder builder =
                            new SubmitFormActivity.SubmitFormBuilder(SubmitFormActivity.FormOpenMode.CREATING_ANSWER,
                                    (Activity) context, formSummary.getGroupId(), formSummary.getFormId());
                    builder.setAnswerId(formSummary.getAnswerId());
                    builder.setVersionIdString(versionIdAndAnswerModel.getVersionId());
                    builder.setActionString(actionInfo);
                    builder.setRequestCode(2004);
                    SubmitFormActivity.openForm(builder);
                } else {
                    if(context instanceof SubmitFormActivity){
                        ((SubmitFormActivity) context).finish();
                    }
                    SubmitFormActivity.SubmitFormBuilder builder =
                            new SubmitFormActivity.SubmitFormBuilder(SubmitFormActivity.FormOpenMode.CREATING_ANSWER,
                                    (Activity) context, formSummary.getGroupId(), formSummary.getFormId());
                    builder.setAnswerId(formSummary.getAnswerId());
                    builder.setActionString(actionInfo);
                    builder.setRequestCode(2004);
                    SubmitFormActivity.openForm(builder);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The form opens only when canOpen is true.
        if(canOpen) {
            openForm();
        }
    }
}
