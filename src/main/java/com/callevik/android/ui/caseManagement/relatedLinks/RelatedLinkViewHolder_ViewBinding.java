/*
 * Assigns RelatedLinkViewHolder's annotated fields from views found by id in the row view, and
 * loads the case_management string array into bubbleCodes. findRequiredViewAsType fails when an id
 * is missing or when the view has a different type.
 */
package com.callevik.android.ui.caseManagement.relatedLinks;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class RelatedLinkViewHolder_ViewBinding implements Unbinder {
  private RelatedLinkViewHolder target;

  public RelatedLinkViewHolder_ViewBinding(RelatedLinkViewHolder target, View source) {
    this.target = target;

    target.relatedLinkName = Utils.findRequiredViewAsType(source, R.id.relatedLinkName, "field 'relatedLinkName'", TextView.class);
    target.relatedLinkCount = Utils.findRequiredViewAsType(source, R.id.relatedLinkCount, "field 'relatedLinkCount'", TextView.class);
    target.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'", LinearLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.bubbleCodes = source.getContext().getResources().getStringArray(R.array.case_management);
  }

  @Override
  public void unbind() {
    RelatedLinkViewHolder target = this.target;
    // A second unbind throws; unbind clears the view fields but leaves bubbleCodes as it is.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relatedLinkName = null;
    target.relatedLinkCount = null;
    target.viewLayout = null;
    target.textView = null;
  }
}
