/*
 * Shows the tracker service's metadata as text, with JSON syntax stripped, and keeps no editable
 * value. Both initializers inflate the layout, set the hint and fill the text from
 * TrackerService.getMetaData through renderWithRespectToMode. Both update methods are empty, so
 * the text is set once per initialization and does not follow later value changes. Validation
 * always passes.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.png.android.R;
import com.callevik.android.TrackerManager.TrackerService;
import com.callevik.android.ValidationObject;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.FormUtils;

import java.util.LinkedHashMap;

public class NetworkFormField extends FormField {

    LayoutInflater layoutInflater;
    LinearLayout.LayoutParams layoutParams;
    TextView editText;
    String hintText = "@string/enter_text";

    public NetworkFormField(ModelSchemaProperty modelSchemaProperty, Object value, String valueKey, ParentFieldFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, valueKey, parentFieldFragment, context);
    }

    /**
     * Always valid with an empty status, whatever the data or schema say.
     */
    public static ValidationObject getValidationStatus(Object data, ModelSchemaProperty modelSchemaProperty) {
        ValidationObject validationObject = new ValidationObject();
        validationObject.setValid(true);
        validationObject.setValidationStatus("");
        return validationObject;
    }

    public void commonInitializer() {
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);

        layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.tab_form_network_field, this);

        editText = this.findViewById(R.id.edit_text_edit_mode);
        editText.setHint(hintText);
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
    public boolean isSameValue(Object first, Object second) {
        // Defers to a null-safe equality check on the two values.
        return FormUtils.FormFieldViews.areEqualNullSafe(first, second);
    }

    @Override
    public void renderWithRespectToMode(boolean isReadonly) {
        // Both modes render the same text, because isReadonly is not read. The metadata map must
        // be non-null, since its toString output is what gets stripped and shown.
        LinkedHashMap meta = TrackerService.getMetaData();
        editText.setText(ChatTextFormatter.stripJsonSyntax(meta.toString()));
    }

    @Override
    public void updateFormFieldInEditMode() {
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
    }
}
