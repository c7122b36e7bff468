/*
 * Builds the Word document page. newInstance only fills the arguments through withMedia, and the
 * parent class shows and opens the file.
 */
package com.callevik.android.attachment;

import com.callevik.android.models.MediaAnswer;

/** The page of AttachmentPagerAdapter for a Word document. */
public class DocViewerFragment extends DocumentViewerFragment {

    public static DocViewerFragment newInstance(MediaAnswer mediaAnswer) {
        return withMedia(new DocViewerFragment(), mediaAnswer);
    }
}
