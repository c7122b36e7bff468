/*
 * Binds MyCreatedTaskFragment's two tab buttons, its empty-aware list and its FAB to views found
 * in a given root, and unbind() releases them. Each lookup throws if its id is missing or the view
 * has another type.
 */
package com.callevik.android.Fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.png.android.R;
import com.callevik.android.widgets.EmptyRecyclerView;

public class MyCreatedTaskFragment_ViewBinding implements Unbinder {
  private MyCreatedTaskFragment target;

  public MyCreatedTaskFragment_ViewBinding(MyCreatedTaskFragment target, View source) {
    this.target = target;

    target.createdByMeButton = Utils.findRequiredViewAsType(source, R.id.created_by_me_button, "field 'createdByMeButton'", Button.class);
    target.allTaskButton = Utils.findRequiredViewAsType(source, R.id.all_task_button, "field 'allTaskButton'", Button.class);
    target.emptyRecyclerView = Utils.findRequiredViewAsType(source, R.id.empty_recycler_view, "field 'emptyRecyclerView'", EmptyRecyclerView.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    MyCreatedTaskFragment target = this.target;
    // target is cleared first, so a repeated unbind() throws instead of running again. After that,
    // each view field is set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createdByMeButton = null;
    target.allTaskButton = null;
    target.emptyRecyclerView = null;
    target.mFab = null;
  }
}
