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
 * Shows an audio attachment's name; a tap on the icon plays it in the device's player.
 */
public class AudioViewerFragment extends BaseFragment {
    private ImageView previewView;
    private TextView nameView;
    private MediaAnswer mediaAnswer;

    public static AudioViewerFragment newInstance(MediaAnswer mediaAnswer) {
        AudioViewerFragment fragment = new AudioViewerFragment();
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
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtils2.openFile(context, mediaAnswer.getLocalUri());
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_audio_viewer_attachment;
    }
}
