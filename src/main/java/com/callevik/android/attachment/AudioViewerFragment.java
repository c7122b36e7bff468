/*
 * Builds the audio page: newInstance fills the arguments through withMedia, and
 * DocumentViewerFragment does all the showing and opening.
 */
package com.callevik.android.attachment;

import com.callevik.android.models.MediaAnswer;

/** The page of AttachmentPagerAdapter for an audio attachment (played in the device's player). */
public class AudioViewerFragment extends DocumentViewerFragment {

    public static AudioViewerFragment newInstance(MediaAnswer mediaAnswer) {
        return withMedia(new AudioViewerFragment(), mediaAnswer);
    }
}
