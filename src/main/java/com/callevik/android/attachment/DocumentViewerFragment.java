/*
 * Gives each attachment page a name label and a tappable icon. A factory passes the MediaAnswer in
 * through withMedia, and bindArguments reads it back under the same key. initViews finds the two
 * views, and loadData fills the label and sets the click. loadData dereferences what the other two
 * set, so they must have run before it. The subclasses add nothing but a typed newInstance.
 */
package com.callevik.android.attachment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.png.android.R;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.utils.FileUtils2;

/**
 * Shows an attachment's name; a tap on the icon hands its local URI to FileUtils2.openFile so another app
 * opens it, as PptViewerFragment does. The audio, document, spreadsheet, PDF and other-file pages of
 * AttachmentPagerAdapter are this page.
 */
public abstract class DocumentViewerFragment extends BaseFragment {
    private ImageView previewView;
    private TextView nameView;
    private MediaAnswer mediaAnswer;

    /**
     * The method is generic so that each subclass's newInstance gets its own type back without a
     * cast. The key must stay the one bindArguments reads, or mediaAnswer comes back null.
     */
    static <T extends DocumentViewerFragment> T withMedia(T fragment, MediaAnswer mediaAnswer) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("mediaObject", mediaAnswer);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void bindArguments(Bundle arguments) {
        mediaAnswer = (MediaAnswer) arguments.getSerializable("mediaObject");
    }

    @Override
    protected void initViews(View rootView) {
        previewView = rootView.findViewById(R.id.attachment_preview);
        nameView = rootView.findViewById(R.id.attachment_name);
    }

    @Override
    protected void loadData() {
        nameView.setText(mediaAnswer.getName());
        // The listener reads mediaAnswer and context when the icon is tapped, not when the
        // listener is set.
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtils2.openFile(context, mediaAnswer.getLocalUri());
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_file_viewer_attachment;
    }
}
