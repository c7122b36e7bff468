/*
 * Renders one document post in a feed list. The header shows the author's name (or "you" for the
 * signed-in user), the time, the message, and the like and comment counts. The body shows the
 * document's title, a size-and-extension line, and a preview. The preview is either the first page
 * of a local PDF drawn into a bitmap, or an icon picked from the content type. bind fills content
 * first, then actions, and clearView resets a recycled row before reuse. Transfer progress is
 * handed to MediaTransferManager, and tapping the preview opens the local copy if one exists.
 */
package com.callevik.android.ui.feedPost;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.cache.BitmapCache;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.helpers.MediaTransferManager;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.utils.FileUtils2;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.widgets.RoundedCorners;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class FeedPostDocumentViewHolder extends FeedPostViewHolder {
    @BindView(R.id.user_profile_circular_image_view)
    LinearLayout profilePictureLinearLayout;
    @BindView(R.id.imgView)
    ImageView imageView;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.user_name_text_view)
    TextView userNameTextView;
    @BindView(R.id.date_time_text_view)
    TextView dateTimeTextView;
    @BindView(R.id.option_menu_image_view)
    ImageView optionMenuImageView;
    @BindView(R.id.user_status_text_view)
    TextView userStatusTextView;    // Status/message posted by the user
    @BindView(R.id.action_like_text_view)
    TextView actionLikeTextView;
    @BindView(R.id.action_view_comments_text_view)
    TextView actionViewCommentsTextView;
    @BindView(R.id.like_count_text_view)
    TextView likeCountTextView;
    @BindView(R.id.action_like_image_view)
    ImageView actionLikeImageView;

    @BindView(R.id.like_unlike_linear_Layout)
    LinearLayout likeUnlikeLinearLayout;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.retry_image_button)
    ImageView retryImageView;
    @BindView(R.id.action_view_comments_image_view)
    ImageView actionViewCommentsImageView;
    @BindView(R.id.downloadProgressView)
    DownloadProgressView downloadProgressView;
    @BindView(R.id.image_view)
    ImageView smallDocumentIconView;
    @BindView(R.id.document_image_view)
    ImageView largeDocumentIconView;
    @BindView(R.id.text_view_file_info)
    TextView fileInfoTextView;
    @BindView(R.id.topicTitleTextView)
    TextView topicTitleTextView;

    @BindView(R.id.text_type_feed_post_parent_relative_layout)
    RelativeLayout documentTypeFeedPostParentRelativeLayout;

    /**
     * Set once in the constructor. The comment, like, retry, profile, user-name and options
     * listeners are attached only when this is true, but the preview's open-file click in
     * bindDocumentPreview is set either way.
     */
    private boolean interactionEnabled;

    /**
     * Taken from the item view in the constructor and used for colours, resources, logo loading
     * and opening files.
     */
    Context context;

    /**
     * Constructor to provide a reference to the views for each data item
     * Take currentView objects as input params
     */
    public FeedPostDocumentViewHolder(View itemView, FeedPostHost listener, boolean isInteractionEnabled) {
        super(itemView, listener);

        // Bind the views
        ButterKnife.bind(this, itemView);
        interactionEnabled = isInteractionEnabled;

        context = itemView.getContext();

        // Outline clipping needs API 21; on older devices the card keeps square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//Rounding off corners
            documentTypeFeedPostParentRelativeLayout.setOutlineProvider(new RoundedCorners.RoundedOutlineProvider(0, 4, 3));
            documentTypeFeedPostParentRelativeLayout.setClipToOutline(true);
        }

        clipToRoundedOutline(profilePictureLinearLayout);
    }

    // Resets the views to their empty state
    void clearView() {
        // The shared header and state views are reset by the inherited helper, then this holder's
        // own views by the no-argument overload below.
        resetViews(userNameTextView, dateTimeTextView, imageView, actionLikeImageView, progressBar, retryImageView, optionMenuImageView, context);
        resetViews();
    }

    /**
     * Hiding the message line matters: bindMessage only makes it visible for a non-blank message
     * and never hides it, so without this a recycled row would keep showing an earlier post's
     * message.
     */
    private void resetViews() {
        actionLikeTextView.setTextColor(context.getResources().getColor(R.color.light_black));
        likeCountTextView.setText("");
        actionViewCommentsTextView.setText("");
        userStatusTextView.setText("");
        userStatusTextView.setVisibility(View.GONE);
        imageView.setImageDrawable(null);
        downloadProgressView.setDownloading(false);
    }

    //---- Methods to handle Bindings
    void bind(SPNewsFeedModel currentNewsFeedPost) {
        // Content is bound before actions, so listeners are attached to views that already show
        // this post.
        bindContent(currentNewsFeedPost);
        bindActions(currentNewsFeedPost);
    }

    // Bind the views that are specific to each ViewHolder
    void bindContent(SPNewsFeedModel currentNewsFeedPost) {
        bindHeader(currentNewsFeedPost);    // Header includes date/time and user name
        bindDocumentPreview(currentNewsFeedPost);
        updateLikeStyle(currentNewsFeedPost.getLikeInfo(), actionLikeTextView, actionLikeImageView, context);
        // bind states
        updatePostState(progressBar, retryImageView, currentNewsFeedPost.getPostState());
    }

    /***
     * Binds the document's title, file info and preview
     */
    private void bindDocumentPreview(SPNewsFeedModel feedPost) {
        // getMediaInfo() must not be null here, because its name is read on the next line and its
        // content type is read below.
        final MediaAnswer mediaInfo = feedPost.getMediaInfo();
        String topicTitle = mediaInfo.getName();
        topicTitleTextView.setText(topicTitle);

        // The info line is always made visible, but its text is set only when both the name and
        // the display size are non-empty. For example, if getDisplaySize() is "2.4 MB" and
        // getExtension returns "pdf" for "report.pdf", the line reads "2.4 MB • PDF".
        fileInfoTextView.setVisibility(View.VISIBLE);
        if (ObjectUtils.isNotEmpty(mediaInfo.getName())
                && ObjectUtils.isNotEmpty(mediaInfo.getDisplaySize())) {
            String fileDisplaySize = mediaInfo.getDisplaySize();
            String fileType = MediaFileUtils.getExtension(mediaInfo.getName()).toUpperCase();
            fileInfoTextView.setText(fileDisplaySize + " \u2022 " + fileType);
        }

        // Show profile image
        String imageUrl = "https://media-host.example/" + feedPost.getCreatedBy() + "/profile";
        // Loads the creator's profile picture into imageView, with textView passed alongside for
        // the creator's name, using an address built from the creator id.
        ChatTextFormatter.bindLogoOrInitials(imageView, textView, feedPost.getCreatedByName(), imageUrl, context, false);
        // Writes the post's message into the media model's caption, which changes the shared
        // MediaAnswer object. A blank message leaves any earlier caption in place.
        if (ObjectUtils.isNotBlank(feedPost.getMessage())) {
            mediaInfo.setCaption(feedPost.getMessage());
        }
        // The post itself is the only item in this list, which is passed to bindMediaSingle below.
        ArrayList<BaseMediaInterface> mediaList = new ArrayList<>();
        mediaList.add(feedPost);
        Bitmap image = null;
        // The PDF preview needs PdfRenderer (API 21), a local copy, and a content type containing
        // "application/pdf". The content type is also read in setDocumentIcon, so it must not be
        // null there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && mediaInfo.getLocalUri() != null
                && mediaInfo.getContentType().contains("application/pdf")) {

            // Zero padding and FIT_XY stretch the rendered page to fill the view. The else branch
            // restores 35px padding and FIT_CENTER, which is needed because the same view is
            // reused across both kinds of post.
            largeDocumentIconView.setPadding(0, 0, 0, 0);
            largeDocumentIconView.setScaleType(ImageView.ScaleType.FIT_XY);
            largeDocumentIconView.setVisibility(View.VISIBLE);
            File file = new File(mediaInfo.getLocalUri());

            // Try-with-resources closes the page, the renderer and the descriptor in reverse order
            // of opening. Only page 0 is opened.
            try (ParcelFileDescriptor parcelFileDescriptor =
                        ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer pdfRenderer = new PdfRenderer(parcelFileDescriptor);
                 PdfRenderer.Page mCurrentPage = pdfRenderer.openPage(0)) {
                // The page size is in points, so an A4 page of 595×842 gives a 595×842 ARGB_8888
                // bitmap: 595·842·4 = 2,003,960 bytes, about 2 MB per preview.
                image = Bitmap.createBitmap(mCurrentPage.getWidth(), mCurrentPage.getHeight(), Bitmap.Config.ARGB_8888);

                // A null clip and a null transform draw the whole page scaled to the bitmap's full
                // size.
                mCurrentPage.render(image, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            } catch (Exception e) {
                // A failure to open or render is printed, and binding carries on with whatever
                // image holds.
                e.printStackTrace();
            }
            setImageCorner(largeDocumentIconView);

            //Adding bitmap to cache
            BitmapCache.getInstance().put(feedPost.getNodeId().toString(), image);

            largeDocumentIconView.setImageBitmap(image);
            // invalidate and requestLayout make the changed padding and scale type take effect on
            // a view that may already be laid out.
            largeDocumentIconView.invalidate();
            largeDocumentIconView.requestLayout();
        } else {
            largeDocumentIconView.setPadding(35, 35, 35, 35);
            largeDocumentIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            largeDocumentIconView.invalidate();
            largeDocumentIconView.requestLayout();
            // Non-PDF content, or a PDF with no local copy yet, gets a type icon instead of a
            // rendered page.
            setDocumentIcon(mediaInfo, largeDocumentIconView);
        }
        largeDocumentIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The local path is read when the preview is tapped, not when it is bound. With no
                // local copy, the tap does nothing.
                if (mediaInfo.getLocalUri() != null) {
                    FileUtils2.openFile(context, mediaInfo.getLocalUri());
                }
            }
        });

        // Hands the post, its media, the progress view and the small icon to the transfer manager;
        // the other slots are passed as null.
        MediaTransferManager.getInstance().bindMediaSingle(feedPost, mediaInfo, downloadProgressView, smallDocumentIconView, null, null, mediaList,null,null);
    }

    /**
     * Matches by substring, so parameters such as "; charset=…" do not stop a match, and the first
     * matching group wins. Word, PDF, PowerPoint and Excel each accept their legacy and OOXML
     * types, while the Android package type and everything else get the generic file icon.
     */
    private void setDocumentIcon(MediaAnswer answer, ImageView view) {
        if (answer.getContentType().contains("application/msword") ||
                answer.getContentType().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
            view.setImageResource(R.drawable.ic_word);
        } else if (answer.getContentType().contains("application/pdf")) {
            view.setImageResource(R.drawable.ic_pdf);
        } else if (answer.getContentType().contains("application/vnd.ms-powerpoint") ||
                answer.getContentType().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
            view.setImageResource(R.drawable.ic_ppt);
        } else if (answer.getContentType().contains("application/vnd.ms-excel") ||
                answer.getContentType().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
            view.setImageResource(R.drawable.ic_excel);
        } else if (answer.getContentType().contains("application/vnd.android.package-archive")) {
            view.setImageResource(R.drawable.ic_file);
        } else {
            view.setImageResource(R.drawable.ic_file);
        }
    }

    // Bind the actions
    private void bindActions(SPNewsFeedModel feedPost) {
        // isTrue receives a primitive boolean that is boxed, so the result depends only on the
        // constructor flag.
        if (ObjectUtils.isTrue(interactionEnabled)) {
            bindCommentsClick(context, actionViewCommentsTextView, actionViewCommentsImageView, feedPost.getPostId(), feedPost.getNodeId());
            bindLikeClick(feedPost, actionLikeTextView, actionLikeImageView, likeCountTextView, likeUnlikeLinearLayout, host);
            // Bind the like counter
            bindLikeCountClick(feedPost, host, likeCountTextView);
            // Bind the retry button
            bindRetryClick(retryImageView, feedPost, host);
            // Bind the profile picture
            bindProfileClick(imageView, feedPost);
            bindUserClick(userNameTextView, feedPost, host);

            bindOptionsClick(feedPost, optionMenuImageView);
        }
    }

    // Bind the header
    private void bindHeader(SPNewsFeedModel feedPost) {
        // Bind the date/time
        if (ObjectUtils.isNotEmpty(feedPost.getCreatedOn())) {
            // If createdOn is empty, the date view keeps whatever text it had; clearView is what
            // resets it.
            dateTimeTextView.setText(formatTime(feedPost.getCreatedOn()));
        }

        // Bind the user name
        if (ObjectUtils.isNotEmpty(feedPost.getCreatedByName())) {
            if (ObjectUtils.isNotEmpty(feedPost.getCreatedBy())) {
                // UUID.fromString throws IllegalArgumentException when createdBy is not a valid
                // UUID string, so a non-empty but malformed id stops binding here.
                UUID userUuid = UUID.fromString(feedPost.getCreatedBy());
                if (userUuid.equals(ApplicationFile.getInstance().getUserSession().getLoggedInUserUuid())) {
                    // Shows the localized "you" string instead of the author's name when the
                    // creator is the signed-in user.
                    userNameTextView.setText(R.string.you);
                } else {
                    userNameTextView.setText(feedPost.getCreatedByName());
                }
            } else {
                userNameTextView.setText(feedPost.getCreatedByName());
            }
        }

        // The message and both counts are bound as part of the header, so bindContent covers them.
        bindMessage(userStatusTextView, feedPost);
        bindLikeCount(likeCountTextView, feedPost);
        bindCommentCount(actionViewCommentsTextView, feedPost);
    }

    private void bindMessage(TextView bindUserStatusTextView, SPNewsFeedModel feedPost) {
        // Bind the status of the user
        if (ObjectUtils.isNotBlank(feedPost.getMessage())) {
            // Only ever switches the view to visible; hiding it for blank messages is left to
            // resetViews.
            bindUserStatusTextView.setVisibility(View.VISIBLE);
            bindUserStatusTextView.setText(feedPost.getMessage());
        }
    }

    private void setImageCorner(ImageView imageView) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {//Rounding off corners
            // Uses different outline arguments from the card's in the constructor; on devices
            // below API 21 the preview is not clipped.
            imageView.setOutlineProvider(new RoundedCorners.RoundedOutlineProvider(1, 4, 0));
            imageView.setClipToOutline(true);
        }
    }
}
