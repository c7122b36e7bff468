/*
 * Shows the posts of one node as a list that keeps loading older posts, and lets company admins
 * start a new post. feedItems is a single list shared with FeedPostAdapter. The presenter replaces
 * its contents through setPosts and then asks for insertItemAt, updateItemAt, removeItemAt or
 * scrollToItem, which queue adapter notifications on the list view. Scrolling near the end, and
 * the first loadMore in onCreateView, ask the presenter for older posts, while showLoader and
 * hideLoading add and remove a trailing loader row. EventBus events for new, changed or removed
 * posts, and for comments on posts of the current node, are passed on to the presenter.
 */
package com.callevik.android.ui.feedPost;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.ui.comments.CommentsActivity;
import com.callevik.android.ApplicationFile;
import com.callevik.android.UserProfileActivity;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.events.GroupUpdateEvent2;
import com.callevik.android.events.NewPostEvent;
import com.callevik.android.events.PostRemoveEvent;
import com.callevik.android.events.PostUpdateEvent;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.ui.createPost.CreatePostActivity;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.scheduler.SchedulerProvider;
import com.callevik.android.widgets.CustomLinearLayoutManager;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.android.widgets.RoundedCorners;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FeedAndPostFragment extends BaseFragment implements FeedPostView, FeedPostHost, SearchView.OnQueryTextListener {

    @BindView(R.id.feed_post_recycler_view)
    public EmptyRecyclerView feedPostRecyclerView;
    @BindView(R.id.write_something_text_view)
    TextView writeSomethingTextView;
    @BindView(R.id.profilePictureLinearLayout)
    LinearLayout profilePictureLinearLayout;
    @BindView(R.id.imgView)
    ImageView imageView;
    @BindView(R.id.textView)
    TextView txtView;
    @BindView(R.id.attach_post_layout)
    View attachPostLayout;

    /**
     * Set through injectComponent. It must be non-null by the time onCreateView runs, since that
     * method calls it directly.
     */
    FeedPostPresenter<FeedPostView> presenter;

    private FeedPostAdapter adapter;
    private CustomLinearLayoutManager layoutManager;
    /**
     * The same list object the adapter was built with. It is changed in place and assigned only in
     * onCreateView, so the adapter always sees the current rows.
     */
    private List<SPNewsFeedModel> feedItems;
    private String nodeId;
    private String companyId;

    private void applyClipToOutline(LinearLayout roundedCornersLayout) {
        // Outline APIs start at API 21, so older devices skip the clip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            roundedCornersLayout.setOutlineProvider(new RoundedCorners.RoundedOutlineProvider2());
            roundedCornersLayout.setClipToOutline(true);
        }
    }

    private void loadMore() {
        // loadOlderPosts is called again on each scroll callback that meets the threshold.
        presenter.loadOlderPosts();
    }

    /**
     * Loads more posts when fewer than 10 items remain after the given position.
     */
    private void maybeLoadMore(int firstVisibleItemPosition) {
        // Example: with 30 rows and the last visible row at 22, 30 - 22 = 8 is under 10, so older
        // posts are requested; at row 15 the gap is 15 and nothing happens. The loader row counts
        // as a row, and the check also runs while scrolling upward.
        if ((getPosts().size() - firstVisibleItemPosition) < 10) {
            loadMore();
        }
    }

    /**
     * Looks up the current user's profile for the company and shows the attach post layout
     * only if the user is an admin of that company.
     */
    private void setupAttachPostVisibility() {
        // getCompanyId must hold a UUID string. A null or malformed id makes UUID.fromString throw
        // before the layout is shown or hidden.
        ModelCompanyUserProfile enterpriseUserProfile = dataManager.getModelCompanyUserProfileRepository()
                .findByCompanyId(UUID.fromString(getCompanyId()));
        if (AppUtils.ObjectUtils.isNotNull(enterpriseUserProfile)) {
            // The role must equal "ADMIN" exactly. Any other role, or a missing profile, hides the
            // layout.
            if (AppUtils.ObjectUtils.isEqual(enterpriseUserProfile.getRole(), "ADMIN")) {
                attachPostLayout.setVisibility(View.VISIBLE);
            } else {
                attachPostLayout.setVisibility(View.GONE);
            }
        } else {
            attachPostLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tells whether the given node is the current node
     *
     * @param nodeId node ID to compare
     * @return boolean value if the given node is same as the current node
     */
    private boolean isCurrentNode(String nodeId) {
        if (AppUtils.ObjectUtils.isEqual(nodeId, getNodeId())) {
            return true;
        }
        return false;
    }

    public static FeedAndPostFragment newInstance(String nodeId, String companyId) {
        Bundle mBundle = new Bundle();
        // These keys match the ones readArguments reads.
        mBundle.putString("NODE_ID", nodeId);
        mBundle.putString("COMPANY_ID", companyId);

        FeedAndPostFragment fragment = new FeedAndPostFragment();
        fragment.setArguments(mBundle);
        return fragment;
    }

    private void readArguments(Bundle args) {
        // With no arguments, both ids stay null.
        if (args != null) {
            this.setNodeId(args.getString("NODE_ID"));
            this.setCompanyId(args.getString("COMPANY_ID"));
        }
    }

    private void setupRecyclerView() {
        feedPostRecyclerView.setVelocityGradient(1.0D);
        feedPostRecyclerView.setAdapter(adapter);
        // The layout manager is kept in a field because the scroll listener reads the last visible
        // position from it, so setupRecyclerView must run before setupScrollListener.
        layoutManager = new CustomLinearLayoutManager(feedPostRecyclerView.getContext());
        feedPostRecyclerView.setLayoutManager(layoutManager);
        // Sets the view shown when the list has no rows. Change animations are then turned off so
        // that notifyItemChanged rebinds a row in place without a cross-fade; this relies on the
        // item animator being a SimpleItemAnimator.
        feedPostRecyclerView.setEmptyViewWithSubtext(R.string.no_feeds, R.drawable.ic_no_feed,
                R.string.empty_string);
        ((SimpleItemAnimator) feedPostRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void setupScrollListener() {
        feedPostRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Passes the last visible position from the layout manager to maybeLoadMore.
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                maybeLoadMore(lastVisiblePosition);
            }
        });
    }

    /**
     * On click, the create post activity is launched for the current node and company.
     */
    private void setupWriteSomethingClick() {
        writeSomethingTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreatePostActivity.start(getContext(), getNodeId(), getCompanyId());
            }
        });
    }

    @Override
    public void updateItemAt(final Integer pos) {
        // View.post runs the notification on the main thread after the current call returns,
        // whichever thread asked for it.
        feedPostRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemChanged(pos);
            }
        });
    }

    @Override
    public void removeItemAt(final Integer pos) {
        // Deferred the same way as updateItemAt.
        feedPostRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemRemoved(pos);
            }
        });
    }

    @Override
    public void setPosts(List<SPNewsFeedModel> posts) {
        // Replaces the contents in place so the adapter keeps its reference. No notification is
        // sent here, so the caller must follow with a notify call or a diff result.
        this.feedItems.clear();
        this.feedItems.addAll(posts);
    }

    @Override
    protected void injectComponent(FragmentComponent injector) {
        injector.inject(this);
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Returning false leaves the search view to its default handling, and queries do not
        // filter the feed.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public void showNoInternet() {
        showMessage(R.string.no_internet_connection);
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getCompositeDisposable() {
        // Delegates to the presenter, so it needs presenter to be set.
        return presenter.getCompositeDisposable();
    }

    public String getCompanyId() {
        return companyId;
    }

    @Override
    public void insertItemAt(final Integer pos) {
        // Deferred the same way as updateItemAt.
        feedPostRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemInserted(pos);
            }
        });
    }

    @Override
    public String getNodeId() {
        return nodeId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /** Removes the "LOADER" row that showLoader added at the end, if it is there. */
    @Override
    public void hideLoading() {
        int last = getPosts().size() - 1;
        // Only the last row is checked, so a loader row anywhere else stays in the list.
        if (last >= 0 && "LOADER".equals(getPosts().get(last).getPostType())) {
            getPosts().remove(last);
            adapter.notifyItemRemoved(last);
        }
    }

    /** Opens the comments of the post. */
    @Override
    public void navigateToPost(UUID postId) {
        CommentsActivity.startPostComments(getContext(), postId.toString(), getNodeId());
    }

    @Override
    public void showLoader() {
        // The loader row is appended at the end and notified at once, not posted, so this must be
        // called on the main thread.
        SPNewsFeedModel spNewsFeedModel = new SPNewsFeedModel();
        spNewsFeedModel.setPostType("LOADER");

        getPosts().add(spNewsFeedModel);
        adapter.notifyItemInserted(getPosts().size() - 1);
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.feed_post_fragment_layout, container, false);
        ButterKnife.bind(this, rootView);

        // The list and adapter are created before anything that may fill them or notify about
        // them.
        feedItems = new ArrayList<>();
        adapter = new FeedPostAdapter(FeedAndPostFragment.this, (ArrayList) feedItems, false);
        // Registers for the onEventMainThread handlers. The same object is unregistered in onDestroy.
        EventBus.getDefault().register(this);

        // Arguments are read before the presenter starts and before the first load, so getNodeId
        // and getCompanyId already hold them by then.
        readArguments(getArguments());

        setupRecyclerView();

        // The service is started before the first loadMore.
        presenter.initService();

        // Requests the first page before the user scrolls.
        loadMore();

        // Relies on the layoutManager that setupRecyclerView created.
        setupScrollListener();

        applyClipToOutline(profilePictureLinearLayout);

        // The picture URL is built from the logged-in user's id and passed to bindLogoOrInitials
        // together with the user's name.
        String logoURL =
                "https://media.example/"
                        + ApplicationFile.getInstance().getCurrentUser().getLoggedInUserUuid().toString()
                        + "/profile";

        ChatTextFormatter.bindLogoOrInitials(imageView,
                txtView, ApplicationFile.getInstance().getCurrentUser().getLoggedInUserName(), logoURL, getContext(), false);

        setupWriteSomethingClick();

        // Reads the company profile from the repository, so it needs the company id set by
        // readArguments.
        setupAttachPostVisibility();
        return rootView;
    }

    @Override
    public RepositoryHolder getDatabaseHelper() {
        return dataManager;
    }

    @Override
    public List<SPNewsFeedModel> getPosts() {
        return feedItems;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null once the fragment is detached.
        return getActivity();
    }

    @Override
    public void openUserProfile(UUID userID) {
        UserProfileActivity.launch(getContext(), userID.toString(), false);
    }

    @Override
    public void setViewHolderCallback(androidx.recyclerview.widget.DiffUtil.DiffResult viewHolderCallback) {
        adapter.setCallback(viewHolderCallback);
    }

    @Override
    public SchedulerProvider getSchedulerProvider() {
        return presenter.getSchedulerProvider();
    }

    @Override
    public void scrollToItem(final Integer pos) {
        feedPostRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                feedPostRecyclerView.scrollToPosition(pos);
            }
        });
    }

    public void onEventMainThread(NewPostEvent newFeedPostEvent) {
        // Posts that belong to other nodes are ignored.
        if (isCurrentNode(newFeedPostEvent.getPost().getNodeId())) {
            presenter.prependPost(newFeedPostEvent.getPost());
        }
    }

    public void onPostClicked(UUID postID) {
        presenter.loadPost(postID);
    }

    public void onEventMainThread(PostRemoveEvent event) {
        if (isCurrentNode(event.getPost().getNodeId())) {
            presenter.removePost(event.getPost());
        }
    }

    public void onEventMainThread(PostUpdateEvent event) {
        // An updated post takes the same prependPost path as a new post.
        if (FeedAndPostFragment.this.isCurrentNode(event.getPost().getNodeId())) {
            presenter.prependPost(event.getPost());
        }
    }

    /**
     * When a comment is added to a post of the current node, that post is reloaded from the
     * database and passed to the presenter.
     */
    public void onEventMainThread(ModelComment comment) {
        if (AppUtils.ObjectUtils.isEqual(comment.getEntityType(), ModelComment.ENTITY_TYPE_POST)) {
            if (isCurrentNode(comment.getNodeId())) {
                try {
                    // Reloads the post by node and entity id so the presenter gets the stored
                    // version. On a lookup error the trace is printed and the event is dropped.
                    SPNewsFeedModel spNewsFeedModel = dataManager.getModelFeedAndPostRepository().findPost(comment.getNodeId(), comment.getEntityId());
                    if (AppUtils.ObjectUtils.isNotNull(spNewsFeedModel)) {
                        presenter.prependPost(spNewsFeedModel);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * On a group update event, calls into Glide on a background thread.
     */
    public void onEventMainThread(GroupUpdateEvent2 event) {
        new Thread(new Runnable() {
            @Override public void run() {
                // Glide's disk cache clear must not run on the main thread, so a new thread is
                // started for it. The event's contents are not read.
                com.bumptech.glide.Glide.get(ApplicationFile.getInstance()).clearDiskCache();
            }
        }).start();
    }
}
