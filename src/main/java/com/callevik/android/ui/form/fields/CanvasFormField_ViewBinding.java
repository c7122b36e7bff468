/*
 * Connects CanvasFormField's six view fields to the inflated layout by id and releases them again
 * on unbind; the ButterKnife.bind call in commonInitializer creates it.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

public class CanvasFormField_ViewBinding implements Unbinder {
    private CanvasFormField target;

    public CanvasFormField_ViewBinding(CanvasFormField target, View source) {
        this.target = target;

        // Each lookup is required, so a missing id or a wrong view type throws, and the quoted
        // text names the field in that error.
        target.mAddSignatureTextView = Utils.findRequiredViewAsType(source, R.id.add_signature_text_view, "field 'mAddSignatureTextView'", TextView.class);
        target.mRelativeLayoutSelected = Utils.findRequiredViewAsType(source, R.id.relative_layout_selected, "field 'mRelativeLayoutSelected'", ConstraintLayout.class);
        target.mRelativeLayoutUnselected = Utils.findRequiredViewAsType(source, R.id.relative_layout_unselected, "field 'mRelativeLayoutUnselected'", ConstraintLayout.class);
        target.mDownloadProgressView = Utils.findRequiredViewAsType(source, R.id.download_progress_view, "field 'mDownloadProgressView'", DownloadProgressView.class);
        target.mImageViewCanvass = Utils.findRequiredViewAsType(source, R.id.image_view_canvass, "field 'mImageViewCanvass'", ImageView.class);
        target.mEditTextCaption = Utils.findRequiredViewAsType(source, R.id.edit_text_caption, "field 'mEditTextCaption'", EditText.class);
    }

    @Override
    public void unbind() {
        CanvasFormField target = this.target;
        // A second unbind throws; the target reference is cleared before the fields so that
        // repeated calls fail at this check.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mAddSignatureTextView = null;
        target.mRelativeLayoutSelected = null;
        target.mRelativeLayoutUnselected = null;
        target.mDownloadProgressView = null;
        target.mImageViewCanvass = null;
        target.mEditTextCaption = null;
    }
}
