/*
 * Shows one text feed post in a RecyclerView row and binds its taps. The constructor looks up
 * every view once and rounds the card's corners. bind fills details, author, optional media, like
 * style and post state through bindContent, then attaches click handlers through bindActions.
 * clearView resets the views shared with the FeedPostViewHolder base via resetViews, then this
 * holder's own views, so a recycled row keeps nothing of its previous post. bindContent can also
 * run alone to refresh what is shown without attaching listeners again.
 */
package com.callevik.android.ui.feedPost;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.MediaTransferManager;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.widgets.RoundedCorners;

import java.util.ArrayList;
import java.util.UUID;

public class FeedPostTextViewHolder extends FeedPostViewHolder {

    private FeedPostHost listener;
    private ProgressBar progressBar;
    private ImageView retryButton;
    private ImageView postImage, fullscreenIcon;
    private ImageView profileImage;
    private LinearLayout profileImageLayout, likeUnlikeLayout;
    private TextView statusText, userNameText, profileNameText, dateTimeText, likeText, likeCountText, commentsText;
    private ImageView commentsImage, optionMenuImage, likeImage;
    private RelativeLayout textParentLayout;
    Context itemContext;
    private DownloadProgressView downloadProgressView;
    /**
     * When false, bindActions attaches no click handlers, leaving the row read-only.
     */
    private boolean allowActions;

    public FeedPostTextViewHolder(final View itemView, FeedPostHost listener, boolean allowActions) {
        super(itemView, listener);
        this.listener = listener;
        this.allowActions = allowActions;
        profileImageLayout = itemView.findViewById(R.id.user_profile_circular_image_view);
        profileImage = itemView.findViewById(R.id.imgView);

        profileNameText = itemView.findViewById(R.id.textView);

        postImage = itemView.findViewById(R.id.image_view);
        fullscreenIcon = itemView.findViewById(R.id.fullscreen_icon);
        itemContext = itemView.getContext();

        userNameText = itemView.findViewById(R.id.user_name_text_view);
        dateTimeText = itemView.findViewById(R.id.date_time_text_view);
        statusText = itemView.findViewById(R.id.user_status_text_view);
        optionMenuImage = itemView.findViewById(R.id.option_menu_image_view);
        likeText = itemView.findViewById(R.id.action_like_text_view);
        commentsText = itemView.findViewById(R.id.action_view_comments_text_view);
        textParentLayout = itemView.findViewById(R.id.text_type_feed_post_parent_relative_layout);
        likeCountText = itemView.findViewById(R.id.like_count_text_view);
        likeImage = itemView.findViewById(R.id.action_like_image_view);
        likeUnlikeLayout = itemView.findViewById(R.id.like_unlike_linear_Layout);
        progressBar = itemView.findViewById(R.id.progress_bar);
        retryButton = itemView.findViewById(R.id.retry_image_button);
        commentsImage = itemView.findViewById(R.id.action_view_comments_image_view);
        downloadProgressView = itemView.findViewById(R.id.downloadProgressView);

        // View outlines and clipping to them exist only from API 21; older devices keep square
        // corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textParentLayout.setOutlineProvider(new RoundedCorners.RoundedOutlineProvider(0, 4, 3));
            textParentLayout.setClipToOutline(true);
        }

        clipToRoundedOutline(profileImageLayout);
    }

    private void clearPostViews(){
        likeText.setTextColor(itemContext.getResources().getColor(R.color.light_black));
        likeCountText.setText("");
        commentsText.setText("");
        statusText.setText("");
        // bindStatus only ever makes the status visible, so hiding it here keeps a recycled row
        // without a message from showing the previous post's text.
        statusText.setVisibility(View.GONE);
        profileImage.setImageDrawable(null);
        downloadProgressView.setDownloading(false);
        // bindAuthor sets the picture, its fullscreen icon, progress and taps only for a post with
        // media, so a text post must not keep those of the post this holder showed before.
        postImage.setImageDrawable(null);
        postImage.setOnClickListener(null);
        fullscreenIcon.setVisibility(View.GONE);
        fullscreenIcon.setOnClickListener(null);
        downloadProgressView.setVisibility(View.GONE);
    }

    private void bindAuthor(SPNewsFeedModel feedPost){
        // Built from the creator id alone, so every post by the same creator uses one picture
        // address.
        String profilePictureUrl = "https://cdn.example/" + feedPost.getCreatedBy() + "/profile";
        ChatTextFormatter.bindLogoOrInitials(profileImage, profileNameText, feedPost.getCreatedByName(), profilePictureUrl, itemContext, false);

        MediaAnswer mediaAnswer = feedPost.getMediaInfo();
        // A text-only post (postType TEXT, as CreatePostActivity makes it) has no media to show.
        if (mediaAnswer == null) {
            return;
        }
        // A non-empty message becomes the media caption, replacing whatever caption the
        // MediaAnswer held; an empty one leaves it unchanged.
        if(AppUtils.ValidationUtils.isNotEmpty(feedPost.getMessage())){
            mediaAnswer.setCaption(feedPost.getMessage());
        }
        // The gallery takes a list of media items; here it holds only this post, which is passed
        // both as the owner and as its single entry.
        ArrayList<BaseMediaInterface> messages = new ArrayList<>();
        messages.add(feedPost);
        MediaTransferManager.getInstance().bindMediaGallery(feedPost, mediaAnswer, downloadProgressView, postImage, fullscreenIcon, null, null, messages, null);
    }

    private void bindActions(SPNewsFeedModel feedPost){
        // Handlers for comments, likes, like count, retry, profile, user name and the options menu
        // are attached only for holders built with allowActions true.
        if(AppUtils.ValidationUtils.isTrue(allowActions))
        {
            bindCommentsClick(itemContext, commentsText, commentsImage, feedPost.getPostId(), feedPost.getNodeId());
            bindLikeClick(feedPost, likeText, likeImage, likeCountText, likeUnlikeLayout, listener);
            bindLikeCountClick(feedPost, listener, likeCountText);
            bindRetryClick(retryButton, feedPost, listener);
            bindProfileClick(profileImage, feedPost);
            bindUserClick(userNameText, feedPost, listener);
            bindOptionsClick(feedPost, optionMenuImage);
        }
    }

    private void bindDetails(SPNewsFeedModel feedPost){
        // With no createdOn the date text is not set here and keeps whatever it held.
        if(AppUtils.ValidationUtils.isNotNull(feedPost.getCreatedOn())){
            dateTimeText.setText(formatTime(feedPost.getCreatedOn()));
        }
        // Without a creator name the user name text is not set at all, even on the logged-in
        // user's own post.
        if (AppUtils.ValidationUtils.isNotNull(feedPost.getCreatedByName())) {
            if(AppUtils.ValidationUtils.isNotNull(feedPost.getCreatedBy())){
                // createdBy must be UUID text or UUID.fromString throws IllegalArgumentException;
                // when it equals the logged-in user's id the row shows R.string.you instead of the
                // creator's name.
                if(UUID.fromString(feedPost.getCreatedBy()).equals(ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid())){
                    userNameText.setText(R.string.you);
                }else{
                    userNameText.setText(feedPost.getCreatedByName());
                }
            }else{
                userNameText.setText(feedPost.getCreatedByName());
            }
        }
        bindStatus(statusText, feedPost);
        bindLikeCount(likeCountText, feedPost);
        bindCommentCount(commentsText, feedPost);
    }

    private void bindStatus(TextView statusText, SPNewsFeedModel feedPost){
        if(AppUtils.ValidationUtils.isNotEmpty(feedPost.getMessage())){
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(feedPost.getMessage());
        }
    }

    void bind(SPNewsFeedModel feedPost) {
        bindContent(feedPost);
        bindActions(feedPost);
    }

    /**
     * Refreshes what the row shows without touching click handlers; bindDetails and bindAuthor
     * both read the message, one for the status line and one for the media caption.
     */
    void bindContent(SPNewsFeedModel feedPost){
        bindDetails(feedPost);
        bindAuthor(feedPost);
        updateLikeStyle(feedPost.getLikeInfo(), likeText, likeImage, itemContext);
        updatePostState(progressBar, retryButton, feedPost.getPostState());
    }

    void clearView() {
        // resetViews covers the views the base class also binds; clearPostViews then handles the
        // status, counts, picture and media views that only this holder fills.
        resetViews(userNameText, dateTimeText, profileImage, likeImage, progressBar, retryButton, optionMenuImage, itemContext);
        clearPostViews();
    }
}
