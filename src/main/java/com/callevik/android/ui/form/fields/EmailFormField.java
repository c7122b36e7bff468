/*
 * Shows a single text value as an email field in one edit text, in either edit or read-only mode.
 * Each initializer first inflates the layout into this view and binds the edit text, then sets it
 * up for its mode. In edit mode, typed text flows through a debounced stream into setValue. The
 * update methods push the current value back into the edit text.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.png.android.R;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.ObjectUtils;

import java.util.concurrent.TimeUnit;

public class EmailFormField extends FormField {
    @BindView(R.id.edit_text_edit_mode)
    public AppCompatEditText mEditTextEditMode;
    private Unbinder unbinder;
    View rootView;
    private LayoutInflater layoutInflater;

    /**
     * This must run before renderWithRespectToMode or any update method, since those dereference
     * the edit text that the bind call fills in. Inflating with this as the root attaches the
     * layout to this view.
     */
    public void commonInitializer() {
        this.layoutInflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
        this.rootView = this.layoutInflater.inflate(R.layout.email_form_field, this);
        this.unbinder = ButterKnife.bind(this, this.rootView);
    }

    public void initializeFormFieldInEditMode() {
        commonInitializer();
        renderWithRespectToMode(false);
    }

    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    /**
     * Both values are cast to String, so a value of any other type throws ClassCastException.
     */
    public boolean isSameValue(Object a, Object b) {
        return ObjectUtils.isEqual((String) a, (String) b);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void renderWithRespectToMode(boolean isReadOnly) {
        // Turning off saved state means the shown text comes only from the update methods, not
        // from restored view state.
        this.mEditTextEditMode.setSaveEnabled(false);
        // Read-only mode returns early, so no text listener is attached and the edit text stays
        // disabled.
        if (isReadOnly) {
            this.mEditTextEditMode.setEnabled(false);
            this.mEditTextEditMode.setClickable(false);
            return;
        }
        this.mEditTextEditMode.setInputType(33);
        this.mEditTextEditMode.setSingleLine(false);
        // Copy the typed text into the field value once typing pauses.
        com.jakewharton.rxbinding.widget.RxTextView.afterTextChangeEvents(this.mEditTextEditMode).debounce(350, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent>() {
            // Debouncing delivers one event after typing pauses for 350 ms, so quickly typing
            // "a@b" produces a single call.
            public void call(com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent event) {
                // This guards against bindings being cleared before a delayed event arrives.
                if (EmailFormField.this.mEditTextEditMode == null) {
                    return;
                }
                // Whitespace-only text stores null, while other text is stored untrimmed.
                if (EmailFormField.this.mEditTextEditMode.getText().toString().trim().isEmpty()) {
                    EmailFormField.this.setValue(null);
                } else {
                    EmailFormField.this.setValue(EmailFormField.this.mEditTextEditMode.getText().toString());
                }
            }
        }, new rx.functions.Action1<Throwable>() {
            // Stream errors are only printed, and the value is left as it was.
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        this.mEditTextEditMode.setEnabled(true);
        this.mEditTextEditMode.setClickable(true);
    }

    public void updateFormFieldInEditMode() {
        // A null rootView means the field was never initialized, so nothing is touched. A null
        // value clears the text.
        if (this.rootView != null && getValue() == null) {
            this.mEditTextEditMode.setText("");
        } else if (this.rootView != null && getValue() != null && !this.mEditTextEditMode.getText().toString().equals(getValue().toString())) {
            this.mEditTextEditMode.setText(getValue().toString());
        }
    }

    /**
     * Unlike edit mode, the text is always rewritten, because no typing is in progress.
     */
    public void updateFormFieldInReadOnlyMode() {
        if (this.rootView != null && getValue() == null) {
            this.mEditTextEditMode.setText("");
        } else if (this.rootView != null && getValue() != null) {
            this.mEditTextEditMode.setText(getValue().toString());
        }
    }

    protected EmailFormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode, ParentFieldFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, renderMode, parentFieldFragment, context);
    }
}
