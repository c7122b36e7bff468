/*
 * Wires RichTextFormField's view fields for ButterKnife: the constructor looks up each id in the
 * source view and assigns the typed view to the target, and unbind() sets those fields back to
 * null.
 */
package com.callevik.android;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

import jp.wasabeef.richeditor.RichEditor;

public class RichTextFormField_ViewBinding implements Unbinder {
  private RichTextFormField target;

  public RichTextFormField_ViewBinding(RichTextFormField target, View source) {
    this.target = target;

    // The editor, its layout and the scroll view are optional lookups and stay null when their id
    // is absent; the two see-more views are required lookups and make the bind fail if missing.
    target.mRichEditor = Utils.findOptionalViewAsType(source, R.id.rich_editor, "field 'mRichEditor'", RichEditor.class);
    target.mRichEditorLayout = Utils.findOptionalViewAsType(source, R.id.rich_editor_layout, "field 'mRichEditorLayout'", LinearLayout.class);
    target.mHorizontalScrollView = Utils.findOptionalViewAsType(source, R.id.horizontal_scroll_edit_options, "field 'mHorizontalScrollView'", HorizontalScrollView.class);
    target.seeMoreTextView = Utils.findRequiredViewAsType(source, R.id.seeMoreTextView, "field 'seeMoreTextView'", TextView.class);
    target.seeMoreLinearLayout = Utils.findRequiredViewAsType(source, R.id.seeMore_Layout, "field 'seeMoreLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RichTextFormField target = this.target;
    // Only the first unbind() succeeds; it clears target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRichEditor = null;
    target.mRichEditorLayout = null;
    target.mHorizontalScrollView = null;
    target.seeMoreTextView = null;
    target.seeMoreLinearLayout = null;
  }
}
