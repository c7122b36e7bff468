/*
 * Connects each view field of FeedPostDocumentViewHolder to the view with the matching id in the
 * row layout, and disconnects them again. The constructor first lets the parent binding handle the
 * inherited fields, then looks up all 21 of this holder's fields in source. Each lookup fails at
 * once if the id is missing or the view has a different type, and the field label is used in the
 * error message. unbind reverses this: it drops the target, clears every field, and ends with the
 * parent's unbind. A second call throws instead of clearing anything twice.
 */
package com.callevik.android.ui.feedPost;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.png.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

public class FeedPostDocumentViewHolder_ViewBinding extends FeedPostViewHolder_ViewBinding {
    /**
     * Holds the holder until unbind; null means the bindings have already been cleared.
     */
    private FeedPostDocumentViewHolder target;

    public FeedPostDocumentViewHolder_ViewBinding(FeedPostDocumentViewHolder target, View source) {
        // The parent binding is given only the source view's Context, not the view itself.
        super(target, source.getContext());

        this.target = target;

        // The quoted text is used only to name the field in the exception thrown when the lookup
        // fails.
        target.profilePictureLinearLayout = Utils.findRequiredViewAsType(source, R.id.user_profile_circular_image_view, "field 'profilePictureLinearLayout'", LinearLayout.class);
        // The id names do not always match the field names (imgView → imageView, image_view →
        // smallDocumentIconView, document_image_view → largeDocumentIconView), so renaming a field
        // must keep its id here and in the annotation.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imageView'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
        target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.user_name_text_view, "field 'userNameTextView'", TextView.class);
        target.dateTimeTextView = Utils.findRequiredViewAsType(source, R.id.date_time_text_view, "field 'dateTimeTextView'", TextView.class);
        target.optionMenuImageView = Utils.findRequiredViewAsType(source, R.id.option_menu_image_view, "field 'optionMenuImageView'", ImageView.class);
        target.userStatusTextView = Utils.findRequiredViewAsType(source, R.id.user_status_text_view, "field 'userStatusTextView'", TextView.class);
        target.actionLikeTextView = Utils.findRequiredViewAsType(source, R.id.action_like_text_view, "field 'actionLikeTextView'", TextView.class);
        target.actionViewCommentsTextView = Utils.findRequiredViewAsType(source, R.id.action_view_comments_text_view, "field 'actionViewCommentsTextView'", TextView.class);
        target.likeCountTextView = Utils.findRequiredViewAsType(source, R.id.like_count_text_view, "field 'likeCountTextView'", TextView.class);
        target.actionLikeImageView = Utils.findRequiredViewAsType(source, R.id.action_like_image_view, "field 'actionLikeImageView'", ImageView.class);
        target.likeUnlikeLinearLayout = Utils.findRequiredViewAsType(source, R.id.like_unlike_linear_Layout, "field 'likeUnlikeLinearLayout'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.retryImageView = Utils.findRequiredViewAsType(source, R.id.retry_image_button, "field 'retryImageView'", ImageView.class);
        target.actionViewCommentsImageView = Utils.findRequiredViewAsType(source, R.id.action_view_comments_image_view, "field 'actionViewCommentsImageView'", ImageView.class);
        target.downloadProgressView = Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressView'", DownloadProgressView.class);
        target.smallDocumentIconView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'smallDocumentIconView'", ImageView.class);
        target.largeDocumentIconView = Utils.findRequiredViewAsType(source, R.id.document_image_view, "field 'largeDocumentIconView'", ImageView.class);
        target.fileInfoTextView = Utils.findRequiredViewAsType(source, R.id.text_view_file_info, "field 'fileInfoTextView'", TextView.class);
        target.topicTitleTextView = Utils.findRequiredViewAsType(source, R.id.topicTitleTextView, "field 'topicTitleTextView'", TextView.class);
        target.documentTypeFeedPostParentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.text_type_feed_post_parent_relative_layout, "field 'documentTypeFeedPostParentRelativeLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied locally so its fields can still be cleared after this.target is set
        // to null.
        FeedPostDocumentViewHolder target = this.target;
        // Calling unbind a second time ends here with an exception.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The fields cleared here must match those assigned in the constructor. A new @BindView
        // field needs a line in both places, or the holder will keep a reference to its view after
        // unbind.
        target.profilePictureLinearLayout = null;
        target.imageView = null;
        target.textView = null;
        target.userNameTextView = null;
        target.dateTimeTextView = null;
        target.optionMenuImageView = null;
        target.userStatusTextView = null;
        target.actionLikeTextView = null;
        target.actionViewCommentsTextView = null;
        target.likeCountTextView = null;
        target.actionLikeImageView = null;
        target.likeUnlikeLinearLayout = null;
        target.progressBar = null;
        target.retryImageView = null;
        target.actionViewCommentsImageView = null;
        target.downloadProgressView = null;
        target.smallDocumentIconView = null;
        target.largeDocumentIconView = null;
        target.fileInfoTextView = null;
        target.topicTitleTextView = null;
        target.documentTypeFeedPostParentRelativeLayout = null;

        // The parent's fields are released last, after this subclass's fields.
        super.unbind();
    }
}
