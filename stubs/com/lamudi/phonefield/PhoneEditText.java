// A small working replacement for com.lamudi.phonefield (phone-field, which no registry here serves): a
// country spinner beside a plain EditText; hint and error go on the EditText.
package com.lamudi.phonefield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class PhoneEditText extends PhoneField {

    public PhoneEditText(Context context) {
        super(context);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected EditText createEditText(Context context) {
        return new EditText(context);
    }

    @Override
    protected View createNumberView(EditText editText) {
        return editText;
    }

    @Override
    public void setHint(int resId) {
        getEditText().setHint(resId);
    }

    @Override
    public void setError(String error) {
        getEditText().setError(error);
    }
}
