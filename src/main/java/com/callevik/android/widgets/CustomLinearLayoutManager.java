/*
 * A LinearLayoutManager that disables predictive item animations and keeps exceptions thrown
 * during layout from propagating.
 */
package com.callevik.android.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinearLayoutManager extends LinearLayoutManager {

  /**
   * Disables predictive item animations.
   */
  @Override
  public boolean supportsPredictiveItemAnimations() {
    return false;
  }

  /**
   * Orientation and reverseLayout take LinearLayoutManager's defaults here.
   */
  public CustomLinearLayoutManager(Context context) {
    super(context);
  }

  public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    // An exception from the layout pass is printed and swallowed, so the surrounding layout call
    // returns normally.
    try {
      super.onLayoutChildren(recycler, state);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
