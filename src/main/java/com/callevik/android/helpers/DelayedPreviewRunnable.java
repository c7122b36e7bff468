/*
 * Deferred step of MediaClickListener: re-applies the content preview on the listener's stored
 * view and shows its singleFrame again, reading all state from that listener.
 */
package com.callevik.android.helpers;

import android.view.View;

class DelayedPreviewRunnable implements Runnable {
    final private MediaClickListener clickListener;

    DelayedPreviewRunnable(MediaClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        final MediaClickListener click = clickListener;
        click.transferManager.applyContentPreview(click.answer, click.mediaPreview, click.owner);
        click.singleFrame.setVisibility(View.VISIBLE);
    }
}
