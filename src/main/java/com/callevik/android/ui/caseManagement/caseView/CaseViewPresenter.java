/*
 * Fetches a form or form answer for a case from the server, saves it in the local ORMLite database
 * and tells the attached CaseView to show it. displayForm and displayFormAnswer run loadForm or
 * loadFormAnswer on an RxJava io thread, then on the main thread dismiss the progress dialog and
 * either display the stored record and refresh the case or toast a not-found message. loadCaseData
 * toggles the view's loading states around a background task, and hasForm and hasFormAnswer query
 * the database. Every subscription is added to the inherited composite disposable.
 */
package com.callevik.android.ui.caseManagement.caseView;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.LuceneJob;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.FormApi;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.scheduler.SchedulerProvider;
import com.callevik.android.utils.scheduler.rx.AsyncTaskRunner;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * V is bounded by CaseView so getView() exposes showForm, showFormAnswer and refreshCase, while
 * the constructor accepts any BaseView and hands it to the base class.
 */
public class CaseViewPresenter<V extends CaseView> extends BasePresenter<V> {

    public CaseViewPresenter(BaseView view, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }

    /**
     * Downloads a form answer and stores it in the local database.
     * - Used by {@link #displayFormAnswer(UUID, UUID, UUID)}
     * @return true if the form answer was downloaded and stored, false otherwise
     */
    private Boolean loadFormAnswer(UUID caseId, UUID formId, UUID formAnswerId) {
        // Callbacks write into this list because anonymous classes can only capture effectively
        // final locals; the first entry becomes the return value.
        final List<Boolean> results = new ArrayList<>();
        final FormApi formApi = ApiClient.getRetrofit().create(FormApi.class);

        // onError shows a not-found toast and records false; onSuccess maps the response to a
        // ModelFormAnswer, saves it and records true.
        ApiClient.executeQuietly(formApi.getFormAnswer(caseId, formId, formAnswerId), R.string.downloading_form_details, new ResponseCallback2() {
            @Override
            public void onError(SPResult error) {
                ToastUtils.showLongToast(ApplicationFile.getInstance().getContext().getString(R.string.formanswer_not_found));
                results.add(false);
            }

            @Override
            public void onSuccess(SPResult result) {
                ModelFormAnswer formAnswer = ApplicationFile.getInstance().getObjectMapper()
                        .convertValue(result.getResponse(), ModelFormAnswer.class);

                Dao<ModelFormAnswer, UUID> dao;
                try {
                    dao = dataManager.getModelFormAnswerRepository().getDao();

                    // createOrUpdate inserts the answer or overwrites the row with the same id, so
                    // downloading the same answer twice leaves one row; the answer is then handed
                    // to LuceneJob for indexing.
                    dao.createOrUpdate(formAnswer);
                    LuceneJob.startIndexingFormAnswer(formAnswer);
                    Log.d("", "");
                    results.add(true);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });

        // Only the first recorded outcome counts; an empty list yields false.
        if (results.size() == 0) return false;
        else return results.get(0);
    }


    /**
     * Downloads a form and stores it in the local database.
     * - Used by {@link #displayForm(UUID, UUID, UUID)}
     * @return true if the form was downloaded and stored, false otherwise
     */
    private Boolean loadForm(UUID caseId, UUID formId) {
        final FormApi formApi = ApiClient.getRetrofit().create(FormApi.class);
        final List<Boolean> results = new ArrayList<>();


        // Mirrors loadFormAnswer for ModelForm: success dismisses the progress dialog before
        // parsing, saves the form with createOrUpdate and records true; error toasts
        // form_not_found and records false.
        ApiClient.executeQuietly(formApi.getForm(caseId, formId), R.string.downloading_form_details, new ResponseCallback2() {
            @Override
            public void onError(SPResult error) {
                ToastUtils.showLongToast(ApplicationFile.getInstance().getContext().getString(R.string.form_not_found));
                results.add(false);
            }

            @Override
            public void onSuccess(SPResult result) {
                PhoneHelper.dismissProgressDialog();
                ModelForm form = ApplicationFile.getInstance().getObjectMapper()
                        .convertValue(result.getResponse(), ModelForm.class);

                Dao<ModelForm, UUID> dao;
                try {
                    dao = dataManager.getModelFormRepository().getDao();

                    dao.createOrUpdate(form);
                    results.add(true);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });

        if (results.size() == 0) return false;
        else return results.get(0);
    }


    /**
     * After a short delay, shows the loading state and runs a background task,
     * hiding the loading state when the task ends.
     */
    public void loadCaseData() {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, normally the main thread; the runnable fires after 500 ms.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may have detached during the delay, so loading is only shown if it is
                // still attached.
                if (isViewAttached()) {
                    getView().showLoading();
                }

                AsyncTaskRunner taskRunner = new AsyncTaskRunner();
                // The task's disposable joins the presenter's composite so it is disposed together
                // with the presenter's other subscriptions.
                getCompositeDisposable().add(taskRunner.runOnIo(new AsyncTaskRunner.AsyncTaskCallback() {
                    @Override
                    public void onSuccess() {
                        getView().showContent();
                        // onSuccess runs on the main thread (onComplete runs on the io thread)
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().showLoadedState();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors are printed and only the loading indicator is hidden; showContent
                        // and showLoadedState are not called.
                        throwable.printStackTrace();
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                    }
                }));
            }
        }, 500);
    }

    /**
     * Reads the bundled meta info form raw resource into a {@link ModelForm} object
     * @return the parsed form, or null if it could not be read
     */
    public ModelForm readMetaInfoForm(Context context) {
        // Reads the whole raw resource into memory, decodes it with the platform default charset
        // and lets Jackson map the JSON to ModelForm.
        InputStream is = context.getResources().openRawResource(R.raw.meta_info_form);
        int size;
        try {
            size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            String metaInfoFormJSONString = new String(buffer);

            // Converts JSON into ModelForm Object
            ModelForm metaInfoForm;
            metaInfoForm = ApplicationFile.getInstance().getObjectMapper().readValue(metaInfoFormJSONString, ModelForm.class);

            return metaInfoForm;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Downloads a form with loadForm() in the background, then shows it and refreshes the case.
     */
    public void displayForm(final UUID caseId,
                            final UUID formId,
                            final UUID formAnswerId) {
        // Observable.just(true) only triggers the chain; flatMap runs loadForm on the io scheduler
        // because subscribeOn moves subscription there, keeping the network call and database
        // write off the main thread.
        getCompositeDisposable().add(
                Observable.just(true)
                        .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(Boolean aBoolean) {
                                return Observable.just(loadForm(caseId, formId));
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(getSchedulerProvider().mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                PhoneHelper.dismissProgressDialog();
                                // ObjectUtils.isTrue decides the branch; on success the form is
                                // read back from the repository by formId rather than taken from
                                // the response, then the case is refreshed with all three ids.
                                if (ObjectUtils.isTrue(aBoolean)) {
                                    getView().showForm(dataManager.getModelFormRepository().findFormById(formId));
                                    getView().refreshCase(caseId, formId, formAnswerId);
                                } else {
                                    ToastUtils.showLongToast(ApplicationFile.getInstance().getContext().getString(R.string.form_not_found));
                                }
                            }
                        })
        );
    }


    /**
     * Downloads a form answer with loadFormAnswer() in the background, then shows it and refreshes the case.
     */
    public void displayFormAnswer(final UUID caseId, final UUID formId, final UUID formAnswerId) {
        // Same flow as displayForm, but runs loadFormAnswer and, on success, shows the answer
        // looked up by formAnswerId.
        getCompositeDisposable().add(
                Observable.just(true)
                        .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(Boolean aBoolean) {
                                return Observable.just(loadFormAnswer(caseId, formId, formAnswerId));
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(getSchedulerProvider().mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                PhoneHelper.dismissProgressDialog();
                                if (ObjectUtils.isTrue(aBoolean)) {
                                    getView().showFormAnswer(dataManager.getModelFormAnswerRepository().findById(formAnswerId));
                                    getView().refreshCase(caseId, formId, formAnswerId);
                                } else {
                                    ToastUtils.showLongToast(ApplicationFile.getInstance().getContext().getString(R.string.formanswer_not_found));
                                }
                            }
                        })
        );
    }


    /**
     * Checks whether or not the formAnswer with that formAnswerId is in the local database
     * @return true - if formAnswer is found. false - otherwise
     */
    public boolean hasFormAnswer(UUID formAnswerId) {
        // Looks the answer up through the repository's findById and reports whether the result is
        // non-null; a null result gives false.
        if (ObjectUtils.isNotNull(dataManager.getModelFormAnswerRepository().findById(formAnswerId))) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether or not the form with that formId is in the local database
     * @return true - if form is found. false - otherwise
     */
    public boolean hasForm(UUID formId) {
        // Uses the DAO's idExists instead of loading the row; a SQLException is printed and
        // reported as false, the same as a missing form.
        try {
            Dao<ModelForm, UUID> dao = dataManager.getModelFormRepository().getDao();
            return dao.idExists(formId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
}
