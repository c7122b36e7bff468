/*
 * Connects the widgets of a ProfileActivity's inflated layout to that activity's fields, then
 * detaches them later. The constructor resolves each field from the given root view by resource
 * id. Each view must exist and must have the field's type, and the constructor keeps the activity
 * as its target. unbind then nulls the target and every field the constructor set, so it can run
 * only once per binding; a second call throws. The two halves must stay in step: any field added
 * to the constructor needs a matching null assignment in unbind.
 */
package com.callevik.android;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.png.android.R;

public class ProfileActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields were set. It stays non-null from construction until the first
     * unbind, and its being null is what marks the bindings as cleared.
     */
    private ProfileActivity target;

    /**
     * Expects the root view of the activity's layout, and each lookup searches it by id. A missing
     * view, or one of another class, makes the binding fail with an exception, so every id listed
     * here must exist in that layout with the given widget type.
     */
    public ProfileActivity_ViewBinding(ProfileActivity profileActivity, View view) {
        this.target = profileActivity;
        // The quoted text only names the field in the failure message; it plays no part in finding
        // the view.
        profileActivity.imgViewLinearLayout = Utils.findRequiredViewAsType(view, R.id.imgViewLinearLayout, "field 'imgViewLinearLayout'", LinearLayout.class);
        // The id and the field name differ here (imgView against imageView, and camera_actions
        // against cameraActionsImage below), so renaming either side means changing the id
        // argument and the message separately.
        profileActivity.imageView = Utils.findRequiredViewAsType(view, R.id.imgView, "field 'imageView'", ImageView.class);
        profileActivity.textView = Utils.findRequiredViewAsType(view, R.id.textView, "field 'textView'", TextView.class);
        profileActivity.cameraActionsImage = Utils.findRequiredViewAsType(view, R.id.camera_actions, "field 'cameraActionsImage'", ImageView.class);
        profileActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        profileActivity.backBtn = Utils.findRequiredViewAsType(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
        profileActivity.toolbarText = Utils.findRequiredViewAsType(view, R.id.toolbarText, "field 'toolbarText'", TextView.class);
        profileActivity.refreshMenu = Utils.findRequiredViewAsType(view, R.id.refresh_menu, "field 'refreshMenu'", TextView.class);
        profileActivity.editDetails = Utils.findRequiredViewAsType(view, R.id.edit_details, "field 'editDetails'", TextView.class);
        // These fields hold whole ConstraintLayout sections rather than single widgets; their
        // layout entries must be ConstraintLayout or a subclass of it for the typed lookup to
        // succeed.
        profileActivity.profileImageLayout = Utils.findRequiredViewAsType(view, R.id.profile_image_layout, "field 'profileImageLayout'", ConstraintLayout.class);
        profileActivity.lastSyncedTextView = Utils.findRequiredViewAsType(view, R.id.last_synced_textView, "field 'lastSyncedTextView'", TextView.class);
        profileActivity.userNameTextView = Utils.findRequiredViewAsType(view, R.id.user_name, "field 'userNameTextView'", TextView.class);
        profileActivity.uniqueIdTextView = Utils.findRequiredViewAsType(view, R.id.unique_id, "field 'uniqueIdTextView'", TextView.class);
        profileActivity.emailTextView = Utils.findRequiredViewAsType(view, R.id.email_value, "field 'emailTextView'", TextView.class);
        profileActivity.phoneTextView = Utils.findRequiredViewAsType(view, R.id.phone_value, "field 'phoneTextView'", TextView.class);
        profileActivity.designationTextView = Utils.findRequiredViewAsType(view, R.id.designation_value, "field 'designationTextView'", TextView.class);
        profileActivity.accountExpiryTextView = Utils.findRequiredViewAsType(view, R.id.account_expiry_value, "field 'accountExpiryTextView'", TextView.class);
        profileActivity.viewRolesLayout = Utils.findRequiredViewAsType(view, R.id.view_roles_layout, "field 'viewRolesLayout'", ConstraintLayout.class);
        profileActivity.rolesTextView = Utils.findRequiredViewAsType(view, R.id.roles_text_view, "field 'rolesTextView'", TextView.class);
        profileActivity.additionalDetailsTextView = Utils.findRequiredViewAsType(view, R.id.additional_details_text_view, "field 'additionalDetailsTextView'", TextView.class);
        profileActivity.viewAdditionalDetailsLayout = Utils.findRequiredViewAsType(view, R.id.view_additional_details_layout, "field 'viewAdditionalDetailsLayout'", ConstraintLayout.class);
        profileActivity.progressBarRoles = Utils.findRequiredViewAsType(view, R.id.progress_bar_roles, "field 'progressBarRoles'", ProgressBar.class);
        profileActivity.progressBarAdditionalDetails = Utils.findRequiredViewAsType(view, R.id.progress_bar_additional_details, "field 'progressBarAdditionalDetails'", ProgressBar.class);
        profileActivity.resetPasswordLayout = Utils.findRequiredViewAsType(view, R.id.reset_password_layout, "field 'resetPasswordLayout'", ConstraintLayout.class);
        profileActivity.poweredByText = Utils.findRequiredViewAsType(view, R.id.powered_by_text, "field 'poweredByText'", TextView.class);
        profileActivity.applicationVersion = Utils.findRequiredViewAsType(view, R.id.application_version, "field 'applicationVersion'", TextView.class);
        profileActivity.textViewVersion = Utils.findRequiredViewAsType(view, R.id.textViewVersion, "field 'textViewVersion'", TextView.class);
        // The three shimmer containers are looked up as ShimmerFrameLayout, so their layout
        // entries must use that class or a subclass.
        profileActivity.shimmerFrameLayoutActionBar = Utils.findRequiredViewAsType(view, R.id.shimmer_view_container_action_bar, "field 'shimmerFrameLayoutActionBar'", ShimmerFrameLayout.class);
        profileActivity.shimmerFrameLayoutUserProfile = Utils.findRequiredViewAsType(view, R.id.shimmer_view_container_user_profile, "field 'shimmerFrameLayoutUserProfile'", ShimmerFrameLayout.class);
        profileActivity.shimmerFrameLayoutUserDetails = Utils.findRequiredViewAsType(view, R.id.shimmer_view_container_user_details, "field 'shimmerFrameLayoutUserDetails'", ShimmerFrameLayout.class);
        profileActivity.linearLayoutShimmer = Utils.findRequiredViewAsType(view, R.id.linearLayoutShimmerEffect, "field 'linearLayoutShimmer'", LinearLayout.class);
        profileActivity.linearLayoutUserProfile = Utils.findRequiredViewAsType(view, R.id.linearLayoutUserProfile, "field 'linearLayoutUserProfile'", LinearLayout.class);
    }

    /**
     * Releases the activity's view references. Call it once, after the views are no longer needed,
     * because it leaves every bound field null.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        ProfileActivity profileActivity = this.target;
        if (profileActivity != null) {
            // Clearing the target first is what makes a repeated call reach the exception below.
            this.target = null;
            // From here on the activity's view fields read as null, so activity code that runs
            // after unbind must not touch them.
            profileActivity.imgViewLinearLayout = null;
            profileActivity.imageView = null;
            profileActivity.textView = null;
            profileActivity.cameraActionsImage = null;
            profileActivity.toolbar = null;
            profileActivity.backBtn = null;
            profileActivity.toolbarText = null;
            profileActivity.refreshMenu = null;
            profileActivity.editDetails = null;
            profileActivity.profileImageLayout = null;
            profileActivity.lastSyncedTextView = null;
            profileActivity.userNameTextView = null;
            profileActivity.uniqueIdTextView = null;
            profileActivity.emailTextView = null;
            profileActivity.phoneTextView = null;
            profileActivity.designationTextView = null;
            profileActivity.accountExpiryTextView = null;
            profileActivity.viewRolesLayout = null;
            profileActivity.rolesTextView = null;
            profileActivity.additionalDetailsTextView = null;
            profileActivity.viewAdditionalDetailsLayout = null;
            profileActivity.progressBarRoles = null;
            profileActivity.progressBarAdditionalDetails = null;
            profileActivity.resetPasswordLayout = null;
            profileActivity.poweredByText = null;
            profileActivity.applicationVersion = null;
            profileActivity.textViewVersion = null;
            profileActivity.shimmerFrameLayoutActionBar = null;
            profileActivity.shimmerFrameLayoutUserProfile = null;
            profileActivity.shimmerFrameLayoutUserDetails = null;
            profileActivity.linearLayoutShimmer = null;
            profileActivity.linearLayoutUserProfile = null;
            return;
        }
        // Reached only when target is already null, that is, after an earlier unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
