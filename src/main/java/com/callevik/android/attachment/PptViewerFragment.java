/*
 * Viewer page for PowerPoint attachments; tapping the preview opens the attachment's local file
 * through FileUtils2. bindArguments reads the MediaAnswer that newInstance stored, initViews finds
 * the preview, and loadData attaches the click, so loadData needs initViews to have run first.
 */
package com.callevik.android.attachment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.png.android.R;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.utils.FileUtils2;

public class PptViewerFragment extends BaseFragment {
    private ImageView previewView;
    private MediaAnswer mediaAnswer;

    public static PptViewerFragment newInstance(MediaAnswer mediaAnswer) {
        PptViewerFragment pptViewerFragment = new PptViewerFragment();
        Bundle bundle = new Bundle();
        // The key "mediaObject" must match the one bindArguments reads, and the MediaAnswer
        // travels as a Serializable.
        bundle.putSerializable("mediaObject", mediaAnswer);
        pptViewerFragment.setArguments(bundle);
        return pptViewerFragment;
    }

    @Override
    protected void bindArguments(Bundle arguments) {
        mediaAnswer =  (MediaAnswer) arguments.getSerializable("mediaObject");
        System.out.println("media object:" +mediaAnswer.getLocalUri() );
    }

    @Override
    protected void setupListeners() {


    }

    @Override
    protected void loadData() {
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtils2.openFile(context, mediaAnswer.getLocalUri());
            }
        });
    }

    @Override
    protected void initViews(View rootView) {
        previewView = rootView.findViewById(R.id.ppt_preview);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_ppt_viewer_attachment;
    }
}
