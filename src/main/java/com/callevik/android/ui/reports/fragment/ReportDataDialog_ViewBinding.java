/*
 * Connects the dialog's annotated view fields to the views of an inflated layout, following the
 * ButterKnife Unbinder pattern. The constructor looks up each id in the source view and assigns
 * the result directly to the matching field of the dialog, which is why those fields cannot be
 * private. unbind reverses this by clearing both its own target reference and every field it set,
 * so that the dialog holds no views afterwards.
 */
package com.callevik.android.ui.reports.fragment;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.png.android.R;

public class ReportDataDialog_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are set; it is null after unbind, and unbind uses that to detect a
   * repeated call.
   */
  private ReportDataDialog target;

  /**
   * Each lookup is required and type-checked: findRequiredViewAsType throws IllegalStateException,
   * naming the field given in its string, when the id is missing from source or the view has
   * another type. A layout missing any of these ids therefore fails on the first of them.
   */
  public ReportDataDialog_ViewBinding(ReportDataDialog target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.reportContainerRecyclerView = Utils.findRequiredViewAsType(source, R.id.reportContainerRecyclerView, "field 'reportContainerRecyclerView'", RecyclerView.class);
    target.sortCountTextView = Utils.findRequiredViewAsType(source, R.id.sortCountTextView, "field 'sortCountTextView'", TextView.class);
    target.sortCountLayout = Utils.findRequiredViewAsType(source, R.id.sortCountLayout, "field 'sortCountLayout'", LinearLayout.class);
    target.sortImageView = Utils.findRequiredViewAsType(source, R.id.sortImageView, "field 'sortImageView'", ImageView.class);
    target.sortContainer = Utils.findRequiredViewAsType(source, R.id.sortContainer, "field 'sortContainer'", RelativeLayout.class);
    target.selectReportsImageView = Utils.findRequiredViewAsType(source, R.id.selectReportsImageView, "field 'selectReportsImageView'", ImageView.class);
    target.selectContainer = Utils.findRequiredViewAsType(source, R.id.selectContainer, "field 'selectContainer'", RelativeLayout.class);
    target.filterCountTextView = Utils.findRequiredViewAsType(source, R.id.filterCountTextView, "field 'filterCountTextView'", TextView.class);
    target.filterCountLayout = Utils.findRequiredViewAsType(source, R.id.filterCountLayout, "field 'filterCountLayout'", LinearLayout.class);
    target.filterImageView = Utils.findRequiredViewAsType(source, R.id.filterImageView, "field 'filterImageView'", ImageView.class);
    target.filterContainer = Utils.findRequiredViewAsType(source, R.id.filterContainer, "field 'filterContainer'", RelativeLayout.class);
    target.forwardImageView = Utils.findRequiredViewAsType(source, R.id.forwardImageView, "field 'forwardImageView'", ImageView.class);
    target.forwardContainer = Utils.findRequiredViewAsType(source, R.id.forwardContainer, "field 'forwardContainer'", RelativeLayout.class);
    target.bottomLayoutContainer = Utils.findRequiredViewAsType(source, R.id.bottomLayoutContainer, "field 'bottomLayoutContainer'", LinearLayout.class);
    target.reportContainer = Utils.findRequiredViewAsType(source, R.id.reportContainer, "field 'reportContainer'", RelativeLayout.class);
    target.layoutLastSync = Utils.findRequiredViewAsType(source, R.id.layoutLastSync, "field 'layoutLastSync'", LinearLayout.class);
    target.remoteFilterTextView = Utils.findRequiredViewAsType(source, R.id.remoteFilterTextView, "field 'remoteFilterTextView'", TextView.class);
    target.layoutViewForRemoteParameterMapping = Utils.findRequiredViewAsType(source, R.id.layoutViewForRemoteParameterMapping, "field 'layoutViewForRemoteParameterMapping'", LinearLayout.class);
    target.remoteApiParamContainer = Utils.findRequiredViewAsType(source, R.id.remoteApiParamContainer, "field 'remoteApiParamContainer'", LinearLayout.class);
    target.horizonalScrollViewInnerLayout = Utils.findRequiredViewAsType(source, R.id.horizonalScrollViewInnerLayout, "field 'horizonalScrollViewInnerLayout'", LinearLayout.class);
    target.horizonatalScollViewForLocalParameters = Utils.findRequiredViewAsType(source, R.id.horizonatalScollViewForLocalParameters, "field 'horizonatalScollViewForLocalParameters'", HorizontalScrollView.class);
    // The view with id filterButton is stored in the field named floatingActionButton, so the
    // field and id names differ here.
    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.filterButton, "field 'floatingActionButton'", FloatingActionButton.class);
    target.remoteFilterCountTextView = Utils.findRequiredViewAsType(source, R.id.remoteFilterCountTextView, "field 'remoteFilterCountTextView'", TextView.class);
  }

  /**
   * Releases the views so that the dialog stops referencing the layout once it is gone.
   */
  @Override
  public void unbind() {
    ReportDataDialog target = this.target;
    // A second unbind call throws instead of silently clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding stays marked as used even if
    // clearing them were to fail.
    this.target = null;

    target.progressBar = null;
    target.reportContainerRecyclerView = null;
    target.sortCountTextView = null;
    target.sortCountLayout = null;
    target.sortImageView = null;
    target.sortContainer = null;
    target.selectReportsImageView = null;
    target.selectContainer = null;
    target.filterCountTextView = null;
    target.filterCountLayout = null;
    target.filterImageView = null;
    target.filterContainer = null;
    target.forwardImageView = null;
    target.forwardContainer = null;
    target.bottomLayoutContainer = null;
    target.reportContainer = null;
    target.layoutLastSync = null;
    target.remoteFilterTextView = null;
    target.layoutViewForRemoteParameterMapping = null;
    target.remoteApiParamContainer = null;
    target.horizonalScrollViewInnerLayout = null;
    target.horizonatalScollViewForLocalParameters = null;
    target.floatingActionButton = null;
    target.remoteFilterCountTextView = null;
  }
}
