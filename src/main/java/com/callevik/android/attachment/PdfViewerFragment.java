/*
 * Builds the PDF page. newInstance only fills the arguments through withMedia, and the parent
 * class shows and opens the file.
 */
package com.callevik.android.attachment;

import com.callevik.android.models.MediaAnswer;

/** The page of AttachmentPagerAdapter for a PDF attachment. */
public class PdfViewerFragment extends DocumentViewerFragment {

    public static PdfViewerFragment newInstance(MediaAnswer mediaAnswer) {
        return withMedia(new PdfViewerFragment(), mediaAnswer);
    }
}
