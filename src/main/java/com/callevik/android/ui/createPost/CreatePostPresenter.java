/*
 * Sends a text post on an io thread, then updates the local copy on the main thread and closes the
 * view. submitPost wraps the blocking addPost call in an Observable and adds its subscription to
 * the shared disposables. addPost turns the callback-based API call into a success flag and the
 * server's copy of the post. On success the locally queued post is replaced by the server copy
 * marked SENT; on failure the local copy is marked RETRY.
 */
package com.callevik.android.ui.createPost;

import android.util.Log;
import android.util.Pair;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.CommentService;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;
import com.callevik.android.utils.validation.ValidationUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a text post to the server and records the outcome in local dataManager.
 */
public class CreatePostPresenter<V extends CreatePostView> extends BasePresenter<V> {

    public CreatePostPresenter(BaseView view, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable disposables) {
        super(view, schedulerProvider, disposables);
    }

    /**
     * The lists are read right after executeQuietly returns, so this works only if a callback has
     * already run by then; the lists let the anonymous callback hand back its values. If no
     * callback has run, the result counts as a failure with no post.
     */
    private Pair<Boolean, SPNewsFeedModel> addPost(SPNewsFeedModel post) {
        final List<Boolean> flag = new ArrayList<>();
        final List<SPNewsFeedModel> postDetails = new ArrayList<>();

        CommentService commentService = ApiClient.getRetrofit().create(CommentService.class);

        ApiClient.executeQuietly(
                commentService.createFeedPost(post.getPostId(), post), R.string.adding_post,
                new ResponseCallback2() {
                    @Override
                    public void onError(SPResult result) {
                        Log.d("", "");
                        postDetails.add(null);
                        flag.add(Boolean.FALSE);
                    }

                    @Override
                    public void onSuccess(SPResult result) {
                        Object response = result.getResponse();
                        // Converts the response body into a post with the app's shared object
                        // mapper.
                        SPNewsFeedModel postDetail = ApplicationFile.getInstance().getObjectMapper().convertValue(response, SPNewsFeedModel.class);
                        postDetails.add(postDetail);
                        flag.add(Boolean.TRUE);
                    }
                });
        if (flag.size() == 0) {
            flag.add(Boolean.FALSE);
            postDetails.add(null);
        }
        return new Pair<>(flag.get(0), postDetails.get(0));
    }

    /**
     * synchronized covers only building and subscribing the chain; the network call runs later on
     * the io scheduler.
     */
    protected synchronized void submitPost(final SPNewsFeedModel post) {
        getDisposables().add(
                Observable
                        .just(Boolean.TRUE)
                        .flatMap(new Function<Boolean, ObservableSource<Pair<Boolean, SPNewsFeedModel>>>() {
                            @Override
                            public ObservableSource<Pair<Boolean, SPNewsFeedModel>> apply(Boolean retVal) {
                                // addPost blocks, and calling it inside flatMap makes it run on
                                // the io scheduler chosen by subscribeOn instead of on the
                                // caller's thread.
                                return Observable.just(addPost(post));
                            }
                        })
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().mainThread())
                        .subscribe(
                                new io.reactivex.functions.Consumer<Pair<Boolean, SPNewsFeedModel>>() {
                                    @Override
                                    public void accept(Pair<Boolean, SPNewsFeedModel> booleanSPNewsFeedModelPair) {
                                        // On success the queued local post is deleted through its
                                        // original object and the server copy is stored as SENT.
                                        // The view is closed after either outcome.
                                        if (ValidationUtils.isTrue(booleanSPNewsFeedModelPair.first)) {
                                            SPNewsFeedModel.deletePost(post);
                                            booleanSPNewsFeedModelPair.second.setPostState("SENT");
                                            SPNewsFeedModel.upsertPost(booleanSPNewsFeedModelPair.second);
                                        } else {
                                            post.setPostState("RETRY");
                                            SPNewsFeedModel.upsertPost(post);
                                        }
                                        ((CreatePostView) getView()).close();
                                    }
                                }));
    }
}
