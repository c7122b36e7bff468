/*
 * Builds the catch-all page. newInstance only fills the arguments through withMedia, and the
 * parent class shows and opens the file.
 */
package com.callevik.android.attachment;

import com.callevik.android.models.MediaAnswer;

/** The page of AttachmentPagerAdapter for an attachment of any other type. */
public class FileViewerFragment extends DocumentViewerFragment {

    public static FileViewerFragment newInstance(MediaAnswer mediaAnswer) {
        return withMedia(new FileViewerFragment(), mediaAnswer);
    }
}
