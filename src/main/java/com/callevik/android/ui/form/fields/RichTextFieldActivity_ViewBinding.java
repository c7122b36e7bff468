/*
 * Connects RichTextFieldActivity's editor, its nine formatting buttons and the formatting bar to
 * views found in the given source, and nulls them all again on unbind. The activity binds itself,
 * so the source is its window's decor view.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

import jp.wasabeef.richeditor.RichEditor;

public class RichTextFieldActivity_ViewBinding implements Unbinder {
  private RichTextFieldActivity target;

  public RichTextFieldActivity_ViewBinding(RichTextFieldActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of the wrong type throws an
    // IllegalStateException naming the field, so the activity layout must define all eleven.
    target.mRichEditor = Utils.findRequiredViewAsType(source, R.id.richTextFieldEditor, "field 'mRichEditor'", RichEditor.class);
    target.actionBoldButton = Utils.findRequiredViewAsType(source, R.id.action_bold, "field 'actionBoldButton'", ImageButton.class);
    target.actionItalicButton = Utils.findRequiredViewAsType(source, R.id.action_italic, "field 'actionItalicButton'", ImageButton.class);
    target.actionUnderLineButton = Utils.findRequiredViewAsType(source, R.id.action_underline, "field 'actionUnderLineButton'", ImageButton.class);
    target.actionAlignLeft = Utils.findRequiredViewAsType(source, R.id.action_align_left, "field 'actionAlignLeft'", ImageButton.class);
    target.actionAlignCenter = Utils.findRequiredViewAsType(source, R.id.action_align_center, "field 'actionAlignCenter'", ImageButton.class);
    target.actionAlignRight = Utils.findRequiredViewAsType(source, R.id.action_align_right, "field 'actionAlignRight'", ImageButton.class);
    target.actionInsertBullets = Utils.findRequiredViewAsType(source, R.id.action_insert_bullets, "field 'actionInsertBullets'", ImageButton.class);
    target.actionInsertNumbers = Utils.findRequiredViewAsType(source, R.id.action_insert_numbers, "field 'actionInsertNumbers'", ImageButton.class);
    target.actionStrikethrough = Utils.findRequiredViewAsType(source, R.id.action_strikethrough, "field 'actionStrikethrough'", ImageButton.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RichTextFieldActivity target = this.target;
    // A second call throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the bound views are cleared; parentLayout and doneImageView were found directly by the
    // activity and stay set.
    target.mRichEditor = null;
    target.actionBoldButton = null;
    target.actionItalicButton = null;
    target.actionUnderLineButton = null;
    target.actionAlignLeft = null;
    target.actionAlignCenter = null;
    target.actionAlignRight = null;
    target.actionInsertBullets = null;
    target.actionInsertNumbers = null;
    target.actionStrikethrough = null;
    target.linearLayout = null;
  }
}
