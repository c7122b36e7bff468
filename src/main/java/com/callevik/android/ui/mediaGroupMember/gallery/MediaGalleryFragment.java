/*
 * Shows the image, video and audio entries of a media list in a three-column grid. newInstance
 * stores the list and title under "mediaList" and "toolBarTittle". onCreateView reads them back,
 * uses an empty list if the read or cast throws, filters by content type and passes the result to
 * setupGrid. setupGrid sizes each cell to a third of the screen width and installs
 * MediaGridAdapter. The title appears only in the empty-state text.
 */
package com.callevik.android.ui.mediaGroupMember.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.png.android.R;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.mediaGroupMember.gallery.mediaCustomAdapters.MediaGridAdapter;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.EmptyRecyclerView;

import java.util.ArrayList;

public class MediaGalleryFragment extends Fragment {

    /**
     * Keeps entries whose content type contains "image", "video" or "audio" as a substring, for
     * example "image/jpeg" or "audio/aac". A null input gives an empty list. Each entry's content
     * type must be non-null.
     */
    private ArrayList filterMedia(ArrayList<BaseMediaInterface> mediaList) {
        ArrayList<BaseMediaInterface> imageList = new ArrayList<>();
        if (ValidationUtils.isNotNull(mediaList)) {
            for (int i = 0; i < mediaList.size(); i++) {
                BaseMediaInterface mediaInterface = mediaList.get(i);
                if (mediaInterface.getMediaAnswer().getContentType().contains("image") || mediaInterface.getMediaAnswer().getContentType().contains("video") || mediaInterface.getMediaAnswer().getContentType().contains("audio")) {
                    imageList.add(mediaInterface);
                }
            }
        }
        return imageList;
    }

    /**
     * The list is stored as a Serializable, so its elements must be serializable for the arguments
     * to be restored. The key names must match those read in onCreateView.
     */
    public static MediaGalleryFragment newInstance(ArrayList mediaList, String toolBarTitle) {
        MediaGalleryFragment fragment = new MediaGalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mediaList", mediaList);
        bundle.putString("toolBarTittle", toolBarTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The column count 3 and the width divisor 3 must stay equal for the square cells to fill a
     * row. For example, a screen width of 1080 gives 360-wide cells. The integer division drops
     * any remainder, so a width of 1081 also gives 360.
     */
    private void setupGrid(EmptyRecyclerView recyclerView, ArrayList<BaseMediaInterface> mediaList, String toolBarTitle) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setEmptyViewWithTextAndIcon(getString(R.string.no_media, toolBarTitle), R.drawable.ic_no_media);

        int imageWidth = ToastUtils.getScreenWidth(getContext()) / 3;
        MediaGridAdapter mediaGridAdapter = new MediaGridAdapter(getContext(), mediaList, imageWidth);
        recyclerView.setAdapter(mediaGridAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_only_media, container, false);
        EmptyRecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        ArrayList<BaseMediaInterface> mediaList = new ArrayList<>();
        String toolBarTitle = null;
        if (getArguments() != null) {
            try {
                // If no list was stored this yields null, which filterMedia turns into an empty
                // list.
                mediaList = (ArrayList<BaseMediaInterface>) getArguments().getSerializable("mediaList");
                toolBarTitle = getArguments().getString("toolBarTittle");
            } catch (Exception e) {
                e.printStackTrace();
                mediaList = new ArrayList<>();
            }
        }

        ArrayList<BaseMediaInterface> imageList = filterMedia(mediaList);
        setupGrid(recyclerView, imageList, toolBarTitle);
        return view;
    }
}
