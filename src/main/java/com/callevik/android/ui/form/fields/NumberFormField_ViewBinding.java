/*
 * Binds the number layout's edit text to NumberFormField.mEditTextEditMode by id and clears that
 * field again on unbind.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class NumberFormField_ViewBinding implements Unbinder {
    private NumberFormField target;

    public NumberFormField_ViewBinding(NumberFormField target, View source) {
        this.target = target;

        target.mEditTextEditMode = Utils.findRequiredViewAsType(source, R.id.edit_text_edit_mode, "field 'mEditTextEditMode'", AppCompatEditText.class);
    }

    @Override
    public void unbind() {
        NumberFormField target = this.target;
        // Unbinding twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditTextEditMode = null;
    }
}
