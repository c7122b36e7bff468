/*
 * Links the field's edit text to the inflated view by id and clears that link on unbind. The
 * lookup is optional, so a missing view leaves the field null.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;

import com.png.android.R;

public class EmailFormField_ViewBinding implements Unbinder {
    private EmailFormField target;

    public EmailFormField_ViewBinding(EmailFormField target, View source) {
        this.target = target;
        target.mEditTextEditMode = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.edit_text_edit_mode, "field 'mEditTextEditMode'", AppCompatEditText.class);
    }

    /**
     * A second call throws, because the first one sets target to null.
     */
    public void unbind() {
        EmailFormField target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mEditTextEditMode = null;
    }
}
