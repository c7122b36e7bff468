/*
 * Runs the debounced searches behind the forward screen: contact searches call a remote employee
 * search, and group searches filter locally stored groups. Both turn their results into
 * SelectedMember rows, diff them against the view's current getAllMembers, push them into the view
 * with setAllMembers, and pass the DiffUtil result to applyDiff on the UI scheduler. Progress is
 * shown on every search call and hidden when a result or error arrives. Both subscriptions live in
 * the shared CompositeDisposable, and a disposed one is rebuilt on the next call.
 */
package com.callevik.android.forwardMessage;

import androidx.recyclerview.widget.DiffUtil;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.CompanyApi;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import retrofit2.Call;

/**
 * Drives each search through its own subject. The first search call subscribes to that subject and
 * later calls reuse the subscription.
 */
public class ForwardFragmentPresenter<V extends ForwardView> extends BasePresenter<V> {

    /**
     * Each search call pushes its term into the matching subject. The disposables below record
     * whether that subject's pipeline is already subscribed.
     */
    private io.reactivex.subjects.PublishSubject<String> searchSubject = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.PublishSubject<String> groupSearchSubject = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.disposables.Disposable contactSearchDisposable;
    private io.reactivex.disposables.Disposable groupSearchDisposable;

    public ForwardFragmentPresenter(final BaseView mvpView,
                                    final SchedulerProvider schedulerProvider,
                                    final io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(mvpView, schedulerProvider, compositeDisposable);
    }

    /**
     * Builds the employee search call and returns a holder filled by whichever callback ran. On
     * success, each employee map becomes a ModelContact tagged "COLLEAGUE". An empty response
     * still counts as success with an empty list, while an error stores the error data with
     * success false.
     */
    private ContactSearchResult fetchColleagues(String searchTerm) {
        final ContactSearchResult result = new ContactSearchResult();
        final Call<SPResult> responseCall = ApiClient.getRetrofit()
                .create(CompanyApi.class).searchEmployees(searchTerm);

        final ObjectMapper mapper = ApplicationFile.getInstance().getObjectMapper();

        final List<ModelContact> contacts = new ArrayList<>();
        ApiClient.executeQuietly(
                responseCall,
                "",
                new ResponseCallback2() {
                    @Override
                    public void onSuccess(SPResult data) {
                        final List<HashMap> employees = mapper.convertValue(data.getResponse(),
                                mapper.getTypeFactory().constructCollectionType(List.class, HashMap.class));

                        if (AppUtils.ObjectUtils.isNotEmpty(employees)) {
                            for (HashMap employee : employees) {
                                // String.valueOf turns a missing key into the text "null", and
                                // that text is stored as the email.
                                final String officialEmail = String.valueOf(employee.get("officialEmail"));
                                final ModelContact modelContact = mapper.convertValue(employee, ModelContact.class);
                                modelContact.setEmail(officialEmail);
                                modelContact.setType("COLLEAGUE");
                                contacts.add(modelContact);
                            }
                            result.setData(contacts);
                        } else {
                            result.setData(new ArrayList<>());
                        }
                        result.setSuccess(true);

                    }

                    @Override
                    public void onError(SPResult errorData) {
                        result.setData(errorData);
                        result.setSuccess(false);
                    }
                });

        return result;
    }

    /**
     * Case-insensitive substring match, so "al" keeps a group named "Sales". An empty term keeps
     * every group because every string contains the empty string.
     */
    private ArrayList<ModelGroup> filterGroups(ArrayList<ModelGroup> groups, String searchTerm) {
        final ArrayList<ModelGroup> filtered = new ArrayList<>();
        for (ModelGroup group : groups) {
            if (group.getLocalisedName().toLowerCase().contains(searchTerm.toLowerCase()))
                filtered.add(group);
        }
        return filtered;
    }

    /**
     * Static so the fragment can build its preselected chips the same way. Each row gets type
     * "MODEL_CONTACT" and the user id as a string, and empty input gives an empty list.
     */
    public static ArrayList<SelectedMember> toSelectedMembers(ArrayList<ModelContact> contacts, boolean cannotRemove) {
        final ArrayList<SelectedMember> selected = new ArrayList<>();
        if (AppUtils.ObjectUtils.isEmpty(contacts)) return selected;
        for (ModelContact contact : contacts) {
            final SelectedMember selectedMember = new SelectedMember(contact.getUserId().toString(), "MODEL_CONTACT", contact.getName());
            selectedMember.setCompanyId(contact.getCompanyId());
            selectedMember.setCannotRemove(cannotRemove);
            selectedMember.setDesignation(contact.getDesignation());
            selected.add(selectedMember);
        }
        return selected;
    }

    /**
     * Rows get type "MODEL_GROUP". A group is closed unless its type is exactly "OPEN", and it is
     * marked selected when its id appears among the view's chips.
     */
    private List<SelectedMember> groupsToSelectedMembers(ArrayList<ModelGroup> groups) {
        final List<SelectedMember> selected = new ArrayList<>();
        for (ModelGroup group : groups) {
            final SelectedMember selectedMember = new SelectedMember(group.getGroupId().toString(), "MODEL_GROUP", group.getLocalisedName());
            selectedMember.setGroupAdmin(isGroupAdmin(group.getGroupId(), ApplicationFile.getInstance().getSession().getLoggedInUserUuid()));
            if (AppUtils.ObjectUtils.isNotNull(group.getImageUrl()))
                selectedMember.setProfilePictureUrl(group.getImageUrl());

            if (AppUtils.ObjectUtils.isEqual(group.getType(), "OPEN")) selectedMember.setCloseGroup(false);
            else selectedMember.setCloseGroup(true);

            for (SelectedMember e : getMvpView().getSelectedMembers()) {
                if (AppUtils.ObjectUtils.isEqual(e.getEntityId(), selectedMember.getEntityId())) {
                    selectedMember.setSelected(true);
                    break;
                }
            }
            selected.add(selectedMember);
        }
        return selected;
    }

    /**
     * True only when a local membership row exists and is admin or super admin.
     */
    private boolean isGroupAdmin(UUID groupId, UUID userId) {
        ModelGroupMember member = dataManager.getModelGroupMemberRepository().findMember(groupId, userId);
        return AppUtils.ObjectUtils.isNotNull(member) && (member.isSuperAdmin() || member.isAdmin());
    }


    /**
     * Pipeline: a 300 ms debounce keeps only the last term of a burst, so typing "a" then "ab"
     * quickly sends just "ab". distinctUntilChanged drops a repeat of the previous term, and
     * switchMap discards an older fetch once a newer term arrives. fetchColleagues runs inside
     * that switchMap on the thread the debounce emits on.
     */
    public void searchContacts(String searchTerm) {
        getMvpView().showProgress();
        if (contactSearchDisposable == null || contactSearchDisposable.isDisposed())
        getCompositeDisposable().add(
                contactSearchDisposable = searchSubject.debounce(300L, TimeUnit.MILLISECONDS)
                        .distinctUntilChanged()
                        .switchMap(new Function<String, ObservableSource<ContactSearchResult>>() {
                            @Override
                            public ObservableSource<ContactSearchResult> apply(String searchTerm) throws Exception {
                                return Observable.just(fetchColleagues(searchTerm));
                            }
                        })
                        .observeOn(getSchedulerProvider().ui())
                        .switchMap(new Function<ContactSearchResult, ObservableSource<SearchDiffResult>>() {
                            @Override
                            public ObservableSource<SearchDiffResult> apply(ContactSearchResult result) throws Exception {
                                // A failed or empty-data result becomes a SearchDiffResult with no
                                // diff and no loaded flag, so the subscriber only hides the
                                // progress bar.
                                if (result.success && AppUtils.ObjectUtils.isNotNull(result.getData())) {
                                   if(AppUtils.ObjectUtils.isNotNull(getMvpView())) getMvpView().showContacts((List<ModelContact>) result.getData());
                                    // Rows from a search are removable, unlike the group
                                    // preselection built with true.
                                    final ArrayList<SelectedMember> latest = toSelectedMembers((ArrayList<ModelContact>) result.getData(), false);
                                    // The diff is computed before setAllMembers replaces the
                                    // view's rows, so it describes the change from the old rows to
                                    // the new ones.
                                    final DiffUtil.DiffResult selectedMemberDiffResult = DiffUtil.calculateDiff(new SelectedMemberDiffCallback(getMvpView().getAllMembers(), latest));

                                    final SearchDiffResult finalResult = new SearchDiffResult(selectedMemberDiffResult);
                                    finalResult.setContactsLoaded(result.success);
                                    if(getMvpView() != null) getMvpView().setAllMembers(latest);
                                    return Observable.just(finalResult);
                                }

                                return Observable.just(new SearchDiffResult(null));

                            }
                        }).onExceptionResumeNext(Observable.just(new SearchDiffResult(null)))
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<SearchDiffResult>() {
                            @Override
                            public void accept(SearchDiffResult diffResult) throws Exception {
                                getMvpView().hideProgress();
                                if (AppUtils.ObjectUtils.isTrue(diffResult.isContactsLoaded())) {
                                    getMvpView().applyDiff(diffResult.getDiffResult());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                getMvpView().hideProgress();
                                throwable.printStackTrace();
                            }
                        })
        );
        // A blank term is sent as the empty string, so whitespace-only input and empty input count
        // as the same term for distinctUntilChanged.
        searchSubject.onNext(AppUtils.ObjectUtils.isNotBlank((searchTerm)) ? searchTerm : "");

    }

    /**
     * Filters local groups by the debounced term. This uses its own subject, separate from the
     * contact search.
     */
    public void searchGroups(String searchTerm) {
        getMvpView().showProgress();

        if (groupSearchDisposable == null || groupSearchDisposable.isDisposed())
        getCompositeDisposable().add(
                groupSearchDisposable = groupSearchSubject.debounce(300L, TimeUnit.MILLISECONDS)
                        .distinctUntilChanged()
                        .switchMap(new Function<String, ObservableSource<ArrayList<ModelGroup>>>() {
                            @Override
                            public ObservableSource<ArrayList<ModelGroup>> apply(String searchTerm) throws Exception {
                                // Reads all stored groups on each debounced term, then filters
                                // them in memory; with no stored groups the result is an empty
                                // list.
                                final ArrayList<ModelGroup> groups = RepositoryHolder.Companion.getInstance().getModelGroupRepository().findAllOrdered();
                                if (AppUtils.ObjectUtils.isNotEmpty(groups))
                                    return Observable.just(filterGroups(groups, searchTerm));
                                else return Observable.just(filterGroups(new ArrayList<>(), searchTerm));
                            }
                        }).switchMap(new Function<ArrayList<ModelGroup>, ObservableSource<SearchDiffResult>>() {
                    @Override
                    public ObservableSource<SearchDiffResult> apply(ArrayList<ModelGroup> groups) throws Exception {

                        final List<SelectedMember> latest = groupsToSelectedMembers(groups);
                        final DiffUtil.DiffResult selectedMemberDiffResult = DiffUtil.calculateDiff(new SelectedMemberDiffCallback(getMvpView().getAllMembers(), latest));

                        final SearchDiffResult finalResult = new SearchDiffResult(selectedMemberDiffResult);
                        finalResult.setGroupsLoaded(true);
                        // setAllMembers runs in doOnNext on the UI scheduler, so the view's rows
                        // are replaced before the subscriber dispatches the diff.
                        return Observable.just(finalResult).observeOn(getSchedulerProvider().ui())
                                .doOnNext(new Consumer<SearchDiffResult>() {
                                    @Override
                                    public void accept(SearchDiffResult r) throws Exception {
                                        getMvpView().setAllMembers(latest);
                                    }
                                });

                    }
                })
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<SearchDiffResult>() {
                            @Override
                            public void accept(SearchDiffResult diffResult) throws Exception {
                                getMvpView().hideProgress();
                                if (AppUtils.ObjectUtils.isTrue(diffResult.isGroupsLoaded())) {
                                    getMvpView().applyDiff(diffResult.getDiffResult());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                getMvpView().hideProgress();
                                throwable.printStackTrace();
                            }
                        })
        );
        groupSearchSubject.onNext(AppUtils.ObjectUtils.isNotBlank((searchTerm)) ? searchTerm : "");

    }
}
