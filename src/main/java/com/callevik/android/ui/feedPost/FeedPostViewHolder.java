/*
 * Base view holder for news-feed post rows: subclasses call its protected bind methods to fill
 * counts, attach click handlers and style the like and post-state views from an SPNewsFeedModel.
 * Like and unlike taps update the row at once, then run a blocking API call on the host's io
 * scheduler, write the server's result into the model's likeInfo map, and upsert the post on the
 * ui scheduler. The likeIdle flag is cleared when a like or unlike starts and set again in its
 * subscriber, and bindLikeClick ignores taps while it is clear. Retry and like-list requests use
 * the same host composite disposable and scheduler provider, while post deletion goes through an
 * enqueued API call.
 */
package com.callevik.android.ui.feedPost;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jakewharton.rxbinding.view.RxView;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.JobUploadMedia;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.CommentService;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.comments.CommentsActivity;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.RoundedOutlineProvider2;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import rx.functions.Action1;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public abstract class FeedPostViewHolder extends RecyclerView.ViewHolder {
    /**
     * Filled with the delete string resource when ButterKnife.bind runs in the constructor;
     * showPostOptions shows it as the only menu entry and compares the chosen entry against it.
     */
    @BindString(R.string.delete)
    String DELETE;
    public Context context;
    /**
     * Supplies the composite disposable, schedulers and database helper used by the bind and
     * request methods.
     */
    public FeedPostHost host;
    /**
     * True while no like or unlike request is in flight. likeWithUpdate and unlikeWithUpdate clear
     * it before their request and set it back in their subscriber.
     */
    private boolean likeIdle = true;

    public FeedPostViewHolder(View view, FeedPostHost host) {
        super(view);
        ButterKnife.bind(this, view);
        this.host = host;
        this.context = view.getContext();
    }

    /**
     * Shows the expected count right after a tap, before the server answers: it takes the stored
     * likeCount (null counts as 0) and adds or subtracts one, e.g. a stored 2 with liked=false
     * shows "1 like". The model is not changed, and getLikeInfo() must not be null, which
     * bindLikeClick ensures before either caller runs.
     */
    private void updateLikeText(TextView textView, SPNewsFeedModel sPNewsFeedModel, boolean liked) {
        Integer num = (Integer) sPNewsFeedModel.getLikeInfo().get("likeCount");
        if (ValidationUtils.isNull(num)) {
            num = 0;
        }
        if (ValidationUtils.isTrue(Boolean.valueOf(liked))) {
            num = Integer.valueOf(num.intValue() + 1);
        } else {
            num = Integer.valueOf(num.intValue() - 1);
        }
        // Same wording as bindLikeCount: 0 gives the no-likes string, 1 the singular label, any
        // other value the number followed by the plural label.
        if (ObjectUtils.isEqual(num, 0)) {
            textView.setText(this.context.getString(R.string.no_likes));
            return;
        }
        if (ObjectUtils.isEqual(num, 1)) {
            StringBuilder sb = new StringBuilder();
            sb.append("1 ");
            sb.append(this.context.getString(R.string.like));
            textView.setText(sb.toString());
            return;
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append(num.toString());
        sb2.append(" ");
        sb2.append(this.context.getString(R.string.likes));
        textView.setText(sb2.toString());
    }

    /**
     * Resends a text post. On success the local copy is replaced by the server's copy marked SENT;
     * on failure the local post is marked RETRY so updatePostState shows the retry icon again.
     */
    private void sendPost(FeedPostHost feedPostHost, SPNewsFeedModel sPNewsFeedModel) {
        feedPostHost.getCompositeDisposable().add(Observable.just(Boolean.TRUE).flatMap(new Function<Boolean, ObservableSource<Pair<Boolean, SPNewsFeedModel>>>() {
            @Override
            public ObservableSource<Pair<Boolean, SPNewsFeedModel>> apply(Boolean bool) {
                return Observable.just(FeedPostViewHolder.this.addPost(sPNewsFeedModel));
            }
        }).subscribeOn(feedPostHost.getSchedulerProvider().io()).observeOn(feedPostHost.getSchedulerProvider().io()).subscribe(new Consumer<Pair<Boolean, SPNewsFeedModel>>() {
            @Override
            public void accept(Pair<Boolean, SPNewsFeedModel> pair) {
                // Both database writes run on the io scheduler, since observeOn also uses io.
                if (ValidationUtils.isTrue(pair.first.booleanValue())) {
                    // The local row is removed before the server's copy is stored.
                    SPNewsFeedModel.deletePost(sPNewsFeedModel);
                    pair.second.setPostState("SENT");
                    SPNewsFeedModel.upsertPost(pair.second);
                    return;
                }
                // On failure the same local object is kept and only its state changes.
                sPNewsFeedModel.setPostState("RETRY");
                SPNewsFeedModel.upsertPost(sPNewsFeedModel);
            }
        }));
    }

    /**
     * Fetches the post's likes synchronously. The callbacks record into local lists that are read
     * after executeQuietly returns, so index 0 holds the outcome only when a callback runs within
     * that call. Returns (likes, true) on success and (null, false) otherwise; it blocks, so
     * refreshLikes calls it on the io scheduler.
     */
    private Pair<List<ModelLike>, Boolean> fetchLikes(SPNewsFeedModel sPNewsFeedModel) {
        List statuses = new ArrayList();
        List results = new ArrayList();
        ApiClient.executeQuietly(ApiClient.getRetrofit().create(CommentService.class).getLikes(sPNewsFeedModel.getPostId(), "POST"), R.string.fetching_likes, new ResponseCallback2() {
            @Override
            public void onError(SPResult sPResult) {
                statuses.add(Boolean.FALSE);
                results.add(null);
            }

            @Override
            public void onSuccess(SPResult sPResult) {
                // Jackson converts the untyped response into a list of ModelLike; the anonymous
                // TypeReference carries the element type.
                List likes = ApplicationFile.getInstance().getObjectMapper().convertValue(sPResult.getResponse(), new TypeReference<ArrayList<ModelLike>>() {
                });
                results.add(likes);
                statuses.add(Boolean.TRUE);
            }
        });
        // If the callback never ran, treat the request as failed.
        if (statuses.size() == 0) {
            statuses.add(Boolean.FALSE);
            results.add(null);
        }
        return new Pair((List) results.get(0), (Boolean) statuses.get(0));
    }

    /**
     * Same synchronous pattern as fetchLikes: posts the model and returns (true, server copy) or
     * (false, null).
     */
    private Pair<Boolean, SPNewsFeedModel> addPost(SPNewsFeedModel sPNewsFeedModel) {
        List<Boolean> statuses = new ArrayList();
        List results = new ArrayList();
        ApiClient.executeQuietly(ApiClient.getRetrofit().create(CommentService.class).createFeedPost(sPNewsFeedModel.getPostId(), sPNewsFeedModel), R.string.adding_post, new ResponseCallback2() {
            @Override
            public void onError(SPResult sPResult) {
                Log.d("", "");
                results.add(null);
                statuses.add(Boolean.FALSE);
            }

            @Override
            public void onSuccess(SPResult sPResult) {
                results.add(ApplicationFile.getInstance().getObjectMapper().convertValue(sPResult.getResponse(), SPNewsFeedModel.class));
                statuses.add(Boolean.TRUE);
            }
        });
        if (statuses.size() == 0) {
            statuses.add(Boolean.FALSE);
            results.add(null);
        }
        return new Pair(statuses.get(0), (SPNewsFeedModel) results.get(0));
    }

    /**
     * Returns (created like, true) or (false, null) in the pair's order (like, status);
     * likeWithUpdate reads the new total from the returned like.
     */
    private Pair<ModelLike, Boolean> postLike(LikePostObject likePostObject) {
        List<Boolean> statuses = new ArrayList();
        List results = new ArrayList();
        ApiClient.executeQuietly(ApiClient.getRetrofit().create(CommentService.class).postLike(likePostObject), this.context.getString(R.string.like_post), new ResponseCallback2() {
            @Override
            public void onError(SPResult sPResult) {
                results.add(null);
                statuses.add(Boolean.FALSE);
            }

            @Override
            public void onSuccess(SPResult sPResult) {
                results.add(ApplicationFile.getInstance().getObjectMapper().convertValue(sPResult.getResponse(), ModelLike.class));
                statuses.add(Boolean.TRUE);
            }
        });
        if (statuses.size() == 0) {
            results.add(null);
            statuses.add(Boolean.FALSE);
        }
        return new Pair((ModelLike) results.get(0), statuses.get(0));
    }

    /**
     * Returns only whether the request succeeded; no response data is used by callers.
     */
    private Boolean deleteLike(String entityId, String entityType) {
        List<Boolean> statuses = new ArrayList();
        ApiClient.executeQuietly(ApiClient.getRetrofit().create(CommentService.class).deleteLike(entityId, entityType), this.context.getString(R.string.unlike_post), new ResponseCallback2() {
            @Override
            public void onError(SPResult sPResult) {
                Log.d("", "");
                statuses.add(Boolean.FALSE);
            }

            @Override
            public void onSuccess(SPResult sPResult) {
                sPResult.getResponse();
                statuses.add(Boolean.TRUE);
            }
        });
        if (statuses.size() == 0) {
            statuses.add(Boolean.FALSE);
        }
        return statuses.get(0);
    }

    /**
     * Shows the full like list for a post. After a network check it fetches likes on io and folds
     * the result into likeInfo: selfLike is set to true when the signed-in user is among the likes
     * (it is never cleared here) and likeCount becomes the list size. On the ui thread it then
     * dismisses the progress dialog, opens the selection dialog and stores the post. A failed or
     * empty fetch leaves the model unchanged and shows no dialog.
     */
    private void refreshLikes(SPNewsFeedModel sPNewsFeedModel, FeedPostHost feedPostHost) {
        if (ObjectUtils.isFalse(PhoneHelper.isNetworkConnected())) {
            Toast.makeText(this.context, R.string.internet_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        // This progress message is dismissed in the subscriber below.
        ApiClient.showMessage(this.context.getString(R.string.fetching_likes));
        feedPostHost.getCompositeDisposable().add(Observable.just(Boolean.TRUE).flatMap(new Function<Boolean, ObservableSource<Pair<List<ModelLike>, Boolean>>>() {
            @Override
            public ObservableSource<Pair<List<ModelLike>, Boolean>> apply(Boolean bool) {
                Pair fetchLikes = FeedPostViewHolder.this.fetchLikes(sPNewsFeedModel);
                List list = (List) fetchLikes.first;
                if (ValidationUtils.isTrue(FeedPostViewHolder.this.hasSelfLike(list))) {
                    if (ValidationUtils.isNull(sPNewsFeedModel.getLikeInfo())) {
                        HashMap hashMap = new HashMap();
                        hashMap.put("selfLike", Boolean.valueOf(true));
                        sPNewsFeedModel.setLikeInfo(hashMap);
                    } else {
                        sPNewsFeedModel.getLikeInfo().put("selfLike", Boolean.valueOf(true));
                    }
                }
                // An empty list leaves likeCount as it was rather than setting it to 0.
                if (ValidationUtils.isNotEmptyList(list)) {
                    if (ValidationUtils.isNotNull(sPNewsFeedModel.getLikeInfo())) {
                        sPNewsFeedModel.getLikeInfo().put("likeCount", Integer.valueOf(list.size()));
                    } else {
                        HashMap hashMap2 = new HashMap();
                        hashMap2.put("likeCount", Integer.valueOf(list.size()));
                        sPNewsFeedModel.setLikeInfo(hashMap2);
                    }
                }
                return Observable.just(fetchLikes);
            }
        }).observeOn(feedPostHost.getSchedulerProvider().ui()).subscribeOn(feedPostHost.getSchedulerProvider().io()).subscribe(new Consumer<Pair<List<ModelLike>, Boolean>>() {
            @Override
            public void accept(Pair<List<ModelLike>, Boolean> pair) {
                PhoneHelper.dismissProgressDialog();
                // The dialog and the upsert need both a successful call and at least one like.
                if (ValidationUtils.isTrue(pair.second) && ValidationUtils.isNotEmptyList(pair.first)) {
                    SelectionFragment.showSimpleDialog((ArrayList) pair.first, "", "", true);
                    SPNewsFeedModel.upsertPost(sPNewsFeedModel);
                }
            }
        }));
    }

    /**
     * Compares each like's userId with the signed-in user's UUID in its toString form, the same
     * form likeWithUpdate sends; a null or empty list gives false.
     */
    private Boolean hasSelfLike(List<ModelLike> list) {
        if (ValidationUtils.isEmpty(list)) {
            return Boolean.FALSE;
        }
        for (ModelLike modelLike : list) {
            if (ObjectUtils.isEqual(modelLike.getUserId(), ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid().toString())) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Both the count text and the icon open the same comments screen for postId and nodeId.
     */
    protected void bindCommentsClick(final Context context, TextView textView, ImageView imageView, final String postId, final String nodeId) {
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentsActivity.startPostComments(context, postId, nodeId);
            }
        };
        textView.setOnClickListener(onClickListener);
        imageView.setOnClickListener(onClickListener);
    }

    /**
     * Counts comments from the local repository, not the server. Any exception from the lookup is
     * printed and treated as 0, which shows the bare comments label; 3 comments show "3 " followed
     * by the label.
     */
    protected void bindCommentCount(TextView textView, SPNewsFeedModel sPNewsFeedModel) {
        Integer commentCount;
        try {
            commentCount = this.host.getDatabaseHelper().getModelCommentRepository().countByEntityId(sPNewsFeedModel.getPostId());
        } catch (Exception e) {
            e.printStackTrace();
            commentCount = Integer.valueOf(0);
        }
        if (ObjectUtils.isGreaterThan(commentCount, 0)) {
            StringBuilder sb = new StringBuilder();
            sb.append(commentCount.toString());
            sb.append(" ");
            sb.append(this.context.getString(R.string.comments));
            textView.setText(sb.toString());
            return;
        }
        textView.setText(this.context.getString(R.string.comments));
    }

    /**
     * Shows the stored count without adjusting it; a null likeInfo or missing likeCount shows the
     * no-likes string, which bindLikeCountClick compares against to decide whether a tap fetches
     * the list.
     */
    protected void bindLikeCount(TextView textView, SPNewsFeedModel sPNewsFeedModel) {
        Integer likeCount = Integer.valueOf(0);
        if (ValidationUtils.isNotNull(sPNewsFeedModel.getLikeInfo()) && ValidationUtils.isNotNull(sPNewsFeedModel.getLikeInfo().get("likeCount"))) {
            likeCount = (Integer) sPNewsFeedModel.getLikeInfo().get("likeCount");
        }
        if (ObjectUtils.isEqual(likeCount, 0)) {
            textView.setText(this.context.getString(R.string.no_likes));
        } else if (ObjectUtils.isEqual(likeCount, 1)) {
            StringBuilder sb = new StringBuilder();
            sb.append("1 ");
            sb.append(this.context.getString(R.string.like));
            textView.setText(sb.toString());
        } else {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(likeCount.toString());
            sb2.append(" ");
            sb2.append(this.context.getString(R.string.likes));
            textView.setText(sb2.toString());
        }
    }

    protected void bindOptionsClick(final SPNewsFeedModel sPNewsFeedModel, final ImageView imageView) {
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedPostViewHolder.this.showPostOptions(sPNewsFeedModel);
            }
        });
    }

    /**
     * With a network connection, MEDIA posts are marked QUEUED, stored and handed to the media
     * upload job, and TEXT posts are resent through sendPost; other post types do nothing. Without
     * a connection only a toast is shown and the state stays as it was.
     */
    protected void bindRetryClick(ImageView imageView, final SPNewsFeedModel sPNewsFeedModel, final FeedPostHost feedPostHost) {
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PhoneHelper.isNetworkConnected()) {
                    if (ObjectUtils.isEqual(sPNewsFeedModel.getPostType(), "MEDIA")) {
                        // Stored as QUEUED before the job starts, so updatePostState shows the
                        // spinner for this post while the upload runs.
                        sPNewsFeedModel.setPostState("QUEUED");
                        SPNewsFeedModel.upsertPost(sPNewsFeedModel);
                        JobUploadMedia.startMediaUploadJob(sPNewsFeedModel, sPNewsFeedModel.getMediaInfo());
                    } else if (ObjectUtils.isEqual(sPNewsFeedModel.getPostType(), "TEXT")) {
                        FeedPostViewHolder.this.sendPost(feedPostHost, sPNewsFeedModel);
                    }
                    return;
                }
                Context ctx = FeedPostViewHolder.this.context;
                Toast.makeText(ctx, ctx.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A post by someone else gets a click that opens that user's profile; the signed-in user's own
     * name gets its background removed and no listener. A null createdBy leaves the view
     * untouched, and a createdBy that is not a UUID string makes UUID.fromString throw
     * IllegalArgumentException.
     */
    protected void bindUserClick(final TextView textView, final SPNewsFeedModel sPNewsFeedModel, final FeedPostHost feedPostHost) {
        if (ValidationUtils.isNotNull(sPNewsFeedModel.getCreatedBy())) {
            if (!UUID.fromString(sPNewsFeedModel.getCreatedBy()).equals(ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid())) {
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ValidationUtils.isNotNull(sPNewsFeedModel.getCreatedBy())) {
                            feedPostHost.openUserProfile(UUID.fromString(sPNewsFeedModel.getCreatedBy()));
                        }
                    }
                });
            } else {
                textView.setBackground(null);
            }
        }
    }

    protected void bindProfileClick(ImageView imageView, final SPNewsFeedModel sPNewsFeedModel) {
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://static.example/" + sPNewsFeedModel.getCreatedBy() + "/profile";
                ArrayList arrayList = new ArrayList();
                MediaAnswer mediaAnswer = new MediaAnswer();
                mediaAnswer.setUrl(url);
                mediaAnswer.setContentType("image");
                arrayList.add(mediaAnswer);
            }
        });
    }

    /**
     * Offers a Delete option only when the post has a nodeId, the node has a company, and the
     * local profile for that company has the role ADMIN; in every other case the tap shows
     * nothing. Choosing Delete calls the server with a progress message and removes the local post
     * in the response callback.
     */
    protected void showPostOptions(final SPNewsFeedModel sPNewsFeedModel) {
        if (sPNewsFeedModel.getNodeId() != null) {
            NavigationNode node = this.host.getDatabaseHelper().getModelDashBoardNodeRepository().findByNodeId(UUID.fromString(sPNewsFeedModel.getNodeId()));
            if (node.getCompanyId() != null) {
                ModelCompanyUserProfile profile = this.host.getDatabaseHelper().getModelCompanyUserProfileRepository().findByCompanyId(node.getCompanyId());
                // A missing profile counts as not admin.
                final boolean isAdmin = ValidationUtils.isNotNull(profile) && ObjectUtils.isEqual(profile.getRole(), "ADMIN");
                final List arrayList = new ArrayList();
                if (isAdmin) {
                    arrayList.add(this.DELETE);
                    SelectionFragment.showSimpleDialogWithListener((ArrayList) arrayList, "", null, true, new ItemSelectListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id, SelectionFragment selectionFragment, Object obj) {
                            // The chosen entry is matched by its text against DELETE.
                            if (((String) arrayList.get(position)).equals(FeedPostViewHolder.this.DELETE)) {
                                ApiClient.enqueueWithProgress(ApiClient.getRetrofit().create(CommentService.class).deleteFeedPost(sPNewsFeedModel.getNodeId(), sPNewsFeedModel.getPostId()), FeedPostViewHolder.this.context.getString(R.string.deleting_post), new ResponseCallback() {
                                    @Override
                                    public void execute(SPResult sPResult) {
                                        SPNewsFeedModel.deletePost(sPNewsFeedModel);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Unlike with immediate feedback: the style and count text change before the request. On a
     * successful delete the model's likeCount goes down by one (only if present), selfLike becomes
     * false, and the post is upserted on the ui scheduler; on failure the model and database keep
     * their previous values.
     */
    protected void unlikeWithUpdate(final SPNewsFeedModel sPNewsFeedModel, FeedPostHost feedPostHost, TextView textView, ImageView imageView, TextView likeCountText) {
        this.likeIdle = false;
        setUnlikedStyle(textView, imageView, this.context);
        // Runs before the request changes likeCount, so the text is computed from the stored
        // count, e.g. a stored 5 shows "4 likes".
        updateLikeText(likeCountText, sPNewsFeedModel, false);
        feedPostHost.getCompositeDisposable().add(Observable.just(Boolean.TRUE).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean bool) {
                Boolean deleteLike = FeedPostViewHolder.this.deleteLike(sPNewsFeedModel.getPostId(), "POST");
                if (ValidationUtils.isTrue(deleteLike)) {
                    if (ValidationUtils.isNull(sPNewsFeedModel.getLikeInfo())) {
                        sPNewsFeedModel.setLikeInfo(new HashMap());
                    }
                    // A missing count stays missing, e.g. 3 becomes 2 but null stays null.
                    if (ValidationUtils.isNotNull(sPNewsFeedModel.getLikeInfo().get("likeCount"))) {
                        int intValue = ((Integer) sPNewsFeedModel.getLikeInfo().get("likeCount")).intValue();
                        sPNewsFeedModel.getLikeInfo().put("likeCount", Integer.valueOf(intValue - 1));
                    }
                    sPNewsFeedModel.getLikeInfo().put("selfLike", Boolean.valueOf(false));
                }
                return Observable.just(deleteLike);
            }
        }).subscribeOn(feedPostHost.getSchedulerProvider().io()).observeOn(feedPostHost.getSchedulerProvider().ui()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean bool) {
                if (ValidationUtils.isTrue(bool)) {
                    SPNewsFeedModel.upsertPost(sPNewsFeedModel);
                }
                // Restored on the ui scheduler whatever the outcome, so the next debounced tap can
                // start a new request.
                FeedPostViewHolder.this.likeIdle = true;
            }
        }));
    }

    protected void setLikedStyle(TextView textView, ImageView imageView, Context context) {
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_blue_like));
        textView.setTextColor(context.getResources().getColor(R.color.ic_blue_like_color));
    }

    /**
     * Uses the same hot_like icon that resetViews puts on a recycled row.
     */
    protected void setUnlikedStyle(TextView textView, ImageView imageView, Context context) {
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.hot_like));
        textView.setTextColor(context.getResources().getColor(R.color.light_black));
    }

    /**
     * Prepares a recycled row: it clears both texts, resets the like icon, clears the image, and
     * hides the progress bar and retry icon.
     */
    protected void resetViews(TextView userNameText, TextView dateTimeText, ImageView profileImage, ImageView likeImage, ProgressBar progressBar, ImageView retryImage, ImageView optionMenuImage, Context context) {
        userNameText.setText("");
        dateTimeText.setText("");
        likeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.hot_like));
        profileImage.setImageDrawable(null);
        progressBar.setVisibility(View.GONE);
        retryImage.setVisibility(View.GONE);
    }

    /**
     * timeMillis is epoch milliseconds and must not be null. The pattern comes from a string resource and
     * uses the device's default locale and time zone.
     */
    protected String formatTime(Long timeMillis) {
        return new SimpleDateFormat(this.context.getString(R.string.time_feed_post)).format(new Date(timeMillis.longValue()));
    }

    /**
     * Clips the layout to RoundedOutlineProvider2's outline; below API level 21, where view
     * outlines do not exist, the layout is left unclipped.
     */
    protected void clipToRoundedOutline(LinearLayout linearLayout) {
        if (Build.VERSION.SDK_INT >= 21) {
            linearLayout.setOutlineProvider(new RoundedOutlineProvider2());
            linearLayout.setClipToOutline(true);
        }
    }

    /**
     * Fetches the like list only when the shown text differs from the no-likes string, so a post
     * with zero likes makes no request. The check reads the displayed text, so it follows the
     * expected count that updateLikeText shows after a tap.
     */
    protected void bindLikeCountClick(final SPNewsFeedModel sPNewsFeedModel, final FeedPostHost feedPostHost, final TextView textView) {
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ValidationUtils.isNotNull(textView.getText()) && ObjectUtils.isNotEqual(textView.getText().toString(), FeedPostViewHolder.this.context.getString(R.string.no_likes))) {
                    FeedPostViewHolder.this.refreshLikes(sPNewsFeedModel, feedPostHost);
                }
            }
        });
    }

    /**
     * A null map or missing selfLike changes nothing, so the views keep whatever style they
     * already had; resetViews resets the icon but not the text colour.
     */
    protected void updateLikeStyle(HashMap hashMap, TextView textView, ImageView imageView, Context context) {
        if (ValidationUtils.isNotNull(hashMap) && ValidationUtils.isNotNull(hashMap.get("selfLike"))) {
            if (ValidationUtils.isTrue((Boolean) hashMap.get("selfLike"))) {
                setLikedStyle(textView, imageView, context);
            } else {
                setUnlikedStyle(textView, imageView, context);
            }
        }
    }

    /**
     * A null or empty state counts as SENT. Unknown states look the same as SENT.
     * QUEUED shows the spinner, and RETRY shows the retry icon.
     */
    protected void updatePostState(ProgressBar progressBar, ImageView imageView, String postState) {
        if (ValidationUtils.isNullOrEmpty(postState)) {
            postState = "SENT";
        }
        switch (postState) {
            case "QUEUED":
                progressBar.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                break;
            case "SENT":
                progressBar.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                break;
            case "RETRY":
                progressBar.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                break;
            default:
                progressBar.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Like with immediate feedback, the mirror of unlikeWithUpdate: the row turns liked and the
     * count text goes up by one before the request. On success the model's likeCount is taken from
     * the server's total rather than incremented, e.g. a stored 4 shows "5 likes" at once while
     * the model gets whatever total the server returns, and selfLike becomes true before the
     * upsert on the ui scheduler.
     */
    protected void likeWithUpdate(final SPNewsFeedModel sPNewsFeedModel, FeedPostHost feedPostHost, TextView textView, ImageView imageView, TextView likeCountText) {
        this.likeIdle = false;
        setLikedStyle(textView, imageView, this.context);
        updateLikeText(likeCountText, sPNewsFeedModel, true);
        feedPostHost.getCompositeDisposable().add(Observable.just(Boolean.TRUE).flatMap(new Function<Boolean, ObservableSource<Pair<ModelLike, Boolean>>>() {
            @Override
            public ObservableSource<Pair<ModelLike, Boolean>> apply(Boolean bool) {
                LikePostObject likePostObject = new LikePostObject();
                likePostObject.setEntityType("POST");
                likePostObject.setEntityId(sPNewsFeedModel.getPostId());
                likePostObject.setLikeType("LIKE");
                // Sent as the UUID's string form, the same form hasSelfLike compares against.
                likePostObject.setUserId(ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid().toString());
                likePostObject.setNodeId(sPNewsFeedModel.getNodeId());
                Pair postLike = FeedPostViewHolder.this.postLike(likePostObject);
                ModelLike modelLike = (ModelLike) postLike.first;
                if (ValidationUtils.isTrue((Boolean) postLike.second)) {
                    if (ValidationUtils.isNull(sPNewsFeedModel.getLikeInfo())) {
                        sPNewsFeedModel.setLikeInfo(new HashMap());
                    }
                    // The total arrives as a string and is parsed with Integer.parseInt, so it
                    // must be a decimal integer string.
                    sPNewsFeedModel.getLikeInfo().put("likeCount", Integer.valueOf(Integer.parseInt(modelLike.getTotalLikesCount())));
                    sPNewsFeedModel.getLikeInfo().put("selfLike", Boolean.valueOf(true));
                }
                return Observable.just(postLike);
            }
        }).subscribeOn(feedPostHost.getSchedulerProvider().io()).observeOn(feedPostHost.getSchedulerProvider().ui()).subscribe(new Consumer<Pair<ModelLike, Boolean>>() {
            @Override
            public void accept(Pair<ModelLike, Boolean> pair) {
                if (ValidationUtils.isTrue(pair.second)) {
                    SPNewsFeedModel.upsertPost(sPNewsFeedModel);
                }
                FeedPostViewHolder.this.likeIdle = true;
            }
        }));
    }

    /**
     * Debounces taps on the like area by 400 ms on the main thread, so a burst of taps yields one
     * event after the taps stop. That event is dropped while likeIdle is false; otherwise a
     * missing likeInfo or selfLike is first set to false, which updateLikeText in both callees
     * relies on, and the current selfLike chooses unlike or like.
     */
    protected void bindLikeClick(final SPNewsFeedModel sPNewsFeedModel, final TextView textView, final ImageView imageView, final TextView likeCountText, LinearLayout linearLayout, final FeedPostHost feedPostHost) {
        RxView.clicks(linearLayout).debounce(400, TimeUnit.MILLISECONDS, rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void ignored) {
                if (ValidationUtils.isTrue(FeedPostViewHolder.this.likeIdle)) {
                    if (ValidationUtils.isNotNull(sPNewsFeedModel.getLikeInfo())) {
                        if (ValidationUtils.isNull(sPNewsFeedModel.getLikeInfo().get("selfLike"))) {
                            sPNewsFeedModel.getLikeInfo().put("selfLike", Boolean.valueOf(false));
                        }
                    } else {
                        HashMap hashMap = new HashMap();
                        hashMap.put("selfLike", Boolean.valueOf(false));
                        sPNewsFeedModel.setLikeInfo(hashMap);
                    }
                    if (ValidationUtils.isTrue((Boolean) sPNewsFeedModel.getLikeInfo().get("selfLike"))) {
                        FeedPostViewHolder.this.unlikeWithUpdate(sPNewsFeedModel, feedPostHost, textView, imageView, likeCountText);
                    } else {
                        FeedPostViewHolder.this.likeWithUpdate(sPNewsFeedModel, feedPostHost, textView, imageView, likeCountText);
                    }
                }
            }
        });
    }
}
