/*
 * Shows the entries of a media list whose content type names none of audio, image or video, as a
 * vertical list. newInstance stores the list and a title in the fragment arguments under
 * "mediaList" and "toolBarTittle". onCreateView reads them back, falls back to an empty list if
 * the read or cast throws, filters the list and hands the result to DocumentCustomAdapter. The
 * title is used only in the empty-state message. The key strings must match in both methods, or
 * the fragment sees no data.
 */
package com.callevik.android.ui.mediaGroupMember.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.png.android.R;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.mediaGroupMember.gallery.mediaCustomAdapters.DocumentCustomAdapter;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.EmptyRecyclerView;

import java.util.ArrayList;

public class DocumentGalleryFragment extends Fragment {

    /**
     * Returns a new list, and a null input gives an empty one. Matching is by substring on the
     * content type, so "application/pdf" is kept while "video/mp4" is dropped. Each entry's media
     * answer and content type are dereferenced, so they must be non-null. The test is the exact
     * negation of MediaGalleryFragment.filterMedia, so each entry goes into exactly one of the two
     * tabs.
     */
    private ArrayList<BaseMediaInterface> filterDocuments(ArrayList<BaseMediaInterface> mediaList) {
        ArrayList<BaseMediaInterface> documentList = new ArrayList<>();
        if (ValidationUtils.isNotNull(mediaList)) {
            for (int i = 0; i < mediaList.size(); i++) {
                BaseMediaInterface mediaInterface = mediaList.get(i);
                if (ValidationUtils.not(mediaInterface.getMediaAnswer().getContentType().contains("audio") || mediaInterface.getMediaAnswer().getContentType().contains("image") || mediaInterface.getMediaAnswer().getContentType().contains("video"))) {
                    documentList.add(mediaInterface);
                }
            }
        }
        return documentList;
    }

    /**
     * The raw list is stored as a Serializable, so its elements must be serializable for the
     * arguments to survive a save and restore.
     */
    public static DocumentGalleryFragment newInstance(ArrayList mediaList, String toolBarTitle) {
        DocumentGalleryFragment fragment = new DocumentGalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mediaList", mediaList);
        bundle.putString("toolBarTittle", toolBarTitle);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_document, container, false);

        ArrayList<BaseMediaInterface> mediaList = new ArrayList<>();
        String toolBarTitle = null;
        if (getArguments() != null) {
            try {
                // The unchecked cast does not check element types. If no list was stored,
                // mediaList becomes null, and filterDocuments turns that into an empty list.
                mediaList = (ArrayList<BaseMediaInterface>) getArguments().getSerializable("mediaList");
                toolBarTitle = getArguments().getString("toolBarTittle");
            } catch (Exception e) {
                e.printStackTrace();
                mediaList = new ArrayList<>();
            }
        }
        EmptyRecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The title is formatted into no_documents, which EmptyRecyclerView shows when the adapter
        // has no items. The title stays null when there are no arguments.
        recyclerView.setEmptyViewWithTextAndIcon(getString(R.string.no_documents, toolBarTitle), R.drawable.ic_no_document);
        ArrayList<BaseMediaInterface> documentList = filterDocuments(mediaList);
        DocumentCustomAdapter documentCustomAdapter = new DocumentCustomAdapter(getContext(), documentList);
        recyclerView.setAdapter(documentCustomAdapter);
        return view;
    }
}
