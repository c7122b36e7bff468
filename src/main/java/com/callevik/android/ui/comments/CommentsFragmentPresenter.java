/*
 * Loads, counts and marks comments for a CommentsView, doing the database and network work on the
 * io scheduler and delivering results on the ui scheduler. loadComments reads a post's comments
 * from the local repository, diffs them against the list the view currently shows, and passes both
 * to showComments. When two or fewer are stored, it first calls fetchCommentsFromServer once; that
 * call saves the server copies as SENT, sets hasFetchedFromServer and reloads. loadCommentDetails
 * opens a comment when a contact with that id exists locally; otherwise it fetches the user's
 * profile, saves it as a contact and calls itself again. Subscriptions go into the shared
 * composite disposable, except the ones made by the two mark-seen methods.
 */
package com.callevik.android.ui.comments;

import android.util.Log;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.DiffUtil;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.CommentService;
import com.callevik.android.api.InviteApi;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.forwardMessage.ContactSearchResult;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.scheduler.SchedulerProvider;
import com.callevik.android.utils.scheduler.rx.AsyncTaskRunner;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;

public class CommentsFragmentPresenter<V extends CommentsView> extends BasePresenter<V> {

    /**
     * Stops loadComments from fetching more than once. It is set after the first server fetch
     * emits, whether that fetch reported success or not, so the reload that follows shows whatever
     * is stored.
     */
    private boolean hasFetchedFromServer = false;

    /**
     * Written by fetchContactDetails from the profile response and read back for its user id.
     */
    private ModelContact contact;

    public CommentsFragmentPresenter(BaseView baseView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(baseView, schedulerProvider, compositeDisposable);
    }

    /**
     * Each comment is changed in place before its upsert, so the caller's list also ends up with
     * status SENT.
     */
    private void markAsSent(List<ModelComment> comments) {
        for (ModelComment modelComment : comments) {
            modelComment.setStatus("SENT");
            ModelComment.upsert(modelComment, true, false);
        }
    }

    /**
     * Passes the repository's countUnseenInChat result for this id to scrollToPosition; a null
     * count is skipped and errors are only printed.
     */
    public void loadReplyCount(UUID commentId) {
        getCompositeDisposable().add(countReplies(commentId)
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(aLong -> {
                    if (aLong != null) {
                        getMvpView().scrollToPosition(aLong);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                }));
    }

    /**
     * Same flow as loadReplyCount, but the value comes from countUnseenPostComments.
     */
    public void loadCommentCount(UUID commentId) {
        getCompositeDisposable().add(countAllComments(commentId)
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(aLong -> {
                    if (aLong != null) {
                        getMvpView().scrollToPosition(aLong);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                }));
    }

    private void openLocalComment(UUID fromCommentId) {
        getMvpView().openComment(fromCommentId);
    }

    private void fetchCommentFromServer(UUID fromCommentId) {
        // The task shows a progress dialog in onStart and resolves the profile in transform. In
        // onResult it dismisses the dialog and re-enters loadCommentDetails with the returned user
        // id, which then finds the saved contact locally.
        getCompositeDisposable().add(new AsyncTaskRunner<UUID, UUID>().runUseCase(new AsyncTaskRunner.AsyncTask2<UUID, UUID>(fromCommentId) {
            @Override
            public void onStart() {
                super.onStart();
                PhoneHelper.showProgressDialog(ApplicationFile.getInstance().getContext().getString(R.string.fetching_details));
            }

            @Override
            public UUID transform(UUID aVoid) {
                return fetchContactDetails(aVoid);
            }

            @Override
            public void onResult(UUID uuid) {
                super.onResult(uuid);
                PhoneHelper.dismissProgressDialog();
                loadCommentDetails(uuid);
            }

            // Dismisses the dialog on failure too, so it is not left open behind the no-user
            // message.
            @Override
            public void onError(Throwable e) {
                PhoneHelper.dismissProgressDialog();
                getMvpView().showMessage(R.string.no_user_found);
            }
        }));
    }

    /**
     * Loads the unseen comments for this id, clears each one's unseen flag and upserts it on the
     * io scheduler, then discards the collected list. This subscription is not added to the
     * composite disposable, so it is not disposed with the others.
     */
    public void markCommentsSeen(UUID commentId) {
        try {
            Observable.just(commentId)
                    .flatMap(new Function<UUID, ObservableSource<List<ModelComment>>>() {
                        @Override
                        public ObservableSource<List<ModelComment>> apply(UUID uuid) throws Exception {
                            // An exception from the repository here goes to the error consumer
                            // below, not to the surrounding catch, which only covers building the
                            // chain.
                            return Observable.just(dataManager.getModelCommentRepository().findUnseenPostComments(uuid));
                        }
                    })
                    .flatMap(new Function<List<ModelComment>, ObservableSource<List<ModelComment>>>() {
                        @Override
                        public ObservableSource<List<ModelComment>> apply(List<ModelComment> modelComments) {
                            // An empty result still yields one empty list through toList, so the
                            // success consumer runs either way.
                            return Observable.fromIterable(modelComments).flatMap(new Function<ModelComment, ObservableSource<ModelComment>>() {
                                @Override
                                public ObservableSource<ModelComment> apply(ModelComment comment) {
                                    comment.setUnseen(false);
                                    ModelComment.upsert(comment, false, true);
                                    return Observable.just(comment);
                                }
                            }).toList().toObservable();
                        }
                    })
                    .subscribeOn(getScheduler().io())
                    .observeOn(getScheduler().ui())
                    .subscribe(new Consumer<List<ModelComment>>() {
                        @Override
                        public void accept(List<ModelComment> modelComments) {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as markCommentsSeen, but it selects the unseen comments by chat id.
     */
    public void markRepliesSeen(UUID commentId) {
        try {
            Observable.just(commentId)
                    .flatMap(new Function<UUID, ObservableSource<List<ModelComment>>>() {
                        @Override
                        public ObservableSource<List<ModelComment>> apply(UUID uuid) throws Exception {
                            return Observable.just(dataManager.getModelCommentRepository().findUnseenByChatId(uuid));
                        }
                    })
                    .flatMap(new Function<List<ModelComment>, ObservableSource<List<ModelComment>>>() {
                        @Override
                        public ObservableSource<List<ModelComment>> apply(List<ModelComment> modelComments) {
                            return Observable.fromIterable(modelComments).flatMap(new Function<ModelComment, ObservableSource<ModelComment>>() {
                                @Override
                                public ObservableSource<ModelComment> apply(ModelComment comment) {
                                    comment.setUnseen(false);
                                    ModelComment.upsert(comment, false, true);
                                    return Observable.just(comment);
                                }
                            }).toList().toObservable();
                        }
                    })
                    .subscribeOn(getScheduler().io())
                    .observeOn(getScheduler().ui())
                    .subscribe(new Consumer<List<ModelComment>>() {
                        @Override
                        public void accept(List<ModelComment> modelComments) {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id is checked as a contact user id. A local match opens at once; otherwise a network
     * connection triggers a profile fetch; with neither, the user sees the no-connection message.
     */
    public void loadCommentDetails(UUID commentId) {
        if (dataManager.getModelContactRepository().existsByUserId(commentId)) {
            openLocalComment(commentId);
        } else if (PhoneHelper.isNetworkConnected()) {
            fetchCommentFromServer(commentId);
        } else {
            getMvpView().showMessage(R.string.no_internet_connection);
        }
    }

    /**
     * Loads every comment stored for this chat id and diffs it against the view's list off the
     * main thread. It shows the result without the server fallback that loadComments uses, and
     * errors are not shown to the user.
     */
    public void loadReplies(UUID fromUserId) {
        getCompositeDisposable().add(Observable.just(fromUserId)
                .flatMap(new Function<UUID, ObservableSource<Pair<DiffUtil.DiffResult, List<ModelComment>>>>() {
                    @Override
                    public ObservableSource<Pair<DiffUtil.DiffResult, List<ModelComment>>> apply(UUID id) throws Exception {
                        ArrayList<ModelComment> commentsToAdd = new ArrayList<>();
                        commentsToAdd.addAll(dataManager.getModelCommentRepository().findByChatId(id, true));
                        // The view's list is read on the io thread, so it must not change while
                        // the diff runs, or the dispatched positions will not match the rows.
                        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new CommentsDiffCallback(getMvpView().getComments(), commentsToAdd));
                        return Observable.just(new Pair<>(diffResult, commentsToAdd));
                    }
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe((diffUtilResultListPair) -> {
                    getMvpView().showComments(diffUtilResultListPair);
                }, (e) -> {
                    Log.d("", "");
                }));
    }

    public void loadComments(UUID fromUserId) {
        getCompositeDisposable().add(Observable.just(fromUserId)
                .flatMap(new Function<UUID, ObservableSource<Pair<DiffUtil.DiffResult, List<ModelComment>>>>() {
                    @Override
                    public ObservableSource<Pair<DiffUtil.DiffResult, List<ModelComment>>> apply(UUID id) throws Exception {
                        ArrayList<ModelComment> commentsToAdd = new ArrayList<>();
                        commentsToAdd.addAll(dataManager.getModelCommentRepository().findByEntityId(id, true));
                        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new CommentsDiffCallback(getMvpView().getComments(), commentsToAdd));
                        return Observable.just(new Pair<>(diffResult, commentsToAdd));
                    }
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe((diffUtilResultListPair) -> {
                    // Example: with 3 stored comments, they are shown directly; with 2, one server
                    // fetch runs first, and after it the reloaded list is shown whatever its size.
                    if (diffUtilResultListPair.second.size() > 2) {
                        getMvpView().showComments(diffUtilResultListPair);
                    } else {
                        // Few local comments: fetch once from the server before showing them
                        if (ObjectUtils.isFalse(hasFetchedFromServer)) {
                            fetchCommentsFromServer(String.valueOf(fromUserId));
                        } else {
                            getMvpView().showComments(diffUtilResultListPair);

                        }
                    }

                }, (e) -> {
                    e.printStackTrace();
                }));
    }

    private Observable<Long> countReplies(UUID commentId) {
        return Observable.just(commentId).flatMap(new Function<UUID, ObservableSource<Long>>() {
            @Override
            public ObservableSource<Long> apply(UUID uuid) {
                return Observable.just(dataManager.getModelCommentRepository().countUnseenInChat(uuid));
            }
        });
    }

    private Observable<Long> countAllComments(UUID commentId) {
        return Observable.just(commentId).flatMap(new Function<UUID, ObservableSource<Long>>() {
            @Override
            public ObservableSource<Long> apply(UUID uuid) {
                return Observable.just(dataManager.getModelCommentRepository().countUnseenPostComments(uuid));
            }
        });
    }

    /**
     * Runs fetchComments on io, then on the ui scheduler sets the flag and reloads from the
     * database. The argument must be a UUID string, because it is parsed back for that reload.
     */
    public void fetchCommentsFromServer(String commentId) {
        getCompositeDisposable().add(Observable.just(true)
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean aBoolean) {
                        return Observable.just(fetchComments(commentId));
                    }
                })
                .observeOn(getScheduler().ui())
                .subscribeOn(getScheduler().io())
                .subscribe(aBoolean -> {
                    hasFetchedFromServer = true;
                    loadComments(UUID.fromString(commentId));
                }));
    }

    /**
     * Only the first recorded outcome is read, so a second callback call would not change the
     * result.
     */
    private Boolean fetchComments(String commentId) {
        // Collects the outcome of the request; false when no callback reported one
        List<Boolean> results = new ArrayList<>();
        ApiClient.executeQuietly(ApiClient.getRetrofit().create(CommentService.class).getComments(commentId, ModelComment.ENTITY_TYPE_POST), ApplicationFile.getInstance().getContext().getString(R.string.fetching_comments), new ResponseCallback2() {
            @Override
            public void onError(SPResult spResult) {
                Log.d("", "");
                results.add(false);
            }

            @Override
            public void onSuccess(SPResult spResult) {
                // Turns the response body into comment models with the shared object mapper before
                // they are marked SENT and stored.
                List<ModelComment> commentList = ApplicationFile.getInstance().getObjectMapper().convertValue(spResult.getResponse(), new TypeReference<ArrayList<ModelComment>>() {
                });
                markAsSent(commentList);
                results.add(true);
            }
        });
        if (ObjectUtils.isEmpty(results)) {
            results.add(false);
        }

        return results.get(0);
    }

    /**
     * Requests the user profile and builds a ModelContact from the first companyDetails entry,
     * using its officialEmail as the email and COLLEAGUE as the type. It then saves the contact
     * and returns its user id, which fetchCommentFromServer passes on to loadCommentDetails.
     */
    private UUID fetchContactDetails(UUID fromUserId) {
        ContactSearchResult contactSearchResult = new ContactSearchResult();
        // Cleared first so a contact left by an earlier call cannot be returned for this request.
        contact = null;


        Call<SPResult> result = ApiClient.getRetrofit().create(InviteApi.class).getUserProfile(fromUserId);
        ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();

        ApiClient.executeQuietly(result, " ", new ResponseCallback2() {
            @Override
            public void onSuccess(SPResult spResult) {
                HashMap spResultHashMap = objectMapper.convertValue(spResult.getResponse(), HashMap.class);

                ArrayList<HashMap<String, Object>> userDetails = (ArrayList<HashMap<String, Object>>) spResultHashMap.get("companyDetails");

                if (ObjectUtils.isNotEmpty(userDetails)) {
                    // String.valueOf turns a missing officialEmail into the text "null" rather
                    // than a null reference.
                    String officialEmail = String.valueOf(userDetails.get(0).get("officialEmail"));
                    contact = ApplicationFile.getInstance().getObjectMapper().convertValue(userDetails.get(0), ModelContact.class);
                    contact.setEmail(officialEmail);
                }

                // When companyDetails is empty, no contact was loaded by this request, so this
                // throws.
                contact.setType("COLLEAGUE");

                try {
                    // A save failure is only printed; the method still goes on to return the user
                    // id.
                    dataManager.getModelContactRepository().saveContact(contact);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                contactSearchResult.setSuccess(true);
            }

            @Override
            public void onError(SPResult spResult) {
                contactSearchResult.setData(spResult);
                contactSearchResult.setSuccess(false);
            }
        });

        // Throws when this request loaded no contact, for example after a failed request;
        // fetchCommentFromServer then receives it through onError.
        return contact.getUserId();
    }

}
