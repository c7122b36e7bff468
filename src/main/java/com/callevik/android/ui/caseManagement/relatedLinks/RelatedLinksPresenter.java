/*
 * Builds the related-link rows with AsyncTaskRunner and hands them to the view. The task's
 * disposable is added to the presenter's CompositeDisposable, so disposing that container cancels
 * the task. For each form schema identifier, the form is looked up in its group, and a form that
 * is found supplies the row's name, its identifier and a count of child answers sharing its schema
 * id.
 */
package com.callevik.android.ui.caseManagement.relatedLinks;

import com.callevik.android.models.AnswerIdentifier;
import com.callevik.android.models.FormSchemaIdentifier;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.RelatedLink;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;
import com.callevik.android.utils.scheduler.rx.AsyncTaskRunner;
import com.callevik.android.utils.validation.ValidationUtils;

import androidx.core.util.Pair;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class RelatedLinksPresenter<V extends RelatedLinksView> extends BasePresenter<V> {

    public RelatedLinksPresenter(BaseView view, SchedulerProvider schedulerProvider, CompositeDisposable disposables) {
        super(view, schedulerProvider, disposables);
    }

    public void loadRelatedLinks(
            List<FormSchemaIdentifier> formSchemaIdentifiers,
            List<AnswerIdentifier> relatedLinksAnswerIdentifiers
    ) {

        // The two input lists travel together as one Pair into transform.
        getDisposables().add(new AsyncTaskRunner<Pair<List<FormSchemaIdentifier>, List<AnswerIdentifier>>, List<RelatedLink>>().runUseCase(new AsyncTaskRunner.AsyncTask2<Pair<List<FormSchemaIdentifier>, List<AnswerIdentifier>>, List<RelatedLink>>(new Pair<>(formSchemaIdentifiers, relatedLinksAnswerIdentifiers)) {
            @Override
            public void onStart() {
                super.onStart();

                getView().showLoading();
            }

            @Override
            public List<RelatedLink> transform(Pair<List<FormSchemaIdentifier>, List<AnswerIdentifier>> params) {

                List<FormSchemaIdentifier> formSchemaIdentifiers = params.first;
                List<AnswerIdentifier> answerIdentifiers = params.second;

                List<RelatedLink> relatedLinks = new ArrayList<>();

                // When isNotEmptyList rejects the identifier list, no rows are built and an empty
                // list is returned.
                if (ValidationUtils.isNotEmptyList(formSchemaIdentifiers)) {
                    for (FormSchemaIdentifier formSchemaIdentifier: formSchemaIdentifiers) {
                        RelatedLink relatedLink = new RelatedLink();
                        ModelForm form = dataManager.getModelFormRepository().findFormByIdInGroup(formSchemaIdentifier.getFormSchemaId(), formSchemaIdentifier.getGroupId());
                        // A row is added even when no form is found in the group, left with no
                        // name or identifier, so the result has exactly one row per identifier.
                        if (ValidationUtils.isNotNull(form)) {
                            relatedLink.setName(form.getLocalisedName());
                            relatedLink.setFormSchemaIdentifier(formSchemaIdentifier);
                            // Counts the answers whose schema id equals this form's; answers with
                            // ids A, B, A give a count of 2 for A, and null ids on either side
                            // never count. With no answers the count stays at RelatedLink's
                            // default.
                            if(ValidationUtils.isNotEmptyList(answerIdentifiers)) {
                                int count = 0;
                                for(AnswerIdentifier answerIdentifier: answerIdentifiers) {
                                    if(answerIdentifier.getFormSchemaId() != null && formSchemaIdentifier.getFormSchemaId() != null) {
                                        if(answerIdentifier.getFormSchemaId().equals(formSchemaIdentifier.getFormSchemaId())) {
                                            count++;
                                        }
                                    }
                                }
                                relatedLink.setCount(count);
                            }
                        }
                        relatedLinks.add(relatedLink);
                    }
                }
                return relatedLinks;
            }

            @Override
            public void onResult(List<RelatedLink> relatedLinks) {
                super.onResult(relatedLinks);
                // Loading is hidden before the rows are shown, and the error path does the same
                // before reporting the failure.
                getView().hideLoading();
                getView().showRelatedLinks(relatedLinks);
            }

            @Override
            public void onError(Throwable e) {
                getView().hideLoading();
                getView().showError(e);
            }
        }));

    }
}
