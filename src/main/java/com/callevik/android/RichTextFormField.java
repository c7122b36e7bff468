/*
 * Shows one HTML-valued form property as a preview in a RichEditor and sends the user to
 * RichTextFieldActivity to edit it. One of the initialize methods must run first:
 * commonInitializer inflates rich_text_layout into this view and binds the child views, then
 * renderWithRespectToMode wires the click handlers. Until then rootView is null and both update
 * methods do nothing. The update methods refresh the preview from getValue(), reducing the stored
 * HTML to plain text, keeping editor input off and switching the see-more label between a "see
 * more" link and a placeholder.
 */
package com.callevik.android;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.png.android.R;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.form.fields.FormField;
import com.callevik.android.ui.form.fields.RichTextFieldActivity;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.ObjectUtils;

import jp.wasabeef.richeditor.RichEditor;

public class RichTextFormField extends FormField {

    private LayoutInflater layoutInflater;

    /**
     * Set to true in commonInitializer and read only as the gate on the second setHtml call in
     * updateFormFieldInEditMode; nothing in this class sets it to false.
     */
    private boolean htmlUpdateEnabled = true;

    private String cachedValue;

    @BindView(R.id.rich_editor)
    public RichEditor mRichEditor;

    @BindView(R.id.rich_editor_layout)
    LinearLayout mRichEditorLayout;

    @BindView(R.id.horizontal_scroll_edit_options)
    HorizontalScrollView mHorizontalScrollView;

    @BindView(R.id.seeMoreTextView)
    TextView seeMoreTextView;

    @BindView(R.id.seeMore_Layout)
    LinearLayout seeMoreLinearLayout;

    /**
     * Because inflate is given this as its root, the returned view is this field itself.
     */
    View rootView;

    private Unbinder unbinder;

    public RichTextFormField(ModelSchemaProperty modelSchemaProperty, Object value, String key, ParentFieldFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, key, parentFieldFragment, context);
        if (getValue() != null) {
            String stringValue = (String) getValue();
        }

    }

    /**
     * Only a missing value (null, or an empty toString()) can be invalid. Mandatory starts from
     * isRequiredField(), where null counts as false, and is overridden by the access matrix's
     * isMandatory() whenever both are non-null. For example, an empty value with isRequiredField()
     * true but a matrix flag of false is valid; with the matrix flag null it is invalid and
     * carries the this_field_mandatory message.
     */
    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty modelSchemaProperty) {
        boolean isMandatory = false;
        ValidationObject validationObject = new ValidationObject();
        if (value != null && !value.toString().isEmpty()) {
            validationObject.setValid(Boolean.TRUE);
        } else {
            isMandatory = modelSchemaProperty.isRequiredField() == null || !modelSchemaProperty.isRequiredField() ? false : modelSchemaProperty.isRequiredField();
            isMandatory = modelSchemaProperty.getAccessMatrix() == null || modelSchemaProperty.getAccessMatrix().isMandatory() == null ? isMandatory : modelSchemaProperty.getAccessMatrix().isMandatory();
            if (isMandatory) {
                validationObject.setValid(Boolean.FALSE);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.this_field_mandatory));
            } else {
                validationObject.setValid(Boolean.TRUE);
            }
        }
        return validationObject;
    }

    /**
     * true shows "-" for a read-only field with no value; false shows the localised placeholder if
     * it has text, otherwise Tap_to_edit.
     */
    private void updateSeeMoreText(boolean isEmptyString) {
        if (isEmptyString) {
            seeMoreTextView.setText("-");
        } else {
            if (ObjectUtils.isNotEmpty(modelSchemaProperty.getLocalisedPlaceholder())) {
                seeMoreTextView.setText(modelSchemaProperty.getLocalisedPlaceholder());
            } else {
                seeMoreTextView.setText(this.getContext().getString(R.string.Tap_to_edit));
            }
        }
    }

    /**
     * The cast throws ClassCastException for a non-String value. Every newline is removed outright
     * rather than replaced with a space, so two paragraphs come back joined into one run; only
     * horizontal whitespace is trimmed at the ends, and null or empty input gives "".
     */
    private String htmlToPlainText(Object value) {
        String stringValue = (String) value;
        if (ObjectUtils.isNotEmpty(stringValue)) {
            return Html.fromHtml(stringValue).toString().replace("\n", "").replaceAll("(^\\h*)|(\\h*$)", "");

        } else {
            return "";
        }
    }

    /**
     * The field's composite key goes to the fragment's field delegate before launch. The activity
     * starts from the fragment, so its result reaches that fragment's onActivityResult with
     * request code 10204. The raw HTML, not the plain-text preview, travels in "richvalue".
     */
    private void openRichTextEditor() {
        parentFieldFragment.getFieldDelegate().setCurrentFieldKey(modelSchemaProperty.getFieldCompositeKey());
        Intent intent = new Intent(getContext(), RichTextFieldActivity.class);
        intent.putExtra("richvalue", (String) getValue());
        intent.putExtra("TITLE", modelSchemaProperty.getLocalisedTitle());
        intent.putExtra("renderMode", renderMode);
        parentFieldFragment.startActivityForResult(intent, 10204);

    }

    /**
     * Called only for read-only rendering. The see-more row is hidden only when getRenderMode() is
     * "read_only", a check separate from the flag the caller was given.
     */
    private void setupRichEditor() {

        if (mRichEditor.getHtml() == null) {
            mRichEditor.setVisibility(View.GONE);
            mRichEditorLayout.setVisibility(View.GONE);
        } else {
            mRichEditor.setVisibility(View.VISIBLE);
            mRichEditorLayout.setVisibility(View.VISIBLE);
        }

        mRichEditor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openRichTextEditor();
            }
        });
        if (getRenderMode().equals("read_only")) {
            seeMoreLinearLayout.setVisibility(View.GONE);
        } else {
            seeMoreLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    public void commonInitializer() {
        htmlUpdateEnabled = true;

        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.rich_text_layout, this);
        unbinder = ButterKnife.bind(this, rootView);

    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        renderWithRespectToMode(false);

    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    @Override
    public boolean isSameValue(Object v1, Object v2) {
        return ObjectUtils.isEqual((String) v1, (String) v2);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    @Override
    public void renderWithRespectToMode(boolean isReadOnly) {
        if (ObjectUtils.isTrue(isReadOnly)) {
            setupRichEditor();
        }
        seeMoreLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openRichTextEditor();
            }
        });
    }

    @Override
    public void updateFormFieldInEditMode() {
        ApplicationFile.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (rootView != null && getValue() != null) {
                    cachedValue = (String) getValue();
                    String plainText = htmlToPlainText(getValue());
                    // The editor gets plain text, not the stored HTML, and its visibility then
                    // follows whether getHtml() returns any text.
                    mRichEditor.setHtml(plainText);
                    if (ObjectUtils.isNotEmpty(mRichEditor.getHtml())) {
                        mRichEditor.setVisibility(VISIBLE);
                        mRichEditorLayout.setVisibility(VISIBLE);
                    } else {
                        mRichEditor.setVisibility(GONE);
                        mRichEditorLayout.setVisibility(GONE);
                    }
                    if (!ChatTextFormatter.isBlank((String) getValue()) && htmlUpdateEnabled) {
                        mRichEditor.setHtml(plainText);
                    }

                    mRichEditor.setInputEnabled(Boolean.FALSE);
                    // A non-empty value shows see_more in the accent colour; an empty string gets
                    // the placeholder text in black_overlay, as a null value does below.
                    if (ObjectUtils.isNotEmpty((String) getValue()) && ObjectUtils.isNotNull(seeMoreTextView)) {
                        seeMoreTextView.setText(getContext().getString(R.string.see_more));
                        seeMoreTextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        updateSeeMoreText(false);
                        seeMoreTextView.setTextColor(getResources().getColor(R.color.black_overlay));
                    }
                } else if (rootView != null && getValue() == null) {
                    mRichEditor.clearFocusEditor();
                    mRichEditor.setHtml(null);
                    updateSeeMoreText(false);
                    seeMoreTextView.setTextColor(getResources().getColor(R.color.black_overlay));
                    mRichEditorLayout.setVisibility(GONE);
                }

            }
        });
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        if (rootView != null && getValue() != null) {
            String htmlHolder = (String) getValue();
            String plainText = htmlToPlainText(getValue());
            mRichEditor.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.form_read_only_color));
            mRichEditor.setClickable(false);
            mRichEditor.setEnabled(false);
            rootView.setClickable(false);
            rootView.setEnabled(false);
            if (!ChatTextFormatter.isBlank(plainText)) {
                mRichEditor.setHtml(plainText);
            }
            seeMoreTextView.setText(getContext().getString(R.string.see_more));
            seeMoreTextView.setTextColor(getResources().getColor(R.color.colorAccent));
            mRichEditor.setInputEnabled(Boolean.FALSE);
        }
        // No value: the editor is cleared and hidden, and the label shows "-" rather than a
        // placeholder.
        if (rootView != null && getValue() == null) {
            mRichEditor.clearFocusEditor();
            mRichEditor.setHtml(null);
            mRichEditor.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            updateSeeMoreText(true);
            seeMoreTextView.setTextColor(getResources().getColor(R.color.black_overlay));
            mRichEditorLayout.setVisibility(GONE);
        }
    }
}
