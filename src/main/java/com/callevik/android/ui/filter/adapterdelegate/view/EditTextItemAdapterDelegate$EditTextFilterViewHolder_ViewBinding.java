/*
 * Binds the parent layout and the text box of an EditTextFilterViewHolder to the inflated row by
 * resource id, and sets both fields back to null on unbind.
 */
package com.callevik.android.ui.filter.adapterdelegate.view;

import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class EditTextItemAdapterDelegate$EditTextFilterViewHolder_ViewBinding implements Unbinder {
  private EditTextItemAdapterDelegate.EditTextFilterViewHolder target;

  public EditTextItemAdapterDelegate$EditTextFilterViewHolder_ViewBinding(EditTextItemAdapterDelegate.EditTextFilterViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not in the layout or the view has a different
    // class; the quoted field name appears in that error.
    target.mConstraintLayoutParentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'mConstraintLayoutParentLayout'", ConstraintLayout.class);
    target.mEditTextFilterView = Utils.findRequiredViewAsType(source, R.id.edit_text_filter_view, "field 'mEditTextFilterView'", EditText.class);
  }

  @Override
  public void unbind() {
    EditTextItemAdapterDelegate.EditTextFilterViewHolder target = this.target;
    // The target is dropped before the fields are cleared, so any later unbind on this binding
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConstraintLayoutParentLayout = null;
    target.mEditTextFilterView = null;
  }
}
