/*
 * Connects the five view fields of a DocumentCustomAdapter.ViewHolder to views found by id under
 * source, and clears them again in unbind. The constructor throws if a required view is missing or
 * has the wrong type, naming the field in the message. unbind works only once. A second call
 * throws IllegalStateException because target has already been set to null.
 */
package com.callevik.android.ui.mediaGroupMember.gallery.mediaCustomAdapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class DocumentCustomAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DocumentCustomAdapter.ViewHolder target;

  public DocumentCustomAdapter$ViewHolder_ViewBinding(DocumentCustomAdapter.ViewHolder target, View source) {
    this.target = target;

    target.titleAndInfoRelativeLayout = Utils.findRequiredViewAsType(source, R.id.title_info_relative_layout, "field 'titleAndInfoRelativeLayout'", RelativeLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.info_text_view, "field 'infoTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date_text_view, "field 'dateTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DocumentCustomAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so a repeated unbind is caught here and never reaches
    // the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleAndInfoRelativeLayout = null;
    target.imageView = null;
    target.titleTextView = null;
    target.infoTextView = null;
    target.dateTextView = null;
  }
}
