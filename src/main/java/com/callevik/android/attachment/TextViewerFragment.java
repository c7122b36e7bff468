/*
 * Viewer page for plain-text attachments that shows only the attachment's name, not the file's
 * contents. newInstance stores the MediaAnswer under "mediaObject" and bindArguments reads it
 * back. initViews finds the text view and setupListeners writes the name, so setupListeners needs
 * both to have run first.
 */
package com.callevik.android.attachment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.png.android.R;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.models.MediaAnswer;

public class TextViewerFragment extends BaseFragment {
    private MediaAnswer mediaAnswer;
    private TextView textView;

    public static TextViewerFragment newInstance(MediaAnswer mediaAnswer) {
        TextViewerFragment textViewerFragment = new TextViewerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mediaObject", mediaAnswer);
        textViewerFragment.setArguments(bundle);
        return textViewerFragment;
    }

    @Override
    protected void bindArguments(Bundle arguments) {
        mediaAnswer =  (MediaAnswer) arguments.getSerializable("mediaObject");
        System.out.println("media object:" +mediaAnswer.getLocalUri() );
    }

    @Override
    protected void setupListeners() {
        // The name is set here because loadData does nothing.
        textView.setText(mediaAnswer.getName());
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews(View rootView) {
        textView = rootView.findViewById(R.id.text_attachment);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_text_viewer_attachment;
    }
}
