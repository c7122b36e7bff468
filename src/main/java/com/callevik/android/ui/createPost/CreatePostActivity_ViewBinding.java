/*
 * Connects the activity's view fields to the views under a given root and later clears them. The
 * constructor looks up each view by id and assigns it straight to the activity's package-visible
 * fields; findRequiredViewAsType fails if a view is missing or of the wrong type. unbind nulls the
 * same fields and works only once, because it drops its target.
 */
package com.callevik.android.ui.createPost;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.png.android.R;

public class CreatePostActivity_ViewBinding implements Unbinder {
  private CreatePostActivity target;

  public CreatePostActivity_ViewBinding(CreatePostActivity target, View source) {
    this.target = target;

    // The string passed with each lookup names the field in the error raised when that view cannot
    // be bound.
    target.attachMediaRelativeLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.attach_media_relative_layout, "field 'attachMediaRelativeLayout'", RelativeLayout.class);
    target.captionEditText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.caption_edit_text, "field 'captionEditText'", EditText.class);
    target.attachedMediaImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.attached_media_image_view, "field 'attachedMediaImageView'", ImageView.class);
    target.createPostMaterialButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.create_post_material_button, "field 'createPostMaterialButton'", Button.class);
    target.cancelPostMaterialButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cancel_post_material_button, "field 'cancelPostMaterialButton'", Button.class);
    target.createPostToolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'createPostToolbar'", Toolbar.class);
    target.progressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.nestedScrollView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    CreatePostActivity target = this.target;
    // A second unbind call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attachMediaRelativeLayout = null;
    target.captionEditText = null;
    target.attachedMediaImageView = null;
    target.createPostMaterialButton = null;
    target.cancelPostMaterialButton = null;
    target.createPostToolbar = null;
    target.progressBar = null;
    target.nestedScrollView = null;
  }
}
