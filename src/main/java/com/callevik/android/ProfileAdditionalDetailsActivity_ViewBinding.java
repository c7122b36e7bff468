/*
 * Binds and releases the single toolbar field of a ProfileAdditionalDetailsActivity. The
 * constructor looks up R.id.toolbar in the given root view and fails if it is absent or not a
 * Toolbar. unbind nulls the target and the field, and throws if called a second time.
 */
package com.callevik.android;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class ProfileAdditionalDetailsActivity_ViewBinding implements Unbinder {
    private ProfileAdditionalDetailsActivity target;

    public ProfileAdditionalDetailsActivity_ViewBinding(ProfileAdditionalDetailsActivity profileAdditionalDetailsActivity, View view) {
        this.target = profileAdditionalDetailsActivity;
        profileAdditionalDetailsActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ProfileAdditionalDetailsActivity profileAdditionalDetailsActivity = this.target;
        if (profileAdditionalDetailsActivity != null) {
            this.target = null;
            profileAdditionalDetailsActivity.toolbar = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
