/*
 * Connects a SeenStatusFragment to its two lists and two labels inside a given root view, and
 * later clears them. The constructor looks up each view by id and type and fails if one is absent
 * or of the wrong type.
 */
package com.callevik.android.ui.entityStatus;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class SeenStatusFragment_ViewBinding implements Unbinder {
  private SeenStatusFragment target;

  public SeenStatusFragment_ViewBinding(SeenStatusFragment target, View source) {
    this.target = target;

    target.readRecyclerView = Utils.findRequiredViewAsType(source, R.id.read_recycler_view, "field 'readRecyclerView'", 
        RecyclerView.class);
    target.unreadRecyclerView = Utils.findRequiredViewAsType(source, R.id.unread_recycler_view, "field 'unreadRecyclerView'", 
        RecyclerView.class);
    target.notYetSeenTextView = Utils.findRequiredViewAsType(source, R.id.not_Yet_Seen_TextView, "field 'notYetSeenTextView'",
         TextView.class);
    target.seenTextView = Utils.findRequiredViewAsType(source, R.id.seen_TextView, "field 'seenTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SeenStatusFragment target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.readRecyclerView = null;
    target.unreadRecyclerView = null;
    target.notYetSeenTextView = null;
    target.seenTextView = null;
  }
}
