package com.callevik.android.attachment;

import android.view.View;

/**
 * Called when an attachment row is tapped; AttachmentListAdapter always passes 1 as imageIndex.
 */
public interface OnAttachmentClickListener {
    public void onItemClick(int position, int imageIndex, View v);
}
