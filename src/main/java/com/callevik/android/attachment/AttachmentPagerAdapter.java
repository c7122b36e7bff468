/*
 * Serves one viewer page per attachment to a ViewPager, reading from the caller's list. getItem
 * creates a new fragment for each position it is asked for. getItemPosition marks every existing
 * page as gone, so a notifyDataSetChanged rebuilds all pages.
 */
package com.callevik.android.attachment;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.callevik.android.models.MediaAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a viewer fragment for each attachment, chosen by content type in the same order as
 * AttachmentListAdapter's checks, with document types split further.
 */
public class AttachmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<MediaAnswer> items = new ArrayList<>();
    private MediaAnswer currentItem;

    public AttachmentPagerAdapter(FragmentManager fm, Context context, ArrayList<MediaAnswer> mediaAnswers) {
        super(fm);
        // items becomes the caller's list object, so edits there change getCount and getItem.
        this.items = mediaAnswers;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Overwritten on every call and read only inside this method.
        currentItem = items.get(position);
        System.out.println("content type:" + currentItem.getContentType());

        // getContentType must not be null. The checks are substring tests in order, so "video/mp4"
        // reaches VideoViewerFragment before any document test, "application/vnd.ms-excel" reaches
        // ExcelViewerFragment, and an unlisted type such as "application/zip" falls through to
        // FileViewerFragment.
        if (currentItem.getContentType().contains("image")) {
            return ImageViewerFragment.newInstance(currentItem);
        } else if (currentItem.getContentType().contains("audio")) {
            return AudioViewerFragment.newInstance(currentItem);
        } else if (currentItem.getContentType().contains("video")) {
            return VideoViewerFragment.newInstance(currentItem);
        } else if (currentItem.getContentType().contains("application/msword") |
                currentItem.getContentType().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
            return DocViewerFragment.newInstance(currentItem);
        } else if (currentItem.getContentType().contains("application/pdf")) {
            return PdfViewerFragment.newInstance(currentItem);
        } else if (currentItem.getContentType().contains("text/plain")) {
            return TextViewerFragment.newInstance(currentItem);
        } else if (currentItem.getContentType().contains("application/vnd.ms-powerpoint") |
                currentItem.getContentType().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
            return PptViewerFragment.newInstance(currentItem);
        } else if (currentItem.getContentType().contains("application/vnd.ms-excel") |
                currentItem.getContentType().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
            return ExcelViewerFragment.newInstance(currentItem);
        } else {
            return FileViewerFragment.newInstance(currentItem);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells FragmentStatePagerAdapter that no current page keeps its place, so
        // after a data change each page is destroyed and getItem is called again.
        return POSITION_NONE;
    }


}
