/*
 * Supplies the full-screen gallery pager with one fragment per media entry, choosing an audio,
 * video, image or document fragment from the entry's content type. Every fragment gets the same
 * callback, the three ids and the very same list instance, so replacements made by updateMedia are
 * seen by fragments holding that list. The selected position is read only when getItem builds a
 * page, and marks that page as the one to start playing or to carry the main name.
 */
package com.callevik.android.ui.media;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.ui.media.fragments.GalleryAudioMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryDocMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryImageMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryVideoMediaFragment;

import java.util.List;
import java.util.UUID;

public class GalleryMediaPagerAdapter extends FragmentStatePagerAdapter {
    private final List<BaseMediaInterface> mediaList;
    private MediaCallback callback;
    /**
     * Zero by default, so the first page counts as selected until setSelectedPosition is called;
     * changing it later does not alter pages already built.
     */
    private int selectedPosition;
    private UUID parentUuid, chatUuid, ownerUuid;

    public GalleryMediaPagerAdapter(FragmentActivity fragmentActivity, List<BaseMediaInterface> mediaList,
                                    MediaCallback callback, UUID parentUuid, UUID chatUuid, UUID ownerUuid) {
        super(fragmentActivity.getSupportFragmentManager());
        this.mediaList = mediaList;
        this.callback = callback;
        this.parentUuid = parentUuid;
        this.chatUuid = chatUuid;
        this.ownerUuid = ownerUuid;
    }

    private boolean isValidPosition(int position) {
        return mediaList != null && (position >= 0 && position < mediaList.size());
    }

    @Override
    public int getCount() {
        return mediaList != null ? mediaList.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside the list, or any position when the list is null, give no fragment.
        if (isValidPosition(position)) {
            MediaAnswer mediaAnswer = mediaList.get(position).getMediaAnswer();
            // Matches are tried in the order audio, video, image, so "audio/mp4" becomes an audio
            // page, "video/mp4" a video page, and anything else, e.g. "application/pdf", a
            // document page.
            if (mediaAnswer.getContentType().toLowerCase().contains("audio")) {
                return GalleryAudioMediaFragment.newInstance(mediaList.get(position), callback, parentUuid, chatUuid, ownerUuid, mediaList, selectedPosition == position);
            } else if (mediaAnswer.getContentType().toLowerCase().contains("video")) {
                if (selectedPosition == position) {
                    return GalleryVideoMediaFragment.newInstance(mediaList.get(position), callback, parentUuid, chatUuid, ownerUuid, mediaList,
                            "imageMain", true);
                } else {
                    return GalleryVideoMediaFragment.newInstance(mediaList.get(position), callback, parentUuid, chatUuid, ownerUuid, mediaList,
                            "someOtherName", false);
                }

            } else if (mediaAnswer.getContentType().toLowerCase().contains("image")) {
                if (selectedPosition == position) {
                    return GalleryImageMediaFragment.newInstance(mediaList.get(position), callback, parentUuid, chatUuid, ownerUuid, mediaList,
                            "imageMain");
                } else {
                    return GalleryImageMediaFragment.newInstance(mediaList.get(position), callback, parentUuid, chatUuid, ownerUuid, mediaList,
                            "someOtherName");
                }
            } else {
                return GalleryDocMediaFragment.newInstance(mediaList.get(position), callback, parentUuid, chatUuid, ownerUuid, mediaList);
            }
        } else {
            return null;
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Puts the updated media in place of the entry with the same remote URL and redraws the
     * pages.
     */
    public void updateMedia(MediaAnswer mediaAnswer) {
        if (mediaList == null || mediaAnswer == null) {
            return;
        }
        // Every entry whose old URL equals the new answer's URL is replaced, not just the first,
        // and each replacement keeps the entry's unique id and name. Entries lacking an answer or
        // a URL are skipped, and a new answer with a null URL matches nothing.
        for (int i = 0; i < mediaList.size(); i++) {
            BaseMediaInterface item = mediaList.get(i);
            MediaAnswer old = item.getMediaAnswer();
            if (old != null && old.getUrl() != null && old.getUrl().equals(mediaAnswer.getUrl())) {
                mediaList.set(i, new BaseMediaObject(item.getUniqueId(), mediaAnswer, item.getName()));
            }
        }
        // Runs even when no entry matched.
        notifyDataSetChanged();
    }
}
