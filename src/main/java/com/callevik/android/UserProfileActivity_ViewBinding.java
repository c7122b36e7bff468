/*
 * Connects UserProfileActivity's view fields to the views with matching ids under a root view, and
 * clears them again. The constructor looks up each id, checks its type and assigns it to the
 * matching field; unbind nulls the same fields and can run only once. The ids and field names here
 * must stay in step with the BindView annotations on the activity.
 */
package com.callevik.android;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.png.android.R;

public class UserProfileActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is how a second unbind is detected.
     */
    private UserProfileActivity target;

    public UserProfileActivity_ViewBinding(UserProfileActivity target, View view) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException if the id is missing or the view has
        // another type; the quoted field name is used in that message.
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(view, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.profilePictureLinearLayout = Utils.findRequiredViewAsType(view, R.id.profile_picture_linear_layout, "field 'profilePictureLinearLayout'", ConstraintLayout.class);
        target.imageView = Utils.findRequiredViewAsType(view, R.id.imageView, "field 'imageView'", ImageView.class);
        target.txtView = Utils.findRequiredViewAsType(view, R.id.text_view, "field 'txtView'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.memberToolbar, "field 'toolbar'", Toolbar.class);
        target.memberName = Utils.findRequiredViewAsType(view, R.id.member_name, "field 'memberName'", TextView.class);
        target.phoneImageView = Utils.findRequiredViewAsType(view, R.id.phone_image_view, "field 'phoneImageView'", ImageView.class);
        target.chatIconImageView = Utils.findRequiredViewAsType(view, R.id.chat_icon_image_view, "field 'chatIconImageView'", ImageView.class);
        target.contactAnswerTextView = Utils.findRequiredViewAsType(view, R.id.contact_answer_text_view, "field 'contactAnswerTextView'", TextView.class);
        target.mediaTextLayout = Utils.findRequiredViewAsType(view, R.id.mediaTextLayout, "field 'mediaTextLayout'", ConstraintLayout.class);
        target.openAllMedia = Utils.findRequiredViewAsType(view, R.id.files_image_view, "field 'openAllMedia'", TextView.class);
        target.breadCrumb = Utils.findRequiredViewAsType(view, R.id.breadCrumbTextView, "field 'breadCrumb'", ImageView.class);
        target.mediaImagesCardView = Utils.findRequiredViewAsType(view, R.id.mediaImagesCardView, "field 'mediaImagesCardView'", CardView.class);
        target.recyclerViewMedia = Utils.findRequiredViewAsType(view, R.id.recycler_view_for_images, "field 'recyclerViewMedia'", RecyclerView.class);
        target.companyName = Utils.findRequiredViewAsType(view, R.id.company_name_textview, "field 'companyName'", TextView.class);
        target.emailTextView = Utils.findRequiredViewAsType(view, R.id.email_text_view, "field 'emailTextView'", TextView.class);
        target.emailAnswerTextView = Utils.findRequiredViewAsType(view, R.id.email_answer_text_view, "field 'emailAnswerTextView'", TextView.class);
        target.companyNameAnswer = Utils.findRequiredViewAsType(view, R.id.company_name_answer, "field 'companyNameAnswer'", TextView.class);
        target.roleTextView = Utils.findRequiredViewAsType(view, R.id.role_answer_text_view, "field 'roleTextView'", TextView.class);
        target.role = Utils.findRequiredViewAsType(view, R.id.role_textview, "field 'role'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBarUserProfile, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        UserProfileActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the check above fails on any later call.
        this.target = null;

        // Nulling each field drops the activity's references to its views.
        target.collapsingToolbarLayout = null;
        target.profilePictureLinearLayout = null;
        target.imageView = null;
        target.txtView = null;
        target.toolbar = null;
        target.memberName = null;
        target.phoneImageView = null;
        target.chatIconImageView = null;
        target.contactAnswerTextView = null;
        target.mediaTextLayout = null;
        target.openAllMedia = null;
        target.breadCrumb = null;
        target.mediaImagesCardView = null;
        target.recyclerViewMedia = null;
        target.companyName = null;
        target.emailTextView = null;
        target.emailAnswerTextView = null;
        target.companyNameAnswer = null;
        target.roleTextView = null;
        target.role = null;
        target.progressBar = null;
    }
}
