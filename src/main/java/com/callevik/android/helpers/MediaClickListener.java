/*
 * Click handler for a finished list preview, as built in MediaTransferManager.bindMediaInList. A
 * tap hands the answer, ids, list and preview view to GalleryInFullScreenActivity.start, then
 * schedules DelayedPreviewRunnable to restore the preview and frame. The package-visible fields
 * exist so that runnable can read them.
 */
package com.callevik.android.helpers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.callevik.android.ApplicationFile;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;

import java.util.ArrayList;
import java.util.UUID;

class MediaClickListener implements View.OnClickListener {
    final MediaAnswer answer;
    final ImageView mediaPreview;
    final Object owner;
    final LinearLayout singleFrame;
    final MediaTransferManager transferManager;
    private final UUID ownerId;
	private final UUID fieldId;
	private final ArrayList mediaAnswers;
	private final UUID answerId;

    MediaClickListener(MediaTransferManager manager, MediaAnswer answer, UUID ownerId, UUID fieldId , ArrayList mediaAnswers, UUID answerId, ImageView mediaPreview, Object owner, LinearLayout singleFrame) {
        transferManager = manager;
        this.answer = answer;
        this.ownerId = ownerId;
        this.fieldId = fieldId;
        this.mediaAnswers = mediaAnswers;
        this.answerId = answerId;
        this.mediaPreview = mediaPreview;
        this.owner = owner;
        this.singleFrame = singleFrame;
    }

    @Override
    public void onClick(View clickedView) {
        GalleryInFullScreenActivity.start(answer,
                ownerId,fieldId,mediaAnswers,answerId,mediaPreview
        );
        // The runnable goes to ApplicationFile's postDelayed with 1000 ms, so the preview and
        // singleFrame are restored about a second after the tap rather than at once.
        ApplicationFile.getInstance().postDelayed(new DelayedPreviewRunnable(this), 1000);
    }
}
