/*
 * Connects a ReportDataActivity to its inflated layout. The constructor looks up each required
 * view by ID, casts it to the field's type and stores it on the activity. It also puts click
 * listeners on selectContainer and forwardContainer that call back into the activity. unbind
 * reverses this and may run only once: it nulls every field and detaches both listeners, so the
 * activity's view fields hold views only between construction and unbind.
 */
package com.callevik.android.ui.reports;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.png.android.R;

public class ReportDataActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is null after unbind, which is how a repeated unbind is caught.
   */
  private ReportDataActivity target;

  /**
   * The two clickable containers are also kept here as plain views, so unbind can remove their
   * listeners after it has cleared the activity's fields.
   */
  private View viewSelectContainer;

  private View viewForwardContainer;

  public ReportDataActivity_ViewBinding(final ReportDataActivity target, View source) {
    this.target = target;

    // source is the root searched for each ID. A lookup throws IllegalStateException when the ID
    // is absent or the view has another type, and the quoted description goes into that error's
    // message.
    target.reportTitleTextView = Utils.findRequiredViewAsType(source, R.id.activityTitleTextView, "field 'reportTitleTextView'", TextView.class);
    target.lastSyncedTimeStampTextView = Utils.findRequiredViewAsType(source, R.id.lastSyncedTimeStampTextView, "field 'lastSyncedTimeStampTextView'", TextView.class);
    target.refreshCurrentReportButton = Utils.findRequiredViewAsType(source, R.id.refreshCurrentReportButton, "field 'refreshCurrentReportButton'", ImageButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.reportContainerRecyclerView = Utils.findRequiredViewAsType(source, R.id.reportContainerRecyclerView, "field 'reportContainerRecyclerView'", RecyclerView.class);
    target.sortCountTextView = Utils.findRequiredViewAsType(source, R.id.sortCountTextView, "field 'sortCountTextView'", TextView.class);
    target.sortCountLayout = Utils.findRequiredViewAsType(source, R.id.sortCountLayout, "field 'sortCountLayout'", LinearLayout.class);
    target.sortImageView = Utils.findRequiredViewAsType(source, R.id.sortImageView, "field 'sortImageView'", ImageView.class);
    target.sortContainer = Utils.findRequiredViewAsType(source, R.id.sortContainer, "field 'sortContainer'", RelativeLayout.class);
    target.selectReportsImageView = Utils.findRequiredViewAsType(source, R.id.selectReportsImageView, "field 'selectReportsImageView'", ImageView.class);
    // The local view is found as a plain view for the listener, then cast for the field, and is
    // reused for the forward container below.
    View view = Utils.findRequiredView(source, R.id.selectContainer, "field 'selectContainer' and method 'selectReportContainer'");
    target.selectContainer = Utils.castView(view, R.id.selectContainer, "field 'selectContainer'", RelativeLayout.class);
    viewSelectContainer = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not call
    // selectReportContainer twice; the clicked view is passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectReportContainer(clickedView);
      }
    });
    target.filterCountTextView = Utils.findRequiredViewAsType(source, R.id.filterCountTextView, "field 'filterCountTextView'", TextView.class);
    target.filterCountLayout = Utils.findRequiredViewAsType(source, R.id.filterCountLayout, "field 'filterCountLayout'", LinearLayout.class);
    target.filterImageView = Utils.findRequiredViewAsType(source, R.id.filterImageView, "field 'filterImageView'", ImageView.class);
    target.filterContainer = Utils.findRequiredViewAsType(source, R.id.filterContainer, "field 'filterContainer'", RelativeLayout.class);
    target.forwardImageView = Utils.findRequiredViewAsType(source, R.id.forwardImageView, "field 'forwardImageView'", ImageView.class);
    // Same variable, now holding the forward container; forwardReport takes no argument, so the
    // clicked view is not passed.
    view = Utils.findRequiredView(source, R.id.forwardContainer, "field 'forwardContainer' and method 'forwardReport'");
    target.forwardContainer = Utils.castView(view, R.id.forwardContainer, "field 'forwardContainer'", RelativeLayout.class);
    viewForwardContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.forwardReport();
      }
    });
    // The remaining lookups have no listeners and only fill fields.
    target.bottomLayoutContainer = Utils.findRequiredViewAsType(source, R.id.bottomLayoutContainer, "field 'bottomLayoutContainer'", LinearLayout.class);
    target.reportContainer = Utils.findRequiredViewAsType(source, R.id.reportContainer, "field 'reportContainer'", RelativeLayout.class);
    target.layoutLastSync = Utils.findRequiredViewAsType(source, R.id.layoutLastSync, "field 'layoutLastSync'", LinearLayout.class);
    target.remoteFilterTextView = Utils.findRequiredViewAsType(source, R.id.remoteFilterTextView, "field 'remoteFilterTextView'", TextView.class);
    target.layoutViewForRemoteParameterMapping = Utils.findRequiredViewAsType(source, R.id.layoutViewForRemoteParameterMapping, "field 'layoutViewForRemoteParameterMapping'", LinearLayout.class);
    target.remoteApiParamContainer = Utils.findRequiredViewAsType(source, R.id.remoteApiParamContainer, "field 'remoteApiParamContainer'", LinearLayout.class);
    target.horizonalScrollViewInnerLayout = Utils.findRequiredViewAsType(source, R.id.horizonalScrollViewInnerLayout, "field 'horizonalScrollViewInnerLayout'", LinearLayout.class);
    target.horizonatalScollViewForLocalParameters = Utils.findRequiredViewAsType(source, R.id.horizonatalScollViewForLocalParameters, "field 'horizonatalScollViewForLocalParameters'", HorizontalScrollView.class);
    // The field is named floatingActionButton but is bound to the filterButton ID.
    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.filterButton, "field 'floatingActionButton'", FloatingActionButton.class);
    target.remoteFilterCountTextView = Utils.findRequiredViewAsType(source, R.id.remoteFilterCountTextView, "field 'remoteFilterCountTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportDataActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so any later unbind call fails at the check above.
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity no longer holds those
    // views.
    target.reportTitleTextView = null;
    target.lastSyncedTimeStampTextView = null;
    target.refreshCurrentReportButton = null;
    target.progressBar = null;
    target.toolbar = null;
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

    // The anonymous listeners hold the activity through the captured target, so removing them
    // means the views no longer keep the activity reachable.
    viewSelectContainer.setOnClickListener(null);
    viewSelectContainer = null;
    viewForwardContainer.setOnClickListener(null);
    viewForwardContainer = null;
  }
}
