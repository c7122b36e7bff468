/*
 * Connects views in a SubmitFormActivity layout to the activity's fields and wires two click
 * handlers, then undoes all of it in unbind. The constructor looks up each view by resource id
 * inside the given root. A required lookup fails with an exception if the id is absent or the view
 * has the wrong class; the description string names the field in that message. The two views that
 * received listeners are kept here so unbind can detach them. Bindings are live from construction
 * until the first unbind, and a second unbind throws.
 */
package com.callevik.android.ui.form;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.png.android.R;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

public class SubmitFormActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings were already
   * released.
   */
  private SubmitFormActivity target;

  /**
   * Kept apart from the activity fields because unbind nulls those first and still needs these
   * references to remove the click listeners.
   */
  private View onFieldSelectButtonView;
  private View infoImageButtonView;

  /**
   * Lookups run in order, so the first missing or mistyped view stops construction and leaves the
   * fields after it unassigned.
   */
  public SubmitFormActivity_ViewBinding(SubmitFormActivity target, View view) {
    this.target = target;
    target.progressbar = Utils.findRequiredViewAsType(view, R.id.progressbar1, "field 'progressbar'", ProgressBar.class);
    target.materialSearchView = Utils.findRequiredViewAsType(view, R.id.material_search_view, "field 'materialSearchView'",
        MaterialSearchView.class);
    target.buttonSubmit = Utils.findRequiredViewAsType(view, R.id.button_submit_form, "field 'buttonSubmit'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.linearLayoutSubmitForm = Utils.findRequiredViewAsType(view, R.id.linear_layout_submit_form, "field 'linearLayoutSubmitForm'",
        ConstraintLayout.class);
    target.breadCrumbView = Utils.findRequiredViewAsType(view, R.id.breadCrumbView, "field 'breadCrumbView'", BreadCrumbView.class);
    target.actionButtonHorizontalView = Utils.findRequiredViewAsType(view, R.id.action_button_horizontal_view, "field 'actionButtonHorizontalView'",
        HorizontalScrollView.class);
    // Lookup and cast are split so the same view object can be stored, cast for the field, and
    // given a listener; the description names both the field and the handler method.
    View view1 = Utils.findRequiredView(view, R.id.on_field_select_button, "field 'onFieldSelectButton' and method 'onFieldSelectButton'");
    target.onFieldSelectButton = Utils.castView(view1, R.id.on_field_select_button, "field 'onFieldSelectButton'", ImageButton.class);
    onFieldSelectButtonView = view1;
    // The debouncing listener drops rapid repeat taps. It calls through the captured constructor
    // parameter, not this.target, so unbind must remove it to stop calls into the activity.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFieldSelectButton();
      }
    });
    target.predicatesProgressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar_predicates, "field 'predicatesProgressBar'", ProgressBar.class);
    target.actionButton1 = Utils.findRequiredViewAsType(view, R.id.action_button_1, "field 'actionButton1'", TextView.class);
    target.actionButton2 = Utils.findRequiredViewAsType(view, R.id.action_button_2, "field 'actionButton2'", TextView.class);
    target.actionButton3 = Utils.findRequiredViewAsType(view, R.id.action_button_3, "field 'actionButton3'", TextView.class);
    target.actionButton4 = Utils.findRequiredViewAsType(view, R.id.action_button_4, "field 'actionButton4'", TextView.class);
    target.actionButton5 = Utils.findRequiredViewAsType(view, R.id.action_button_5, "field 'actionButton5'", TextView.class);
    target.actionButton6 = Utils.findRequiredViewAsType(view, R.id.action_button_6, "field 'actionButton6'", TextView.class);
    target.actionButton7 = Utils.findRequiredViewAsType(view, R.id.action_button_7, "field 'actionButton7'", TextView.class);
    // Same split lookup as the field-select button, here feeding onInfoButtonClick.
    View view2 = Utils.findRequiredView(view, R.id.info_image_button, "field 'infoImageButton' and method 'onInfoButtonClick'");
    target.infoImageButton = Utils.castView(view2, R.id.info_image_button, "field 'infoImageButton'", ImageButton.class);
    infoImageButtonView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onInfoButtonClick();
      }
    });
    target.linearLayoutShimmerEffect = Utils.findRequiredViewAsType(view, R.id.linearLayoutShimmerEffect, "field 'linearLayoutShimmerEffect'",
        LinearLayout.class);
    target.shimmerFrameLayoutActionBar = Utils.findRequiredViewAsType(view, R.id.shimmer_view_container_action_bar, "field 'shimmerFrameLayoutActionBar'",
        ShimmerFrameLayout.class);
    target.shimmerFrameLayoutContainerMain = Utils.findRequiredViewAsType(view, R.id.shimmer_view_container_main,
        "field 'shimmerFrameLayoutContainerMain'", ShimmerFrameLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the fields can still be cleared after this.target is nulled.
    SubmitFormActivity target = this.target;
    // A repeated unbind reaches here with null and fails instead of silently doing nothing.
    if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
    // Cleared before the field resets, so the binding counts as released from this point on.
    this.target = null;

    // Nulling every bound field lets the views be garbage-collected even while the activity object
    // survives.
    target.progressbar = null;
    target.materialSearchView = null;
    target.buttonSubmit = null;
    target.toolbar = null;
    target.linearLayoutSubmitForm = null;
    target.breadCrumbView = null;
    target.actionButtonHorizontalView = null;
    target.onFieldSelectButton = null;
    target.predicatesProgressBar = null;
    target.actionButton1 = null;
    target.actionButton2 = null;
    target.actionButton3 = null;
    target.actionButton4 = null;
    target.actionButton5 = null;
    target.actionButton6 = null;
    target.actionButton7 = null;
    target.infoImageButton = null;
    target.linearLayoutShimmerEffect = null;
    target.shimmerFrameLayoutActionBar = null;
    target.shimmerFrameLayoutContainerMain = null;

    // Detaching the listeners stops the debounced handlers from reaching the activity after
    // release; the stored views are then dropped too.
    onFieldSelectButtonView.setOnClickListener(null);
    onFieldSelectButtonView = null;
    infoImageButtonView.setOnClickListener(null);
    infoImageButtonView = null;
  }
}
