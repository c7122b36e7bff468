/*
 * Finds twelve views under the given root by resource id and assigns them to the fragment's
 * fields: layouts, the navigation-node EmptyRecyclerView, a ProgressBar and five
 * ShimmerFrameLayout placeholders. Each lookup goes through Utils.findRequiredViewAsType, so a
 * missing or differently typed view throws at binding time rather than later. unbind only forgets
 * the fragment and throws if called again; the fragment's fields keep their views.
 */
package com.callevik.android.ui.chat.gridview.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.png.android.R;
import com.callevik.android.widgets.EmptyRecyclerView;

/**
 * Binds the views of GroupGridViewFragment (its @BindView fields).
 */
public class GroupGridViewFragment_ViewBinding implements Unbinder {
  private GroupGridViewFragment target;

  /**
   * Only this two-argument constructor exists, so the caller supplies the root to search, and
   * every id below must lie inside it.
   */
  public GroupGridViewFragment_ViewBinding(GroupGridViewFragment target, View source) {
    this.target = target;

    // The quoted string only labels the field in the failure message.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraint_layout, "field 'constraintLayout'", ConstraintLayout.class);
    target.linearLayoutShimmerEffect = Utils.findRequiredViewAsType(source, R.id.linear_layout_shimmer_effect, "field 'linearLayoutShimmerEffect'", LinearLayout.class);
    target.linearNoResource = Utils.findRequiredViewAsType(source, R.id.linear_no_resource, "field 'linearNoResource'", LinearLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    // Typed as EmptyRecyclerView, so the layout must declare that class at this id; a plain
    // RecyclerView there fails the type check.
    target.navigationNodeRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_navigation_node, "field 'navigationNodeRecyclerView'", EmptyRecyclerView.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // Each of the five shimmer frames (action bar, top and bottom bars, top and bottom grid) gets
    // its own field and id.
    target.shimmerFrameLayoutActionBar = Utils.findRequiredViewAsType(source, R.id.shimmer_frame_layout_action_bar, "field 'shimmerFrameLayoutActionBar'", ShimmerFrameLayout.class);
    target.shimmerFrameLayoutBottomBar = Utils.findRequiredViewAsType(source, R.id.shimmer_frame_layout_bottom_bar, "field 'shimmerFrameLayoutBottomBar'", ShimmerFrameLayout.class);
    target.shimmerFrameLayoutBottomGridView = Utils.findRequiredViewAsType(source, R.id.shimmer_frame_layout_bottom_grid_view, "field 'shimmerFrameLayoutBottomGridView'", ShimmerFrameLayout.class);
    target.shimmerFrameLayoutTopBar = Utils.findRequiredViewAsType(source, R.id.shimmer_frame_layout_top_bar, "field 'shimmerFrameLayoutTopBar'", ShimmerFrameLayout.class);
    target.shimmerFrameLayoutTopGridView = Utils.findRequiredViewAsType(source, R.id.shimmer_frame_layout_top_grid_view, "field 'shimmerFrameLayoutTopGridView'", ShimmerFrameLayout.class);
  }

  @Override
  public void unbind() {
    GroupGridViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
  }
}
