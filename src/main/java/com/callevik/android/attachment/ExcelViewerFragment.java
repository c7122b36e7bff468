/*
 * Builds the spreadsheet page. newInstance only fills the arguments through withMedia, and the
 * parent class shows and opens the file.
 */
package com.callevik.android.attachment;

import com.callevik.android.models.MediaAnswer;

/** The page of AttachmentPagerAdapter for a spreadsheet. */
public class ExcelViewerFragment extends DocumentViewerFragment {

    public static ExcelViewerFragment newInstance(MediaAnswer mediaAnswer) {
        return withMedia(new ExcelViewerFragment(), mediaAnswer);
    }
}
