/*
 * Loads, pages and edits the list of feed posts that a FeedPostView shows for one node, and keeps
 * the local repository in step with the server. Older posts are read from the repository in pages
 * of 20 and appended below the current list. Newer posts are first fetched through the
 * CommentService and saved with their comments, then read back from the repository. Each list
 * rebuild is diffed against the view's current list and handed to the view as a DiffUtil result,
 * with the work done on a single-thread executor and results delivered on the main-thread
 * scheduler. The canLoad flags keep one load of each kind in flight, and the reached-end flags
 * stop paging after a short page; initService must run first, because newer loads call the service
 * it creates.
 */
package com.callevik.android.ui.feedPost;

import android.util.Log;
import android.util.Pair;

import androidx.recyclerview.widget.DiffUtil;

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
import com.callevik.android.models.SPNewsFeedModel;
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
import io.reactivex.schedulers.Schedulers;

import retrofit2.Call;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FeedPostPresenter <V extends FeedPostView> extends BasePresenter<V> {
    /**
     * A pool of exactly one thread, so the background steps of every list operation in this class
     * run one after another and never concurrently with each other.
     */
    public Executor executor;
    ObjectMapper objectMapper;
    /**
     * canLoadNew stops overlapping newer loads. reachedNewestEnd is set only to true, after a
     * fetch returns fewer than 20 posts, so once set, newer loads stop for the life of the
     * presenter.
     */
    private boolean reachedNewestEnd = false, canLoadNew = true;
    /**
     * reachedOldestEnd is recomputed from each page size. Once it is true, the load branch of
     * loadOlderPosts is never entered again, so it stays true.
     */
    private boolean reachedOldestEnd = false, canLoadOld = true;
    /**
     * Null until initService runs, and fetchNewPosts uses it without a check.
     */
    private CommentService service;

    public FeedPostPresenter(BaseView view, SchedulerProvider schedulerProvider, CompositeDisposable disposables, ObjectMapper objectMapper) {
        super(view, schedulerProvider, disposables);
        this.objectMapper = objectMapper;
        executor = Executors.newFixedThreadPool(1);
    }

    /**
     * Fetches up to 20 posts relative to item's postId (an empty id when item is null), then
     * converts and stores them. The result is read from the list right after executeQuietly
     * returns. It is true only if onSuccess has run by then; if no callback has added a value, the
     * result is false.
     */
    private Boolean fetchNewPosts(SPNewsFeedModel item) {
        String postId = (item != null) ? item.getPostId() : "";
        canLoadNew = false;
        final ArrayList<Boolean> results = new ArrayList<>();
        // UUID.fromString throws IllegalArgumentException when the view's node id is not a UUID
        // string. Inside loadNewerPosts that exception reaches the error consumer, which hides the
        // loader and sets canLoadNew back.
        Call<SPResult> call = service.fetchComments(UUID.fromString(getView().getNodeId()), postId, 20);
        ApiClient.executeQuietly(call, ApplicationFile.getInstance().getResources().getString(R.string.fetching_feeds), new ResponseCallback2() {
            @Override
            public void onSuccess(SPResult result) {
                ArrayList<HashMap> response = (ArrayList) result.getResponse();
                List<SPNewsFeedModel> models = convertToModels(response);
                saveFeedPosts(models);
                // A short page means nothing newer is left: 7 posts, or none at all, set
                // reachedNewestEnd, while exactly 20 keep newer paging open.
                if (ObjectUtils.isEmpty(models) || models.size() < 20)
                    reachedNewestEnd = true;
                results.add(true);
            }

            @Override
            public void onError(SPResult result) {
                Log.d("", "");
                results.add(false);
            }
        });
        if (results.size() == 0) {
            results.add(false);
        }
        return results.get(0);
    }

    /**
     * canLoadNew is cleared here before the background step starts, so a second call cannot
     * pass this check until the subscriber sets it back.
     */
    private synchronized void loadNewerPosts() {
        if (ObjectUtils.isTrue(canLoadNew) && ObjectUtils.isFalse(reachedNewestEnd)) {
            canLoadNew = false;
            // The loader is shown only when a connection is reported, but the load goes ahead
            // either way.
            if (PhoneHelper.isNetworkConnected()) {
                getView().showLoader();
            }
            // The fetch, the repository reads and the diff all run inside this flatMap on the
            // executor thread; only the subscriber touches the view on the main thread.
            getDisposables().add(Observable.just(1).flatMap(new Function<Integer, ObservableSource<Pair<Boolean, DiffUtil.DiffResult>>>() {
                @Override
                public ObservableSource<Pair<Boolean, DiffUtil.DiffResult>> apply(Integer integer) throws Exception {
                    List<SPNewsFeedModel> list = new ArrayList<>();
                    // The anchor is the last post in the list with a non-empty postId, taken
                    // before the fetch so the request starts from it.
                    SPNewsFeedModel oldestTopPost = findLastValidPost((ArrayList<SPNewsFeedModel>) getView().getPosts());
                    Boolean isSuccess = fetchNewPosts(oldestTopPost);
                    DiffUtil.DiffResult diffResult = null;
                    if (ObjectUtils.isTrue(isSuccess)) {
                        // With two or more posts, the new list keeps all but the last entry and
                        // then appends up to 20 rows from findByNodeIdBefore, anchored at the last
                        // valid post's createdOn. For example, [A, B, C] where C has a postId
                        // keeps [A, B] and adds the rows read for C. With zero or one post, the
                        // list becomes up to 20 rows from findRecentByNodeId.
                        if (getView().getPosts().size() > 1) {
                            oldestTopPost = findLastValidPost((ArrayList<SPNewsFeedModel>) getView().getPosts());
                            list.addAll(getView().getPosts().subList(0, getView().getPosts().size() - 1)); // all but the last post
                            list.addAll(dataManager.getModelFeedAndPostRepository().findByNodeIdBefore(getView().getNodeId(), oldestTopPost.getCreatedOn(), 20L)); // adding from DB
                        } else {
                            list.addAll(dataManager.getModelFeedAndPostRepository().findRecentByNodeId(getView().getNodeId(), 20L)); // adding from DB
                        }
                        // The diff must be taken before setPosts replaces the list; taken
                        // afterwards, it would compare the new list with itself.
                        diffResult = DiffUtil.calculateDiff(new FeedPostDiffCallback(getView().getPosts(), list));
                        getView().setPosts(list);
                    }
                    // A failed fetch sends a null diff, and the subscriber then only hides the
                    // loader.
                    return Observable.just(new Pair<>(isSuccess, diffResult));
                }
            }).subscribeOn(Schedulers.from(executor)).observeOn(getSchedulerProvider().mainThread()).subscribe(new Consumer<Pair<Boolean, DiffUtil.DiffResult>>() {
                @Override
                public void accept(Pair<Boolean, DiffUtil.DiffResult> pair) {
                    if (ObjectUtils.isTrue(pair.first.booleanValue())) {
                        getView().setViewHolderCallback(pair.second);
                    } else {
                        getView().hideLoading();
                    }
                    // The error handler below also sets canLoadNew back, so a failed load does
                    // not stop later ones.
                    canLoadNew = true;
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    throwable.printStackTrace();
                    getView().hideLoading();
                    canLoadNew = true;
                }
            }));
        }
    }

    /**
     * Scans from the end for the first post with a non-empty postId; for example, [A(id), B(id),
     * C(no id)] returns B. If no post has an id, the loop stops at index 0 and returns that first
     * post. An empty list returns null, which fetchNewPosts turns into an empty postId.
     */
    private SPNewsFeedModel findLastValidPost(ArrayList<SPNewsFeedModel> posts) {
        SPNewsFeedModel model = null;
        for (int i = posts.size() - 1; i >= 0; i--) {
            model = posts.get(i);
            if (ObjectUtils.isNotEmpty(model.getPostId()))
                break;
        }
        return model;
    }

    /**
     * Resolves a user id that has no stored contact. A progress dialog shows when the task starts,
     * transform makes the profile request through fetchContactUserId, and the dialog is dismissed
     * on both result and error. On success, loadPost runs again with the returned id and repeats
     * its stored-contact check now that the contact has been saved. Any error shows the
     * no-user-found message.
     */
    private void fetchPostDetails(UUID id) {
        getDisposables().add(new AsyncTaskRunner<UUID, UUID>().runUseCase(new AsyncTaskRunner.AsyncTask2<UUID, UUID>(id) {
            @Override
            public void onStart() {
                super.onStart();
                PhoneHelper.showProgressDialog(ApplicationFile.getInstance().getResources().getString(R.string.fetching_details));
            }

            @Override
            public UUID transform(UUID result) {
                return fetchContactUserId(result);
            }

            @Override
            public void onResult(UUID id) {
                super.onResult(id);
                PhoneHelper.dismissProgressDialog();
                loadPost(id);
            }

            @Override
            public void onError(Throwable throwable) {
                PhoneHelper.dismissProgressDialog();
                getView().showMessage(R.string.no_user_found);
            }
        }));
    }

    /**
     * Requests the user's profile and builds a contact from the first entry of its companyDetails
     * list. The contact gets the entry's officialEmail and the type COLLEAGUE, then is saved. The
     * one-element array lets the anonymous callback assign the contact, and the id is read from it
     * after executeQuietly returns.
     */
    private UUID fetchContactUserId(UUID userId) {
        final ContactSearchResult searchResult = new ContactSearchResult();
        final ModelContact[] contact = {null};
        InviteApi api = ApiClient.getRetrofit().create(InviteApi.class);
        Call<SPResult> call = api.getUserProfile(userId);
        final ObjectMapper mapper = ApplicationFile.getInstance().getObjectMapper();

        ApiClient.executeQuietly(call, " ", new ResponseCallback2() {
            @Override
            public void onSuccess(SPResult result) {
                // The response becomes a map keyed by section name, where companyDetails holds a
                // list of maps.
                HashMap<String, ArrayList<HashMap>> response = mapper.convertValue(result.getResponse(), HashMap.class);
                ArrayList<HashMap> companyDetails = response.get("companyDetails");
                if (ObjectUtils.isNotEmpty(companyDetails)) {
                    // String.valueOf turns a missing officialEmail into the text "null" rather
                    // than a null reference.
                    String email = String.valueOf(companyDetails.get(0).get("officialEmail"));
                    contact[0] = mapper.convertValue(companyDetails.get(0), ModelContact.class);
                    contact[0].setEmail(email);
                }
                contact[0].setType("COLLEAGUE");
                try {
                    dataManager.getModelContactRepository().saveContact(contact[0]);
                } catch (SQLException e) {
                    e.printStackTrace();
                    contact[0] = null;
                }
                searchResult.setSuccess(true);
            }

            @Override
            public void onError(SPResult result) {
                searchResult.setData(result);
                searchResult.setSuccess(false);
            }
        });
        return contact[0].getUserId();
    }

    /**
     * Marks every comment on the post SENT and upserts it. saveFeedPosts calls this only after the
     * post itself has been written.
     */
    private static void saveComments(SPNewsFeedModel model) {
        for (ModelComment comment : model.getComments()) {
            comment.setStatus("SENT");
            ModelComment.upsert(comment, true, false);
        }
    }

    /**
     * Writes each post with createOrUpdate. When the same node and post id are already stored, the
     * stored mediaInfo replaces the incoming one, which convertToModels has stripped of its
     * thumbnail. A failed lookup is only logged and the post is written with its incoming
     * mediaInfo. A failed write skips that post's comments, and the method returns true in every
     * case.
     */
    private Boolean saveFeedPosts(List<SPNewsFeedModel> posts) {
        for (SPNewsFeedModel post : posts) {
            SPNewsFeedModel existing = null;
            try {
                existing = dataManager.getModelFeedAndPostRepository().findPost(post.getNodeId(), post.getPostId());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (ObjectUtils.isNotNull(existing)) {
                post.setMediaInfo(existing.getMediaInfo());
            }
            try {
                dataManager.getModelFeedAndPostRepository().getDao().createOrUpdate(post);
                saveComments(post);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private void navigateToPost(UUID id) {
        getView().navigateToPost(id);
    }

    /**
     * Converts each raw response entry into an SPNewsFeedModel with the injected ObjectMapper. For
     * a LinkedHashMap entry that has a mediaInfo value, the thumbnail key is removed from
     * mediaInfo first, so the model is built without it. Other entries are converted unchanged.
     */
    private List<SPNewsFeedModel> convertToModels(List<HashMap> newsFeedPosts) {
        List<SPNewsFeedModel> models = new ArrayList<>();
        for (HashMap jsonObject : newsFeedPosts) {
            if (jsonObject instanceof LinkedHashMap && ObjectUtils.isNotNull(jsonObject.get("mediaInfo"))) {
                HashMap mediaInfoJo = (HashMap) jsonObject.get("mediaInfo");
                mediaInfoJo.remove("thumbnail");
            }
            SPNewsFeedModel model = objectMapper.convertValue(jsonObject, SPNewsFeedModel.class);
            models.add(model);
        }
        return models;
    }

    /**
     * Must run before any load that reaches fetchNewPosts, including a loadOlderPosts call that
     * goes on to loadNewerPosts.
     */
    public void initService() {
        service = ApiClient.getRetrofit().create(CommentService.class);
    }

    /**
     * On the executor, finds the post with this id in the view's list and replaces it with the
     * copy read from the repository, if one exists, then asks the view to update that row. The
     * index is counted by hand during iteration, and -1 means no match, which leaves the view
     * alone. A null repository copy keeps the old entry, but the row is still updated.
     */
    public void scrollToPost(String id) {
        getDisposables().add(Observable.just(id).flatMap(new Function<String, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(String postId) throws Exception {
                int index = -1;
                for (SPNewsFeedModel post : getView().getPosts()) {
                    index++;
                    if (ObjectUtils.isEqual(post.getPostId(), postId)) {
                        SPNewsFeedModel model = dataManager.getModelFeedAndPostRepository().findPost(post.getNodeId(), post.getPostId());
                        if (model != null) {
                            getView().getPosts().set(index, model);
                        }
                        return Observable.just(index);
                    }
                }
                return Observable.just(-1);
            }
        }).observeOn(getSchedulerProvider().mainThread()).subscribeOn(Schedulers.from(executor)).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer index) {
                if (ObjectUtils.isNotEqual(index, -1)) {
                    getView().updateItemAt(index);
                }
            }
        }));
    }

    /**
     * An entry with a matching postId is replaced in place and its index goes to updateItemAt.
     * Otherwise the post is inserted at position 0 and -1 is reported, which the subscriber takes
     * as an insertion: it scrolls to the top and inserts item 0. Only the first match is replaced.
     */
    public void prependPost(final SPNewsFeedModel post) {
        getDisposables().add(Observable.just(true).flatMap(new Function<Boolean, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(Boolean aBoolean) {
                int i = -1;
                for (SPNewsFeedModel model : getView().getPosts()) {
                    ++i;
                    if (ObjectUtils.isEqual(model.getPostId(), post.getPostId())) {
                        getView().getPosts().set(i, post);
                        return Observable.just(i);
                    }
                }
                getView().getPosts().add(0, post); // adding first post to view recycler
                return Observable.just(-1);
            }
        }).observeOn(getSchedulerProvider().mainThread()).subscribeOn(Schedulers.from(executor)).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                if (ObjectUtils.isNotEqual(integer, -1)) {
                    getView().updateItemAt(integer);
                } else {
                    getView().scrollToItem(0);
                    getView().insertItemAt(0);
                }
            }
        }));
    }

    /**
     * Takes one of three paths: navigate when a contact with this user id is stored, fetch the
     * profile when online, or otherwise show the no-internet state.
     */
    public void loadPost(UUID id) {
        if (dataManager.getModelContactRepository().existsByUserId(id)) {
            navigateToPost(id);
        } else if (PhoneHelper.isNetworkConnected()) {
            fetchPostDetails(id);
        } else {
            getView().showNoInternet();
        }
    }

    /**
     * Removes only the first entry with a matching postId and tells the view which index was
     * removed; -1 means no match and leaves the view unchanged. Returning right after remove keeps
     * the for-each from going on over a list it has just changed.
     */
    public void removePost(final SPNewsFeedModel post) {
        getDisposables().add(Observable.just(true).flatMap(new Function<Boolean, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(Boolean aBoolean) {
                int i = -1;
                for (SPNewsFeedModel model : getView().getPosts()) {
                    ++i;
                    if (ObjectUtils.isEqual(model.getPostId(), post.getPostId())) {
                        getView().getPosts().remove(i);
                        return Observable.just(i);
                    }
                }
                return Observable.just(-1);
            }
        }).observeOn(getSchedulerProvider().mainThread()).subscribeOn(Schedulers.from(executor)).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                if (ObjectUtils.isNotEqual(integer, -1)) {
                    getView().removeItemAt(integer);
                }
            }
        }));
    }

    /**
     * canLoadOld is cleared synchronously here, as canLoadNew is in loadNewerPosts, so a second
     * call cannot start until the subscriber sets it back.
     */
    public synchronized void loadOlderPosts() {
        // This branch reads only from the repository; any network call comes from the
        // loadNewerPosts call that may follow.
        if (ObjectUtils.isTrue(canLoadOld) && ObjectUtils.isFalse(reachedOldestEnd)) {
            canLoadOld = false;
            getDisposables().add(Observable.just(1).flatMap(new Function<Integer, ObservableSource<Pair<Boolean, DiffUtil.DiffResult>>>() {
                @Override
                public ObservableSource<Pair<Boolean, DiffUtil.DiffResult>> apply(Integer integer) throws Exception {
                    List<SPNewsFeedModel> allList = new ArrayList<>(); // main post list
                    List<SPNewsFeedModel> smallList;
                    // With an empty list, the first page is the 20 most recent stored posts.
                    // Otherwise, up to 20 rows from findByNodeIdBefore, anchored at the last
                    // post's createdOn, are appended after the current posts.
                    if (ObjectUtils.isEmpty(getView().getPosts())) {
                        smallList = dataManager.getModelFeedAndPostRepository().findRecentByNodeId(getView().getNodeId(), 20L);
                        allList.addAll(smallList);
                    } else {
                        SPNewsFeedModel lastPost = (SPNewsFeedModel) ObjectUtils.getLast((ArrayList) getView().getPosts());
                        smallList = dataManager.getModelFeedAndPostRepository().findByNodeIdBefore(getView().getNodeId(), lastPost.getCreatedOn(), 20L);
                        allList.addAll(getView().getPosts());
                        allList.addAll(smallList);
                    }

                    // A full page of 20 keeps older paging open, while 19 or fewer set
                    // reachedOldestEnd, and the same value goes out as pair.first.
                    reachedOldestEnd = smallList.size() < 20;
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new FeedPostDiffCallback(getView().getPosts(), allList));
                    getView().setPosts(allList);
                    return Observable.just(new Pair<>(reachedOldestEnd, diffResult));
                }
            }).subscribeOn(Schedulers.from(executor)).observeOn(getSchedulerProvider().mainThread()).subscribe(new Consumer<Pair<Boolean, DiffUtil.DiffResult>>() {
                @Override
                public void accept(Pair<Boolean, DiffUtil.DiffResult> pair) {
                    // Both branches apply the diff; once the oldest end is reached, a newer load
                    // starts as well.
                    if (ObjectUtils.isTrue(pair.first.booleanValue())) {
                        getView().setViewHolderCallback(pair.second);
                        loadNewerPosts();
                    } else {
                        getView().setViewHolderCallback(pair.second);
                    }
                    // As with loadNewerPosts, the error handler also sets canLoadOld back, so
                    // paging can resume.
                    canLoadOld = true;
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    throwable.printStackTrace();
                    canLoadOld = true;
                }
            }));
        } else if (ObjectUtils.isTrue(canLoadOld) && ObjectUtils.isTrue(reachedOldestEnd)) {
            loadNewerPosts();
        }
    }
}
