// A small working replacement for com.lamudi.phonefield (phone-field, which no registry here serves): a
// country spinner beside a TextInputLayout; hint and error go on the TextInputLayout.
package com.lamudi.phonefield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class PhoneInputLayout extends PhoneField {
    private TextInputLayout mTextInputLayout;

    public PhoneInputLayout(Context context) {
        super(context);
    }

    public PhoneInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected EditText createEditText(Context context) {
        return new TextInputEditText(context);
    }

    @Override
    protected View createNumberView(EditText editText) {
        mTextInputLayout = new TextInputLayout(getContext());
        // TextInputLayout gives the EditText's params to its input frame, a child of its LinearLayout
        mTextInputLayout.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return mTextInputLayout;
    }

    @Override
    public void setHint(int resId) {
        mTextInputLayout.setHint(getContext().getString(resId));
    }

    @Override
    public void setError(String error) {
        mTextInputLayout.setError(error);
    }
}
