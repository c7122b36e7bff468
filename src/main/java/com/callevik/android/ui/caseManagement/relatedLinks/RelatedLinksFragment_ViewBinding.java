/*
 * Assigns RelatedLinksFragment's recycler view and progress bar from views found by id in the root
 * view. unbind clears them again and may run only once per binding; a second call throws
 * IllegalStateException.
 */
package com.callevik.android.ui.caseManagement.relatedLinks;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;
import com.callevik.android.widgets.EmptyRecyclerView;

public class RelatedLinksFragment_ViewBinding implements Unbinder {
  private RelatedLinksFragment target;

  public RelatedLinksFragment_ViewBinding(RelatedLinksFragment target, View source) {
    this.target = target;

    target.mRelatedLinkRecyclerView = Utils.findRequiredViewAsType(source, R.id.relatedLinkRecyclerView, "field 'mRelatedLinkRecyclerView'", EmptyRecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    RelatedLinksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelatedLinkRecyclerView = null;
    target.progressBar = null;
  }
}
