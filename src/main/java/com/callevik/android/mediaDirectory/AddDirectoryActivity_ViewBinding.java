/*
 * ButterKnife view binder for the directory screen. The constructor looks up each required view by
 * id in the given view, checks its type and assigns it to the activity's field. `unbind` sets the
 * same fields back to null and works only once per binder.
 */
package com.callevik.android.mediaDirectory;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.png.android.R;
import com.callevik.android.widgets.EmptyRecyclerView;

public class AddDirectoryActivity_ViewBinding implements Unbinder
{
    private AddDirectoryActivity target;
    
    public AddDirectoryActivity_ViewBinding(final AddDirectoryActivity target, final View view) {
        this.target = target;
        // `findRequiredViewAsType` throws when a view is missing or has the wrong type. The quoted
        // text names the field in that error message.
        target.mediaDirectoryList = Utils.findRequiredViewAsType(view, R.id.mediaDirectoryList, "field 'mediaDirectoryList'", EmptyRecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.emptyLayout = Utils.findRequiredViewAsType(view, R.id.empty_layout_media_fragment, "field 'emptyLayout'", LinearLayout.class);
        target.emptyButton = Utils.findRequiredViewAsType(view, R.id.empty_button, "field 'emptyButton'", Button.class);
        target.addFolderFab = Utils.findRequiredViewAsType(view, R.id.add_folder_fab, "field 'addFolderFab'", FloatingActionButton.class);
        target.linearLayoutShimmerEffect = Utils.findRequiredViewAsType(view, R.id.linearLayoutShimmerEffect, "field 'linearLayoutShimmerEffect'", LinearLayout.class);
        target.chatScreenLayout = Utils.findRequiredViewAsType(view, R.id.chatScreenLayout, "field 'chatScreenLayout'", ConstraintLayout.class);
        target.shimmerFrameLayoutActionBar = Utils.findRequiredViewAsType(view, R.id.shimmer_view_container_action_bar, "field 'shimmerFrameLayoutActionBar'", ShimmerFrameLayout.class);
        target.shimmerFrameLayoutFolder1 = Utils.findRequiredViewAsType(view, R.id.shimmer_view_container_folder1, "field 'shimmerFrameLayoutFolder1'", ShimmerFrameLayout.class);
        target.shimmerFrameLayoutFolder2 = Utils.findRequiredViewAsType(view, R.id.shimmer_view_container_folder2, "field 'shimmerFrameLayoutFolder2'", ShimmerFrameLayout.class);
    }
    
    @Override
    public void unbind() {
        final AddDirectoryActivity target = this.target;
        if (target != null) {
            // The target is cleared first, so any later `unbind` call reaches the exception below.
            this.target = null;
            target.mediaDirectoryList = null;
            target.progressBar = null;
            target.toolbar = null;
            target.emptyLayout = null;
            target.emptyButton = null;
            target.addFolderFab = null;
            target.linearLayoutShimmerEffect = null;
            target.chatScreenLayout = null;
            target.shimmerFrameLayoutActionBar = null;
            target.shimmerFrameLayoutFolder1 = null;
            target.shimmerFrameLayoutFolder2 = null;
            return;
        }
        // A second call to `unbind` ends here.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
