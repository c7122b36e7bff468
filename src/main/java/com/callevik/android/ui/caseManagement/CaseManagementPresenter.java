/*
 * Builds the case screen's fragment back stack and breadcrumb trail for a chain of form answers.
 * Every pushed fragment uses one string as fragment tag, back-stack name and crumb data: the
 * answer id for a case view and the form schema id for a submission list. When the opened answer
 * is not stored locally, loadAnswer fetches and saves it off the UI thread. Then, on the UI
 * thread, it walks the parents with buildAnswerChain and hands the chain to rebuildStack. If a
 * parent is missing locally and the network is up, syncChats downloads the hierarchy and rebuilds
 * again.
 */
package com.callevik.android.ui.caseManagement;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.FormApi;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.FormSchemaIdentifier;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.caseManagement.caseView.CaseViewFragment;
import com.callevik.android.ui.caseManagement.formSubmissionList.FormSubmissionListFragment;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.scheduler.SchedulerProvider;
import com.callevik.android.utils.scheduler.rx.AsyncTaskRunner;
import com.callevik.android.widgets.breadCrumb.BreadCrumbItem;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CaseManagementPresenter<V extends CaseManagementView> extends BasePresenter<V> {

    public CaseManagementPresenter(BaseView v, SchedulerProvider s, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(v, s, compositeDisposable);
    }

    /**
     * Adds a crumb titled with the answer's value under the key named by the form schema's
     * caseIdentifierKey entry. Its data is the answer id, matching the case view's back-stack
     * name. No crumb is added if the form isn't found in that group, has no schema, or the answer
     * isn't stored.
     */
    private void updateBreadCrumbTitle(UUID formId, UUID groupId, UUID answerId) {
        ModelForm formModel = dataManager.getModelFormRepository().findFormByIdInGroup(formId, groupId);
        ModelFormAnswer answerModel = dataManager.getModelFormAnswerRepository().findById(answerId);

        if (formModel != null && formModel.getSchema() != null && answerModel != null) {
            String title = (String) answerModel.getAnswer().get(formModel.getSchema().get("caseIdentifierKey"));
            getView().getBreadCrumbView2().addItem(new BreadCrumbItem<>(answerId.toString(), title));
        }
    }

    /**
     * Runs the form-answer request through ApiClient.executeQuietly and reports the first result a
     * callback recorded into loadingCheck: true after the answer was stored, false after an error.
     * If no result was recorded by the time of the check, as when the database write throws, it
     * returns false.
     */
    private Boolean fetchFormAnswer(UUID groupId, UUID formId, UUID answerId) {
        ArrayList<Boolean> loadingCheck = new ArrayList<>();
        ResponseCallback2 rc = new ResponseCallback2() {
            @Override
            public void onError(SPResult response) {
                ToastUtils.showLongToast(ApplicationFile.getInstance().getContext().getString(R.string.formanswer_not_found));
                loadingCheck.add(false);
            }

            @Override
            public void onSuccess(SPResult spResult) {
                // The response is converted to a ModelFormAnswer and written with createOrUpdate,
                // so loadAnswer can read it back from the local repository.
                ModelFormAnswer modelFormAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(spResult.getResponse(), ModelFormAnswer.class);
                try {
                    RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository().getDao().createOrUpdate(modelFormAnswer);
                    Log.d("", "");
                    loadingCheck.add(true);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        };

        ApiClient.executeQuietly(ApiClient.getRetrofit().create(FormApi.class).getFormAnswer(groupId, formId, answerId),
                R.string.downloading_form_details, rc);

        if (loadingCheck.size() == 0) {
            return false;
        }
        return loadingCheck.get(0);
    }

    /**
     * Downloads the chat hierarchy for the answer and stores every chat with its form answer, then
     * rebuilds the stack from the collected list once the runner reports success.
     */
    private void syncChats(ModelFormAnswer answer) {
        // The list starts with the given answer so that, after the downloaded answers are
        // appended, rebuildStack pushes it last, on top of the stack.
        ArrayList<ModelFormAnswer> answers = new ArrayList<>();
        answers.add(answer);
        new AsyncTaskRunner<>().runOnIo(new AsyncTaskRunner.AsyncTaskCallback() {
            @Override
            public void onComplete() {

                final ResponseCallback2 rc = new ResponseCallback2() {
                    @Override
                    public void onError(SPResult response) {
                        Log.d("", "");
                    }

                    @Override
                    public void onSuccess(SPResult spResult) {
                        try {
                            ArrayList response = (ArrayList) spResult.getResponse();
                            ArrayList<ModelChat> list =
                                    ApplicationFile.getInstance().getObjectMapper().
                                            convertValue(response,
                                                    ApplicationFile.getInstance().getObjectMapper().getTypeFactory().
                                                            constructCollectionType(ArrayList.class, ModelChat.class));
                            // Response items are appended in reverse order after the starting
                            // answer, and each form answer is saved before its chat.
                            for (int i = list.size() - 1; i >= 0; i--) {
                                ModelChat chatObj = list.get(i);
                                answers.add(chatObj.getModelFormAnswer());
                                CaseManagementPresenter.this.dataManager.getModelFormAnswerRepository().save(chatObj.getModelFormAnswer());
                                CaseManagementPresenter.this.dataManager.getModelChatRepository().save(chatObj);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("", "");
                        }
                    }
                };

                // Issued through ApiClient.executeBlocking from the runner's onComplete; onSuccess
                // then rebuilds the stack with whatever answers were added.
                ApiClient.executeBlocking(ApiClient.getRetrofit().create(FormApi.class).getChatHierarchy(answer.getGroupId(), answer.getFormId(), answer.getAnswerId()),
                        ApplicationFile.getInstance().getContext().getString(R.string.downloading_details), rc);
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                rebuildStack(answers);
            }
        });
    }

    /**
     * Walks parent links from answerId through the local repository and appends each answer found,
     * so the list runs from the starting answer to the root. Example: C with parent B, whose
     * parent is A, gives [C, B, A]. If a link is missing, the walk stops with the partial list.
     * When the network is available, syncChats then starts from firstFormAnswer and rebuilds once
     * the hierarchy arrives.
     */
    public void collectAnswerChain(UUID answerId, ArrayList<ModelFormAnswer> formAnswers, ModelFormAnswer firstFormAnswer) {
        ModelFormAnswer formAnswer = dataManager.getModelFormAnswerRepository().findById(answerId);
        if (formAnswer == null) {
            if (new PhoneHelper(ApplicationFile.getInstance().getApplicationContext()).isNetworkAvailable()) {
                syncChats(firstFormAnswer);
            }
            return;
        }

        formAnswers.add(formAnswer);
        if (formAnswer.getParentAnswerIdentifier() == null) {
            return;
        }

        UUID parentAnswerId = formAnswer.getParentAnswerIdentifier().getFormAnswerId();
        collectAnswerChain(parentAnswerId, formAnswers, firstFormAnswer);
    }

    /**
     * Fetches the answer named in the bundle on an IO thread, then closes the progress dialog on
     * the UI scheduler. On success it reads the stored answer back, hands it to the view and
     * rebuilds the stack from its parent chain; on failure it shows a not-found toast. The bundle
     * needs group_id, form_id and answer_id. The subscription is added to the presenter's
     * composite disposable.
     */
    public void loadAnswer(final Bundle bundle) {
        getCompositeDisposable().add(Observable.just(true).flatMap(new io.reactivex.functions.Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) {
                return Observable.just(fetchFormAnswer(UUID.fromString(bundle.getString("group_id")),
                        UUID.fromString(bundle.getString("form_id")),
                        UUID.fromString(bundle.getString("answer_id"))));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        PhoneHelper.dismissProgressDialog();
                        if (AppUtils.ObjectUtils.isTrue(aBoolean)) {
                            ModelFormAnswer formAnswer =
                                    dataManager.getModelFormAnswerRepository().
                                            findById(UUID.fromString(bundle.getString("answer_id")));
                            getView().showFormAnswer(formAnswer);
                            ArrayList<ModelFormAnswer> formAnswerChain = buildAnswerChain(bundle, formAnswer);

                            if (formAnswerChain != null) {
                                rebuildStack(formAnswerChain);
                            }
                        } else {
                            ToastUtils.showLongToast(ApplicationFile.getInstance().getContext().getString(R.string.formanswer_not_found));
                        }
                    }
                }));
    }

    /**
     * Adds the answer's crumb, then pushes a CaseViewFragment for the answer into frame_layout.
     * answerId must be non-null, since its string is the fragment tag and the back-stack name that
     * crumb clicks and back presses look up.
     */
    public void showCaseView(UUID formId, UUID groupId, UUID answerId) {
        updateBreadCrumbTitle(formId, groupId, answerId);

        Bundle args = new Bundle();
        if (groupId != null) {
            args.putString("group_id", groupId.toString());
        }

        if (formId != null) {
            args.putString("form_id", formId.toString());
        }

        if (answerId != null) {
            args.putString("answer_id", answerId.toString());
        }

        Fragment frag = new CaseViewFragment();
        frag.setArguments(args);

        // transaction
        FragmentTransaction trans = getView().getCaseFragmentManager().beginTransaction();
        trans.replace(R.id.frame_layout, frag, answerId.toString());
        trans.addToBackStack(answerId.toString());
        trans.commit();
    }

    /**
     * Adds a crumb and pushes a FormSubmissionListFragment under the form schema id string, which
     * serves as crumb data, back-stack name and fragment tag. The view's group must be set, as its
     * id and the group object are passed to the fragment.
     */
    public void showFormSubmissionList(ModelFormAnswer modelFormAnswer, FormSchemaIdentifier formSchemaIdentifier, ModelSchemaProperty modelSchemaProperty, String localisedName) {

        getView().getBreadCrumbView2().addItem(new BreadCrumbItem<>(formSchemaIdentifier.getFormSchemaId().toString(),
                localisedName));

        FormSubmissionListFragment formSubmissionListFragment =
                FormSubmissionListFragment.newInstance(getView().getGroup().getGroupId(),
                        getView().getGroupMember(),
                        getView().getGroup(),
                        modelFormAnswer.getAnswerId(),
                        modelSchemaProperty,
                        modelFormAnswer, formSchemaIdentifier);

        FragmentTransaction trans = getView().getCaseFragmentManager().beginTransaction();
        trans.addToBackStack(formSchemaIdentifier.getFormSchemaId().toString());
        trans.replace(R.id.frame_layout, formSubmissionListFragment, formSchemaIdentifier.getFormSchemaId().toString());
        trans.commit();
    }

    /**
     * Clears all crumbs and pops the existing back stack, then pushes fragments from the end of
     * the list back to index 0, so the first answer ends on top. For each answer whose form is
     * found and whose schema converts, it pushes a submission list for the next answer toward the
     * root (or for itself at the end), then its case view. Example: [C, B, A] pushes A's form list
     * for A, then A, then B's form list for A, then B, then C's form list for B, then C.
     */
    public void rebuildStack(List<ModelFormAnswer> list) {
        CaseManagementView view = getView();
        ModelForm modelForm = null;
        getView().getBreadCrumbView2().clearItems();

        FragmentManager manager = view.getCaseFragmentManager();
        // getBackStackEntryCount() is read again on every pass, so the loop ends when the index meets the stack count.
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            manager.popBackStack();
        }

        int listSize = list.size();

        for (int i = listSize - 1; i >= 0; i--) {
            ModelFormAnswer modelFormAnswer = list.get(i);
            modelForm =
                    dataManager.
                    getModelFormRepository().
                    findFormByIdInGroup(modelFormAnswer.getFormId(), modelFormAnswer.getGroupId());

            if (modelForm != null) {
                ModelSchemaProperty modelSchemaProperty = null;
                try {
                    modelSchemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(modelForm.getSchema(),
                            ModelSchemaProperty.class);

                    // An answer whose schema is missing or fails to convert is skipped entirely,
                    // with no list and no case view.
                    if (modelSchemaProperty == null) {
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }


                FormSchemaIdentifier formSchemaId =
                        new FormSchemaIdentifier(
                                modelForm.getGroupId(),
                                modelForm.getFormId());

                ModelFormAnswer lastModelFormAnswer = null;
                // i + 1 is the answer's parent in a chain ordered child to root; the root at the
                // end has none and uses itself.
                int lastFormAnswerIndex = (i + 1);
                if (lastFormAnswerIndex < listSize) {
                    lastModelFormAnswer =
                            list.get(lastFormAnswerIndex);
                } else {
                    lastModelFormAnswer = list.get(i);
                }

                if (lastModelFormAnswer != null && lastModelFormAnswer.getAnswerId() != null) {
                    showFormSubmissionList(lastModelFormAnswer, formSchemaId, modelSchemaProperty, modelForm.getLocalisedName());
                }
                showCaseView(modelFormAnswer.getFormId(), modelFormAnswer.getGroupId(), modelFormAnswer.getAnswerId());
            }
        }
    }

    /**
     * Returns the chain collected from the bundle's answer_id, child first and root last. It is
     * never null but may be partial or empty. formAnswer is used only as the starting point if
     * syncChats is needed.
     */
    public ArrayList<ModelFormAnswer> buildAnswerChain(Bundle bundle, ModelFormAnswer formAnswer) {
        String answerId = bundle.getString("answer_id");

        ArrayList<ModelFormAnswer> formAnswers = new ArrayList<>();
        collectAnswerChain(UUID.fromString(answerId), formAnswers, formAnswer);
        return formAnswers;
    }

}
