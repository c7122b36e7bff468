/*
 * Runs the form screen's background work: validating one field through an AnswerListener, patching
 * a server answer diff onto the stored answer, collecting recipient names, and downloading a form
 * or answer before opening it. Most of it runs as Rx streams that work on the io scheduler, return
 * on the main thread and join the shared disposables. fetchDiffedAnswer keeps its latest request
 * in pendingCall so onDestroy can cancel it, and performAction hands one shared single-permit
 * semaphore to each draft send. Static helpers decide whether an answer holds any real value.
 */
package com.callevik.android.ui.form;

import android.os.Handler;
import android.util.Log;
import android.util.Pair;

import com.fasterxml.jackson.databind.JsonNode;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.LuceneJob;
import com.callevik.android.ValidationObject;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.FormApi;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.draftsync.SendDraftDiffUseCase;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.Action;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.VersionIdAndAnswerModel;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.form.action.FormFieldPathBuilder;
import com.callevik.android.utils.log.Logger;
import com.callevik.android.utils.scheduler.SchedulerProvider;
import com.callevik.android.utils.scheduler.rx.AsyncTaskRunner;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.v2.validation.AnswerListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

public class SubmitFormPresenter<V extends SubmitFormView> extends BasePresenter<V> {

    /**
     * One permit, handed to each SendDraftDiffUseCase that performAction starts, so all draft
     * sends from this presenter share the same lock.
     */
    private Semaphore sendLock = new Semaphore(1);
    /**
     * Latest answer-version request made by fetchDiffedAnswer; each call overwrites it, and
     * onDestroy cancels only the one held here.
     */
    Call<SPResult> pendingCall;
    /**
     * Builds a field path from a root schema property and the segments of a slash-separated diff
     * path; used only by resolvePath.
     */
    private FormFieldPathBuilder pathResolver =new FormFieldPathBuilder();

    /**
     * One JSON patch operation as sent by the server; fetchDiffedAnswer reads its path for the
     * changed-field list and converts the whole list to a JsonNode for zjsonpatch.
     */
    public static class Diff implements Serializable {
        private static final long serialVersionUID = -7263876800713165150L;
        public String op;
        public String path;
        public Object value;
    }

    /**
     * Server reply for an answer version: the patch operations plus a versionNumber;
     * fetchDiffedAnswer stores versionNumber + 1 as the next version to request.
     */
    public static class DiffResponse implements Serializable {
        private static final long serialVersionUID = -8950253027503087026L;
        public ArrayList<Diff> diff;
        public int versionNumber;
    }

    public SubmitFormPresenter(
            BaseView mvpView, SchedulerProvider schedulerProvider, CompositeDisposable disposables) {
        super(mvpView, schedulerProvider, disposables);
    }

    /**
     * Returns true when no entry holds a real value, walking the map and stopping at the first
     * filled entry. Null values and empty maps are skipped; nested maps recurse here and non-empty
     * lists go through isEmptyValue; any other non-null object, such as 0 or false, makes it
     * false. Example: {a: null, b: {}} gives true, while {a: {b: 0}} gives false because the
     * nested 0 counts as filled. A null map throws inside the try and the method returns true.
     */
    public static boolean isMapEmpty(HashMap hashMap) {
        // null=blank; empty=blank; zero=not blank
        Boolean result = true;
        try {
            for (Object key : hashMap.keySet()) {
                Object value = hashMap.get(key);
                if (value != null) {
                    if (value instanceof HashMap) {
                        if (((HashMap) value).size() == 0) {
                            continue;
                        }
                        // result is overwritten by each checked entry, so a true from an earlier
                        // nested map can be replaced later; because the loop breaks on the first
                        // false, any false is final.
                        result = isMapEmpty((HashMap) value);
                        if (result) {
                            continue;
                        } else {
                            break;
                        }
                    } else if (value instanceof ArrayList) {
                        // The list is checked after ListHelper.removeNulls runs on a copy, so the
                        // list stored in the map is left as it is.
                        ArrayList arrayList = new ArrayList((ArrayList) value);
                        ListHelper.removeNulls(arrayList);
                        if (arrayList.size() == 0) {
                            continue;
                        }
                        result = isEmptyValue(arrayList);
                        if (result) {
                            continue;
                        } else {
                            break;
                        }
                    } else {
                        // has value
                        result = false;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // A failure part-way through returns whatever result held at that point, which is true
            // if no filled entry had been seen.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Splits the path on '/' and hands the segments to the path builder, logging the raw and built
     * forms; a path that fails ValidationUtils.isNotEmpty gives null. Java's split keeps a leading
     * empty segment, so "/a/b" becomes ["", "a", "b"] before it reaches buildPath.
     */
    private String resolvePath(ModelSchemaProperty rootField,String path){
        if(ValidationUtils.isNotEmpty(path)){
            String resolvedPath = pathResolver.buildPath(rootField, path.split("/"));
            Logger.debugWithTag("REVIEWMODE",path+" : "+resolvedPath);
            return resolvedPath;
        }
        return null;
    }
    /**
     * Resolves every diff path and keeps each resolved path once, in first-seen order; paths that
     * resolve to nothing are dropped. Example: three diffs whose paths resolve to X, Y, X give [X,
     * Y].
     */
    private List<String> resolveDiffPaths(ModelSchemaProperty rootField,ArrayList<Diff> fieldDiffArrayList){
        LinkedHashSet<String> updatedPaths = new LinkedHashSet<>();//LinkedHashSet maintains insertion order but not duplicate items
        for(Diff diff:fieldDiffArrayList){
            String resolvedPath = resolvePath(rootField,diff.path);
            if(ValidationUtils.isNotEmpty(resolvedPath))
                updatedPaths.add(resolvedPath);
        }
        return new ArrayList<>(updatedPaths);//List preserves insertion order but allows duplicate items
    }
    /**
     * Fetches one form answer; on success it is saved with createOrUpdate and indexed through
     * LuceneJob, on error a not-found toast is shown. The outcome is read from bfound right after
     * executeQuietly returns, so false comes back when the error callback ran, when saving threw
     * SQLException, or when no callback had run by then.
     */
    private Boolean downloadFormAnswer(UUID formId,UUID versionId,UUID formAnswerId){
        FormApi formApi = ApiClient.getRetrofit().create(FormApi.class);
        final ArrayList<Boolean> bfound = new ArrayList<>();
        Call<SPResult> repoCall = formApi.getFormAnswer(formId,versionId,formAnswerId);
        ApiClient.executeQuietly(repoCall, R.string.downloading_form_details, new ResponseCallback2() {
            @Override
            public void onError(SPResult spResult) {
                ToastUtils.showLongToast(ApplicationFile.getInstance().getAppContext().getString(R.string.formanswer_not_found));
                bfound.add(false);
            }

            @Override
            public void onSuccess(SPResult spResult) {
                ModelFormAnswer modelFormAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(spResult.getResponse(), ModelFormAnswer.class);
                try {
                    dataManager.getModelFormAnswerRepository().getDao().createOrUpdate(modelFormAnswer);
                    LuceneJob.startIndexingFormAnswer(modelFormAnswer);
                    Log.d("","");
                    bfound.add(true);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        });
        if(bfound.size() == 0) {
            return false;
        }
        else {
            return bfound.get(0);
        }
    }
    /**
     * Same pattern as downloadFormAnswer for the form definition: the form is saved with
     * createOrUpdate and not indexed, and false is returned on error, on SQLException, or when no
     * callback has run by the time executeQuietly returns.
     */
    private Boolean downloadForm(UUID formId,UUID versionId){
        FormApi formApi = ApiClient.getRetrofit().create(FormApi.class);
        final ArrayList<Boolean> bfound = new ArrayList<>();
        Call<SPResult> repoCall = formApi.getForm(formId,versionId);
        ApiClient.executeQuietly(repoCall, R.string.downloading_form_details, new ResponseCallback2() {
            @Override
            public void onError(SPResult spResult) {
                ToastUtils.showLongToast(ApplicationFile.getInstance().getAppContext().getString(R.string.form_not_found));
                bfound.add(false);
            }

            @Override
            public void onSuccess(SPResult spResult) {
                PhoneHelper.dismissProgressDialog();
                ModelForm modelForm = ApplicationFile.getInstance().getObjectMapper().convertValue(spResult.getResponse(), ModelForm.class);
                try {
                    dataManager.getModelFormRepository().getDao().createOrUpdate(modelForm);
                    bfound.add(true);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        });
        if(bfound.size() == 0) {
            return false;
        }
        else {
            return bfound.get(0);
        }
    }
    /**
     * Asks the server for the answer changes at the model's version, patches them onto a base
     * answer and writes the new answer and next version number back into the same model, which is
     * then emitted. The base is the model's own answer, or the locally stored form answer when the
     * model's version is exactly 1. Any exception, including from the request, resets the model's
     * version to 1 and still emits the model, so the returned stream does not signal errors.
     */
    private ObservableSource<VersionIdAndAnswerModel> fetchDiffedAnswer(
            ModelChat pushMessage,
            ModelSchemaProperty rootField,
            VersionIdAndAnswerModel versionIdAndAnswerModel) {

        return Observable.just(pushMessage)
                .flatMap(new Function<ModelChat, ObservableSource<VersionIdAndAnswerModel>>() {
                    @Override
                    public ObservableSource<VersionIdAndAnswerModel> apply(final ModelChat pushMessage) throws Exception {
                        HashMap answer = versionIdAndAnswerModel.getAnswer();
                        // Versions of 0 or below are requested as 1; for example a model at 0 asks
                        // for version 1, while a model at 3 asks for 3.
                        int versionNumber = versionIdAndAnswerModel.getVersionNumber() <= 0 ? 1 : versionIdAndAnswerModel.getVersionNumber();

                        // The stored answer is looked up by the chat id; its form id is needed for
                        // the request below, so a missing row ends in the error handler.
                        ModelFormAnswer modelFormAnswer = dataManager.getModelFormAnswerRepository().getDao().queryForId(pushMessage.getChatId());

                        // Compares the raw version, not the clamped one, so a model at 0 or below
                        // keeps its own answer as base even though version 1 is requested.
                        if (versionIdAndAnswerModel.getVersionNumber() == 1) {
                            answer = (HashMap)modelFormAnswer.getAnswer();
                        }

                        FormApi formApi = ApiClient.getRetrofit().create(FormApi.class);

                        // Kept in the field so onDestroy can cancel a request that is still
                        // running.
                        pendingCall =
                                formApi.getFormAnswerVersion(
                                        pushMessage.getGroupId(),
                                        modelFormAnswer.getFormId(),
                                        pushMessage.getChatId(),
                                        versionNumber);

                        // Its Response is used directly below; a thrown exception goes to
                        // doOnError.
                        Response<SPResult> response = ApiClient.executeOrThrow(pendingCall);

                        // Only a body with status 0 updates the model; any other status, or no
                        // body, returns the model unchanged and tells the view nothing.
                        if (response.body() != null && response.body().getStatus() == 0) {
                            SubmitFormPresenter.DiffResponse diffResponse =
                                    ApplicationFile.getInstance().getObjectMapper().convertValue(
                                            response.body().getResponse(),
                                            SubmitFormPresenter.DiffResponse.class);

                            HashMap jsonDiff;
                            List<String> updatedFields = new ArrayList<String>();
                            // With no diff operations the base answer is kept, but the version
                            // number is still advanced and an attached view is still told, with an
                            // empty changed-field list.
                            if (ValidationUtils.isNotEmptyList(diffResponse.diff)) {
                                updatedFields = resolveDiffPaths(rootField, diffResponse.diff);
                                jsonDiff = computeJsonDiff(
                                        ApplicationFile.getInstance().getObjectMapper().convertValue(
                                                diffResponse.diff, JsonNode.class),
                                        ApplicationFile.getInstance().getObjectMapper().convertValue(
                                                answer, JsonNode.class));
                                answer = jsonDiff;
                            }

                            // Stores one past the server's version as the next version to ask for:
                            // a reply with versionNumber 4 leaves the model at 5.
                            versionIdAndAnswerModel.setVersionNumber(diffResponse.versionNumber + 1);
                            versionIdAndAnswerModel.setAnswer(answer);

                            dataManager.getModelChatRepository().updateChat(pushMessage, true);

                            // The view receives the answer on the main thread while it is attached.
                            final List<String> changedFields = updatedFields;
                            // Copied into final locals because the Runnable can only capture
                            // effectively final variables, and answer and updatedFields are
                            // reassigned above.
                            final HashMap changedAnswer = answer;
                            getSchedulerProvider().mainThread().scheduleDirect(new Runnable() {
                                @Override
                                public void run() {
                                    if (isViewAttached()) {
                                        getView().updateAnswerDiff(changedFields, changedAnswer);
                                    }
                                }
                            });
                        }

                        return Observable.just(versionIdAndAnswerModel);
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        t.printStackTrace();
                        versionIdAndAnswerModel.setVersionNumber(1);
                    }
                }).onErrorReturnItem(versionIdAndAnswerModel);
    }

    /**
     * Applies the server diff as a zjsonpatch to the base answer and converts the result back to
     * a HashMap.
     */
    private HashMap computeJsonDiff(JsonNode jsonNode1, JsonNode jsonNode2) {
        // JsonPatch.apply takes the patch first and the source document second, so the diff list
        // must come first; any exception it throws reaches fetchDiffedAnswer's error handler.
        return ApplicationFile.getInstance().getObjectMapper().convertValue(
                com.flipkart.zjsonpatch.JsonPatch.apply(jsonNode1, jsonNode2),
                HashMap.class);
    }

    /**
     * Treats null, empty maps and empty ArrayLists as blank and any other non-null object, such as
     * 0 or false, as filled. Non-empty maps go to isMapEmpty; a non-empty ArrayList is blank only
     * when every element is blank by this same test. Example: [{}, []] is blank, [{}, 0] is not.
     * Collections that are not a HashMap or ArrayList are not inspected and count as filled.
     */
    public static Boolean isEmptyValue(Object value) {
        // null=blank; empty=blank; zero=not blank
        if (value != null) {
            if (value instanceof HashMap) {
                if (((HashMap) value).size() == 0) {
                    return true;
                } else {
                    return isMapEmpty((HashMap) value);
                }
            } else if (value instanceof ArrayList) {
                ArrayList arrayList = new ArrayList((ArrayList) value);
                ListHelper.removeNulls(arrayList);
                if (arrayList.size() == 0) {
                    return true;
                }
                for (Object o : arrayList) {
                    if (!isEmptyValue(o)) {
                        return false;
                    }
                }
                return true;
            } else {
                // has value
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Any exception, for example from a null form answer, leaves result at true, so a failed check
     * reads as empty.
     */
    public boolean isAnswerEmpty(ModelFormAnswer modelFormAnswer) {
        Boolean result = true;
        try {
            result = isEmptyValue(modelFormAnswer.getAnswer());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean hasLocalAnswer(UUID formAnswerId) {
        if (ValidationUtils.isNotNull(dataManager.getModelFormAnswerRepository().findById(formAnswerId))) {
            return true;
        }

        return false;
    }

    /**
     * A database error is printed and reported as false, the same as a missing form.
     */
    public boolean formExistsLocally(UUID formId){
        try {
            return dataManager.getModelFormRepository().getDao().idExists(formId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shows validation progress at once, then on the io scheduler resets the listener, runs
     * validateForm with the field and host and emits the listener's getValidationResult. Back on
     * the main thread the result is shown and progress hidden; errors are logged and shown as a
     * dialog. The subscription joins the shared disposables, so disposing them drops callbacks of
     * a run still in flight.
     */
    public void validateField(
            final AnswerListener answerListener,
            final ModelSchemaProperty curField,
            final FormFieldHost host) {

        getView().showValidationProgress();

        getDisposables().add(
                Observable.just(new Pair<ModelSchemaProperty, FormFieldHost>(curField, host))
                        .flatMap(new Function<Pair<ModelSchemaProperty, FormFieldHost>, ObservableSource<ValidationObject>>() {
                            @Override
                            public ObservableSource<ValidationObject> apply(Pair<ModelSchemaProperty, FormFieldHost> modelSchemaPropertyMessageHostHashMapPair)
                                    throws Exception {
                                // reset runs before every validateForm on the same listener
                                // instance, and the result is read back from that instance
                                // afterwards.
                                answerListener.reset();
                                AnswerListener validator = answerListener;
                                validator.validateForm(
                                        modelSchemaPropertyMessageHostHashMapPair.first,
                                        modelSchemaPropertyMessageHostHashMapPair.second
                                );

                                return Observable.just(validator.getValidationResult());
                            }
                        })
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().mainThread())
                        .subscribe(new Consumer<ValidationObject>() {
                               @Override
                               public void accept(ValidationObject validationResult) throws Exception {
                                   // If the view is gone, nothing is shown and the progress
                                   // started above is not hidden.
                                   if (getView() != null) {
                                       getView().showValidationResult(validationResult);
                                       getView().hideValidationProgress();
                                   }
                               }
                           },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        PhoneHelper.logError(new Exception(throwable));

                                        if (getView() != null) {
                                            getView().showErrorDialog(throwable);
                                            getView().hideValidationProgress();
                                        }
                                    }
                                }
                        ));
    }

    /**
     * Creates a new SendDraftDiffUseCase on each call and passes it the shared sendLock; this
     * presenter adds no scheduling or view update of its own.
     */
    public void performAction(ModelChat pushMessage, Action action) {
        new SendDraftDiffUseCase().execute(pushMessage, action, sendLock);
    }

    /**
     * Looks up the model for versionId and action on the pushMessage, then runs fetchDiffedAnswer
     * on it, all on the io scheduler. The emitted model is not used here: the view update is
     * posted from inside fetchDiffedAnswer, and its errors are turned into the model, so the error
     * consumer below mainly sees failures from the lookup.
     */
    public void loadVersionedAnswer(
            final ModelChat pushMessage,
            final ModelSchemaProperty rootField,
            final Action action,
            final String versionId) {

        getDisposables().add(Observable.just(0L)
                .flatMap(new Function<Long, ObservableSource<VersionIdAndAnswerModel>>() {
                    @Override
                    public ObservableSource<VersionIdAndAnswerModel> apply(Long aLong) throws Exception {
                        VersionIdAndAnswerModel versionIdAndAnswerModel =
                                pushMessage.fetchVersionIdAndAnswerModelForVersionId(
                                        versionId, action
                                );
                        return fetchDiffedAnswer(
                                pushMessage,
                                rootField,
                                versionIdAndAnswerModel
                        );
                    }
                })
                .map(new Function<VersionIdAndAnswerModel, VersionIdAndAnswerModel>() {
                    @Override
                    public VersionIdAndAnswerModel apply(VersionIdAndAnswerModel s) throws Exception {
                        return s;
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().mainThread())
                .subscribe(new Consumer<VersionIdAndAnswerModel>() {
                    @Override
                    public void accept(VersionIdAndAnswerModel s) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first; then any request fetchDiffedAnswer still holds is cancelled,
        // unless it was already cancelled.
        super.onDestroy();

        if (pendingCall != null && !pendingCall.isCanceled())
            pendingCall.cancel();
    }

    public void showRecipients(ModelChat pushMessage){
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, normally the main thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after the call; progress is shown only if the view is still attached
                // by then.
                if(isViewAttached()){
                    getView().showProgress();
                }
                // Shared between the callbacks: onComplete fills it and onSuccess hands it to the
                // view.
                final ArrayList<String> recipients = new ArrayList<>();
                final AsyncTaskRunner asyncTaskRunner = new AsyncTaskRunner<>();
                getDisposables().add(asyncTaskRunner.runOnIo(new AsyncTaskRunner.AsyncTaskCallback() {
                    @Override
                    public void onComplete() {
                        getView().prepareRecipients();
                        if (ValidationUtils.isNotNull(pushMessage) && pushMessage.getRecipients() != null) {
                            for (UUID recipientUserId : pushMessage.getRecipients()) {
                                ModelGroupMember modelGroupMember =
                                        dataManager.getModelGroupMemberRepository().findMember(pushMessage.getGroupId(), recipientUserId);
                                // Skips recipients with no group membership record, the logged-in
                                // user and the message's sender. Example: recipients [logged-in
                                // user, sender, member A, unknown id] give only member A's user
                                // name.
                                if (modelGroupMember != null &&
                                        !modelGroupMember.getUserId().equals(ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid())) {
                                    if(!modelGroupMember.getUserId().equals(pushMessage.getFromUserId()))
                                        recipients.add(modelGroupMember.getUserName());
                                }
                            }
                        }
                    }

                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        if (isViewAttached()) {
                            getView().hideProgress();
                            getView().refreshHeader();
                            getView().showRecipientNames(recipients);
                            getView().finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the progress is hidden; no names are shown and the
                        // header is not refreshed.
                        e.printStackTrace();
                        if (isViewAttached()) {
                            getView().hideProgress();
                        }
                    }
                }));
            }
        }, 500);
    }


    /**
     * Downloads and saves the form definition on the io scheduler, then on the main thread
     * dismisses the progress dialog and either shows the stored form and navigates to the answer,
     * or shows a not-found toast, opens the associated list in a new task and tells the view the
     * form was not found.
     */
    public void openForm(UUID formId,UUID versionId,UUID formAnswerId){
        getDisposables().add(Observable.just(true).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                return Observable.just(downloadForm(formId,versionId));
            }
        }).subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean bfound) {
                        PhoneHelper.dismissProgressDialog();
                        if(ValidationUtils.isTrue(bfound)){

                            // The form is read back from the local repository by versionId rather
                            // than taken from the download result.
                            ModelForm modelForm = dataManager.getModelFormRepository().findByVersionId(versionId);
                            getView().showForm(modelForm);
                            getView().navigateToAnswer(formId,versionId,formAnswerId);
                        }else {
                            ToastUtils.showLongToast(ApplicationFile.getInstance().getAppContext().getString(R.string.form_not_found));
                            ScreenNavigator screenNavigator = new ScreenNavigator();
                            screenNavigator.openAssociatedListNewTaskAndFinish(ApplicationFile.getInstance().getAppContext());
                            getView().showFormNotFound();
                        }
                    }
                }));
    }
    /**
     * Same flow as openForm for a single form answer: downloadFormAnswer saves it, and on success
     * the stored answer is read back by its id before the view shows it and navigates.
     */
    public void openFormAnswer(UUID formId,UUID versionId,UUID formAnswerId){
        getDisposables().add(Observable.just(true).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                return Observable.just(downloadFormAnswer(formId,versionId,formAnswerId));
            }
        }).subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean bfound) {
                        PhoneHelper.dismissProgressDialog();
                        if(ValidationUtils.isTrue(bfound)){
                            ModelFormAnswer modelFormAnswer = dataManager.getModelFormAnswerRepository().findById(formAnswerId);
                            getView().showAnswer(modelFormAnswer);
                            getView().navigateToAnswer(formId,versionId,formAnswerId);
                        }else {
                            ToastUtils.showLongToast(ApplicationFile.getInstance().getAppContext().getString(R.string.formanswer_not_found));
                            ScreenNavigator screenNavigator = new ScreenNavigator();
                            screenNavigator.openAssociatedListNewTaskAndFinish(ApplicationFile.getInstance().getAppContext());
                            getView().showFormNotFound();
                        }
                    }
                }));
    }
}
