/*
 * Attaches DocumentModelChatViewHolder's view fields to views in the item layout, after the parent
 * binding has attached the inherited ones. The constructor looks up each view by id and type
 * through Utils.findRequiredViewAsType. unbind clears these fields once and then lets the parent
 * clear its own.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.png.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

public class DocumentModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
  /**
   * The holder being bound; it becomes null in unbind, which is how a repeated unbind is detected.
   */
  private DocumentModelChatViewHolder documentViewHolder;

  public DocumentModelChatViewHolder_ViewBinding(DocumentModelChatViewHolder documentViewHolder,
      View view) {
    super(documentViewHolder, view);
    this.documentViewHolder = documentViewHolder;

    documentViewHolder.imgview = Utils.findRequiredViewAsType(view, R.id.image_view, "field 'imgview'", ImageView.class);
    documentViewHolder.pdfImageView = Utils.findRequiredViewAsType(view, R.id.image_view_pdf, "field 'pdfImageView'", ImageView.class);
    documentViewHolder.fileInfoTextView = Utils.findRequiredViewAsType(view, R.id.text_view_file_info, "field 'fileInfoTextView'", TextView.class);
    documentViewHolder.downloadProgressBar = Utils.findRequiredViewAsType(view, R.id.downloadProgressView, "field 'downloadProgressBar'", DownloadProgressView.class);
    documentViewHolder.topicTitleTextView = Utils.findRequiredViewAsType(view, R.id.topicTitleTextView, "field 'topicTitleTextView'", TextView.class);
    documentViewHolder.captionTextView= Utils.findRequiredViewAsType(view, R.id.text_view_caption, "field 'captionTextView'", TextView.class);
    documentViewHolder.captionLayout = Utils.findRequiredViewAsType(view, R.id.caption_layout, "field 'captionLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DocumentModelChatViewHolder viewHolder = this.documentViewHolder;
    if (viewHolder == null) {
      // A second unbind throws instead of clearing a holder that has already been released.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.documentViewHolder = null;

    viewHolder.imgview = null;
    viewHolder.pdfImageView = null;
    viewHolder.fileInfoTextView = null;
    viewHolder.downloadProgressBar = null;
    viewHolder.topicTitleTextView = null;
    viewHolder.captionTextView= null;
    viewHolder.captionLayout = null;

    // The parent unbinds last, after this class has released its own fields.
    super.unbind();
  }
}
