/*
 * Shows one image attachment in place. newInstance stores the answer in the arguments under the
 * key that bindArguments reads, initViews finds the image view, and loadData puts the local file
 * into it. The argument handling repeats that of DocumentViewerFragment instead of extending it,
 * so the two keys must be kept equal by hand.
 */
package com.callevik.android.attachment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.png.android.R;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.models.MediaAnswer;

/**
 * Shows an image attachment from its local file.
 */
public class ImageViewerFragment extends BaseFragment {
    private ImageView imageView;
    private MediaAnswer mediaAnswer;

    public static ImageViewerFragment newInstance(MediaAnswer mediaAnswer) {
        ImageViewerFragment fragment = new ImageViewerFragment();
        Bundle bundle = new Bundle();
        // The key must match the one bindArguments reads, or mediaAnswer is null there.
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
        imageView = rootView.findViewById(R.id.image_attachment);
    }

    @Override
    protected void loadData() {
        // Without a local URI the view stays empty. Otherwise the stored string is parsed into a
        // Uri for setImageURI.
        if (mediaAnswer.getLocalUri() != null) {
            imageView.setImageURI(Uri.parse(mediaAnswer.getLocalUri()));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_image_viewer_attachment;
    }
}
