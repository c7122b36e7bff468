/*
 * Fills each DocumentFormField view field by looking up its id inside the given source view, and
 * nulls them all on unbind. Every lookup is required, so a missing id or a view of the wrong type
 * makes ButterKnife throw while the field is being bound.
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

public class DocumentFormField_ViewBinding implements Unbinder {
    private DocumentFormField target;

    /**
     * All eight view fields are assigned here, before any render or update code reads them.
     */
    public DocumentFormField_ViewBinding(DocumentFormField target, View source) {
        this.target = target;

        target.mEditTextCaption = Utils.findRequiredViewAsType(source, R.id.edit_text_caption, "field 'mEditTextCaption'", EditText.class);
        target.imageViewDocument = Utils.findRequiredViewAsType(source, R.id.image_view_document, "field 'imageViewDocument'", ImageView.class);
        target.mRelativeLayoutSelected = Utils.findRequiredViewAsType(source, R.id.relative_layout_selected, "field 'mRelativeLayoutSelected'", ConstraintLayout.class);
        target.mRelativeLayoutUnselected = Utils.findRequiredViewAsType(source, R.id.relative_layout_unselected, "field 'mRelativeLayoutUnselected'", ConstraintLayout.class);
        target.mUploadDocumentImage = Utils.findRequiredViewAsType(source, R.id.upload_document_view, "field 'mUploadDocumentImage'", ImageView.class);
        target.mDownloadProgressView = Utils.findRequiredViewAsType(source, R.id.download_progress_view, "field 'mDownloadProgressView'", DownloadProgressView.class);
        target.mTextViewMediaName = Utils.findRequiredViewAsType(source, R.id.text_view_media_name, "field 'mTextViewMediaName'", TextView.class);
        target.mTextViewMediaFormat = Utils.findRequiredViewAsType(source, R.id.text_view_media_format, "field 'mTextViewMediaFormat'", TextView.class);
    }

    @Override
    public void unbind() {
        DocumentFormField target = this.target;
        // A second unbind throws because the target reference is cleared first. After that, each
        // view field is nulled so the field no longer holds its views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditTextCaption = null;
        target.imageViewDocument = null;
        target.mRelativeLayoutSelected = null;
        target.mRelativeLayoutUnselected = null;
        target.mUploadDocumentImage = null;
        target.mDownloadProgressView = null;

        target.mTextViewMediaName = null;
        target.mTextViewMediaFormat = null;
    }
}
